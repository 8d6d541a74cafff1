/*
 * Binds a screen whose root is a NestedScrollView holding a header, a TextView, a LinearLayout,
 * two RecyclerViews, two ConstraintLayout Groups, two ImageViews and a ProgressBar. bind walks ten
 * ids in a fixed order and stops at the first missing one. The header is not stored as a raw view;
 * it is wrapped in a SingleViewBinding2 that keeps the found view as its root. inflate produces
 * the view tree and delegates to bind, so both entry points apply the same checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public final class DetailScreenBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout actionRow;
    public final ImageView badgeView;
    public final TextView emptyText;
    /**
     * This field is a nested binding rather than a view; the header view itself is reached through
     * headerBinding.getRoot().
     */
    public final SingleViewBinding2 headerBinding;
    public final RecyclerView itemList;
    public final Group loadingGroup;
    public final ProgressBar progressBar;
    public final Group secondGroup;
    public final ImageView secondBadge;
    public final RecyclerView secondList;
    private final NestedScrollView rootView;

    /**
     * The parameters follow bind's lookup order. The two RecyclerViews, two Groups and two
     * ImageViews each share a type, so swapping a pair still compiles but binds the wrong view.
     */
    private DetailScreenBinding(NestedScrollView rootView, SingleViewBinding2 headerBinding, TextView emptyText, LinearLayout actionRow, RecyclerView itemList, Group loadingGroup, ImageView badgeView, RecyclerView secondList, Group secondGroup, ImageView secondBadge, ProgressBar progressBar) {
        this.rootView = rootView;
        this.headerBinding = headerBinding;
        this.emptyText = emptyText;
        this.actionRow = actionRow;
        this.itemList = itemList;
        this.loadingGroup = loadingGroup;
        this.badgeView = badgeView;
        this.secondList = secondList;
        this.secondGroup = secondGroup;
        this.secondBadge = secondBadge;
        this.progressBar = progressBar;
    }

    @Override
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    /**
     * The id of the lookup in progress is held in i, which is what the exception reports. For
     * example, with every view present except secondGroup, i holds 2131362328 when the chain falls
     * through.
     */
    public static DetailScreenBinding bind(View rootView) {
        int i = 2131362321;
        View headerBinding = androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362321);
        if (headerBinding != null) {
            // The header is wrapped right after it is found, before the next lookup.
            // SingleViewBinding2.bind throws only on null, which the check above already excludes,
            // so this wrapping step cannot fail.
            SingleViewBinding2 headerBinding2 = SingleViewBinding2.bind(headerBinding);
            i = 2131362322;
            TextView emptyText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362322);
            if (emptyText != null) {
                i = 2131362323;
                LinearLayout actionRow = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362323);
                if (actionRow != null) {
                    i = 2131362324;
                    RecyclerView itemList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362324);
                    if (itemList != null) {
                        i = 2131362325;
                        // A Group is found and cast like any other child, so it must exist in the
                        // tree under this id for bind to succeed.
                        Group loadingGroup = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362325);
                        if (loadingGroup != null) {
                            i = 2131362326;
                            ImageView badgeView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362326);
                            if (badgeView != null) {
                                i = 2131362327;
                                RecyclerView secondList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362327);
                                if (secondList != null) {
                                    i = 2131362328;
                                    Group secondGroup = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362328);
                                    if (secondGroup != null) {
                                        i = 2131362329;
                                        ImageView secondBadge = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362329);
                                        if (secondBadge != null) {
                                            i = 2131362625;
                                            ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362625);
                                            if (progressBar != null) {
                                                // The NestedScrollView cast of the root comes last,
                                                // after all ten ids have resolved.
                                                return new DetailScreenBinding((NestedScrollView) rootView, headerBinding2, emptyText, actionRow, itemList, loadingGroup, badgeView, secondList, secondGroup, secondBadge, progressBar);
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
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Inflates detached so that the returned view, not parent, becomes bind's root, then attaches
     * it only on request. parent must be non-null if attachToParent is true.
     */
    public static DetailScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558485, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
