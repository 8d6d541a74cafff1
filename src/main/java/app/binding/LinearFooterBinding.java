package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearFooterBinding implements ViewBinding {
    public final View footerView;

    private final LinearLayout rootView;

    private LinearFooterBinding(LinearLayout linearLayout, View view) {
        this.rootView = linearLayout;
        this.footerView = view;
    }

    /**
     * There is only one required child, so its id is used directly in the lookup and in the error
     * instead of being tracked in a variable.
     */
    public static LinearFooterBinding bind(View view) {
        View findChildViewById = ViewBindings.findChildViewById(view, 2131361959);
        if (findChildViewById != null) {
            return new LinearFooterBinding((LinearLayout) view, findChildViewById);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131361959)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LinearFooterBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Passing z true needs a non-null viewGroup. With false, the view is returned unattached.
        View inflate = layoutInflater.inflate(2131558727, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
