/*
 * Holds references into the device_list_fragment layout: a refresh container, a scroll view, two
 * panels, a list, three summary cards and an install panel taken from included layouts. inflate
 * builds the view tree and passes its root to bind, and bind looks up each id beneath that root,
 * wraps included layouts in their own binding types, and hands everything to the private
 * constructor. No lookup is checked, so any field other than the root is null when the layout
 * lacks that id.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class DeviceListFragmentBinding implements ViewBinding {
    /**
     * Typed as FrameLayout because bind casts the root to it; binding a view of another type
     * throws ClassCastException.
     */
    private final android.widget.FrameLayout rootView;
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    public final androidx.core.widget.NestedScrollView devicesListScroll;
    public final android.widget.LinearLayout leftPanel;
    /**
     * The three summary-card fields share one binding type but come from distinct ids
     * (top_binding, middle_binding, bottom_binding); each is null when its id is absent.
     */
    public final DeviceSummaryCardBinding topBinding;
    public final DeviceSummaryCardBinding middleBinding;
    public final DeviceSummaryCardBinding bottomBinding;
    public final android.widget.TextView rightPanel;
    public final androidx.recyclerview.widget.RecyclerView contentList;
    /**
     * Wraps the view found under R.id.included_panel, and is null when that id is absent.
     */
    public final DeviceInstallPanelBinding includedPanel;

    private DeviceListFragmentBinding(android.widget.FrameLayout rootView, androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout, androidx.core.widget.NestedScrollView devicesListScroll, android.widget.LinearLayout leftPanel, DeviceSummaryCardBinding topBinding, DeviceSummaryCardBinding middleBinding, DeviceSummaryCardBinding bottomBinding, android.widget.TextView rightPanel, androidx.recyclerview.widget.RecyclerView contentList, DeviceInstallPanelBinding includedPanel) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.devicesListScroll = devicesListScroll;
        this.leftPanel = leftPanel;
        this.topBinding = topBinding;
        this.middleBinding = middleBinding;
        this.bottomBinding = bottomBinding;
        this.rightPanel = rightPanel;
        this.contentList = contentList;
        this.includedPanel = includedPanel;
    }

    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    public static DeviceListFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DeviceListFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root rather than the parent,
        // which is what bind needs for its cast; the parent still supplies layout params, and
        // adding to it happens by hand afterwards, so attachToParent true with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.device_list_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceListFragmentBinding bind(View rootView) {
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, R.id.refresh_layout);
        androidx.core.widget.NestedScrollView devicesListScroll = ViewBindings.findChildViewById(rootView, R.id.devices_list_scroll);
        android.widget.LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, R.id.left_panel);
        View topBindingView = ViewBindings.findChildViewById(rootView, R.id.top_binding);
        // Each include is looked up by its include id first, and only a found view is passed to
        // DeviceSummaryCardBinding.bind, which casts it to CardView, so a non-card view under this
        // id throws ClassCastException.
        DeviceSummaryCardBinding topBinding = topBindingView == null ? null : DeviceSummaryCardBinding.bind(topBindingView);
        View middleBindingView = ViewBindings.findChildViewById(rootView, R.id.middle_binding);
        DeviceSummaryCardBinding middleBinding = middleBindingView == null ? null : DeviceSummaryCardBinding.bind(middleBindingView);
        View bottomBindingView = ViewBindings.findChildViewById(rootView, R.id.bottom_binding);
        DeviceSummaryCardBinding bottomBinding = bottomBindingView == null ? null : DeviceSummaryCardBinding.bind(bottomBindingView);
        android.widget.TextView rightPanel = ViewBindings.findChildViewById(rootView, R.id.right_panel);
        androidx.recyclerview.widget.RecyclerView contentList = ViewBindings.findChildViewById(rootView, R.id.content_list);
        View includedPanelView = ViewBindings.findChildViewById(rootView, R.id.included_panel);
        DeviceInstallPanelBinding includedPanel = includedPanelView == null ? null : DeviceInstallPanelBinding.bind(includedPanelView);
        return new DeviceListFragmentBinding((android.widget.FrameLayout) rootView, refreshLayout, devicesListScroll, leftPanel, topBinding, middleBinding, bottomBinding, rightPanel, contentList, includedPanel);
    }
}
