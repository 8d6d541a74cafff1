/*
 * Binds a LinearLayout that holds a plain header view and a RecyclerView. inflate builds the tree
 * from a layout resource, optionally adds it to parent, and calls bind, which requires both
 * children before constructing the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding implements androidx.viewbinding.ViewBinding {
    public final View headerView;
    public final RecyclerView recyclerView;
    private final LinearLayout rootView;

    private RecyclerBinding(LinearLayout rootView, View headerView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * parent must be non-null when attachToParent is true. The view is added before bind runs, so
     * it stays in parent even if bind throws.
     */
    public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558719, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * headerView is kept as plain View with no cast, while recyclerView is cast. If headerView is
     * absent, the RecyclerView is never looked up, so the message names 2131361891 whether or not
     * the list exists.
     */
    public static RecyclerBinding bind(View rootView) {
        int id = 2131361891;
        View headerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131361891);
        if (headerView != null) {
            id = 2131361892;
            RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131361892);
            if (recyclerView != null) {
                return new RecyclerBinding((LinearLayout) rootView, headerView, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
