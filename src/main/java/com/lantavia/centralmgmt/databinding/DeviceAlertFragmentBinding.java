/*
 * Binds device_alert_fragment: bind finds the subtitle, switch, input field, footer and submit
 * button by id under the LinearLayout root. The inflate overloads funnel into bind, and the
 * constructor only stores the references.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class DeviceAlertFragmentBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.TextView subtitleText;
    public final androidx.appcompat.widget.SwitchCompat toggleSwitch;
    public final android.widget.EditText inputField;
    public final android.widget.TextView footerText;
    public final android.widget.Button submitButton;

    private DeviceAlertFragmentBinding(android.widget.LinearLayout rootView, android.widget.TextView subtitleText, androidx.appcompat.widget.SwitchCompat toggleSwitch, android.widget.EditText inputField, android.widget.TextView footerText, android.widget.Button submitButton) {
        this.rootView = rootView;
        this.subtitleText = subtitleText;
        this.toggleSwitch = toggleSwitch;
        this.inputField = inputField;
        this.footerText = footerText;
        this.submitButton = submitButton;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static DeviceAlertFragmentBinding inflate(LayoutInflater inflater) {
        // Same as inflating with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    public static DeviceAlertFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added afterwards, so bind receives the layout root rather than
        // the parent.
        View root = inflater.inflate(R.layout.device_alert_fragment, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceAlertFragmentBinding bind(View rootView) {
        // ViewBindings.findChildViewById searches only below rootView, not rootView itself, and
        // returns null for an id it does not find; each field below can be null in that case.
        android.widget.TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
        androidx.appcompat.widget.SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, R.id.toggle_switch);
        android.widget.EditText inputField = ViewBindings.findChildViewById(rootView, R.id.input_field);
        android.widget.TextView footerText = ViewBindings.findChildViewById(rootView, R.id.footer_text);
        android.widget.Button submitButton = ViewBindings.findChildViewById(rootView, R.id.submit_button);
        // Views are passed as found, with no null check; the cast needs a LinearLayout root.
        return new DeviceAlertFragmentBinding((android.widget.LinearLayout) rootView, subtitleText, toggleSwitch, inputField, footerText, submitButton);
    }
}
