/*
 * Binds a form rooted in a LinearLayout: two Material text inputs, each with a FrameLayout
 * container and a TextInputLayout; three buttons; a progress bar; several text views; and an
 * options row made of a ConstraintLayout, two labels and a SwitchCompat. inflate creates the tree
 * and passes it to bind. bind checks all seventeen children in a fixed order and throws naming the
 * first one missing. On success every final field points into the tree returned by getRoot. No
 * field is optional, so each of these views must exist in the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginFormBinding implements ViewBinding {
    /**
     * Returned by getRoot as a LinearLayout; not exposed as a field.
     */
    private final LinearLayout rootView;

    public final AppCompatButton primaryButton;

    public final AppCompatTextView titleText;

    /**
     * The edit field and its TextInputLayout are bound separately. Text is read from the
     * TextInputEditText, while the Material TextInputLayout is the view that carries hint and
     * error display.
     */
    public final TextInputEditText inputField;

    public final FrameLayout inputContainer;

    public final TextInputLayout inputLayout;

    public final ProgressBar loadingBar;

    public final AppCompatButton secondaryButton;

    public final AppCompatButton tertiaryButton;

    public final AppCompatTextView helperText;

    public final AppCompatTextView errorText;

    public final ConstraintLayout optionsLayout;

    public final AppCompatTextView optionLabel;

    public final AppCompatTextView optionDescription;

    public final SwitchCompat optionSwitch;

    public final TextInputEditText secondInputField;

    public final FrameLayout secondInputContainer;

    public final TextInputLayout secondInputLayout;

    /**
     * Parameter order differs from field order; for example, optionSwitch comes before
     * optionDescription here. bind passes arguments positionally, and three buttons and five text
     * views share types, so a reordering mistake would compile but wire the wrong view.
     */
    private LoginFormBinding(LinearLayout rootView, AppCompatButton primaryButton,
            AppCompatTextView titleText, TextInputEditText inputField, FrameLayout inputContainer,
            TextInputLayout inputLayout, ProgressBar loadingBar, AppCompatButton secondaryButton,
            AppCompatButton tertiaryButton, AppCompatTextView helperText,
            AppCompatTextView errorText, ConstraintLayout optionsLayout,
            AppCompatTextView optionLabel, SwitchCompat optionSwitch,
            AppCompatTextView optionDescription, TextInputEditText secondInputField,
            FrameLayout secondInputContainer, TextInputLayout secondInputLayout) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.titleText = titleText;
        this.inputField = inputField;
        this.inputContainer = inputContainer;
        this.inputLayout = inputLayout;
        this.loadingBar = loadingBar;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.helperText = helperText;
        this.errorText = errorText;
        this.optionsLayout = optionsLayout;
        this.optionLabel = optionLabel;
        this.optionDescription = optionDescription;
        this.optionSwitch = optionSwitch;
        this.secondInputField = secondInputField;
        this.secondInputContainer = secondInputContainer;
        this.secondInputLayout = secondInputLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so only layout params come from parent; the addView below
        // attaches, and it requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(2131558520, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginFormBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup, so when any lookup returns null and breaks out, id is
        // the one reported; children after it are not searched.
        missingId: {
            id = 2131362173;
            // Each assignment casts the generic lookup result, so a view of an unexpected class
            // under an ID throws ClassCastException here, not the missing-view exception.
            AppCompatButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = 2131362174;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363366;
            TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = 2131363371;
            FrameLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
            if (inputContainer == null) {
                break missingId;
            }

            id = 2131363372;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            // The IDs read for loadingBar, tertiaryButton and errorText are the same ones
            // ActionTileBinding reads for its loadingBar, actionButton and footerText.
            id = 2131363445;
            ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }

            id = 2131363678;
            AppCompatButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = 2131363733;
            AppCompatButton tertiaryButton = ViewBindings.findChildViewById(rootView, id);
            if (tertiaryButton == null) {
                break missingId;
            }

            id = 2131363736;
            AppCompatTextView helperText = ViewBindings.findChildViewById(rootView, id);
            if (helperText == null) {
                break missingId;
            }

            id = 2131363740;
            AppCompatTextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = 2131363991;
            ConstraintLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionsLayout == null) {
                break missingId;
            }

            id = 2131363992;
            AppCompatTextView optionLabel = ViewBindings.findChildViewById(rootView, id);
            if (optionLabel == null) {
                break missingId;
            }

            // optionSwitch is found before optionDescription, matching the constructor. This ID
            // order decides which view is named when several are missing.
            id = 2131363993;
            SwitchCompat optionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (optionSwitch == null) {
                break missingId;
            }

            id = 2131363994;
            AppCompatTextView optionDescription = ViewBindings.findChildViewById(rootView, id);
            if (optionDescription == null) {
                break missingId;
            }

            id = 2131363995;
            TextInputEditText secondInputField = ViewBindings.findChildViewById(rootView, id);
            if (secondInputField == null) {
                break missingId;
            }

            id = 2131363998;
            FrameLayout secondInputContainer = ViewBindings.findChildViewById(rootView, id);
            if (secondInputContainer == null) {
                break missingId;
            }

            id = 2131363999;
            TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondInputLayout == null) {
                break missingId;
            }

            // Runs only after all seventeen lookups succeed; a root that is not a LinearLayout
            // then fails the cast with ClassCastException.
            return new LoginFormBinding((LinearLayout) rootView, primaryButton, titleText, inputField,
                    inputContainer, inputLayout, loadingBar, secondaryButton, tertiaryButton,
                    helperText, errorText, optionsLayout, optionLabel, optionSwitch,
                    optionDescription, secondInputField, secondInputContainer, secondInputLayout);
        }
        // getResourceName converts the failing ID into a readable name for the message and throws
        // Resources.NotFoundException if the ID is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
