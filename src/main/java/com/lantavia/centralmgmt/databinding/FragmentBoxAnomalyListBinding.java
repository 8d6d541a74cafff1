/*
 * Holds the views of fragment_box_anomaly_list: a header text, an included empty-state layout, a
 * swipe-refresh container and the anomaly list. inflate creates the tree and passes its root to
 * bind, which looks up each id under that root and wraps the included layout in
 * AnomalyEmptyViewBinding. No lookup is checked, so each field other than the root may be null.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class FragmentBoxAnomalyListBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.TextView listHeader;
    /**
     * Null when R.id.empty_view is missing; the binding is created only around a found view.
     */
    public final AnomalyEmptyViewBinding emptyView;
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;
    public final androidx.recyclerview.widget.RecyclerView anomalyList;

    private FragmentBoxAnomalyListBinding(android.widget.LinearLayout rootView, android.widget.TextView listHeader, AnomalyEmptyViewBinding emptyView, androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh, androidx.recyclerview.widget.RecyclerView anomalyList) {
        this.rootView = rootView;
        this.listHeader = listHeader;
        this.emptyView = emptyView;
        this.swipeRefresh = swipeRefresh;
        this.anomalyList = anomalyList;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentBoxAnomalyListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentBoxAnomalyListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root, which bind casts to
        // LinearLayout; the parent is used for layout params and joined only when attachToParent
        // is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_box_anomaly_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentBoxAnomalyListBinding bind(View rootView) {
        android.widget.TextView listHeader = ViewBindings.findChildViewById(rootView, R.id.list_header);
        View emptyViewView = ViewBindings.findChildViewById(rootView, R.id.empty_view);
        AnomalyEmptyViewBinding emptyView = emptyViewView == null ? null : AnomalyEmptyViewBinding.bind(emptyViewView);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, R.id.swipe_refresh);
        androidx.recyclerview.widget.RecyclerView anomalyList = ViewBindings.findChildViewById(rootView, R.id.anomaly_list);
        return new FragmentBoxAnomalyListBinding((android.widget.LinearLayout) rootView, listHeader, emptyView, swipeRefresh, anomalyList);
    }
}
