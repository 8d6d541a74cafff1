/*
 * Binds a ConstraintLayout root whose only required child is a RecyclerView. inflate builds the
 * root from a fixed layout and relies on bind for the lookup and the casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerListBinding implements ViewBinding {
    public final RecyclerView itemList;

    private final ConstraintLayout rootView;

    private RecyclerListBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView) {
        this.rootView = constraintLayout;
        this.itemList = recyclerView;
    }

    public static RecyclerListBinding bind(View view) {
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131362457);
        if (recyclerView != null) {
            return new RecyclerListBinding((ConstraintLayout) view, recyclerView);
        }
        // There is only one lookup, so the same id goes straight into the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131362457)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * z chooses whether the inflated root is added to viewGroup. When z is true, viewGroup must be
     * non-null or addView throws NullPointerException; with false, a null viewGroup is allowed.
     */
    public static RecyclerListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131558494, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
