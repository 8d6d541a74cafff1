/*
 * Binds anomaly_empty_view, whose LinearLayout root is its only bound view. Both inflate overloads
 * end in bind, which only casts the root.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class AnomalyEmptyViewBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;

    private AnomalyEmptyViewBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static AnomalyEmptyViewBinding inflate(LayoutInflater inflater) {
        // The one-argument form neither gives a parent nor attaches.
        return inflate(inflater, null, false);
    }

    public static AnomalyEmptyViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the returned view is the inflated root even when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.anomaly_empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AnomalyEmptyViewBinding bind(View rootView) {
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return new AnomalyEmptyViewBinding((android.widget.LinearLayout) rootView);
    }
}
