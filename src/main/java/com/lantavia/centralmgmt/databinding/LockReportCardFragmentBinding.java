/*
 * Wraps the views of R.layout.lock_report_card_fragment. inflate creates the layout and hands its
 * root to bind, which looks up the title and the four star images once and keeps them in final
 * fields, so callers read the fields instead of searching the tree again.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class LockReportCardFragmentBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.TextView titleText;
    public final android.widget.ImageView starTwo;
    public final android.widget.ImageView starThree;
    public final android.widget.ImageView starFour;
    public final android.widget.ImageView starFive;

    private LockReportCardFragmentBinding(android.widget.LinearLayout rootView, android.widget.TextView titleText, android.widget.ImageView starTwo, android.widget.ImageView starThree, android.widget.ImageView starFour, android.widget.ImageView starFive) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.starTwo = starTwo;
        this.starThree = starThree;
        this.starFour = starFour;
        this.starFive = starFive;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static LockReportCardFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root take its layout params from
        // parent, while the method still gets the inflated root back rather than the parent;
        // addView then attaches it only when asked.
        View root = inflater.inflate(R.layout.lock_report_card_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * An id not found under rootView leaves that field null instead of failing. rootView must be a
     * LinearLayout, or the cast below throws ClassCastException.
     */
    public static LockReportCardFragmentBinding bind(View rootView) {
        android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
        android.widget.ImageView starTwo = ViewBindings.findChildViewById(rootView, R.id.star_two);
        android.widget.ImageView starThree = ViewBindings.findChildViewById(rootView, R.id.star_three);
        android.widget.ImageView starFour = ViewBindings.findChildViewById(rootView, R.id.star_four);
        android.widget.ImageView starFive = ViewBindings.findChildViewById(rootView, R.id.star_five);
        return new LockReportCardFragmentBinding((android.widget.LinearLayout) rootView, titleText, starTwo, starThree, starFour, starFive);
    }
}
