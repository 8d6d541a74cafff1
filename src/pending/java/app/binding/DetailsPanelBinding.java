/*
 * Binds a panel rooted in a ConstraintLayout with twelve required children: six text views, a
 * button, two images, a progress bar, a NestedScrollView and an inner ConstraintLayout. There are
 * two inflate overloads, and the one-argument form forwards with no parent and no attach. Both
 * overloads end in bind, which checks the children in order and throws naming the first one
 * absent. On success the private constructor fills all final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailsPanelBinding implements ViewBinding {
    /**
     * Private; getRoot exposes it as a ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final Button actionButton;

    public final ImageView badgeImage;

    /**
     * Has the root's type but is a separate child found by ID, not the root; getRoot gives the
     * outer layout.
     */
    public final ConstraintLayout contentLayout;

    public final ProgressBar loadingBar;

    public final TextView detailText;

    public final TextView footerText;

    public final ImageView iconImage;

    public final NestedScrollView scrollContainer;

    public final TextView statusText;

    public final TextView subtitleText;

    public final TextView summaryText;

    public final TextView titleText;

    /**
     * bind passes arguments in this order, which differs from the field order. The six TextView
     * parameters share a type, so a positional swap compiles but binds the wrong view.
     */
    private DetailsPanelBinding(ConstraintLayout rootView, TextView titleText, TextView subtitleText,
            Button actionButton, ImageView iconImage, ImageView badgeImage, ProgressBar loadingBar,
            NestedScrollView scrollContainer, TextView summaryText, TextView detailText, TextView footerText,
            TextView statusText, ConstraintLayout contentLayout) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.badgeImage = badgeImage;
        this.contentLayout = contentLayout;
        this.detailText = detailText;
        this.footerText = footerText;
        this.iconImage = iconImage;
        this.loadingBar = loadingBar;
        this.scrollContainer = scrollContainer;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.summaryText = summaryText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailsPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailsPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false even when attaching, so parent only supplies layout params here.
        // When attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(2131558584, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailsPanelBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup, so a break leaves it at the first missing child; the
        // step order below fixes which view is reported when several are absent.
        missingId: {
            id = 2131362820;
            // The assignment casts the generic lookup result, so a view of another class under
            // this ID throws ClassCastException instead of the missing-view error.
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362838;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131362839;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131362845;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131362846;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = 2131362847;
            ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }

            id = 2131362848;
            // The scroll container is required like every other child; it gets no special handling
            // despite holding other content.
            NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }

            id = 2131362849;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = 2131362850;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = 2131362851;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = 2131362852;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = 2131362853;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // Runs only after all twelve lookups succeed. If the root is not a ConstraintLayout,
            // the cast then throws ClassCastException.
            return new DetailsPanelBinding((ConstraintLayout) rootView, titleText, subtitleText,
                    actionButton, iconImage, badgeImage, loadingBar, scrollContainer, summaryText,
                    detailText, footerText, statusText, contentLayout);
        }
        // Converts the failing ID to its resource name for the message. If the ID is unknown,
        // getResourceName throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
