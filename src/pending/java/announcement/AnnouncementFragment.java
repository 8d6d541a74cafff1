package announcement;

import H7.i_2;
import H7.j_2;
import H7.m_2;
import H7.v_2;

import I7.L_2;

import W7.a_2;

import X7.H_2;
import X7.r_2;
import X7.s_2;

import app.binding.AbstractScreenBinding;

import app.analytics.AdobeAnalytics;

import app.install.choose.InstallFlowFragment;

import install.InstallUtils;
import install.Product;

import fragment.callbacks.t_2;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.databinding.f_2;
import androidx.lifecycle.t0_2;
import androidx.lifecycle.w0_2;
import androidx.lifecycle.x0_2;

/**
 * Root page that shows the menu; its view model is created lazily from the notification id found
 * in the fragment arguments.
 */
public final class AnnouncementFragment extends InstallFlowFragment {
    private AbstractScreenBinding binding;
    private final i_2 viewModel$delegate;

    @Override
    public boolean isRootPage() {
        return true;
    }

    @Override
    public boolean shouldShowMenu() {
        return true;
    }

    /**
     * The view model is not built here; the factory lambda reads the arguments only on the first
     * getViewModel call, so arguments set before that call are the ones used.
     */
    public AnnouncementFragment() {
        AnnouncementFragment fragment = this;
        a_2 factoryProducer = () -> createFactory$lambda$2(fragment);
        a_2 ownerProducer = new FragmentSupplier(this);
        i_2 ownerLazy = j_2.a(m_2.NONE, new StoreOwnerSupplier(ownerProducer));
        this.viewModel$delegate = t_2.b(fragment, H_2.b(AnnouncementViewModel.class), new ViewModelStoreSupplier(ownerLazy), new ViewModelFactorySupplier(null, ownerLazy), factoryProducer);
    }

    /**
     * Valid only between c1 assigning the binding and f1 clearing it; outside that window the
     * binding is null.
     */
    private final AbstractScreenBinding getBinding() {
        AbstractScreenBinding p0 = this.binding;
        r_2.d(p0);
        return p0;
    }

    private final AnnouncementViewModel getViewModel() {
        return (AnnouncementViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * Starts the protection install before recording the tap in analytics.
     */
    private static final void onProtectionClick(View view) {
        InstallUtils.startInstall(Product.PROTECTION, true, null, 4, null);
        AdobeAnalytics.trackAction("InstallProtection", "app:central:notifications:announcement");
    }

    // Paints the footer text with a two-color gradient once its width is known.
    private final void applyGradientToTitle() {
        // The view has no width before layout, so the gradient waits for a layout pass.
        ViewTreeObserver observer = getBinding().footerText.getViewTreeObserver();
        if (observer != null) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    float width = (float) AnnouncementFragment.this.getBinding().footerText.getWidth();
                    // Passes with zero width keep the listener registered; the first pass with a
                    // real width paints and then removes it, so later layouts do not rebuild the
                    // shader.
                    if (width > 0.0f) {
                        int startColor = O.a_2.c(AnnouncementFragment.this.d2(), 2131099675);
                        int endColor = O.a_2.c(AnnouncementFragment.this.d2(), 2131099746);
                        Paint paint = AnnouncementFragment.this.getBinding().footerText.getPaint();
                        if (paint != null) {
                            // The gradient runs from x 0 to the text width, clamped beyond it;
                            // with width 300 the start color sits at 0 and the end color at 300.
                            paint.setShader(new LinearGradient(0.0f, 0.0f, width, (float) AnnouncementFragment.this.getBinding().footerText.getTextSize(), new int[]{startColor, endColor}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
                        }
                        ViewTreeObserver observer = AnnouncementFragment.this.getBinding().footerText.getViewTreeObserver();
                        if (observer != null) {
                            observer.removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        }
    }

    // Builds the view model factory from the notification id passed in the arguments.
    private static final t0_2.c_2 createFactory$lambda$2(AnnouncementFragment fragment) {
        String str;
        Bundle args = fragment.R();
        // Missing arguments or a missing key fall back to an empty id, so the factory never
        // receives null.
        if (args == null || (str = args.getString("notification_id")) == null) {
            str = "";
        }
        return new NotificationViewModelFactory(str);
    }

    @Override
    public View c1(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        r_2.g(layoutInflater, "inflater");
        // The binding must be assigned before any getBinding call below.
        this.binding = (AbstractScreenBinding) f_2.e(layoutInflater, 2131558490, viewGroup, false);
        // First view model access, so the factory lambda runs here.
        getBinding().setViewModel(getViewModel());
        getBinding().D(this);
        return getBinding().a();
    }

    @Override
    public void f1() {
        super.f1();
        this.binding = null;
    }

    @Override
    public void x1(View view, Bundle savedInstanceState) {
        r_2.g(view, "view");
        super.x1(view, savedInstanceState);
        l2(true);
        applyGradientToTitle();
        getBinding().actionButton.setOnClickListener(v -> onProtectionClick(v));
        // The description is empty when no matching notification exists, and it is sent as-is.
        AdobeAnalytics.trackStateWithParams("app:central:notifications:announcement", L_2.l(v_2.a("notification_type", getViewModel().getDescription())));
    }

    /**
     * Hands back the fragment itself as the owner.
     */
    public static final class FragmentSupplier extends s_2<androidx.fragment.app.i_2> implements a_2<androidx.fragment.app.i_2> {
        final androidx.fragment.app.i_2 fragment;

        public FragmentSupplier(androidx.fragment.app.i_2 fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final androidx.fragment.app.i_2 c() {
            return this.fragment;
        }
    }

    public static final class StoreOwnerSupplier extends s_2<x0_2> implements a_2<x0_2> {
        final a_2 supplier;

        public StoreOwnerSupplier(a_2 supplier) {
            super(0);
            this.supplier = supplier;
        }

        @Override
        public final x0_2 c() {
            return (x0_2) this.supplier.c();
        }
    }

    /**
     * Shares ownerLazy with ViewModelFactorySupplier, so both read from the same owner.
     */
    public static final class ViewModelStoreSupplier extends s_2<w0_2> implements a_2<w0_2> {
        final i_2 ownerLazy;

        public ViewModelStoreSupplier(i_2 lazy) {
            super(0);
            this.ownerLazy = lazy;
        }

        @Override
        public final w0_2 c() {
            return t_2.a(this.ownerLazy).z();
        }
    }

    public static final class ViewModelFactorySupplier extends s_2<w0.a_2> implements a_2<w0.a_2> {
        final a_2 factoryProducer;
        final i_2 ownerLazy;

        public ViewModelFactorySupplier(a_2 factoryProducer, i_2 lazy) {
            super(0);
            this.factoryProducer = factoryProducer;
            this.ownerLazy = lazy;
        }

        @Override
        public final w0.a_2 c() {
            // The constructor passes null here, so the owner is always consulted; the fallback is
            // the last resort.
            if (this.factoryProducer != null) {
                w0.a_2 p_ = (w0.a_2) this.factoryProducer.c();
                if (p_ != null) {
                    return p_;
                }
            }
            x0_2 owner = t_2.a(this.ownerLazy);
            androidx.lifecycle.s_2 hasExtras = owner instanceof androidx.lifecycle.s_2 ? (androidx.lifecycle.s_2) owner : null;
            if (hasExtras != null) {
                return hasExtras.s();
            }
            return w0.a_2.b_2.c;
        }
    }
}
