/*
 * Binds the internet error screen: blinking and steady icons, a progress bar and two buttons.
 * inflate creates the tree, attaches it when asked and passes the root to the constructor, which
 * assigns each field from a findViewById lookup.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** Views of R.layout.fragment_quade_tix_internet_error. */
public final class FragmentQuadeTixInternetErrorBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.ImageView blinkIcon;
    public final android.widget.ImageView blinkOverlay;
    public final android.widget.ImageView steadyIcon;
    public final android.widget.Button secondaryButton;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.Button actionButton;

    private FragmentQuadeTixInternetErrorBinding(View rootView) {
        this.rootView = rootView;
        // A missing ID leaves the field null; a view of another type throws ClassCastException
        // here.
        blinkIcon = rootView.findViewById(R.id.blink_icon);
        blinkOverlay = rootView.findViewById(R.id.blink_overlay);
        steadyIcon = rootView.findViewById(R.id.steady_icon);
        secondaryButton = rootView.findViewById(R.id.secondary_button);
        progressBar = rootView.findViewById(R.id.progress_bar);
        actionButton = rootView.findViewById(R.id.action_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentQuadeTixInternetErrorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must not be null, because addView is called on it.
     */
    public static FragmentQuadeTixInternetErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_quade_tix_internet_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The private constructor means inflate is the only way to get an instance.
        return new FragmentQuadeTixInternetErrorBinding(root);
    }
}
