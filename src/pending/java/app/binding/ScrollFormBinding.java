/*
 * Binds a NestedScrollView root to a RecyclerView, a plain divider view, an included sub-layout
 * wrapped in IncludedItemBinding and a caption text view, all required. bind does the four lookups
 * in order, casts the root partway through and builds the nested binding as soon as the include is
 * found. inflate creates the root from a fixed layout and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollFormBinding implements ViewBinding {
    public final IncludedItemBinding detailInclude;
    public final View divider;
    public final RecyclerView itemList;
    /**
     * The same object as rootView, because bind passes the one cast root for both.
     */
    public final NestedScrollView scrollView;
    public final TextView captionText;

    private final NestedScrollView rootView;

    private ScrollFormBinding(NestedScrollView nestedScrollView, RecyclerView recyclerView, View view, NestedScrollView nestedScrollView2, IncludedItemBinding includedItemBinding, TextView textView) {
        this.rootView = nestedScrollView;
        this.itemList = recyclerView;
        this.divider = view;
        this.scrollView = nestedScrollView2;
        this.detailInclude = includedItemBinding;
        this.captionText = textView;
    }

    public static ScrollFormBinding bind(View view) {
        int i = 2131363822;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131363822);
        if (recyclerView != null) {
            i = 2131363823;
            View findChildViewById = ViewBindings.findChildViewById(view, 2131363823);
            if (findChildViewById != null) {
                // Cast after the first two lookups succeed; a root of another class fails here
                // with ClassCastException before the include is looked up.
                NestedScrollView nestedScrollView = (NestedScrollView) view;
                i = 2131363826;
                View findChildViewById2 = ViewBindings.findChildViewById(view, 2131363826);
                if (findChildViewById2 != null) {
                    IncludedItemBinding bind = IncludedItemBinding.bind(findChildViewById2);
                    i = 2131363827;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131363827);
                    if (textView != null) {
                        return new ScrollFormBinding(nestedScrollView, recyclerView, findChildViewById, nestedScrollView, bind, textView);
                    }
                }
            }
        }
        // Example: if the list, divider and include are found but the caption is missing, i is
        // 2131363827.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    public static ScrollFormBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131558570, viewGroup, false);
        // When z is true, viewGroup must be non-null. When z is false, the root stays detached.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
