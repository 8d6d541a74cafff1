/*
 * Collects three text views, a progress bar, a content container and an action button from the
 * support layout into fields. Inflation builds the tree and may attach it to a parent. The private
 * constructor then resolves each id once against that root, so the fields point only at the views
 * of this one inflation.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** Views of R.layout.fragment_quade_tix_support. */
public final class FragmentQuadeTixSupportBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView valueText;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.LinearLayout contentLayout;
    public final android.widget.Button actionButton;

    /**
     * findViewById returns null for an id absent from the layout, and that null is kept in the
     * field, so code that uses a view must rely on the layout defining it.
     */
    private FragmentQuadeTixSupportBinding(View rootView) {
        this.rootView = rootView;
        titleText = rootView.findViewById(R.id.title_text);
        subtitleText = rootView.findViewById(R.id.subtitle_text);
        valueText = rootView.findViewById(R.id.value_text);
        progressBar = rootView.findViewById(R.id.progress_bar);
        contentLayout = rootView.findViewById(R.id.content_layout);
        actionButton = rootView.findViewById(R.id.action_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentQuadeTixSupportBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentQuadeTixSupportBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_quade_tix_support, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentQuadeTixSupportBinding(root);
    }
}
