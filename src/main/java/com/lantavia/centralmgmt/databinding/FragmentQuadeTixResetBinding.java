/*
 * Binds two icons and a primary button of the reset layout to fields, each found once by id when
 * the binding is built from its inflated root. Callers go through either static inflate method;
 * the one-argument form passes no parent and never attaches.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** Views of R.layout.fragment_quade_tix_reset. */
public final class FragmentQuadeTixResetBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.ImageView iconB;
    public final android.widget.ImageView iconA;
    public final android.widget.Button buttonPrimary;

    /**
     * Each lookup searches the whole tree under rootView, so each id is expected to be unique
     * within this layout; with duplicates, findViewById returns the first match it reaches.
     */
    private FragmentQuadeTixResetBinding(View rootView) {
        this.rootView = rootView;
        iconB = rootView.findViewById(R.id.icon_b);
        iconA = rootView.findViewById(R.id.icon_a);
        buttonPrimary = rootView.findViewById(R.id.button_primary);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentQuadeTixResetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentQuadeTixResetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_quade_tix_reset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentQuadeTixResetBinding(root);
    }
}
