/*
 * Binds an existing header view, which must be a LinearLayout, to seven typed child views, most of
 * them AppCompat text views. The class has no inflate method, so it is created only through bind.
 * ActionBarContainerBinding calls bind with a child it found in its own layout. Each lookup is
 * checked before the next one, and the first missing ID raises a NullPointerException that carries
 * the resource name.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHeaderBinding3 implements ViewBinding {
    /**
     * This view is not looked up like the children. It is the view passed to bind, cast to
     * LinearLayout.
     */
    private final LinearLayout rootLayout;

    public final AppCompatImageButton actionButton;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    /**
     * This is a nested container inside the header, separate from the root even though both are
     * LinearLayouts. findChildViewById never returns the root itself, so the two are always
     * distinct views.
     */
    public final LinearLayout contentLayout;

    public final AppCompatTextView labelText;

    public final AppCompatTextView valueText;

    public final AppCompatImageView iconImage;

    private ItemHeaderBinding3(
            LinearLayout rootLayout,
            AppCompatImageButton actionButton,
            AppCompatTextView titleText,
            AppCompatTextView subtitleText,
            LinearLayout contentLayout,
            AppCompatTextView labelText,
            AppCompatTextView valueText,
            AppCompatImageView iconImage
    ) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.labelText = labelText;
        this.valueText = valueText;
        this.iconImage = iconImage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * The lookups are AppCompat-typed, so the layout must create AppCompat widgets for these IDs,
     * or the casts fail with ClassCastException.
     */
    public static ItemHeaderBinding3 bind(View rootView) {
        int id;

        // findChildViewById returns null when rootView is not a ViewGroup, so passing a leaf view
        // fails at this first check.
        id = 2131362564;
        AppCompatImageButton actionButton =
                (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
        if (actionButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363418;
        AppCompatTextView titleText =
                (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363419;
        AppCompatTextView subtitleText =
                (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363420;
        // This is cast to LinearLayout, so whatever sits at this ID must be a LinearLayout or a
        // subclass of it.
        LinearLayout contentLayout =
                (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363461;
        AppCompatTextView labelText =
                (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (labelText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363578;
        AppCompatTextView valueText =
                (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (valueText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363691;
        AppCompatImageView iconImage =
                (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The binding is built only after all seven checks pass. The root cast throws
        // ClassCastException if bind was given a view that is not a LinearLayout.
        return new ItemHeaderBinding3(
                (LinearLayout) rootView,
                actionButton,
                titleText,
                subtitleText,
                contentLayout,
                labelText,
                valueText,
                iconImage
        );
    }

}
