/*
 * Binds a RelativeLayout screen that holds a plain overlay view, a RecyclerView and an included
 * toolbar layout. bind finds the three children in that order, hands the toolbar child to
 * ToolbarBinding.bind, and stores only the nested binding that returns. inflate builds the tree
 * and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ListScreenBinding2 implements androidx.viewbinding.ViewBinding {
    public final RecyclerView listView;
    public final View overlayView;
    private final RelativeLayout rootView;
    /**
     * Only the nested binding is kept, so the toolbar's root view is reached through
     * toolbarBinding.getRoot().
     */
    public final ToolbarBinding toolbarBinding;

    private ListScreenBinding2(RelativeLayout rootView, View overlayView, RecyclerView listView, ToolbarBinding toolbarBinding) {
        this.rootView = rootView;
        this.overlayView = overlayView;
        this.listView = listView;
        this.toolbarBinding = toolbarBinding;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ListScreenBinding2 bind(View rootView) {
        int id = 2131362638;
        // overlayView is kept as plain View with no cast; a missing overlay stops the lookup
        // before the list is searched.
        View overlayView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362638);
        if (overlayView != null) {
            id = 2131363004;
            RecyclerView listView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363004);
            if (listView != null) {
                id = 2131363637;
                View toolbarBinding = androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363637);
                if (toolbarBinding != null) {
                    // The nested bind runs only after all three lookups here have succeeded. Any
                    // exception it throws propagates out of this method unchanged, before the
                    // RelativeLayout cast below.
                    ToolbarBinding toolbarBinding2 = ToolbarBinding.bind(toolbarBinding);
                    return new ListScreenBinding2((RelativeLayout) rootView, overlayView, listView, toolbarBinding2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * parent must be non-null when attachToParent is true. The view is added before bind runs, so
     * a failed bind leaves it attached.
     */
    public static ListScreenBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558559, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
