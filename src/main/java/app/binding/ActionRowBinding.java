/*
 * Gives typed, final references to the views of one inflated row layout, so callers reach each
 * child through a field instead of looking it up again. inflate builds the view tree and hands its
 * root to bind. bind finds seven required children by resource id, wraps three of them in
 * ItemImageBinding objects, and passes everything to the private constructor. An instance can only
 * come from bind, and bind returns one only when every lookup succeeds; otherwise it throws a
 * NullPointerException naming the resource that was not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final ItemImageBinding bodySection;

    @NonNull
    public final View divider;

    @NonNull
    public final ItemImageBinding footerSection;

    @NonNull
    public final ItemImageBinding headerSection;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Only bind calls this, after every lookup has returned non-null, so no argument is null;
     * arguments arrive in a different order from the field declarations and each is stored under
     * the field of the same name.
     */
    private ActionRowBinding(@NonNull ConstraintLayout root, @NonNull View divider,
                             @NonNull ItemImageBinding headerSection, @NonNull ImageView iconImage,
                             @NonNull ItemImageBinding bodySection, @NonNull Button actionButton,
                             @NonNull ItemImageBinding footerSection,
                             @NonNull AppCompatTextView titleText) {
        this.root = root;
        this.divider = divider;
        this.headerSection = headerSection;
        this.iconImage = iconImage;
        this.bodySection = bodySection;
        this.actionButton = actionButton;
        this.footerSection = footerSection;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActionRowBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the parent, when one is given, as the source of layout parameters
        // while leaving attachment to the explicit addView below; bind then runs on the new root
        // in both cases.
        View root = inflater.inflate(2131558438, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ActionRowBinding bind(@NonNull View rootView) {
        // each lookup records its id so a missing view can be reported by name
        int id;
        // Any failed lookup breaks out of this labeled block, skipping the constructor call and
        // landing on the error code below with id still set to the lookup that failed.
        missingId: {
            id = 2131361960;
            // findChildViewById searches the views below rootView rather than rootView itself, and
            // returns null when no descendant has the id.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131362589;
            View headerSection = ViewBindings.findChildViewById(rootView, id);
            if (headerSection == null) {
                break missingId;
            }
            // The nested binding is built as soon as its view is found, so any exception from
            // ItemImageBinding.bind propagates before the remaining lookups run.
            ItemImageBinding binding_headerSection = ItemImageBinding.bind(headerSection);

            id = 2131362972;
            // The cast needs the view with this id to be an ImageView; a view of another type
            // causes a ClassCastException instead of the missing-view error.
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131363645;
            View bodySection = ViewBindings.findChildViewById(rootView, id);
            if (bodySection == null) {
                break missingId;
            }
            ItemImageBinding binding_bodySection = ItemImageBinding.bind(bodySection);

            id = 2131363671;
            Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131363873;
            View footerSection = ViewBindings.findChildViewById(rootView, id);
            if (footerSection == null) {
                break missingId;
            }
            ItemImageBinding binding_footerSection = ItemImageBinding.bind(footerSection);

            id = 2131363941;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only when all seven lookups have found their views.
            return new ActionRowBinding((ConstraintLayout) rootView, divider, binding_headerSection,
                    iconImage, binding_bodySection, actionButton, binding_footerSection, titleText);
        }
        // getResourceName turns the numeric id into its full resource name for the message, and
        // throws Resources.NotFoundException if rootView's resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
