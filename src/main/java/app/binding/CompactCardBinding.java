/*
 * Binds a CardView root and its four required children: a button, two text views and an image.
 * Only bind is offered, so callers must pass a view tree that was already inflated elsewhere. bind
 * looks the children up in order, throws naming the first one missing, and then builds the
 * instance with all fields final.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CompactCardBinding implements ViewBinding {
    private final CardView rootView;

    public final Button actionButton;

    public final ImageView iconImage;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * bind must follow this parameter order, not the field order. titleText and subtitleText share
     * a type, so swapping them in bind would compile but bind the wrong views.
     */
    private CompactCardBinding(CardView rootView, Button actionButton, TextView titleText,
            ImageView iconImage, TextView subtitleText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CompactCardBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so after a break it names the child that failed; no later
        // lookups run.
        missingId: {
            id = 2131363808;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131363809;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363810;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131363811;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The CardView cast happens last, after all four children were found, so a root of
            // another type fails with ClassCastException only at this point.
            return new CompactCardBinding((CardView) rootView, actionButton, titleText, iconImage,
                    subtitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
