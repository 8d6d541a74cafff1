/*
 * Binds a ConstraintLayout screen made of three included rows, two LinearLayouts, an included
 * panel, a RecyclerView, a NestedScrollView and a SwipeRefreshLayout. bind checks nine ids in
 * order. Four of the found views are not stored as views; they are passed to
 * IncludedRowBinding.bind or IncludedPanelBinding.bind, and the nested bindings are kept instead.
 * Each nested bind runs as soon as its view is found, interleaved with the remaining lookups, so
 * an exception from it surfaces before later children are checked. inflate builds the tree and
 * delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class MainScreenBinding implements androidx.viewbinding.ViewBinding {
    public final IncludedPanelBinding includedPanel;
    public final LinearLayout leftPanel;
    public final RecyclerView contentList;
    public final NestedScrollView contentScroll;
    public final LinearLayout rightPanel;
    private final ConstraintLayout rootView;
    /**
     * Three fields share the IncludedRowBinding type and differ only in which id their root view
     * was found under.
     */
    public final IncludedRowBinding bottomBinding;
    public final IncludedRowBinding middleBinding;
    public final IncludedRowBinding topBinding;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * The parameters follow bind's lookup order. The three IncludedRowBinding arguments share a
     * type, as do the two LinearLayouts, so swapping a pair compiles silently.
     */
    private MainScreenBinding(ConstraintLayout rootView, IncludedRowBinding topBinding, IncludedRowBinding middleBinding, IncludedRowBinding bottomBinding, LinearLayout leftPanel, IncludedPanelBinding includedPanel, LinearLayout rightPanel, RecyclerView contentList, NestedScrollView contentScroll, SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.topBinding = topBinding;
        this.middleBinding = middleBinding;
        this.bottomBinding = bottomBinding;
        this.leftPanel = leftPanel;
        this.includedPanel = includedPanel;
        this.rightPanel = rightPanel;
        this.contentList = contentList;
        this.contentScroll = contentScroll;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static MainScreenBinding bind(View rootView) {
        int i = 2131362307;
        // The local names differ from the fields they fill: topButton ends up in topBinding,
        // middleButton in middleBinding and bottomView in bottomBinding.
        View topButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362307);
        if (topButton != null) {
            // The nested bind runs before the middle lookup. If it throws, i still holds
            // 2131362307 but is never reported, because the exception leaves this method first.
            IncludedRowBinding topBinding = IncludedRowBinding.bind(topButton);
            i = 2131362308;
            View middleButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362308);
            if (middleButton != null) {
                IncludedRowBinding middleBinding = IncludedRowBinding.bind(middleButton);
                i = 2131362309;
                View bottomView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362309);
                if (bottomView != null) {
                    IncludedRowBinding bottomBinding = IncludedRowBinding.bind(bottomView);
                    i = 2131362310;
                    LinearLayout leftPanel = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362310);
                    if (leftPanel != null) {
                        i = 2131362486;
                        View includedPanel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362486);
                        if (includedPanel != null) {
                            // As with the rows, only the nested IncludedPanelBinding is stored,
                            // and the raw panel view is reachable through its getRoot().
                            IncludedPanelBinding includedPanel2 = IncludedPanelBinding.bind(includedPanel);
                            i = 2131362487;
                            LinearLayout rightPanel = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362487);
                            if (rightPanel != null) {
                                i = 2131362488;
                                RecyclerView contentList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362488);
                                if (contentList != null) {
                                    i = 2131362489;
                                    NestedScrollView contentScroll = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362489);
                                    if (contentScroll != null) {
                                        i = 2131362490;
                                        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, 2131362490);
                                        if (refreshLayout != null) {
                                            // The ConstraintLayout cast of the root runs last,
                                            // after all nine lookups and all four nested binds
                                            // have succeeded.
                                            return new MainScreenBinding((ConstraintLayout) rootView, topBinding, middleBinding, bottomBinding, leftPanel, includedPanel2, rightPanel, contentList, contentScroll, refreshLayout);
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
     * Inflates detached so that bind receives the layout's own root, then attaches it on request.
     * parent must be non-null if attachToParent is true.
     */
    public static MainScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558487, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
