/*
 * Holds an image and two buttons of fragment_box_settings_up_and_running, found in the constructor
 * with findViewById on the inflated root. There is no static bind, so an instance comes only from
 * inflate; each field is null when its id is missing, and the root is kept as a plain View without
 * a cast.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** Views of R.layout.fragment_box_settings_up_and_running. */
public final class FragmentBoxSettingsUpAndRunningBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.ImageView imageRight;
    public final android.widget.Button buttonFirst;
    public final android.widget.Button buttonSecond;

    private FragmentBoxSettingsUpAndRunningBinding(View rootView) {
        this.rootView = rootView;
        imageRight = rootView.findViewById(R.id.image_right);
        buttonFirst = rootView.findViewById(R.id.button_first);
        buttonSecond = rootView.findViewById(R.id.button_second);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentBoxSettingsUpAndRunningBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentBoxSettingsUpAndRunningBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return this layout's root, which the constructor
        // searches; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_box_settings_up_and_running, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentBoxSettingsUpAndRunningBinding(root);
    }
}
