/*
 * Binds a NestedScrollView root to an included sub-layout wrapped in IncludedItemBinding, a
 * caption text view and a plain footer view, all required. bind checks them in order and builds
 * the nested binding as soon as the included view is found. inflate creates the root from a fixed
 * layout and hands it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollDetailBinding implements ViewBinding {
    public final IncludedItemBinding detailInclude;
    public final View footerView;
    public final TextView captionText;
    /**
     * The same object as rootView, because bind passes the cast root for both.
     */
    public final NestedScrollView scrollView;

    private final NestedScrollView rootView;

    private ScrollDetailBinding(NestedScrollView nestedScrollView, IncludedItemBinding includedItemBinding, TextView textView, NestedScrollView nestedScrollView2, View view) {
        this.rootView = nestedScrollView;
        this.detailInclude = includedItemBinding;
        this.captionText = textView;
        this.scrollView = nestedScrollView2;
        this.footerView = view;
    }

    public static ScrollDetailBinding bind(View view) {
        int i = 2131363818;
        View findChildViewById = ViewBindings.findChildViewById(view, 2131363818);
        if (findChildViewById != null) {
            IncludedItemBinding includedItemBinding = IncludedItemBinding.bind(findChildViewById);
            i = 2131363819;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131363819);
            if (textView != null) {
                // The root is cast only after two lookups succeed, so a root of another class
                // throws ClassCastException here and not before the first lookup.
                NestedScrollView nestedScrollView = (NestedScrollView) view;
                i = 2131363820;
                View findChildViewById2 = ViewBindings.findChildViewById(view, 2131363820);
                if (findChildViewById2 != null) {
                    return new ScrollDetailBinding(nestedScrollView, includedItemBinding, textView, nestedScrollView, findChildViewById2);
                }
            }
        }
        // Example: if the include and caption are found but the footer is missing, i is
        // 2131363820.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    public static ScrollDetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131558569, viewGroup, false);
        // When z is true, viewGroup must be non-null. When z is false, viewGroup may be null and
        // the root stays detached.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
