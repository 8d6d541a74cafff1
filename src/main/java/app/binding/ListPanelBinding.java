/*
 * Binds a section rooted in a ConstraintLayout that holds two RecyclerViews, four text views, an
 * image, two plain views and two ConstraintLayout Groups. inflate creates the tree and passes it
 * to bind. bind checks all eleven children in a fixed order, throws with the resource name of the
 * first one missing, and otherwise builds the instance. Callers then work with the lists, groups
 * and labels through the final fields, all of which point into the tree under getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListPanelBinding implements ViewBinding {
    /**
     * Private and reached through getRoot, which narrows the return type to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final TextView emptyText;

    public final ImageView emptyIcon;

    /**
     * divider and separator are bound as plain View, so only View methods such as setVisibility
     * are available on them without a cast.
     */
    public final View divider;

    public final TextView footerText;

    public final TextView headerText;

    public final RecyclerView primaryList;

    /**
     * A ConstraintLayout Group applies its visibility to the views it references, so setting a
     * member's visibility directly can be overridden by its group.
     */
    public final Group primaryGroup;

    public final Group secondaryGroup;

    public final TextView secondaryHeader;

    public final RecyclerView secondaryList;

    public final View separator;

    private ListPanelBinding(ConstraintLayout rootView, View divider, View separator,
            TextView headerText, RecyclerView primaryList, TextView secondaryHeader,
            RecyclerView secondaryList, TextView emptyText, ImageView emptyIcon,
            TextView footerText, Group primaryGroup, Group secondaryGroup) {
        this.rootView = rootView;
        this.divider = divider;
        this.emptyText = emptyText;
        this.emptyIcon = emptyIcon;
        this.footerText = footerText;
        this.headerText = headerText;
        this.primaryList = primaryList;
        this.primaryGroup = primaryGroup;
        this.secondaryGroup = secondaryGroup;
        this.secondaryHeader = secondaryHeader;
        this.secondaryList = secondaryList;
        this.separator = separator;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params because attachToRoot is false; attaching is done
        // by the addView below, which needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(2131558585, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListPanelBinding bind(@NonNull View rootView) {
        int id;
        // Each step assigns id before its lookup, so on a break id holds the first child that is
        // missing in this order.
        missingId: {
            id = 2131362858;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131362859;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = 2131363475;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = 2131363476;
            RecyclerView primaryList = ViewBindings.findChildViewById(rootView, id);
            if (primaryList == null) {
                break missingId;
            }

            id = 2131363477;
            TextView secondaryHeader = ViewBindings.findChildViewById(rootView, id);
            if (secondaryHeader == null) {
                break missingId;
            }

            id = 2131363478;
            RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
            if (secondaryList == null) {
                break missingId;
            }

            id = 2131363500;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = 2131363501;
            ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
            if (emptyIcon == null) {
                break missingId;
            }

            id = 2131363503;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Groups are required like any other child, so a layout without them throws here just
            // as it would for a missing visible view.
            id = 2131363648;
            Group primaryGroup = ViewBindings.findChildViewById(rootView, id);
            if (primaryGroup == null) {
                break missingId;
            }

            id = 2131363649;
            Group secondaryGroup = ViewBindings.findChildViewById(rootView, id);
            if (secondaryGroup == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter list. headerText, secondaryHeader,
            // emptyText and footerText are all TextViews, so a positional swap would compile yet
            // bind the wrong view. A root that is not a ConstraintLayout throws ClassCastException
            // here.
            return new ListPanelBinding((ConstraintLayout) rootView, divider, separator, headerText,
                    primaryList, secondaryHeader, secondaryList, emptyText, emptyIcon, footerText,
                    primaryGroup, secondaryGroup);
        }
        // The message carries the resource name of the ID that was being looked up when the block
        // was left.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
