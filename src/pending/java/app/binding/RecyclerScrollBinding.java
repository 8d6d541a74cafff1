/*
 * Binds a list layout whose root is a NestedScrollView holding an empty-state text and a
 * RecyclerView. inflate is a shortcut for inflateWithParent with no parent, and both end in bind.
 * bind checks each child right after looking it up, then stores the root twice, as rootView and as
 * scrollView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code layout_recyclerview.xml}.
 */
public final class RecyclerScrollBinding implements ViewBinding {
    /** Root scroll view. */
    @NonNull
    private final NestedScrollView rootView;

    public final TextView emptyText;

    /** RecyclerView displaying the list. */
    public final RecyclerView recyclerView;

    /** Scroll view (same as root). */
    public final NestedScrollView scrollView;

    private RecyclerScrollBinding(
            @NonNull NestedScrollView rootView,
            TextView emptyText,
            RecyclerView recyclerView,
            NestedScrollView scrollView
    ) {
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerScrollBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to derive layout parameters from. The root's
        // own layout_ attributes therefore take effect only once it is added to a container.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static RecyclerScrollBinding inflateWithParent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View view = inflater.inflate(R.layout.layout_recyclerview, parent, false);
        if (attachToParent) {
            // Attaching is done here, not by the inflater, so the returned view is the scroll view
            // itself. A true attachToParent needs a non-null parent.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RecyclerScrollBinding bind(@NonNull View view) {
        TextView emptyText = ViewBindings.findChildViewById(view, R.id.empty_text);
        // Checked before recyclerView is looked up, so a missing empty_text throws without
        // reaching the second lookup.
        if (emptyText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + view.getResources().getResourceName(R.id.empty_text)
            );
        }

        RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view);
        if (recyclerView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + view.getResources().getResourceName(R.id.recycler_view)
            );
        }

        // The root is cast only after both children pass their checks. The same reference then
        // fills both rootView and scrollView, so getRoot() and scrollView return one object.
        NestedScrollView rootScrollView = (NestedScrollView) view;

        return new RecyclerScrollBinding(
                rootScrollView,
                emptyText,
                recyclerView,
                rootScrollView
        );
    }
}
