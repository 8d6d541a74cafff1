/*
 * Holds the views of fragment_box_remove, looked up in the constructor instead of through a static
 * bind, so inflate is the only way to obtain an instance. Each field comes from findViewById on
 * the root and is null when the layout lacks that id.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** Views of R.layout.fragment_box_remove. */
public final class FragmentBoxRemoveBinding implements ViewBinding {
    /**
     * Kept as a plain View with no cast applied, so any root type of this layout is accepted.
     */
    private final View rootView;
    public final android.widget.ImageView iconTwo;
    public final android.widget.ImageView imageLeft;
    public final android.widget.ImageView imageCenter;
    public final android.widget.ImageView iconOne;
    public final android.widget.TextView textBody;
    public final android.widget.Button buttonAction;

    private FragmentBoxRemoveBinding(View rootView) {
        this.rootView = rootView;
        // findViewById checks rootView itself as well as its descendants.
        iconTwo = rootView.findViewById(R.id.icon_two);
        imageLeft = rootView.findViewById(R.id.image_left);
        imageCenter = rootView.findViewById(R.id.image_center);
        iconOne = rootView.findViewById(R.id.icon_one);
        textBody = rootView.findViewById(R.id.text_body);
        buttonAction = rootView.findViewById(R.id.button_action);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentBoxRemoveBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentBoxRemoveBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_box_remove, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentBoxRemoveBinding(root);
    }
}
