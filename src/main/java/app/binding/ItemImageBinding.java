/*
 * Wraps an already-inflated layout whose root is a ConstraintLayout and resolves its three
 * required child views once, so callers can reach them through final fields. The static bind
 * method is the only way to get an instance. It looks up each child in a fixed order and, at the
 * first one that is absent, throws with that view's resource name. Otherwise it casts the root and
 * passes all four views to the private constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final AppCompatTextView primaryText;

    @NonNull
    public final AppCompatTextView secondaryText;

    private ItemImageBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView iconImage,
            @NonNull AppCompatTextView primaryText, @NonNull AppCompatTextView secondaryText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemImageBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so that a missing view can be reported by resource name.
        int id;
        // Leaving this labeled block by a break is the only way to reach the throw below. On
        // success the method returns from inside the block.
        missingId: {
            id = R.id.icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.primary_text;
            AppCompatTextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.secondary_text;
            AppCompatTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            // The root is cast only after every child lookup succeeds, so a root of another class
            // fails with ClassCastException rather than with the missing-view message.
            return new ItemImageBinding((ConstraintLayout) rootView, iconImage, primaryText,
                    secondaryText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
