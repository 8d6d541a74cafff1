/*
 * Binds a card layout whose root is a CardView and exposes a button, two images and a caption as
 * public fields. inflate creates the hierarchy and delegates to bind. bind finds each child,
 * throws on the first one missing, and only then builds the instance through the private
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code card_item.xml}.
 */
public final class CardItemBinding implements ViewBinding {
    /** Root card layout. */
    private final CardView rootView;
    /**
     * Set only after bind has confirmed that each view exists, so none of these is null in a
     * constructed instance.
     */
    public final Button actionButton;
    public final ImageView imageLeft;
    public final ImageView imageRight;
    public final TextView captionText;

    private CardItemBinding(
            CardView rootView,
            Button actionButton,
            ImageView imageLeft,
            ImageView imageRight,
            TextView captionText
    ) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.captionText = captionText;
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated without attaching, so the returned view is the card itself. Attaching, when
        // requested, is done by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        Button actionButton = ViewBindings.findChildViewById(rootView, R.id.action_button);
        // The image fields are looked up under the card_image_left and card_image_right IDs, not
        // under image_left and image_right.
        ImageView imageLeft = ViewBindings.findChildViewById(rootView, R.id.card_image_left);
        ImageView imageRight = ViewBindings.findChildViewById(rootView, R.id.card_image_right);
        TextView captionText = ViewBindings.findChildViewById(rootView, R.id.caption_text);

        // These checks run after all four lookups, and each one throws on its own. Only the first
        // absent view in the order actionButton, imageLeft, imageRight, captionText is named.
        if (actionButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.action_button)
            );
        }
        if (imageLeft == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.card_image_left)
            );
        }
        if (imageRight == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.card_image_right)
            );
        }
        if (captionText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.caption_text)
            );
        }

        // The root must be a CardView. A different root type throws ClassCastException here even
        // when every child was found.
        return new CardItemBinding(
                (CardView) rootView,
                actionButton,
                imageLeft,
                imageRight,
                captionText
        );
    }
}
