/*
 * Binds device_details_footer: a title text and an action button looked up by id under a
 * LinearLayout root. The inflate overloads lead to bind.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class DeviceDetailsFooterBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.TextView titleText;
    public final android.widget.Button actionButton;

    private DeviceDetailsFooterBinding(android.widget.LinearLayout rootView, android.widget.TextView titleText, android.widget.Button actionButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.actionButton = actionButton;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static DeviceDetailsFooterBinding inflate(LayoutInflater inflater) {
        // Shortcut for a null parent with no attaching.
        return inflate(inflater, null, false);
    }

    public static DeviceDetailsFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Not attached during inflation, so the view handed to bind is the footer's root.
        View root = inflater.inflate(R.layout.device_details_footer, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceDetailsFooterBinding bind(View rootView) {
        // A missing id gives null here, and that null is stored in the field without a check.
        android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
        android.widget.Button actionButton = ViewBindings.findChildViewById(rootView, R.id.action_button);
        // The root must be a LinearLayout, or the cast throws.
        return new DeviceDetailsFooterBinding((android.widget.LinearLayout) rootView, titleText, actionButton);
    }
}
