/*
 * Binds device_guest_prompt, exposing only its LinearLayout root; no child views are looked up.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class DeviceGuestPromptBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;

    private DeviceGuestPromptBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static DeviceGuestPromptBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    public static DeviceGuestPromptBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached, so bind gets it rather than the parent that addView
        // receives.
        View root = inflater.inflate(R.layout.device_guest_prompt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceGuestPromptBinding bind(View rootView) {
        // The only check is the cast, which throws for any root type other than LinearLayout.
        return new DeviceGuestPromptBinding((android.widget.LinearLayout) rootView);
    }
}
