/*
 * Inflates or wraps a layout with a LinearLayout root and exposes its ten required descendant
 * views as final fields, so a caller resolves them once. inflate creates the view tree and
 * delegates to bind, which does all the lookups. bind can also be called directly on a tree
 * inflated elsewhere. Lookups run in a fixed order and stop at the first absent id, which is then
 * named in a NullPointerException. Several fields take ids whose names differ from the field, for
 * example captionText from extra_text_1 and actionButton from bottom_button_2.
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

/**
 * An instance only holds references into a view tree built elsewhere; bind creates no views, and
 * the fields never change after construction.
 */
public final class ProgressPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final AppCompatTextView captionText;

    @NonNull
    public final AppCompatImageView imageFive;

    @NonNull
    public final AppCompatImageView imageFour;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final AppCompatImageView imageThree;

    @NonNull
    public final AppCompatTextView footerText;

    @NonNull
    public final AppCompatImageView imageOne;

    @NonNull
    public final AppCompatImageView imageTwo;

    @NonNull
    public final ProgressBar progressBar;

    private ProgressPanelBinding(@NonNull LinearLayout rootLayout,
            @NonNull AppCompatTextView captionText, @NonNull AppCompatImageView imageFive,
            @NonNull AppCompatImageView imageFour, @NonNull FrameLayout frameContainer,
            @NonNull AppCompatButton actionButton, @NonNull AppCompatImageView imageThree,
            @NonNull AppCompatTextView footerText, @NonNull AppCompatImageView imageOne,
            @NonNull AppCompatImageView imageTwo, @NonNull ProgressBar progressBar) {
        this.rootLayout = rootLayout;
        this.captionText = captionText;
        this.imageFive = imageFive;
        this.imageFour = imageFour;
        this.frameContainer = frameContainer;
        this.actionButton = actionButton;
        this.imageThree = imageThree;
        this.footerText = footerText;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ProgressPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // without adding the view. The explicit addView then attaches it when asked, and bind
        // always receives the inflated root itself.
        View root = inflater.inflate(R.layout.progress_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressPanelBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so that a missing view can be reported by resource name.
        int id;
        // ViewBindings.findChildViewById searches the children of the root and their descendants,
        // never the root itself, and returns the first match. A root that is not a ViewGroup
        // therefore makes the first lookup, image_one, report missing. When several ids are
        // absent, only the earliest in this order is named: with image_three and progress_bar both
        // gone, the message names image_three.
        missingId: {
            id = R.id.image_one;
            // The generic result is cast on assignment, so a view found under this id but of
            // another class throws ClassCastException instead of taking the missing-view path.
            AppCompatImageView imageOne = ViewBindings.findChildViewById(rootView, id);
            if (imageOne == null) {
                break missingId;
            }

            id = R.id.image_two;
            AppCompatImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
            if (imageTwo == null) {
                break missingId;
            }

            id = R.id.image_three;
            AppCompatImageView imageThree = ViewBindings.findChildViewById(rootView, id);
            if (imageThree == null) {
                break missingId;
            }

            id = R.id.panel_frame;
            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            id = R.id.image_four;
            AppCompatImageView imageFour = ViewBindings.findChildViewById(rootView, id);
            if (imageFour == null) {
                break missingId;
            }

            id = R.id.image_five;
            AppCompatImageView imageFive = ViewBindings.findChildViewById(rootView, id);
            if (imageFive == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.bottom_button_2;
            AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.extra_text_1;
            AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.extra_text_2;
            AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, not the lookup order above, so
            // the two lists must be kept aligned by position whenever either one changes.
            return new ProgressPanelBinding((LinearLayout) rootView, captionText, imageFive,
                    imageFour, frameContainer, actionButton, imageThree, footerText, imageOne,
                    imageTwo, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
