/*
 * Gives typed access to the views of an overlay layout: four images, a plain overlay view, a
 * progress bar and two lines of text. inflate builds the layout from its resource, adds it to the
 * parent if asked, and hands the root to bind. bind looks up each required child by ID and fails
 * at once when one is absent. It stores the references in final fields through the private
 * constructor, so a binding exists only when every view was found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressOverlayBinding implements ViewBinding {
    /**
     * This field is private and is exposed through getRoot, which returns it with the narrower
     * ConstraintLayout type.
     */
    private final ConstraintLayout rootLayout;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final ImageView thirdImage;

    public final ImageView fourthImage;

    public final View overlayView;

    public final ProgressBar progressBar;

    public final TextView primaryText;

    public final TextView secondaryText;

    private ProgressOverlayBinding(
            ConstraintLayout rootLayout,
            ImageView firstImage,
            ImageView secondImage,
            ImageView thirdImage,
            ImageView fourthImage,
            View overlayView,
            ProgressBar progressBar,
            TextView primaryText,
            TextView secondaryText
    ) {
        this.rootLayout = rootLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.overlayView = overlayView;
        this.progressBar = progressBar;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ProgressOverlayBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // The layout is always inflated with attach set to false, so the parent only supplies
        // layout parameters. Attaching is done by the explicit addView below.
        View root = inflater.inflate(
                2131558563,
                parent,
                false
        );

        // When attachToParent is true, the parent must be non-null, because addView is called on
        // it directly.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * The checks run in a fixed order and stop at the first missing view, so only that view is
     * reported even if several are absent.
     */
    public static ProgressOverlayBinding bind(View rootView) {
        // One variable is reused for every lookup, so the error message always names the ID that
        // was just missing.
        int id;

        id = 2131362971;
        // findChildViewById searches the root's descendants, not the root itself. If it finds a
        // view of another type, the cast throws ClassCastException instead of the
        // NullPointerException below.
        ImageView firstImage =
                (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (firstImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362978;
        ImageView secondImage =
                (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (secondImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362980;
        ImageView thirdImage =
                (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (thirdImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362981;
        ImageView fourthImage =
                (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (fourthImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363076;
        // This view is taken as a plain View, so the lookup needs no cast.
        View overlayView =
                ViewBindings.findChildViewById(rootView, id);
        if (overlayView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363383;
        ProgressBar progressBar =
                (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363917;
        TextView primaryText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (primaryText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363949;
        TextView secondaryText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (secondaryText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // This point is reached only after all eight lookups succeed. A root that is not a
        // ConstraintLayout throws ClassCastException here.
        return new ProgressOverlayBinding(
                (ConstraintLayout) rootView,
                firstImage,
                secondImage,
                thirdImage,
                fourthImage,
                overlayView,
                progressBar,
                primaryText,
                secondaryText
        );
    }

}
