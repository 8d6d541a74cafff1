/*
 * Binds a ConstraintLayout root to a required title text view and a required RecyclerView. inflate
 * builds the root from a fixed layout, attaches it on request and runs bind on it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextListBinding implements ViewBinding {
    public final RecyclerView itemList;
    public final TextView titleText;

    private final ConstraintLayout rootView;

    /**
     * textView goes to titleText and recyclerView goes to itemList.
     */
    private TextListBinding(ConstraintLayout constraintLayout, TextView textView, RecyclerView recyclerView) {
        this.rootView = constraintLayout;
        this.titleText = textView;
        this.itemList = recyclerView;
    }

    public static TextListBinding bind(View view) {
        // i follows the lookups. A missing title reports 2131362461; a found title with a missing
        // list reports 2131362465.
        int i = 2131362461;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131362461);
        if (textView != null) {
            i = 2131362465;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131362465);
            if (recyclerView != null) {
                return new TextListBinding((ConstraintLayout) view, textView, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static TextListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131558495, viewGroup, false);
        // When z is true, viewGroup must be non-null for addView. With false, viewGroup may be
        // null.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
