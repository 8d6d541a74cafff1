/*
 * Binds the connection type chooser: switches, linear sections, text input layouts, edit fields,
 * buttons, a progress bar and some text. Both inflate overloads end in the constructor, which
 * resolves every public field once from the root with findViewById. No field is checked, so absent
 * IDs leave nulls and callers see only what the layout provides.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** Views of R.layout.fragment_quade_tix_choose_connection_type. */
public final class FragmentQuadeTixChooseConnectionTypeBinding implements ViewBinding {
    /**
     * Held as a plain View; getRoot returns it without any cast.
     */
    private final View rootView;
    /**
     * The appcompat and material types declared here must match the views in the layout, since the
     * constructor's lookups cast to them.
     */
    public final androidx.appcompat.widget.SwitchCompat toggleSwitch;
    public final android.widget.LinearLayout linearContainer;
    public final androidx.appcompat.widget.SwitchCompat secondarySwitch;
    public final android.widget.LinearLayout linearSection;
    public final androidx.appcompat.widget.SwitchCompat footerSwitch;
    public final android.widget.LinearLayout footerLayout;
    public final android.view.View divider3;
    /**
     * The TextInputLayout fields hold the outer input wrappers and the EditText fields below hold
     * editable views; the code itself does not link any wrapper to any field.
     */
    public final com.google.android.material.textfield.TextInputLayout inputLayout;
    public final com.google.android.material.textfield.TextInputLayout thirdInputLayout;
    public final com.google.android.material.textfield.TextInputLayout secondaryInputLayout;
    public final android.widget.TextView sectionSubtitle;
    public final com.google.android.material.textfield.TextInputLayout inputLayout2;
    public final com.google.android.material.textfield.TextInputLayout inputLayout5;
    public final com.google.android.material.textfield.TextInputLayout inputLayout4;
    public final com.google.android.material.textfield.TextInputLayout inputLayout3;
    public final com.google.android.material.textfield.TextInputLayout footerInputLayout;
    public final android.widget.EditText inputField;
    public final android.widget.EditText thirdInput;
    public final android.widget.EditText secondaryInput;
    public final android.widget.EditText secondaryInput2;
    public final android.widget.EditText inputField2;
    public final android.widget.EditText inputField5;
    public final android.widget.EditText inputField4;
    public final android.widget.EditText inputField3;
    public final android.widget.EditText footerInput;
    public final android.widget.Button bottomButton;
    public final android.widget.Button bottomButton2;
    public final android.widget.TextView extraText1;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.Button actionButton;
    public final android.widget.Button footerButton;
    public final android.widget.Button secondaryButton;
    public final android.widget.Button secondaryButton2;
    public final com.google.android.material.textfield.TextInputLayout secondaryInputLayout2;

    /**
     * Each findViewById call walks the view tree from the root; doing them all once here means
     * later access is a plain field read.
     */
    private FragmentQuadeTixChooseConnectionTypeBinding(View rootView) {
        this.rootView = rootView;
        // A match may be the root itself or any descendant; when an ID appears more than once, the
        // first view found by the depth-first search is returned.
        toggleSwitch = rootView.findViewById(R.id.toggle_switch);
        linearContainer = rootView.findViewById(R.id.linear_container);
        secondarySwitch = rootView.findViewById(R.id.secondary_switch);
        linearSection = rootView.findViewById(R.id.linear_section);
        footerSwitch = rootView.findViewById(R.id.footer_switch);
        footerLayout = rootView.findViewById(R.id.footer_layout);
        divider3 = rootView.findViewById(R.id.divider3);
        inputLayout = rootView.findViewById(R.id.input_layout);
        thirdInputLayout = rootView.findViewById(R.id.third_input_layout);
        secondaryInputLayout = rootView.findViewById(R.id.secondary_input_layout);
        sectionSubtitle = rootView.findViewById(R.id.section_subtitle);
        inputLayout2 = rootView.findViewById(R.id.input_layout2);
        inputLayout5 = rootView.findViewById(R.id.input_layout5);
        inputLayout4 = rootView.findViewById(R.id.input_layout4);
        inputLayout3 = rootView.findViewById(R.id.input_layout3);
        footerInputLayout = rootView.findViewById(R.id.footer_input_layout);
        // A view of the wrong type under this ID throws ClassCastException here, during
        // construction, rather than at first use.
        inputField = rootView.findViewById(R.id.input_field);
        thirdInput = rootView.findViewById(R.id.third_input);
        secondaryInput = rootView.findViewById(R.id.secondary_input);
        secondaryInput2 = rootView.findViewById(R.id.secondary_input2);
        inputField2 = rootView.findViewById(R.id.input_field2);
        inputField5 = rootView.findViewById(R.id.input_field5);
        inputField4 = rootView.findViewById(R.id.input_field4);
        inputField3 = rootView.findViewById(R.id.input_field3);
        footerInput = rootView.findViewById(R.id.footer_input);
        bottomButton = rootView.findViewById(R.id.bottom_button);
        bottomButton2 = rootView.findViewById(R.id.bottom_button2);
        extraText1 = rootView.findViewById(R.id.extra_text1);
        progressBar = rootView.findViewById(R.id.progress_bar);
        actionButton = rootView.findViewById(R.id.action_button);
        footerButton = rootView.findViewById(R.id.footer_button);
        secondaryButton = rootView.findViewById(R.id.secondary_button);
        secondaryButton2 = rootView.findViewById(R.id.secondary_button2);
        // The lookups are independent of one another, so their order has no effect on which views
        // are found.
        secondaryInputLayout2 = rootView.findViewById(R.id.secondary_input_layout2);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root receives no layout parameters from a container and stays
     * detached.
     */
    public static FragmentQuadeTixChooseConnectionTypeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
     */
    public static FragmentQuadeTixChooseConnectionTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_quade_tix_choose_connection_type, parent, false);
        if (attachToParent) {
            // Added after inflation so the returned root is the inflated view, not the parent.
            parent.addView(root);
        }
        return new FragmentQuadeTixChooseConnectionTypeBinding(root);
    }
}
