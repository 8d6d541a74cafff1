/*
 * Wraps the inflated survey layout and keeps its single action button, found by id once when the
 * binding is created, alongside the root that getRoot returns.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** Views of R.layout.fragment_quade_tix_survey. */
public final class FragmentQuadeTixSurveyBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.Button actionButton;

    private FragmentQuadeTixSurveyBinding(View rootView) {
        this.rootView = rootView;
        actionButton = rootView.findViewById(R.id.action_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentQuadeTixSurveyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentQuadeTixSurveyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is created unattached so its LayoutParams come from parent; the optional
        // addView afterwards requires parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_quade_tix_survey, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentQuadeTixSurveyBinding(root);
    }
}
