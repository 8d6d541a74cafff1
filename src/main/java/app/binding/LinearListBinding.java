/*
 * Binds a LinearLayout root to six required children: a RecyclerView, a divider, two icons, a
 * label and an inner LinearLayout. bind looks them up in a fixed order and builds the instance
 * only if all six are found. inflate creates the root from a fixed layout, optionally adds it to
 * the parent and then hands it to bind. An instance holds only references, and they never change
 * after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearListBinding implements ViewBinding {
    public final LinearLayout contentLayout;
    public final View divider;
    public final ImageView iconEnd;
    public final ImageView iconStart;
    public final RecyclerView itemList;
    public final TextView labelText;

    private final LinearLayout rootView;

    private LinearListBinding(LinearLayout rootView, RecyclerView itemList, View divider, ImageView iconStart, TextView labelText, ImageView iconEnd, LinearLayout contentLayout) {
        this.rootView = rootView;
        this.itemList = itemList;
        this.divider = divider;
        this.iconStart = iconStart;
        this.labelText = labelText;
        this.iconEnd = iconEnd;
        this.contentLayout = contentLayout;
    }

    public static LinearListBinding bind(View rootView) {
        // id is reassigned before every lookup, so on failure it still names the lookup that
        // returned null, and no later lookup runs.
        int id = 2131362470;
        RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131362470);
        if (itemList != null) {
            id = 2131362471;
            // The divider is kept as a plain View without a cast, so any view class under its id
            // is accepted.
            View divider = ViewBindings.findChildViewById(rootView, 2131362471);
            if (divider != null) {
                id = 2131362472;
                ImageView iconStart = (ImageView) ViewBindings.findChildViewById(rootView, 2131362472);
                if (iconStart != null) {
                    id = 2131362473;
                    TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, 2131362473);
                    if (labelText != null) {
                        id = 2131362474;
                        ImageView iconEnd = (ImageView) ViewBindings.findChildViewById(rootView, 2131362474);
                        if (iconEnd != null) {
                            id = 2131362475;
                            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362475);
                            if (contentLayout != null) {
                                return new LinearListBinding((LinearLayout) rootView, itemList, divider, iconStart, labelText, iconEnd, contentLayout);
                            }
                        }
                    }
                }
            }
        }
        // Example: a root whose first five lookups succeed but which lacks the inner layout leaves
        // id at 2131362475 when this throws.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LinearListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // A null parent is allowed only when attachToParent is false.
        View root = inflater.inflate(2131558496, parent, false);
        // The root is inflated with attach set to false and added afterwards, so bind always
        // receives the inflated layout root and not the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
