/*
 * Maps a settings layout onto final, typed fields for twelve children and its ConstraintLayout
 * root. inflate creates the tree from a layout resource without attaching it, adds the root to
 * parent only on request, and then calls bind on that root. bind resolves the ids in field order,
 * casts each found view to its declared class and throws at the first one missing, so an instance
 * exists only when all twelve are present. Three switches share one type, and three dividers are
 * taken as plain View with no cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the settings screen: three switches, three dividers and their supporting views, all
 * required.
 */
public final class SettingsBinding3 implements ViewBinding {
    /**
     * Returned by getRoot and set from the same view object bind was given.
     */
    private final ConstraintLayout rootLayout;

    public final Button saveButton;

    public final FrameLayout panelContainer;

    public final TextView titleText;

    /**
     * enableSwitch, alertSwitch and vibrateSwitch share the SwitchCompat type and are filled from
     * three distinct ids.
     */
    public final SwitchCompat enableSwitch;

    public final TextView switchLabel;

    /**
     * Must be the Lottie animation view class or a subclass, since bind casts to it.
     */
    public final LottieAnimationView animationView;

    public final SwitchCompat alertSwitch;

    public final SwitchCompat vibrateSwitch;

    /**
     * The divider fields are plain View, so their layout elements may be any view class without
     * breaking the binding.
     */
    public final View dividerTop;

    public final View dividerMiddle;

    public final View dividerBottom;

    public final TextView footerText;

    /**
     * Called only from bind, with views already checked for null. The three SwitchCompat and three
     * View parameters share types, so a reordered call would still compile but place views in the
     * wrong fields.
     */
    private SettingsBinding3(
            ConstraintLayout rootLayout,
            Button saveButton,
            FrameLayout panelContainer,
            TextView titleText,
            SwitchCompat enableSwitch,
            TextView switchLabel,
            LottieAnimationView animationView,
            SwitchCompat alertSwitch,
            SwitchCompat vibrateSwitch,
            View dividerTop,
            View dividerMiddle,
            View dividerBottom,
            TextView footerText
    ) {
        this.rootLayout = rootLayout;
        this.saveButton = saveButton;
        this.panelContainer = panelContainer;
        this.titleText = titleText;
        this.enableSwitch = enableSwitch;
        this.switchLabel = switchLabel;
        this.animationView = animationView;
        this.alertSwitch = alertSwitch;
        this.vibrateSwitch = vibrateSwitch;
        this.dividerTop = dividerTop;
        this.dividerMiddle = dividerMiddle;
        this.dividerBottom = dividerBottom;
        this.footerText = footerText;
    }

    /**
     * Narrows the return type to ConstraintLayout so callers need no cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is called on it.
     */
    public static SettingsBinding3 inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so the returned view is the screen's root, not parent. Attaching
        // happens below when requested.
        View root = inflater.inflate(
                2131558489,
                parent,
                false
        );

        if (attachToParent) {
            // Added before bind runs, so a bind failure leaves the root attached to parent.
            parent.addView(root);
        }

        // Returns the binding over the inflated root whether or not it was attached.
        return bind(root);
    }

    /**
     * Twelve required children, checked in order. The first one missing throws
     * NullPointerException with its resource name, and a class mismatch throws ClassCastException.
     */
    public static SettingsBinding3 bind(View rootView) {
        // Reused for every lookup so the error message names the id that just failed.
        int id;

        // Cast first, then null check. An absent view passes the cast as null and reaches the
        // message, while a present view of the wrong class throws ClassCastException instead.
        id = 2131362358;
        Button saveButton =
                (Button) ViewBindings.findChildViewById(rootView, id);
        if (saveButton == null) {
            // getResourceName turns the numeric id into its resource name only on this failure
            // path. An id unknown to the resources throws Resources.NotFoundException here
            // instead.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // A panel element of another layout class, for example a LinearLayout, fails this cast
        // even though the id exists.
        id = 2131362359;
        FrameLayout panelContainer =
                (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (panelContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362360;
        TextView titleText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // Cast to the appcompat SwitchCompat. A layout element of another switch class fails here.
        id = 2131362361;
        SwitchCompat enableSwitch =
                (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
        if (enableSwitch == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362362;
        // switchLabel is an independent TextView lookup, and bind does not link it to any switch.
        TextView switchLabel =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (switchLabel == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362363;
        LottieAnimationView animationView =
                (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
        if (animationView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362364;
        // Same SwitchCompat cast as enableSwitch. Each switch is looked up by its own id, so a
        // missing one is reported under that id.
        SwitchCompat alertSwitch =
                (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
        if (alertSwitch == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362365;
        SwitchCompat vibrateSwitch =
                (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
        if (vibrateSwitch == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // No cast: any view class with this id is accepted.
        id = 2131362366;
        View dividerTop =
                ViewBindings.findChildViewById(rootView, id);
        if (dividerTop == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362367;
        View dividerMiddle =
                ViewBindings.findChildViewById(rootView, id);
        if (dividerMiddle == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362368;
        View dividerBottom =
                ViewBindings.findChildViewById(rootView, id);
        if (dividerBottom == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362369;
        // Last lookup. If it fails, none of the eleven views already found is kept, because no
        // instance is built until all twelve pass.
        TextView footerText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (footerText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The root must be a ConstraintLayout or this cast throws.
        return new SettingsBinding3(
                (ConstraintLayout) rootView,
                saveButton,
                panelContainer,
                titleText,
                enableSwitch,
                switchLabel,
                animationView,
                alertSwitch,
                vibrateSwitch,
                dividerTop,
                dividerMiddle,
                dividerBottom,
                footerText
        );
    }

}
