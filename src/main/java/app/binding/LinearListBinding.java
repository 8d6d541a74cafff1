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

/**
 * contentLayout is a nested LinearLayout, distinct from the LinearLayout returned by getRoot.
 */
public final class LinearListBinding implements ViewBinding {
    public final LinearLayout contentLayout;
    public final View divider;
    public final ImageView iconEnd;
    public final ImageView iconStart;
    public final RecyclerView itemList;
    public final TextView labelText;

    private final LinearLayout rootView;

    /**
     * Two ImageView parameters arrive by position: the first becomes iconStart, the second
     * iconEnd. Swapping them in bind compiles but mixes up the icons.
     */
    private LinearListBinding(LinearLayout linearLayout, RecyclerView recyclerView, View view, ImageView imageView, TextView textView, ImageView imageView2, LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.itemList = recyclerView;
        this.divider = view;
        this.iconStart = imageView;
        this.labelText = textView;
        this.iconEnd = imageView2;
        this.contentLayout = linearLayout2;
    }

    public static LinearListBinding bind(View view) {
        int i = 2131362470;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131362470);
        if (recyclerView != null) {
            i = 2131362471;
            // Looked up as a plain View, so any view type with this id is accepted.
            View findChildViewById = ViewBindings.findChildViewById(view, 2131362471);
            if (findChildViewById != null) {
                i = 2131362472;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131362472);
                if (imageView != null) {
                    i = 2131362473;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131362473);
                    if (textView != null) {
                        i = 2131362474;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, 2131362474);
                        if (imageView2 != null) {
                            i = 2131362475;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131362475);
                            if (linearLayout != null) {
                                // The root view is cast to LinearLayout; any other root type
                                // throws ClassCastException.
                                return new LinearListBinding((LinearLayout) view, recyclerView, findChildViewById, imageView, textView, imageView2, linearLayout);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LinearListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // A null viewGroup is allowed only when z is false.
        View inflate = layoutInflater.inflate(2131558496, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
