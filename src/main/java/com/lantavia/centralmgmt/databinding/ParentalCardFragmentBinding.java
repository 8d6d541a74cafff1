/*
 * Binds R.layout.parental_card_fragment, exposing its LinearLayout root and one action button.
 * inflate builds the layout and bind wraps the root.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/**
 * Binding for parental_card_fragment.xml
 */
public final class ParentalCardFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button actionButton;

    private ParentalCardFragmentBinding(LinearLayout rootView, Button actionButton) {
        this.rootView = rootView;
        this.actionButton = actionButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ParentalCardFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ParentalCardFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is left to addView, so the
        // inflated root, not the parent, reaches bind.
        View root = inflater.inflate(R.layout.parental_card_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ParentalCardFragmentBinding bind(View rootView) {
        // View.findViewById also matches the root itself, and a missing id yields a null
        // actionButton rather than an error.
        return new ParentalCardFragmentBinding((LinearLayout) rootView, rootView.findViewById(R.id.action_button));
    }
}
