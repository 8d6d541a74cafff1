/*
 * Wraps the inflated device report details layout, whose root is a pull-to-refresh container, and
 * exposes that root together with its scrolling child. inflate builds the view tree and hands it
 * to bind, which casts the root and looks up the child; callers then use getRoot or the public
 * fields.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class FragmentDeviceReportDetailsBinding implements ViewBinding {
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView;
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    public final androidx.core.widget.NestedScrollView scrollView;

    private FragmentDeviceReportDetailsBinding(androidx.swiperefreshlayout.widget.SwipeRefreshLayout rootView, androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout, androidx.core.widget.NestedScrollView scrollView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.scrollView = scrollView;
    }

    @Override
    public androidx.swiperefreshlayout.widget.SwipeRefreshLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only while attachToParent is false, because a true value adds the
     * inflated root to parent.
     */
    public static FragmentDeviceReportDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater take layout parameters from
        // parent without attaching; this also makes the returned view the layout root rather than
        // parent.
        View root = inflater.inflate(R.layout.fragment_device_report_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentDeviceReportDetailsBinding bind(View rootView) {
        // refreshLayout is the same object as the root, so both fields point at one view; the cast
        // throws ClassCastException if rootView is another type.
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rootView;
        // No null check follows: scrollView is null when no view below the root carries this ID.
        androidx.core.widget.NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scroll_view);
        return new FragmentDeviceReportDetailsBinding((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rootView, refreshLayout, scrollView);
    }
}
