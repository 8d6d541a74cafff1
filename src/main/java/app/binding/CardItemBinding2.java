/*
 * Binds a card layout whose root is a CardView. The root is exposed twice, through getRoot and
 * through the cardView field, alongside five required children. inflate builds the tree and calls
 * bind, which checks the children in a fixed order and throws on the first one missing, naming its
 * resource. Otherwise bind fills the final fields through the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardItemBinding2 implements ViewBinding {
    private final CardView rootView;

    public final Button actionButton;

    /**
     * Same object as rootView: bind casts the root and passes it for both constructor parameters.
     */
    public final CardView cardView;

    public final ImageView iconImage;

    public final LinearLayout contentLayout;

    public final TextView subtitleText;

    public final TextView titleText;

    private CardItemBinding2(CardView rootView, CardView cardView, Button actionButton,
            ImageView iconImage, LinearLayout contentLayout, TextView titleText,
            TextView subtitleText) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.actionButton = actionButton;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false, so the layout params come from parent without attaching it.
        // The addView below does the attach and needs a non-null parent whenever attachToParent is
        // true.
        View root = inflater.inflate(2131558759, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardItemBinding2 bind(@NonNull View rootView) {
        int id;
        // id always holds the ID of the lookup in progress, so a break reports the first child
        // missing in this order.
        missingId: {
            // This cast runs before any child lookup, so a root that is not a CardView throws
            // ClassCastException instead of the missing-view error.
            CardView cardView = (CardView) rootView;

            id = 2131363785;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131363786;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131363787;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131363788;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363789;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            return new CardItemBinding2((CardView) rootView, cardView, actionButton, iconImage,
                    contentLayout, titleText, subtitleText);
        }
        // The resource name of the failed ID becomes part of the exception message, for example
        // "Missing required view with ID: " followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
