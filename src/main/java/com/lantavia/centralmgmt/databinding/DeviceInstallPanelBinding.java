/*
 * Binds device_install_panel through its LinearLayout root alone; bind looks up no children by id.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class DeviceInstallPanelBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;

    private DeviceInstallPanelBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static DeviceInstallPanelBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    public static DeviceInstallPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps root pointing at the panel itself; the parent, if asked for,
        // gets it below.
        View root = inflater.inflate(R.layout.device_install_panel, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceInstallPanelBinding bind(View rootView) {
        // A root of any other type than LinearLayout makes this cast throw.
        return new DeviceInstallPanelBinding((android.widget.LinearLayout) rootView);
    }
}
