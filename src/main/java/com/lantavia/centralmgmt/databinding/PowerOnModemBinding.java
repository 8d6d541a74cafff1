/*
 * Inflates R.layout.power_on_modem and resolves its next button, highlight view and illustration
 * image in the constructor, so a binding is only ever made through inflate.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** Views of R.layout.power_on_modem. */
public final class PowerOnModemBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.Button nextButton;
    public final android.view.View highlightView;
    public final android.widget.ImageView illustrationImage;

    private PowerOnModemBinding(View rootView) {
        this.rootView = rootView;
        // These three ids are the same ones the box layout uses. Each is searched for within this
        // root only, and an absent one leaves a null field.
        nextButton = rootView.findViewById(R.id.next_button);
        highlightView = rootView.findViewById(R.id.highlight_view);
        illustrationImage = rootView.findViewById(R.id.illustration_image);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static PowerOnModemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PowerOnModemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflated view as the return value; the optional addView then
        // attaches it to parent.
        View root = inflater.inflate(R.layout.power_on_modem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PowerOnModemBinding(root);
    }
}
