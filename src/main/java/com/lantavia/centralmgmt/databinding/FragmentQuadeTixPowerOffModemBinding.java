/*
 * Gives a screen direct access to an error icon, a modem image and a next button in one inflated
 * layout. The inflate methods build the tree and optionally attach it, and the private constructor
 * then runs one findViewById per field against the root.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** Views of R.layout.fragment_quade_tix_power_off_modem. */
public final class FragmentQuadeTixPowerOffModemBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.ImageView errorIcon;
    public final android.widget.ImageView modemImage;
    public final android.widget.Button nextButton;

    /**
     * A field stays null for any id the inflated layout lacks, because findViewById returns null
     * and the result is stored as is.
     */
    private FragmentQuadeTixPowerOffModemBinding(View rootView) {
        this.rootView = rootView;
        errorIcon = rootView.findViewById(R.id.error_icon);
        modemImage = rootView.findViewById(R.id.modem_image);
        nextButton = rootView.findViewById(R.id.next_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentQuadeTixPowerOffModemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentQuadeTixPowerOffModemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies LayoutParams here; attaching is left to the branch below.
        View root = inflater.inflate(R.layout.fragment_quade_tix_power_off_modem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentQuadeTixPowerOffModemBinding(root);
    }
}
