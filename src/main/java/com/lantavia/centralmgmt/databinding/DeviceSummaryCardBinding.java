/*
 * Wraps the root CardView of the device_summary_card layout and exposes no child views.
 * DeviceListFragmentBinding uses bind to wrap its three included summary cards, and inflate
 * creates a standalone card and passes its root to the same bind.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class DeviceSummaryCardBinding implements ViewBinding {
    private final androidx.cardview.widget.CardView rootView;

    private DeviceSummaryCardBinding(androidx.cardview.widget.CardView rootView) {
        this.rootView = rootView;
    }

    @Override
    public androidx.cardview.widget.CardView getRoot() {
        return rootView;
    }

    public static DeviceSummaryCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DeviceSummaryCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.device_summary_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceSummaryCardBinding bind(View rootView) {
        // Throws ClassCastException when the view is not a CardView, for example an include whose
        // layout root is another type.
        return new DeviceSummaryCardBinding((androidx.cardview.widget.CardView) rootView);
    }
}
