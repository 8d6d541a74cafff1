/*
 * Exposes the views of the device_optimize_fragment layout: three switches, an error text, a
 * footer text and a save button. inflate builds the tree and hands the root to bind, which
 * resolves each id under that root without checks and passes the results to the private
 * constructor, so any of these fields may be null.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class DeviceOptimizeFragmentBinding implements ViewBinding {
    /**
     * bind casts its argument to LinearLayout, so the layout root must be one.
     */
    private final android.widget.LinearLayout rootView;
    /**
     * Three SwitchCompat toggles; the constructor order enable, vibrate, alert must stay in step
     * with bind, since all three share one type and a swap would compile.
     */
    public final androidx.appcompat.widget.SwitchCompat enableSwitch;
    public final androidx.appcompat.widget.SwitchCompat vibrateSwitch;
    public final androidx.appcompat.widget.SwitchCompat alertSwitch;
    public final android.widget.TextView deviceOptimizeError;
    public final android.widget.TextView footerText;
    public final android.widget.Button saveButton;

    private DeviceOptimizeFragmentBinding(android.widget.LinearLayout rootView, androidx.appcompat.widget.SwitchCompat enableSwitch, androidx.appcompat.widget.SwitchCompat vibrateSwitch, androidx.appcompat.widget.SwitchCompat alertSwitch, android.widget.TextView deviceOptimizeError, android.widget.TextView footerText, android.widget.Button saveButton) {
        this.rootView = rootView;
        this.enableSwitch = enableSwitch;
        this.vibrateSwitch = vibrateSwitch;
        this.alertSwitch = alertSwitch;
        this.deviceOptimizeError = deviceOptimizeError;
        this.footerText = footerText;
        this.saveButton = saveButton;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static DeviceOptimizeFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DeviceOptimizeFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself for bind; the parent,
        // when given, still supplies layout params and is attached to explicitly, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.device_optimize_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceOptimizeFragmentBinding bind(View rootView) {
        androidx.appcompat.widget.SwitchCompat enableSwitch = ViewBindings.findChildViewById(rootView, R.id.enable_switch);
        androidx.appcompat.widget.SwitchCompat vibrateSwitch = ViewBindings.findChildViewById(rootView, R.id.vibrate_switch);
        androidx.appcompat.widget.SwitchCompat alertSwitch = ViewBindings.findChildViewById(rootView, R.id.alert_switch);
        android.widget.TextView deviceOptimizeError = ViewBindings.findChildViewById(rootView, R.id.device_optimize_error);
        // R.id.footer_text is also looked up by other layouts; the search is limited to rootView,
        // so only this layout's view is found.
        android.widget.TextView footerText = ViewBindings.findChildViewById(rootView, R.id.footer_text);
        android.widget.Button saveButton = ViewBindings.findChildViewById(rootView, R.id.save_button);
        return new DeviceOptimizeFragmentBinding((android.widget.LinearLayout) rootView, enableSwitch, vibrateSwitch, alertSwitch, deviceOptimizeError, footerText, saveButton);
    }
}
