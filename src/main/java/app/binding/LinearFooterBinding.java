/*
 * Binds a LinearLayout root that has one required child, footerView. The root comes either from an
 * existing view through bind or from a fixed layout through inflate, which delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearFooterBinding implements ViewBinding {
    /**
     * Held as a plain View with no cast, so any widget class under its id is accepted.
     */
    public final View footerView;

    private final LinearLayout rootView;

    private LinearFooterBinding(LinearLayout rootView, View footerView) {
        this.rootView = rootView;
        this.footerView = footerView;
    }

    public static LinearFooterBinding bind(View rootView) {
        View footerView = ViewBindings.findChildViewById(rootView, 2131361959);
        if (footerView != null) {
            return new LinearFooterBinding((LinearLayout) rootView, footerView);
        }
        // Only one id is looked up, so it goes straight into the message instead of being tracked
        // in a variable.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131361959)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LinearFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing attachToParent true needs a non-null parent. With false, the view is returned unattached.
        View root = inflater.inflate(2131558727, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
