/*
 * Exposes three buttons and an icon from the up-and-running layout as fields, each resolved by id
 * once from the inflated root. The public inflate methods build the tree, optionally attach it to
 * a parent, and pass the root to the private constructor. getRoot then returns that same root.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** Views of R.layout.fragment_quade_tix_up_and_running. */
public final class FragmentQuadeTixUpAndRunningBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.Button secondaryButton;
    public final android.widget.Button tertiaryButton;
    public final android.widget.Button primaryButton;
    public final android.widget.ImageView iconSecondary;

    private FragmentQuadeTixUpAndRunningBinding(View rootView) {
        this.rootView = rootView;
        secondaryButton = rootView.findViewById(R.id.secondary_button);
        tertiaryButton = rootView.findViewById(R.id.tertiary_button);
        primaryButton = rootView.findViewById(R.id.primary_button);
        iconSecondary = rootView.findViewById(R.id.icon_secondary);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentQuadeTixUpAndRunningBinding inflate(LayoutInflater inflater) {
        // Delegates to the full form with a null parent and no attach, so it never touches a
        // parent view.
        return inflate(inflater, null, false);
    }

    public static FragmentQuadeTixUpAndRunningBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_quade_tix_up_and_running, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentQuadeTixUpAndRunningBinding(root);
    }
}
