/*
 * Binds a scrolling content layout whose root is a NestedScrollView. It holds two included
 * sections bound through CardItemBinding3, plus an image and a text. inflate delegates to
 * inflateWithParent, which inflates without attaching and ends in bind. bind checks each child as
 * it goes: the header is found and handed to CardItemBinding3.bind before the footer is looked up,
 * so an error in the header surfaces first. The root is stored both as rootView and as scrollView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code layout_scroll_content.xml}.
 */
public final class ScrollContentBinding implements ViewBinding {
    /** Root scroll view. */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Built by CardItemBinding3.bind from the view found under header_section. footerSection below
     * is built the same way from footer_section.
     */
    public final CardItemBinding3 headerSection;

    public final CardItemBinding3 footerSection;

    public final ImageView image;

    /** Scroll view (same as root). */
    public final NestedScrollView scrollView;

    public final TextView text;

    private ScrollContentBinding(
            @NonNull NestedScrollView rootView,
            CardItemBinding3 headerSection,
            CardItemBinding3 footerSection,
            ImageView image,
            NestedScrollView scrollView,
            TextView text
    ) {
        this.rootView = rootView;
        this.headerSection = headerSection;
        this.footerSection = footerSection;
        this.image = image;
        this.scrollView = scrollView;
        this.text = text;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's own layout parameters are not resolved against any
        // container.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ScrollContentBinding inflateWithParent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View view = inflater.inflate(R.layout.layout_scroll_content, parent, false);
        // A true attachToParent needs a non-null parent. Adding the view here keeps the returned
        // view the scroll view rather than the parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ScrollContentBinding bind(@NonNull View view) {
        // ── Included sections ───────────────────────────
        View headerView = ViewBindings.findChildViewById(view, R.id.header_section);
        if (headerView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + view.getResources().getResourceName(R.id.header_section)
            );
        }
        // Reached only once header_section exists. Anything CardItemBinding3.bind throws for that
        // view propagates out of this method unchanged.
        CardItemBinding3 headerSection = CardItemBinding3.bind(headerView);

        View footerView = ViewBindings.findChildViewById(view, R.id.footer_section);
        if (footerView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + view.getResources().getResourceName(R.id.footer_section)
            );
        }
        CardItemBinding3 footerSection = CardItemBinding3.bind(footerView);

        // ── Other views ─────────────────────────────────
        ImageView image = ViewBindings.findChildViewById(view, R.id.image);
        if (image == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + view.getResources().getResourceName(R.id.image)
            );
        }

        // The cast happens after the image check but before text is looked up. A root that is not
        // a NestedScrollView therefore fails with ClassCastException even when text is also
        // missing.
        NestedScrollView rootScrollView = (NestedScrollView) view;

        TextView text = ViewBindings.findChildViewById(view, R.id.text);
        if (text == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + view.getResources().getResourceName(R.id.text)
            );
        }

        return new ScrollContentBinding(
                rootScrollView,
                headerSection,
                footerSection,
                image,
                rootScrollView,
                text
        );
    }
}
