/*
 * Caches the six views of a no-subscription layout for a screen to read and change: an input field
 * inside its Material text-input wrapper, a progress bar, two buttons and a label. Inflation
 * creates the tree and may attach it to a parent. The private constructor then resolves each id
 * once against the root and stores the result. getRoot returns that root.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** Views of R.layout.fragment_quade_tix_no_subscription. */
public final class FragmentQuadeTixNoSubscriptionBinding implements ViewBinding {
    private final View rootView;
    public final com.google.android.material.textfield.TextInputLayout inputLayout;
    public final android.widget.EditText inputEdit;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.Button primaryButton;
    public final android.widget.Button secondaryButton;
    public final android.widget.TextView infoLabel;

    /**
     * Lookups run only here, and the fields are final, so views added or replaced in the tree
     * later are not reflected in them.
     */
    private FragmentQuadeTixNoSubscriptionBinding(View rootView) {
        this.rootView = rootView;
        inputLayout = rootView.findViewById(R.id.input_layout);
        inputEdit = rootView.findViewById(R.id.input_edit);
        progressBar = rootView.findViewById(R.id.progress_bar);
        primaryButton = rootView.findViewById(R.id.primary_button);
        secondaryButton = rootView.findViewById(R.id.secondary_button);
        infoLabel = rootView.findViewById(R.id.info_label);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentQuadeTixNoSubscriptionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentQuadeTixNoSubscriptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach set to false lets the root take LayoutParams from
        // the parent type. addView then attaches it on request, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_quade_tix_no_subscription, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentQuadeTixNoSubscriptionBinding(root);
    }
}
