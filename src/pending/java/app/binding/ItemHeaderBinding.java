/*
 * Inflates or wraps a layout with a ConstraintLayout root and exposes five required descendants as
 * final fields: a LinearLayout, an ImageView and three TextViews. The one-argument inflate
 * forwards to the three-argument form with no parent. That form inflates, optionally attaches, and
 * delegates to bind. bind resolves each id in order, throws a NullPointerException naming the
 * first one absent, and otherwise casts the root and builds the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView titleView;

    private ItemHeaderBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull LinearLayout contentLayout, @NonNull TextView detailText,
            @NonNull ImageView iconImage, @NonNull TextView footerText, @NonNull TextView titleView) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.detailText = detailText;
        this.iconImage = iconImage;
        this.footerText = footerText;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater has no container to derive layout params from. No
        // attachment happens because attachToParent is false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the inflated root, which bind requires.
        // Attaching is done separately below.
        View root = inflater.inflate(R.layout.item_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHeaderBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so that a missing view can be reported by resource name.
        int id;
        missingId: {
            // Several fields take ids with other names: contentLayout comes from header_content,
            // iconImage from header_icon and footerText from header_footer_text. findChildViewById
            // skips rootView itself, so none of these ids may belong to the root.
            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.header_content;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.detail_text;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = R.id.header_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.header_footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Casting only after all five lookups means a root that is not a ConstraintLayout
            // fails with ClassCastException, not with the missing-view message. Arguments follow
            // the constructor's order, where titleView comes last even though it is looked up
            // first.
            return new ItemHeaderBinding((ConstraintLayout) rootView, contentLayout, detailText,
                    iconImage, footerText, titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
