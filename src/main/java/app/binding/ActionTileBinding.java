/*
 * Holds typed references to ten child views of one layout whose root is a LinearLayout, so callers
 * reach them through fields instead of repeated lookups. inflate creates the view tree and hands
 * it to bind. bind finds each required child by resource ID, stops at the first one that is absent
 * and throws naming it, and otherwise builds the instance through the private constructor. All
 * fields are final, are set once, and point into the tree returned by getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionTileBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot, whose return type is narrowed from View to
     * LinearLayout so callers need no cast.
     */
    private final LinearLayout rootView;

    public final AppCompatButton actionButton;

    public final AppCompatTextView bodyText;

    public final FrameLayout imageContainer;

    public final AppCompatTextView footerText;

    public final AppCompatTextView headerText;

    public final AppCompatImageView leftIcon;

    public final AppCompatImageView overlayImage;

    public final ProgressBar loadingBar;

    public final AppCompatImageView rightIcon;

    public final AppCompatImageView thumbnailImage;

    /**
     * Arguments arrive in bind's lookup order, not field order. Several share a type (four image
     * views, three text views), so a positional mix-up in bind would still compile but wire the
     * wrong view to a field.
     */
    private ActionTileBinding(LinearLayout rootView, AppCompatImageView leftIcon,
            AppCompatImageView rightIcon, FrameLayout imageContainer,
            AppCompatImageView thumbnailImage, AppCompatImageView overlayImage,
            ProgressBar loadingBar, AppCompatTextView headerText, AppCompatButton actionButton,
            AppCompatTextView bodyText, AppCompatTextView footerText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.bodyText = bodyText;
        this.imageContainer = imageContainer;
        this.headerText = headerText;
        this.footerText = footerText;
        this.leftIcon = leftIcon;
        this.loadingBar = loadingBar;
        this.overlayImage = overlayImage;
        this.rightIcon = rightIcon;
        this.thumbnailImage = thumbnailImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionTileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, so the parent only supplies layout params
        // here; the explicit addView below does the attach, and bind sees the same root either
        // way. When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        View root = inflater.inflate(2131558519, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionTileBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so breaking out of this block leaves id at the
        // first required child that was not found. Later lookups are skipped, which means the
        // order of these steps decides which missing view gets reported.
        missingId: {
            id = 2131361988;
            // The generic lookup result is cast at this assignment, so a view under this ID of
            // another class throws ClassCastException here rather than the missing-view error.
            AppCompatImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = 2131361990;
            AppCompatImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = 2131362198;
            FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
            if (imageContainer == null) {
                break missingId;
            }

            id = 2131363387;
            AppCompatImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = 2131363388;
            AppCompatImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
            if (overlayImage == null) {
                break missingId;
            }

            // This ID, and the ones read for actionButton and footerText, are also looked up by
            // LoginFormBinding, which binds them as loadingBar, tertiaryButton and errorText.
            id = 2131363445;
            ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }

            id = 2131363731;
            AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = 2131363733;
            AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131363735;
            AppCompatTextView bodyText = ViewBindings.findChildViewById(rootView, id);
            if (bodyText == null) {
                break missingId;
            }

            id = 2131363740;
            AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Reached only when all ten children were found. The cast throws ClassCastException if
            // the root is not a LinearLayout, so a wrong root type surfaces only after the child
            // checks pass.
            return new ActionTileBinding((LinearLayout) rootView, leftIcon, rightIcon,
                    imageContainer, thumbnailImage, overlayImage, loadingBar, headerText,
                    actionButton, bodyText, footerText);
        }
        // Turns the failing ID into its resource name for the message; getResourceName itself
        // throws Resources.NotFoundException if these resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
