/*
 * Shows one announcement screen in the install flow, backed by an AnnouncementViewModel that is
 * created lazily from the notification id in the fragment arguments. onCreateView inflates the
 * data-binding layout and binds the view model to it. onViewCreated then paints a gradient on the
 * footer text, makes the action button start the protection install flow, and records a page view.
 * The binding field is shared by these callbacks and cleared in onDestroyView, so binding access
 * is only valid between those two points.
 */
package announcement;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.binding.AbstractScreenBinding;

import app.analytics.AdobeAnalytics;

import app.install.choose.InstallFlowFragment;

import install.InstallUtils;
import install.Product;

import androidx.fragment.app.FragmentViewModelLazyKt;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class AnnouncementFragment extends InstallFlowFragment {
    /**
     * Set in onCreateView and nulled in onDestroyView, so the fragment drops its reference to a
     * destroyed view hierarchy.
     */
    private AbstractScreenBinding binding;
    /**
     * Resolved on the first getValue, which happens in onCreateView; createFactory reads the
     * arguments at that moment, so they must be set before then.
     */
    private final Lazy viewModel$delegate;

    /**
     * Both overrides return true: the screen reports itself as a root page of the flow and asks
     * for the menu.
     */
    @Override
    public boolean isRootPage() {
        return true;
    }

    @Override
    public boolean shouldShowMenu() {
        return true;
    }

    /**
     * Wires the view model lazy by hand. The owner producer returns this fragment, so the view
     * model lives in the fragment's own ViewModelStore. The owner lazy uses
     * LazyThreadSafetyMode.NONE, so it must only be touched from one thread, here the main thread
     * of the lifecycle callbacks.
     */
    public AnnouncementFragment() {
        AnnouncementFragment fragment = this;
        Function0<ViewModelProvider.Factory> factoryProducer = () -> createFactory(fragment);
        Function0<Fragment> ownerProducer = new FragmentSupplier(this);
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerSupplier(ownerProducer));
        // The extras supplier is given a null producer, so extras always come from the owner's
        // defaults; the view model itself is built by factoryProducer, that is createFactory.
        this.viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(fragment, Reflection.getOrCreateKotlinClass(AnnouncementViewModel.class), new ViewModelStoreSupplier(ownerLazy), new ViewModelFactorySupplier(null, ownerLazy), factoryProducer);
    }

    /**
     * Valid only between onCreateView assigning the binding and onDestroyView clearing it; outside that window the
     * binding is null.
     */
    private final AbstractScreenBinding getBinding() {
        AbstractScreenBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    /**
     * The first call creates the view model through createFactory and the fragment's store keeps
     * it, so later calls return the same instance.
     */
    private final AnnouncementViewModel getAnnouncementViewModel() {
        return (AnnouncementViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * Starts the install flow for Product.PROTECTION, then logs the tap under the same page name
     * that onViewCreated uses for its page-state call; the view argument is ignored.
     */
    private static final void onProtectionClick(View view) {
        InstallUtils.startInstallFlow(Product.PROTECTION, true, null);
        AdobeAnalytics.trackAction("InstallProtection", "app:central:notifications:announcement");
    }

    // Paints the footer text with a two-color gradient once its width is known.
    private final void applyGradientToTitle() {
        // Width is zero until the first layout pass, so the shader is set from a global-layout
        // listener rather than directly here.
        ViewTreeObserver observer = getBinding().footerText.getViewTreeObserver();
        if (observer != null) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    float width = (float) AnnouncementFragment.this.getBinding().footerText.getWidth();
                    // Passes that report zero width are skipped, and the listener stays registered
                    // until a pass reports a real width.
                    if (width > 0.0f) {
                        int startColor = ContextCompat.getColor(AnnouncementFragment.this.requireContext(), 2131099675);
                        int endColor = ContextCompat.getColor(AnnouncementFragment.this.requireContext(), 2131099746);
                        Paint paint = AnnouncementFragment.this.getBinding().footerText.getPaint();
                        if (paint != null) {
                            // The gradient runs from (0,0) to (width, textSize): a 300 px line
                            // with 48 px text gives a vector to (300,48), start color at 0 and end
                            // color at 1, and CLAMP extends the edge colors past both ends.
                            paint.setShader(new LinearGradient(0.0f, 0.0f, width, (float) AnnouncementFragment.this.getBinding().footerText.getTextSize(), new int[]{startColor, endColor}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
                        }
                        // The listener removes itself after the first pass with a real width, so
                        // later layouts do not rebuild the shader.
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
    private static final ViewModelProvider.Factory createFactory(AnnouncementFragment fragment) {
        // Missing arguments and a missing notification_id both fall back to an empty id, which is
        // passed unchanged to NotificationViewModelFactory.
        String notificationId;
        Bundle args = fragment.getArguments();
        if (args == null || (notificationId = args.getString("notification_id")) == null) {
            notificationId = "";
        }
        return new NotificationViewModelFactory(notificationId);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned root itself. The
        // binding must be assigned before the getBinding calls below, which throw on null.
        this.binding = DataBindingUtil.inflate(layoutInflater, 2131558490, viewGroup, false);
        getBinding().setViewModel(getAnnouncementViewModel());
        // Setting the lifecycle owner lets the layout's bindings follow this fragment's view
        // lifecycle.
        getBinding().setLifecycleOwner(this);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, any getBinding call throws instead of touching a stale view.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Requests menu participation, matching shouldShowMenu.
        setHasOptionsMenu(true);
        applyGradientToTitle();
        getBinding().actionButton.setOnClickListener(v -> onProtectionClick(v));
        // The description is the notification subtype, or an empty string when no device-protected
        // notification matched, so the tracked notification_type can be empty.
        AdobeAnalytics.trackStateWithParams("app:central:notifications:announcement", MapsKt.mapOf(TuplesKt.to("notification_type", getAnnouncementViewModel().getDescription())));
    }

    /**
     * Returns the fragment given at construction; used as the owner producer, so both the store
     * and the extras come from this fragment.
     */
    public static final class FragmentSupplier extends Lambda<Fragment> implements Function0<Fragment> {
        final Fragment fragment;

        public FragmentSupplier(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final Fragment invoke() {
            return this.fragment;
        }
    }

    /**
     * Adapts a Function0 into a ViewModelStoreOwner supplier by casting its result; a result of
     * any other type throws ClassCastException.
     */
    public static final class StoreOwnerSupplier extends Lambda<ViewModelStoreOwner> implements Function0<ViewModelStoreOwner> {
        final Function0 supplier;

        public StoreOwnerSupplier(Function0 supplier) {
            super(0);
            this.supplier = supplier;
        }

        @Override
        public final ViewModelStoreOwner invoke() {
            return (ViewModelStoreOwner) this.supplier.invoke();
        }
    }

    /**
     * Reads the store from the owner lazy, which forces that lazy on the first call.
     */
    public static final class ViewModelStoreSupplier extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
        final Lazy ownerLazy;

        public ViewModelStoreSupplier(Lazy lazy) {
            super(0);
            this.ownerLazy = lazy;
        }

        @Override
        public final ViewModelStore invoke() {
            return ((ViewModelStoreOwner) this.ownerLazy.getValue()).getViewModelStore();
        }
    }

    /**
     * Supplies CreationExtras. A non-null result from the optional producer wins; otherwise it
     * returns the owner's default extras when the owner implements
     * HasDefaultViewModelProviderFactory, else CreationExtras.Empty. Fragment implements that
     * interface, so here the fragment's defaults are used.
     */
    public static final class ViewModelFactorySupplier extends Lambda<CreationExtras> implements Function0<CreationExtras> {
        final Function0 factoryProducer;
        final Lazy ownerLazy;

        public ViewModelFactorySupplier(Function0 factoryProducer, Lazy lazy) {
            super(0);
            this.factoryProducer = factoryProducer;
            this.ownerLazy = lazy;
        }

        @Override
        public final CreationExtras invoke() {
            if (this.factoryProducer != null) {
                CreationExtras p_ = (CreationExtras) this.factoryProducer.invoke();
                if (p_ != null) {
                    return p_;
                }
            }
            ViewModelStoreOwner owner = (ViewModelStoreOwner) this.ownerLazy.getValue();
            HasDefaultViewModelProviderFactory hasExtras = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
            if (hasExtras != null) {
                return hasExtras.getDefaultViewModelCreationExtras();
            }
            return CreationExtras.Empty.INSTANCE;
        }
    }
}
