/*
 * Binds device_erase_fragment: bind finds the status text, the target2 switch, the error text and
 * the action button under its LinearLayout root. Both inflate overloads route through bind, and
 * the private constructor just keeps the found views.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class DeviceEraseFragmentBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.TextView statusText;
    public final androidx.appcompat.widget.SwitchCompat target2Switch;
    public final android.widget.TextView deviceEraseError;
    public final android.widget.Button actionButton;

    private DeviceEraseFragmentBinding(android.widget.LinearLayout rootView, android.widget.TextView statusText, androidx.appcompat.widget.SwitchCompat target2Switch, android.widget.TextView deviceEraseError, android.widget.Button actionButton) {
        this.rootView = rootView;
        this.statusText = statusText;
        this.target2Switch = target2Switch;
        this.deviceEraseError = deviceEraseError;
        this.actionButton = actionButton;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static DeviceEraseFragmentBinding inflate(LayoutInflater inflater) {
        // No parent and no attaching.
        return inflate(inflater, null, false);
    }

    public static DeviceEraseFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach stays false during inflation so that bind always gets the inflated root;
        // attaching is done below.
        View root = inflater.inflate(R.layout.device_erase_fragment, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true would fail here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceEraseFragmentBinding bind(View rootView) {
        // Each lookup searches the root's descendants and yields null when the id is absent from
        // this layout.
        android.widget.TextView statusText = ViewBindings.findChildViewById(rootView, R.id.status_text);
        androidx.appcompat.widget.SwitchCompat target2Switch = ViewBindings.findChildViewById(rootView, R.id.target2_switch);
        android.widget.TextView deviceEraseError = ViewBindings.findChildViewById(rootView, R.id.device_erase_error);
        android.widget.Button actionButton = ViewBindings.findChildViewById(rootView, R.id.action_button);
        // The found views go in unchecked; a root that is not a LinearLayout makes the cast throw.
        return new DeviceEraseFragmentBinding((android.widget.LinearLayout) rootView, statusText, target2Switch, deviceEraseError, actionButton);
    }
}
