/*
 * Binds device_issues_fragment. bind looks up each view by id under the LinearLayout root: a
 * progress bar and empty text inside a loading group, and two groups of a RecyclerView with an
 * icon each. The included header is bound with DeviceIssuesHeaderBinding's own bind. Both inflate
 * overloads end in bind, and the constructor only stores what bind found, so any field can be null
 * when its id is missing from the layout.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class DeviceIssuesFragmentBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.TextView emptyText;
    public final android.widget.LinearLayout loadingGroup;
    /**
     * Nested binding of the included header layout; null when the header view is not found.
     */
    public final DeviceIssuesHeaderBinding headerBinding;
    public final android.widget.LinearLayout secondGroup;
    public final android.widget.ImageView deviceIssuesRemoteFixableIc;
    public final androidx.recyclerview.widget.RecyclerView secondList;
    public final android.widget.TextView actionRow;
    public final android.widget.ImageView deviceIssuesManuallyFixableIc;
    public final androidx.recyclerview.widget.RecyclerView itemList;

    private DeviceIssuesFragmentBinding(android.widget.LinearLayout rootView, android.widget.ProgressBar progressBar, android.widget.TextView emptyText, android.widget.LinearLayout loadingGroup, DeviceIssuesHeaderBinding headerBinding, android.widget.LinearLayout secondGroup, android.widget.ImageView deviceIssuesRemoteFixableIc, androidx.recyclerview.widget.RecyclerView secondList, android.widget.TextView actionRow, android.widget.ImageView deviceIssuesManuallyFixableIc, androidx.recyclerview.widget.RecyclerView itemList) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.emptyText = emptyText;
        this.loadingGroup = loadingGroup;
        this.headerBinding = headerBinding;
        this.secondGroup = secondGroup;
        this.deviceIssuesRemoteFixableIc = deviceIssuesRemoteFixableIc;
        this.secondList = secondList;
        this.actionRow = actionRow;
        this.deviceIssuesManuallyFixableIc = deviceIssuesManuallyFixableIc;
        this.itemList = itemList;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The single-argument form inflates with no parent and does not attach.
     */
    public static DeviceIssuesFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DeviceIssuesFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false during inflation so that bind receives the layout root; attaching, if
        // asked for, happens in the next step.
        View root = inflater.inflate(R.layout.device_issues_fragment, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceIssuesFragmentBinding bind(View rootView) {
        // findChildViewById looks through the root's descendants, not the root itself, and returns
        // null for an id it does not find, which leaves that field null.
        android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
        android.widget.TextView emptyText = ViewBindings.findChildViewById(rootView, R.id.empty_text);
        android.widget.LinearLayout loadingGroup = ViewBindings.findChildViewById(rootView, R.id.loading_group);
        // The include tag's id names the included root view, so it is looked up as a plain View
        // and then bound on its own.
        View headerBindingView = ViewBindings.findChildViewById(rootView, R.id.header_binding);
        // The nested bind runs only when the header view was found; otherwise headerBinding is
        // null and not a binding with null views.
        DeviceIssuesHeaderBinding headerBinding = headerBindingView == null ? null : DeviceIssuesHeaderBinding.bind(headerBindingView);
        android.widget.LinearLayout secondGroup = ViewBindings.findChildViewById(rootView, R.id.second_group);
        android.widget.ImageView deviceIssuesRemoteFixableIc = ViewBindings.findChildViewById(rootView, R.id.device_issues_remote_fixable_ic);
        androidx.recyclerview.widget.RecyclerView secondList = ViewBindings.findChildViewById(rootView, R.id.second_list);
        android.widget.TextView actionRow = ViewBindings.findChildViewById(rootView, R.id.action_row);
        android.widget.ImageView deviceIssuesManuallyFixableIc = ViewBindings.findChildViewById(rootView, R.id.device_issues_manually_fixable_ic);
        androidx.recyclerview.widget.RecyclerView itemList = ViewBindings.findChildViewById(rootView, R.id.item_list);
        // Nothing is null-checked before construction; only the cast of the root can throw here,
        // when the root is not a LinearLayout.
        return new DeviceIssuesFragmentBinding((android.widget.LinearLayout) rootView, progressBar, emptyText, loadingGroup, headerBinding, secondGroup, deviceIssuesRemoteFixableIc, secondList, actionRow, deviceIssuesManuallyFixableIc, itemList);
    }
}
