package app.device;

import app.binding.LottieStatusBinding;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.q_2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.b_2;

/**
 * Bottom sheet that shows the remote-fix texts and animation. Its only state is the binding and
 * the fragment manager.
 */
public final class RemoteFixSheet extends b_2 {

    private q_2 fragmentManager;
    private LottieStatusBinding binding;

    public RemoteFixSheet() {
    }
    private LottieStatusBinding getBinding() {
        LottieStatusBinding result = binding;
        X7.r_2.d(result);
        return result;
    }

    /**
     * Without a context nothing is written. The animation is posted to its view, so it starts
     * after both texts are set.
     */
    private final void showFixMessages() {
        Context context = this.T();
        if (context != null) {
            this.getBinding().messageText.setText(context.getString(R.string.remote_fix_description));
            this.getBinding().titleText.setText(context.getString(R.string.remote_fix_title));
            this.getBinding().animationView.post( () -> this.playFixAnimation());
        }
    }

    private final void playFixAnimation() {
        LottieAnimationView animationView = this.getBinding().animationView;
        animationView.setAnimation("remote_fix.json");
        animationView.u();
    }

    @Override
    public void Y0(Bundle savedInstanceState) {
        super.Y0(savedInstanceState);
        this.N2(0, R.style.RoundedBottomSheetDialogTheme);
    }

    /**
     * Shown only when no dialog is showing and H0() is false. An instance from the no-arg
     * constructor is never shown.
     */
    public final void showSheet() {
        Dialog dialog = this.E2();
        if (dialog == null || !dialog.isShowing()) {
            if (!this.H0()) {
                q_2 fm = fragmentManager;
                if (fm != null) {
                    this.P2(fm, null);
                }
            }
        }
    }

    @Override
    public View c1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        X7.r_2.g(inflater, "inflater");
        this.binding = LottieStatusBinding.inflate(inflater, container, false);
        return this.getBinding().getRoot();
    }

    @Override
    public void f1() {
        super.f1();
        // binding stays null from here until the next c1.
        this.binding = null;
    }

    @Override
    public void x1(View view, Bundle savedInstanceState) {
        X7.r_2.g(view, "view");
        super.x1(view, savedInstanceState);
        // Posted on the current thread's Looper, so the texts are filled after x1 returns.
        new Handler().post( () -> this.showFixMessages());
    }

    public RemoteFixSheet(q_2 fm) {
        this();
        X7.r_2.g(fm, "fm");
        fragmentManager = fm;
    }
}
