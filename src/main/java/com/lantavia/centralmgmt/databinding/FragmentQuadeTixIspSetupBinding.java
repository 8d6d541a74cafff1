/*
 * Holds direct references to six views of one inflated setup layout so a screen can reach them
 * without searching the view tree again. Either inflate method builds the tree, optionally adds it
 * to a parent, and hands the root to the private constructor. The constructor looks up each child
 * once by id and keeps the result in a public final field. getRoot returns that same root.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** Views of R.layout.fragment_quade_tix_isp_setup. */
public final class FragmentQuadeTixIspSetupBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.ImageView boxImage;
    public final android.widget.ImageView modemImage;
    public final android.widget.ImageView errorIcon;
    public final android.widget.ImageView arrowImage;
    public final android.widget.LinearLayout linksContainer;
    public final android.widget.Button finishButton;

    /**
     * Each field holds whatever findViewById returns, so it is null when the inflated layout has
     * no view with that id, and callers receive that null as is.
     */
    private FragmentQuadeTixIspSetupBinding(View rootView) {
        this.rootView = rootView;
        boxImage = rootView.findViewById(R.id.box_image);
        modemImage = rootView.findViewById(R.id.modem_image);
        errorIcon = rootView.findViewById(R.id.error_icon);
        arrowImage = rootView.findViewById(R.id.arrow_image);
        linksContainer = rootView.findViewById(R.id.links_container);
        finishButton = rootView.findViewById(R.id.finish_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentQuadeTixIspSetupBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no LayoutParams from a container and is never attached.
        return inflate(inflater, null, false);
    }

    public static FragmentQuadeTixIspSetupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's XML layout attributes become LayoutParams for
        // that parent type. The false keeps the inflater from attaching, and the attach happens
        // below, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_quade_tix_isp_setup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentQuadeTixIspSetupBinding(root);
    }
}
