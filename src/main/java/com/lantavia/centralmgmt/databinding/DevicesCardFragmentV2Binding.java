/*
 * Holds the views of the devices_card_fragment_v2 layout: an included prompt wrapped in its own
 * binding, a text field named group, and a RecyclerView. bind finds each under the root without
 * checks, so every field besides the root may be null; inflate only builds the tree and forwards
 * to bind.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class DevicesCardFragmentV2Binding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    /**
     * Null when R.id.status_include is absent; otherwise the found view is handed to
     * DeviceGuestPromptBinding.bind.
     */
    public final DeviceGuestPromptBinding statusInclude;
    public final android.widget.TextView group;
    public final androidx.recyclerview.widget.RecyclerView itemList;

    private DevicesCardFragmentV2Binding(android.widget.LinearLayout rootView, DeviceGuestPromptBinding statusInclude, android.widget.TextView group, androidx.recyclerview.widget.RecyclerView itemList) {
        this.rootView = rootView;
        this.statusInclude = statusInclude;
        this.group = group;
        this.itemList = itemList;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static DevicesCardFragmentV2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DevicesCardFragmentV2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as this layout's root for the LinearLayout
        // cast in bind; parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.devices_card_fragment_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DevicesCardFragmentV2Binding bind(View rootView) {
        View statusIncludeView = ViewBindings.findChildViewById(rootView, R.id.status_include);
        DeviceGuestPromptBinding statusInclude = statusIncludeView == null ? null : DeviceGuestPromptBinding.bind(statusIncludeView);
        android.widget.TextView group = ViewBindings.findChildViewById(rootView, R.id.group);
        androidx.recyclerview.widget.RecyclerView itemList = ViewBindings.findChildViewById(rootView, R.id.item_list);
        return new DevicesCardFragmentV2Binding((android.widget.LinearLayout) rootView, statusInclude, group, itemList);
    }
}
