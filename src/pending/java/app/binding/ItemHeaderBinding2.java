/*
 * Binds a ConstraintLayout made of a title, an icon, a subtitle, a caption, a Barrier, a value
 * text, three LinearLayout rows each paired with a label and a value text, and a divider view.
 * bind looks up these sixteen children in that order and builds the binding only if each is
 * present, otherwise reporting the first absent id. inflate supplies the tree from a layout
 * resource and then delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemHeaderBinding2 implements androidx.viewbinding.ViewBinding {
    /**
     * A Barrier is a View subclass, so it is looked up and cast like any widget and is as required
     * as the visible children.
     */
    public final Barrier barrier;
    public final TextView captionView;
    /**
     * dividerView is typed as plain View, so bind applies no cast to it and any view class under
     * its id is accepted.
     */
    public final View dividerView;
    public final ImageView iconView;
    public final TextView labelOne;
    public final TextView labelThree;
    public final TextView labelTwo;
    /**
     * Each row is looked up before its label and value, but the label and value are bound as
     * separate fields, found by their own ids rather than read through the row.
     */
    public final LinearLayout rowOne;
    public final LinearLayout rowThree;
    public final LinearLayout rowTwo;
    private final ConstraintLayout rootView;
    public final TextView subtitleView;
    public final TextView titleView;
    public final TextView valueOne;
    public final TextView valueThree;
    public final TextView valueTwo;
    public final TextView valueView;

    /**
     * The parameters follow bind's lookup order. Ten of them are TextViews and three are
     * LinearLayouts, so swapping two of the same type compiles but wires a field to the wrong
     * view.
     */
    private ItemHeaderBinding2(ConstraintLayout rootView, TextView titleView, ImageView iconView, TextView subtitleView, TextView captionView, Barrier barrier, TextView valueView, LinearLayout rowOne, TextView labelOne, TextView valueOne, LinearLayout rowTwo, TextView labelTwo, TextView valueTwo, LinearLayout rowThree, TextView labelThree, TextView valueThree, View dividerView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.captionView = captionView;
        this.barrier = barrier;
        this.valueView = valueView;
        this.rowOne = rowOne;
        this.labelOne = labelOne;
        this.valueOne = valueOne;
        this.rowTwo = rowTwo;
        this.labelTwo = labelTwo;
        this.valueTwo = valueTwo;
        this.rowThree = rowThree;
        this.labelThree = labelThree;
        this.valueThree = valueThree;
        this.dividerView = dividerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each id is tried once, and the nested if chain stops any lookup after a miss. For example,
     * if rowTwo is absent, labelOne and valueOne have already been found, the chain stops at
     * rowTwo, and the message names 2131363527 even if labelTwo and the later views are also
     * missing.
     */
    public static ItemHeaderBinding2 bind(View rootView) {
        int id = 2131363496;
        TextView titleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363496);
        if (titleView != null) {
            id = 2131363497;
            ImageView iconView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363497);
            if (iconView != null) {
                id = 2131363498;
                TextView subtitleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363498);
                if (subtitleView != null) {
                    id = 2131363499;
                    TextView captionView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363499);
                    if (captionView != null) {
                        id = 2131363513;
                        Barrier barrier = (Barrier) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363513);
                        if (barrier != null) {
                            id = 2131363523;
                            TextView valueView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363523);
                            if (valueView != null) {
                                id = 2131363524;
                                LinearLayout rowOne = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363524);
                                if (rowOne != null) {
                                    id = 2131363525;
                                    TextView labelOne = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363525);
                                    if (labelOne != null) {
                                        id = 2131363526;
                                        TextView valueOne = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363526);
                                        if (valueOne != null) {
                                            id = 2131363527;
                                            LinearLayout rowTwo = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363527);
                                            if (rowTwo != null) {
                                                id = 2131363528;
                                                TextView labelTwo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363528);
                                                if (labelTwo != null) {
                                                    id = 2131363529;
                                                    TextView valueTwo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363529);
                                                    if (valueTwo != null) {
                                                        id = 2131363530;
                                                        LinearLayout rowThree = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363530);
                                                        if (rowThree != null) {
                                                            id = 2131363531;
                                                            TextView labelThree = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363531);
                                                            if (labelThree != null) {
                                                                id = 2131363532;
                                                                TextView valueThree = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363532);
                                                                if (valueThree != null) {
                                                                    id = 2131363533;
                                                                    View dividerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131363533);
                                                                    if (dividerView != null) {
                                                                        // This return is reached only with all sixteen
                                                                        // children non-null; the ConstraintLayout cast of
                                                                        // the root happens here, after them.
                                                                        return new ItemHeaderBinding2((ConstraintLayout) rootView, titleView, iconView, subtitleView, captionView, barrier, valueView, rowOne, labelOne, valueOne, rowTwo, labelTwo, valueTwo, rowThree, labelThree, valueThree, dividerView);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its package:type/entry form for the message. The
        // failure is a NullPointerException, so a caller handling missing views has to catch that
        // type.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Inflates without attaching so the returned view is the layout's own root, adds it to parent
     * only on request, and then binds. parent must be non-null when attachToParent is true.
     */
    public static ItemHeaderBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558717, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
