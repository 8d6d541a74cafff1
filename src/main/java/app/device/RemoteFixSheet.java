/*
 * Shows a bottom sheet with a remote-fix title, a description and a Lottie animation. A sheet
 * built with a FragmentManager shows itself through showSheet. onCreateView then inflates the
 * binding, and onViewCreated posts showFixMessages to a Handler. showFixMessages sets both texts
 * and posts playFixAnimation to the animation view, so the animation starts only after the text is
 * set. The binding exists only between onCreateView and onDestroyView.
 */
package app.device;

import kotlin.jvm.internal.Intrinsics;
import app.binding.LottieStatusBinding;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class RemoteFixSheet extends BottomSheetDialogFragment {

    private FragmentManager fragmentManager;
    private LottieStatusBinding binding;

    public RemoteFixSheet() {
    }
    private LottieStatusBinding getBinding() {
        LottieStatusBinding result = binding;
        // Fails with a null-check error if called before onCreateView or after onDestroyView has
        // cleared the binding.
        Intrinsics.checkNotNull(result);
        return result;
    }

    private final void showFixMessages() {
        Context context = this.getContext();
        // getContext() is null once the fragment is detached, and then nothing is set.
        if (context != null) {
            this.getBinding().messageText.setText(context.getString(R.string.remote_fix_description));
            this.getBinding().titleText.setText(context.getString(R.string.remote_fix_title));
            // Posting to the view's queue starts the animation on a later pass, after both text
            // updates.
            this.getBinding().animationView.post( () -> this.playFixAnimation());
        }
    }

    private final void playFixAnimation() {
        LottieAnimationView animationView = this.getBinding().animationView;
        animationView.setAnimation("remote_fix.json");
        animationView.playAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is the normal dialog style, so only the theme changes, to the rounded
        // bottom-sheet theme.
        this.setStyle(0, R.style.RoundedBottomSheetDialogTheme);
    }

    /**
     * Shown only when no dialog is showing and isAdded() is false. An instance from the no-arg
     * constructor is never shown.
     */
    public final void showSheet() {
        Dialog dialog = this.getDialog();
        if (dialog == null || !dialog.isShowing()) {
            if (!this.isAdded()) {
                FragmentManager fm = fragmentManager;
                if (fm != null) {
                    this.show(fm, null);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.binding = LottieStatusBinding.inflate(inflater, container, false);
        return this.getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released so the destroyed view is not held; getBinding fails until the next
        // onCreateView.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Deferred through a Handler on the current thread's looper, so the texts are set after
        // onViewCreated returns.
        new Handler().post( () -> this.showFixMessages());
    }

    public RemoteFixSheet(FragmentManager fm) {
        this();
        Intrinsics.checkNotNullParameter(fm, "fm");
        // This is the manager showSheet passes to show().
        fragmentManager = fm;
    }
}
