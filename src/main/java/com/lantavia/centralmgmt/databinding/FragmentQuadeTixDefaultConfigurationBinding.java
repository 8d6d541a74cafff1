/*
 * Binds the default configuration screen: two text input layouts, two edit fields, an option
 * switch, an input container, three buttons, a title and a loading bar. The full inflate overload
 * inflates against the optional parent, attaches on request and passes the root to the
 * constructor, which fills each field with a findViewById lookup.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** Views of R.layout.fragment_quade_tix_default_configuration. */
public final class FragmentQuadeTixDefaultConfigurationBinding implements ViewBinding {
    private final View rootView;
    public final com.google.android.material.textfield.TextInputLayout secondInputLayout;
    public final com.google.android.material.textfield.TextInputLayout inputLayout;
    public final android.widget.EditText secondInputField;
    public final android.widget.EditText inputField;
    public final androidx.appcompat.widget.SwitchCompat optionSwitch;
    public final android.widget.LinearLayout inputContainer;
    public final android.widget.Button secondaryButton;
    public final android.widget.TextView titleText;
    public final android.widget.Button tertiaryButton;
    public final android.widget.ProgressBar loadingBar;
    public final android.widget.Button primaryButton;

    private FragmentQuadeTixDefaultConfigurationBinding(View rootView) {
        this.rootView = rootView;
        // Each lookup yields null when the ID is absent and throws ClassCastException when the
        // found view is not of the field's type; no lookup depends on another.
        secondInputLayout = rootView.findViewById(R.id.second_input_layout);
        inputLayout = rootView.findViewById(R.id.input_layout);
        secondInputField = rootView.findViewById(R.id.second_input_field);
        inputField = rootView.findViewById(R.id.input_field);
        optionSwitch = rootView.findViewById(R.id.option_switch);
        inputContainer = rootView.findViewById(R.id.input_container);
        secondaryButton = rootView.findViewById(R.id.secondary_button);
        titleText = rootView.findViewById(R.id.title_text);
        tertiaryButton = rootView.findViewById(R.id.tertiary_button);
        loadingBar = rootView.findViewById(R.id.loading_bar);
        primaryButton = rootView.findViewById(R.id.primary_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentQuadeTixDefaultConfigurationBinding inflate(LayoutInflater inflater) {
        // Same as calling the full overload with a null parent and no attachment, so the root has
        // no container layout parameters.
        return inflate(inflater, null, false);
    }

    public static FragmentQuadeTixDefaultConfigurationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_quade_tix_default_configuration, parent, false);
        // A true attachToParent with a null parent throws NullPointerException in addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentQuadeTixDefaultConfigurationBinding(root);
    }
}
