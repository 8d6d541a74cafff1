/*
 * Binds the finalize screen, exposing only its right icon image; inflate inflates the layout,
 * attaches it on request and passes the root to the constructor for the one lookup.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** Views of R.layout.fragment_quade_tix_finalize. */
public final class FragmentQuadeTixFinalizeBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.ImageView rightIcon;

    private FragmentQuadeTixFinalizeBinding(View rootView) {
        this.rootView = rootView;
        // Null when the layout has no view with this ID, since the result is not checked.
        rightIcon = rootView.findViewById(R.id.right_icon);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentQuadeTixFinalizeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentQuadeTixFinalizeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies layout parameters here; attachment happens on the
        // next lines.
        View root = inflater.inflate(R.layout.fragment_quade_tix_finalize, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentQuadeTixFinalizeBinding(root);
    }
}
