/*
 * Binds a FrameLayout root and one image inside the lock full report layout. inflate builds the
 * tree, attaches it if asked, and hands the root to bind, which can also be used on a root
 * inflated elsewhere.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class LockFullReportFragmentBinding implements ViewBinding {
    private final android.widget.FrameLayout rootView;
    public final android.widget.ImageView lockFullReportImage;

    private LockFullReportFragmentBinding(android.widget.FrameLayout rootView, android.widget.ImageView lockFullReportImage) {
        this.rootView = rootView;
        this.lockFullReportImage = lockFullReportImage;
    }

    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    public static LockFullReportFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.lock_full_report_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LockFullReportFragmentBinding bind(View rootView) {
        // A layout without this id yields a binding whose lockFullReportImage is null, because the
        // lookup result goes straight to the constructor; the root must also be a FrameLayout for
        // the cast below.
        android.widget.ImageView lockFullReportImage = ViewBindings.findChildViewById(rootView, R.id.lock_full_report_image);
        return new LockFullReportFragmentBinding((android.widget.FrameLayout) rootView, lockFullReportImage);
    }
}
