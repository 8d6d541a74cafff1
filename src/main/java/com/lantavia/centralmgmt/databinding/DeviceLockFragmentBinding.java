/*
 * Holds references to the views of the device_lock_fragment layout: a logo, status and helper
 * texts, a password field and an email field each with its own wrapper and error text, several
 * text lines and a submit button. inflate creates the tree and passes its root to bind, which
 * looks up each id under that root and feeds the results in a fixed order to the private
 * constructor. Nothing is null-checked, so a field is null whenever the layout lacks its id.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class DeviceLockFragmentBinding implements ViewBinding {
    /**
     * Must be a LinearLayout: bind casts the view it is given, so binding any other root type
     * throws ClassCastException.
     */
    private final android.widget.LinearLayout rootView;
    public final android.widget.ImageView logoImage;
    public final android.widget.TextView statusText;
    public final android.widget.TextView helperText;
    /**
     * Each input comes as a pair: the TextInputLayout wrapper and the TextInputEditText inside it
     * are looked up separately by their own ids, so one can be found while the other is null.
     */
    public final com.google.android.material.textfield.TextInputLayout passwordLayout;
    public final com.google.android.material.textfield.TextInputEditText passwordInput;
    /**
     * A TextView of its own, looked up by R.id.password_error, not a property of passwordLayout;
     * emailError is held the same way.
     */
    public final android.widget.TextView passwordError;
    public final com.google.android.material.textfield.TextInputLayout emailLayout;
    public final com.google.android.material.textfield.TextInputEditText emailInput;
    public final android.widget.TextView emailError;
    public final android.widget.TextView linkText;
    public final android.widget.TextView hintText;
    public final android.widget.TextView captionText;
    public final android.widget.TextView noteText;
    /**
     * Bound from R.id.device_lock_android_show_last_passcode; the field name follows that id.
     */
    public final android.widget.TextView deviceLockAndroidShowLastPasscode;
    public final android.widget.TextView footerText;
    public final android.widget.Button submitButton;

    /**
     * Parameter order must match the argument order in bind; many adjacent parameters are
     * TextViews, so a swap would still compile yet bind the wrong views.
     */
    private DeviceLockFragmentBinding(android.widget.LinearLayout rootView, android.widget.ImageView logoImage, android.widget.TextView statusText, android.widget.TextView helperText, com.google.android.material.textfield.TextInputLayout passwordLayout, com.google.android.material.textfield.TextInputEditText passwordInput, android.widget.TextView passwordError, com.google.android.material.textfield.TextInputLayout emailLayout, com.google.android.material.textfield.TextInputEditText emailInput, android.widget.TextView emailError, android.widget.TextView linkText, android.widget.TextView hintText, android.widget.TextView captionText, android.widget.TextView noteText, android.widget.TextView deviceLockAndroidShowLastPasscode, android.widget.TextView footerText, android.widget.Button submitButton) {
        this.rootView = rootView;
        this.logoImage = logoImage;
        this.statusText = statusText;
        this.helperText = helperText;
        this.passwordLayout = passwordLayout;
        this.passwordInput = passwordInput;
        this.passwordError = passwordError;
        this.emailLayout = emailLayout;
        this.emailInput = emailInput;
        this.emailError = emailError;
        this.linkText = linkText;
        this.hintText = hintText;
        this.captionText = captionText;
        this.noteText = noteText;
        this.deviceLockAndroidShowLastPasscode = deviceLockAndroidShowLastPasscode;
        this.footerText = footerText;
        this.submitButton = submitButton;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static DeviceLockFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DeviceLockFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return this layout's root, not the parent, so the cast
        // in bind applies to it; when attachToParent is true the root is added afterwards, and
        // parent must then be non-null.
        View root = inflater.inflate(R.layout.device_lock_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceLockFragmentBinding bind(View rootView) {
        // Every lookup searches beneath rootView through ViewBindings.findChildViewById and
        // returns null for an absent id instead of throwing; a found view of the wrong type fails
        // at its assignment with ClassCastException.
        android.widget.ImageView logoImage = ViewBindings.findChildViewById(rootView, R.id.logo_image);
        android.widget.TextView statusText = ViewBindings.findChildViewById(rootView, R.id.status_text);
        android.widget.TextView helperText = ViewBindings.findChildViewById(rootView, R.id.helper_text);
        com.google.android.material.textfield.TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, R.id.password_layout);
        com.google.android.material.textfield.TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, R.id.password_input);
        android.widget.TextView passwordError = ViewBindings.findChildViewById(rootView, R.id.password_error);
        com.google.android.material.textfield.TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, R.id.email_layout);
        com.google.android.material.textfield.TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, R.id.email_input);
        android.widget.TextView emailError = ViewBindings.findChildViewById(rootView, R.id.email_error);
        android.widget.TextView linkText = ViewBindings.findChildViewById(rootView, R.id.link_text);
        android.widget.TextView hintText = ViewBindings.findChildViewById(rootView, R.id.hint_text);
        android.widget.TextView captionText = ViewBindings.findChildViewById(rootView, R.id.caption_text);
        android.widget.TextView noteText = ViewBindings.findChildViewById(rootView, R.id.note_text);
        android.widget.TextView deviceLockAndroidShowLastPasscode = ViewBindings.findChildViewById(rootView, R.id.device_lock_android_show_last_passcode);
        android.widget.TextView footerText = ViewBindings.findChildViewById(rootView, R.id.footer_text);
        android.widget.Button submitButton = ViewBindings.findChildViewById(rootView, R.id.submit_button);
        return new DeviceLockFragmentBinding((android.widget.LinearLayout) rootView, logoImage, statusText, helperText, passwordLayout, passwordInput, passwordError, emailLayout, emailInput, emailError, linkText, hintText, captionText, noteText, deviceLockAndroidShowLastPasscode, footerText, submitButton);
    }
}
