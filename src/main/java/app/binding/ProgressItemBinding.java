/*
 * Binds a CardView item with an image, a RoundedProgressCustom view, a second image and three text
 * views. inflate creates the tree and passes it to bind. bind searches for the six children in a
 * fixed order and throws with the name of the first one missing, or fills the final fields.
 * MiniProgressItemBinding mirrors this class but uses its own layout resource and child IDs, so a
 * change to one does not carry over to the other.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.data.views.RoundedProgressCustom;

public final class ProgressItemBinding implements ViewBinding {
    /**
     * Private; getRoot returns it typed as CardView.
     */
    private final CardView rootView;

    public final ImageView badgeImage;

    public final ImageView iconImage;

    public final RoundedProgressCustom progressRing;

    public final TextView subtitleText;

    public final TextView titleText;

    public final TextView valueText;

    /**
     * Argument order here is the contract bind follows, not the field order. The three TextView
     * parameters share a type, so a swap compiles but misbinds.
     */
    private ProgressItemBinding(CardView rootView, ImageView iconImage,
            RoundedProgressCustom progressRing, ImageView badgeImage, TextView titleText,
            TextView subtitleText, TextView valueText) {
        this.rootView = rootView;
        this.badgeImage = badgeImage;
        this.iconImage = iconImage;
        this.progressRing = progressRing;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so parent only contributes layout params; attaching is done by
        // the addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(2131558760, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressItemBinding bind(@NonNull View rootView) {
        int id;
        // Because id is assigned before each lookup, breaking out leaves it at the first child not
        // found, and the remaining lookups are skipped.
        missingId: {
            id = 2131363790;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131363791;
            // The lookup result is cast to RoundedProgressCustom on assignment, so a view of
            // another class under this ID throws ClassCastException.
            RoundedProgressCustom progressRing = ViewBindings.findChildViewById(rootView, id);
            if (progressRing == null) {
                break missingId;
            }

            id = 2131363792;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = 2131363793;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363794;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131363795;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            // Reached only when all six children exist; the cast then throws ClassCastException if
            // the root is not a CardView.
            return new ProgressItemBinding((CardView) rootView, iconImage, progressRing, badgeImage,
                    titleText, subtitleText, valueText);
        }
        // The message names the resource of the ID that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
