/*
 * Wraps an inflated action bar layout whose root is a LinearLayout and exposes ten of its child
 * views as public final fields. Callers can let inflate build the hierarchy, or they can hand an
 * existing root to bind. inflate always ends by calling bind, so both paths share one lookup and
 * validation step. bind resolves every child first and then reports the first absent one in
 * declaration order. Only a fully resolved set reaches the private constructor, so a constructed
 * instance never holds a null child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code layout_action_bar.xml}.
 */
public final class ActionBarBinding implements ViewBinding {
    /** Root container view. */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Assigned only by the constructor, which bind calls after confirming that no lookup returned
     * null, so these references are non-null for the life of the instance.
     */
    public final AppCompatImageView imageLeft;
    public final AppCompatImageView imageRight;
    public final AppCompatButton button;
    public final View dividerTop;
    public final View dividerBottom;

    public final AppCompatButton buttonFirst;
    public final AppCompatButton buttonSecond;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;

    public final FrameLayout container;

    /**
     * Private, so bind is the only way to build an instance. It stores the references as given and
     * does no checking of its own.
     */
    private ActionBarBinding(
            @NonNull LinearLayout rootView,
            AppCompatImageView imageLeft,
            AppCompatImageView imageRight,
            AppCompatButton button,
            View dividerTop,
            View dividerBottom,
            AppCompatButton buttonFirst,
            AppCompatButton buttonSecond,
            AppCompatTextView titleText,
            AppCompatTextView subtitleText,
            FrameLayout container
    ) {
        this.rootView = rootView;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.button = button;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.buttonFirst = buttonFirst;
        this.buttonSecond = buttonSecond;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.container = container;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionBarBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false, so the returned view is the layout's own root and never the
        // parent. When attachToParent is true, the parent must be non-null for the addView call
        // below.
        View root = inflater.inflate(R.layout.layout_action_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionBarBinding bind(@NonNull View rootView) {
        AppCompatImageView imageLeft = ViewBindings.findChildViewById(rootView, R.id.image_left);
        AppCompatImageView imageRight = ViewBindings.findChildViewById(rootView, R.id.image_right);
        AppCompatButton button = ViewBindings.findChildViewById(rootView, R.id.button);
        View dividerTop = ViewBindings.findChildViewById(rootView, R.id.divider_top);
        View dividerBottom = ViewBindings.findChildViewById(rootView, R.id.divider_bottom);

        AppCompatButton buttonFirst = ViewBindings.findChildViewById(rootView, R.id.button_first);
        AppCompatButton buttonSecond = ViewBindings.findChildViewById(rootView, R.id.button_second);
        AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
        AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);

        FrameLayout container = ViewBindings.findChildViewById(rootView, R.id.container);

        // ── Report the first missing view ───────────────
        int missingId = 0;
        // Zero marks "nothing missing" because resource IDs are never 0. The else-if chain stops
        // at the first null, so if both button and titleText are absent, only button's ID is
        // reported.
        if (imageLeft == null) missingId = R.id.image_left;
        else if (imageRight == null) missingId = R.id.image_right;
        else if (button == null) missingId = R.id.button;
        else if (dividerTop == null) missingId = R.id.divider_top;
        else if (dividerBottom == null) missingId = R.id.divider_bottom;
        else if (buttonFirst == null) missingId = R.id.button_first;
        else if (buttonSecond == null) missingId = R.id.button_second;
        else if (titleText == null) missingId = R.id.title_text;
        else if (subtitleText == null) missingId = R.id.subtitle_text;
        else if (container == null) missingId = R.id.container;

        if (missingId != 0) {
            // getResourceName turns the numeric ID into its package:type/entry form, so the
            // message names the XML id instead of a raw integer.
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(missingId)
            );
        }

        // The cast assumes the layout root is a LinearLayout. Any other root type fails here with
        // ClassCastException, after all children were already found.
        return new ActionBarBinding(
                (LinearLayout) rootView,
                imageLeft,
                imageRight,
                button,
                dividerTop,
                dividerBottom,
                buttonFirst,
                buttonSecond,
                titleText,
                subtitleText,
                container
        );
    }
}
