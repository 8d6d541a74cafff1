/*
 * Binds a CardView item holding an image, a RoundedProgressCustom view, a second image and three
 * text views. inflate creates the tree and calls bind, which finds the six required children in
 * order and throws with the resource name of the first one missing. ProgressItemBinding has the
 * same fields and steps, but it reads a different layout resource and a different set of child
 * IDs.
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

public final class MiniProgressItemBinding implements ViewBinding {
    /**
     * Private; getRoot exposes it as a CardView.
     */
    private final CardView rootView;

    public final ImageView badgeImage;

    public final ImageView iconImage;

    /**
     * Typed as the app's RoundedProgressCustom, so the lookup in bind fails with
     * ClassCastException if the view under this ID is of another class.
     */
    public final RoundedProgressCustom progressRing;

    public final TextView subtitleText;

    public final TextView titleText;

    public final TextView valueText;

    /**
     * bind calls this positionally. titleText, subtitleText and valueText are all TextViews, so
     * swapping two of them would compile and silently bind the wrong views.
     */
    private MiniProgressItemBinding(CardView rootView, ImageView iconImage,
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
    public static MiniProgressItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation uses parent only for layout params; the addView below attaches, and it needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(2131558761, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MiniProgressItemBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so after a break it names the first missing child; the
        // order below therefore decides which one is reported.
        missingId: {
            id = 2131363796;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131363797;
            RoundedProgressCustom progressRing = ViewBindings.findChildViewById(rootView, id);
            if (progressRing == null) {
                break missingId;
            }

            id = 2131363798;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = 2131363799;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363800;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131363801;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            // The CardView cast happens only after all six children were found; a root of another
            // type throws ClassCastException here.
            return new MiniProgressItemBinding((CardView) rootView, iconImage, progressRing, badgeImage,
                    titleText, subtitleText, valueText);
        }
        // Builds the message from the resource name of the ID that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
