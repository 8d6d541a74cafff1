/*
 * Binds a row container, a checkbox, two labels, an action button and an icon from the welcome
 * layout to public fields. Either inflate method builds the view tree and passes its root to the
 * private constructor, which looks up each child once by id. The binding keeps these references
 * for as long as the caller keeps it.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** Views of R.layout.fragment_quade_tix_welcome. */
public final class FragmentQuadeTixWelcomeBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.LinearLayout rowLayout;
    public final android.widget.CheckBox checkBox;
    public final android.widget.TextView labelFive;
    public final android.widget.TextView labelTwo;
    public final android.widget.Button actionButton;
    public final android.widget.ImageView iconThird;

    private FragmentQuadeTixWelcomeBinding(View rootView) {
        this.rootView = rootView;
        rowLayout = rootView.findViewById(R.id.row_layout);
        checkBox = rootView.findViewById(R.id.check_box);
        labelFive = rootView.findViewById(R.id.label_five);
        labelTwo = rootView.findViewById(R.id.label_two);
        actionButton = rootView.findViewById(R.id.action_button);
        iconThird = rootView.findViewById(R.id.icon_third);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentQuadeTixWelcomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentQuadeTixWelcomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false leaves the attaching to this method. When attachToParent is
        // true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_quade_tix_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentQuadeTixWelcomeBinding(root);
    }
}
