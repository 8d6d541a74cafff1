/*
 * Binds a scrolling form layout whose root is a ScrollView and gives callers direct final-field
 * access to fifty-three required descendant views. These are containers, text labels, paired
 * TextInputLayout and TextInputEditText fields, switches, buttons, five divider views and a
 * progress bar. inflate builds the tree from a layout resource and delegates to bind. bind walks
 * the fifty-three ids in a fixed order, stops at the first one not found and throws a
 * NullPointerException naming it. Otherwise it casts the root and passes every view to the private
 * constructor, and the instance only holds references into that tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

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

/**
 * Every public field is final and non-null once construction finishes, because the only
 * constructor call comes at the end of bind, after every lookup has returned a view. Code holding
 * an instance can therefore use any field without a null check.
 */
public final class ScrollFormBinding2 implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
     * ScrollView so callers get the concrete class without casting.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final LinearLayout linearContainer;

    @NonNull
    public final LinearLayout linearSection;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Each TextInputEditText field is bound independently of its TextInputLayout field. bind does
     * not check that one sits inside the other, only that both ids exist somewhere under the root.
     */
    @NonNull
    public final TextInputEditText inputField;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final SwitchCompat toggleSwitch;

    @NonNull
    public final AppCompatTextView labelText;

    /**
     * The five divider fields are typed as plain View, so the checked cast in bind accepts any
     * widget class under those ids. For these ids, only absence can fail.
     */
    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final View divider3;

    @NonNull
    public final View divider4;

    @NonNull
    public final View divider5;

    @NonNull
    public final TextInputEditText inputField2;

    @NonNull
    public final TextInputLayout inputLayout2;

    @NonNull
    public final TextInputEditText inputField3;

    @NonNull
    public final TextInputLayout inputLayout3;

    @NonNull
    public final TextInputEditText inputField4;

    @NonNull
    public final TextInputLayout inputLayout4;

    @NonNull
    public final TextInputEditText inputField5;

    @NonNull
    public final TextInputLayout inputLayout5;

    @NonNull
    public final AppCompatTextView sectionTitle;

    @NonNull
    public final AppCompatTextView sectionSubtitle;

    @NonNull
    public final ConstraintLayout secondaryLayout;

    @NonNull
    public final TextInputEditText secondaryInput;

    @NonNull
    public final TextInputLayout secondaryInputLayout;

    @NonNull
    public final TextInputEditText secondaryInput2;

    @NonNull
    public final TextInputLayout secondaryInputLayout2;

    @NonNull
    public final AppCompatButton secondaryButton;

    @NonNull
    public final AppCompatButton secondaryButton2;

    @NonNull
    public final AppCompatTextView secondaryLabel;

    @NonNull
    public final SwitchCompat secondarySwitch;

    @NonNull
    public final AppCompatTextView secondaryHint;

    @NonNull
    public final TextInputEditText thirdInput;

    @NonNull
    public final TextInputLayout thirdInputLayout;

    @NonNull
    public final FrameLayout secondaryFrame;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final AppCompatTextView footerText;

    @NonNull
    public final ConstraintLayout footerContainer;

    @NonNull
    public final TextInputEditText footerInput;

    @NonNull
    public final TextInputLayout footerInputLayout;

    @NonNull
    public final AppCompatButton footerButton;

    @NonNull
    public final AppCompatTextView footerLabel;

    @NonNull
    public final SwitchCompat footerSwitch;

    @NonNull
    public final AppCompatTextView footerHint;

    @NonNull
    public final AppCompatButton bottomButton;

    @NonNull
    public final AppCompatButton bottomButton2;

    @NonNull
    public final AppCompatTextView extraText1;

    @NonNull
    public final AppCompatTextView extraText2;

    /**
     * Declared last and passed last to the constructor, but found fortieth in bind's lookup
     * sequence.
     */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Private, so bind is the single place instances come from. The parameter list does not follow
     * the field order: secondaryFrame comes between secondaryInput and secondaryInputLayout, and
     * progressBar comes last. Callers must therefore match by position against this list, not
     * against the field declarations. Swapping two arguments of the same type, such as two
     * TextInputLayout parameters, would compile and bind the views to the wrong fields.
     */
    private ScrollFormBinding2(@NonNull ScrollView rootView, @NonNull FrameLayout frameContainer,
            @NonNull LinearLayout linearContainer, @NonNull LinearLayout linearSection,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
            @NonNull ConstraintLayout contentLayout, @NonNull TextInputEditText inputField,
            @NonNull TextInputLayout inputLayout, @NonNull AppCompatButton actionButton,
            @NonNull SwitchCompat toggleSwitch, @NonNull AppCompatTextView labelText,
            @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
            @NonNull View divider4, @NonNull View divider5, @NonNull TextInputEditText inputField2,
            @NonNull TextInputLayout inputLayout2, @NonNull TextInputEditText inputField3,
            @NonNull TextInputLayout inputLayout3, @NonNull TextInputEditText inputField4,
            @NonNull TextInputLayout inputLayout4, @NonNull TextInputEditText inputField5,
            @NonNull TextInputLayout inputLayout5, @NonNull AppCompatTextView sectionTitle,
            @NonNull AppCompatTextView sectionSubtitle, @NonNull ConstraintLayout secondaryLayout,
            @NonNull TextInputEditText secondaryInput, @NonNull FrameLayout secondaryFrame,
            @NonNull TextInputLayout secondaryInputLayout,
            @NonNull TextInputEditText secondaryInput2,
            @NonNull TextInputLayout secondaryInputLayout2,
            @NonNull AppCompatButton secondaryButton, @NonNull AppCompatButton secondaryButton2,
            @NonNull AppCompatTextView secondaryLabel, @NonNull SwitchCompat secondarySwitch,
            @NonNull AppCompatTextView secondaryHint, @NonNull TextInputEditText thirdInput,
            @NonNull TextInputLayout thirdInputLayout, @NonNull LinearLayout footerLayout,
            @NonNull AppCompatTextView footerText, @NonNull ConstraintLayout footerContainer,
            @NonNull TextInputEditText footerInput, @NonNull TextInputLayout footerInputLayout,
            @NonNull AppCompatButton footerButton, @NonNull AppCompatTextView footerLabel,
            @NonNull SwitchCompat footerSwitch, @NonNull AppCompatTextView footerHint,
            @NonNull AppCompatButton bottomButton, @NonNull AppCompatButton bottomButton2,
            @NonNull AppCompatTextView extraText1, @NonNull AppCompatTextView extraText2,
            @NonNull ProgressBar progressBar) {
        // Assignments are by name, so the differing parameter order above has no effect here. Each
        // field gets whatever view the caller passed for the parameter of the same name.
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.linearContainer = linearContainer;
        this.linearSection = linearSection;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.actionButton = actionButton;
        this.toggleSwitch = toggleSwitch;
        this.labelText = labelText;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.inputField2 = inputField2;
        this.inputLayout2 = inputLayout2;
        this.inputField3 = inputField3;
        this.inputLayout3 = inputLayout3;
        this.inputField4 = inputField4;
        this.inputLayout4 = inputLayout4;
        this.inputField5 = inputField5;
        this.inputLayout5 = inputLayout5;
        this.sectionTitle = sectionTitle;
        this.sectionSubtitle = sectionSubtitle;
        this.secondaryLayout = secondaryLayout;
        this.secondaryInput = secondaryInput;
        this.secondaryInputLayout = secondaryInputLayout;
        this.secondaryInput2 = secondaryInput2;
        this.secondaryInputLayout2 = secondaryInputLayout2;
        this.secondaryButton = secondaryButton;
        this.secondaryButton2 = secondaryButton2;
        this.secondaryLabel = secondaryLabel;
        this.secondarySwitch = secondarySwitch;
        this.secondaryHint = secondaryHint;
        this.thirdInput = thirdInput;
        this.thirdInputLayout = thirdInputLayout;
        this.secondaryFrame = secondaryFrame;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.footerContainer = footerContainer;
        this.footerInput = footerInput;
        this.footerInputLayout = footerInputLayout;
        this.footerButton = footerButton;
        this.footerLabel = footerLabel;
        this.footerSwitch = footerSwitch;
        this.footerHint = footerHint;
        this.bottomButton = bottomButton;
        this.bottomButton2 = bottomButton2;
        this.extraText1 = extraText1;
        this.extraText2 = extraText2;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        // Returns the same ScrollView given to the constructor, which is the view inflate added to
        // parent when attaching.
        return rootView;
    }

    /**
     * Inflates scroll_form_binding and returns a binding for its root. When attachToParent is
     * true, the root is also added to parent as its last child before the lookups run.
     */
    @NonNull
    public static ScrollFormBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the inflated root rather than
        // parent, which is what bind needs. parent is still used to produce layout params for that
        // root.
        View root = inflater.inflate(R.layout.scroll_form_binding, parent, false);
        // Attaching happens before bind, so if bind throws, the inflated tree stays attached to
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree, whether inflated by inflate or elsewhere, as long as all fifty-three
     * ids resolve beneath rootView to views of the declared classes and rootView itself is a
     * ScrollView.
     */
    @NonNull
    public static ScrollFormBinding2 bind(@NonNull View rootView) {
        // Each lookup records its id first so that a missing view can be reported by resource name.
        int id;
        // Leaving this labeled block by a break is the only route to the throw after it, and the
        // success path returns from inside it. So when the throw is reached, the local id holds
        // the last id tried.
        missingId: {
            id = R.id.linear_container;
            // findChildViewById searches the children of rootView and their descendants, never
            // rootView itself, and returns the first match. If rootView is not a ViewGroup, this
            // first lookup already returns null and linear_container is reported.
            LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
            if (linearContainer == null) {
                break missingId;
            }

            id = R.id.title_text;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.input_field;
            // The generic result is cast to the declared local type on assignment. An id that
            // resolves to a view of another class therefore throws ClassCastException here instead
            // of taking the missing-view path.
            TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = R.id.input_layout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.action_button;
            AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.toggle_switch;
            SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, id);
            if (toggleSwitch == null) {
                break missingId;
            }

            id = R.id.label_text;
            AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // Lookup order decides which id is named when several are absent. If divider_2 and
            // footer_hint are both gone, the break happens at divider_2 and footer_hint is never
            // tried.
            id = R.id.divider_1;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = R.id.divider_2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.divider_3;
            View divider3 = ViewBindings.findChildViewById(rootView, id);
            if (divider3 == null) {
                break missingId;
            }

            id = R.id.divider_4;
            View divider4 = ViewBindings.findChildViewById(rootView, id);
            if (divider4 == null) {
                break missingId;
            }

            id = R.id.divider_5;
            View divider5 = ViewBindings.findChildViewById(rootView, id);
            if (divider5 == null) {
                break missingId;
            }

            // The numbered pairs are looked up field first, then layout, alternating. For pair 3,
            // a missing input_field_3 is reported before input_layout_3 is even tried.
            id = R.id.input_field_2;
            TextInputEditText inputField2 = ViewBindings.findChildViewById(rootView, id);
            if (inputField2 == null) {
                break missingId;
            }

            id = R.id.input_layout_2;
            TextInputLayout inputLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout2 == null) {
                break missingId;
            }

            id = R.id.input_field_3;
            TextInputEditText inputField3 = ViewBindings.findChildViewById(rootView, id);
            if (inputField3 == null) {
                break missingId;
            }

            id = R.id.input_layout_3;
            TextInputLayout inputLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout3 == null) {
                break missingId;
            }

            id = R.id.input_field_4;
            TextInputEditText inputField4 = ViewBindings.findChildViewById(rootView, id);
            if (inputField4 == null) {
                break missingId;
            }

            id = R.id.input_layout_4;
            TextInputLayout inputLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout4 == null) {
                break missingId;
            }

            id = R.id.input_field_5;
            TextInputEditText inputField5 = ViewBindings.findChildViewById(rootView, id);
            if (inputField5 == null) {
                break missingId;
            }

            id = R.id.input_layout_5;
            TextInputLayout inputLayout5 = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout5 == null) {
                break missingId;
            }

            // frame_container and linear_section are looked up after the numbered input pairs,
            // even though their fields come first in the constructor. Lookup order matters only
            // for error reporting, and argument position matters only for construction.
            id = R.id.frame_container;
            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            id = R.id.linear_section;
            LinearLayout linearSection = ViewBindings.findChildViewById(rootView, id);
            if (linearSection == null) {
                break missingId;
            }

            id = R.id.section_title;
            AppCompatTextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (sectionTitle == null) {
                break missingId;
            }

            id = R.id.section_subtitle;
            AppCompatTextView sectionSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (sectionSubtitle == null) {
                break missingId;
            }

            // secondary_layout starts the secondary group. Its members are looked up from
            // rootView, not from secondaryLayout, so they only need to be somewhere under the
            // root.
            id = R.id.secondary_layout;
            ConstraintLayout secondaryLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondaryLayout == null) {
                break missingId;
            }

            id = R.id.secondary_input;
            TextInputEditText secondaryInput = ViewBindings.findChildViewById(rootView, id);
            if (secondaryInput == null) {
                break missingId;
            }

            // secondary_frame is resolved between secondary_input and secondary_input_layout,
            // matching where secondaryFrame sits in the constructor's parameter list.
            id = R.id.secondary_frame;
            FrameLayout secondaryFrame = ViewBindings.findChildViewById(rootView, id);
            if (secondaryFrame == null) {
                break missingId;
            }

            id = R.id.secondary_input_layout;
            TextInputLayout secondaryInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondaryInputLayout == null) {
                break missingId;
            }

            id = R.id.secondary_input_2;
            TextInputEditText secondaryInput2 = ViewBindings.findChildViewById(rootView, id);
            if (secondaryInput2 == null) {
                break missingId;
            }

            id = R.id.secondary_input_layout_2;
            TextInputLayout secondaryInputLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (secondaryInputLayout2 == null) {
                break missingId;
            }

            id = R.id.secondary_button;
            AppCompatButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.secondary_button_2;
            AppCompatButton secondaryButton2 = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton2 == null) {
                break missingId;
            }

            id = R.id.secondary_label;
            AppCompatTextView secondaryLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondaryLabel == null) {
                break missingId;
            }

            id = R.id.secondary_switch;
            SwitchCompat secondarySwitch = ViewBindings.findChildViewById(rootView, id);
            if (secondarySwitch == null) {
                break missingId;
            }

            id = R.id.secondary_hint;
            AppCompatTextView secondaryHint = ViewBindings.findChildViewById(rootView, id);
            if (secondaryHint == null) {
                break missingId;
            }

            id = R.id.third_input;
            TextInputEditText thirdInput = ViewBindings.findChildViewById(rootView, id);
            if (thirdInput == null) {
                break missingId;
            }

            id = R.id.third_input_layout;
            TextInputLayout thirdInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (thirdInputLayout == null) {
                break missingId;
            }

            // progress_bar is resolved here, in the middle of the sequence, yet passed as the
            // constructor's last argument. Moving this lookup changes only which id is reported
            // first, not the resulting binding.
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The footer group, from footer_layout through footer_hint, is resolved in one run. A
            // failure here means every earlier lookup has already passed, because the block breaks
            // at the first null.
            id = R.id.footer_layout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // If two views share an id under the root, findChildViewById returns the first one met
            // in child order. Each id here is expected to be unique within the tree.
            id = R.id.footer_text;
            AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.footer_container;
            ConstraintLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
            if (footerContainer == null) {
                break missingId;
            }

            id = R.id.footer_input;
            TextInputEditText footerInput = ViewBindings.findChildViewById(rootView, id);
            if (footerInput == null) {
                break missingId;
            }

            id = R.id.footer_input_layout;
            TextInputLayout footerInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerInputLayout == null) {
                break missingId;
            }

            id = R.id.footer_button;
            AppCompatButton footerButton = ViewBindings.findChildViewById(rootView, id);
            if (footerButton == null) {
                break missingId;
            }

            id = R.id.footer_label;
            AppCompatTextView footerLabel = ViewBindings.findChildViewById(rootView, id);
            if (footerLabel == null) {
                break missingId;
            }

            id = R.id.footer_switch;
            SwitchCompat footerSwitch = ViewBindings.findChildViewById(rootView, id);
            if (footerSwitch == null) {
                break missingId;
            }

            id = R.id.footer_hint;
            AppCompatTextView footerHint = ViewBindings.findChildViewById(rootView, id);
            if (footerHint == null) {
                break missingId;
            }

            id = R.id.bottom_button;
            AppCompatButton bottomButton = ViewBindings.findChildViewById(rootView, id);
            if (bottomButton == null) {
                break missingId;
            }

            id = R.id.bottom_button_2;
            AppCompatButton bottomButton2 = ViewBindings.findChildViewById(rootView, id);
            if (bottomButton2 == null) {
                break missingId;
            }

            // extra_text_1 and extra_text_2 are the last ids tried. An error naming extra_text_1
            // means the fifty-one ids before it all resolved.
            id = R.id.extra_text_1;
            AppCompatTextView extraText1 = ViewBindings.findChildViewById(rootView, id);
            if (extraText1 == null) {
                break missingId;
            }

            id = R.id.extra_text_2;
            AppCompatTextView extraText2 = ViewBindings.findChildViewById(rootView, id);
            if (extraText2 == null) {
                break missingId;
            }

            // The ScrollView cast runs only once every lookup has succeeded, so a root of another
            // class fails with ClassCastException rather than with the missing-view message.
            // Argument order mirrors the constructor's parameter list exactly, not the lookup
            // order or the field order. With fifty-four arguments, many of the same type, a
            // positional mistake compiles without warning.
            return new ScrollFormBinding2((ScrollView) rootView, frameContainer, linearContainer,
                    linearSection, titleText, subtitleText, contentLayout, inputField, inputLayout,
                    actionButton, toggleSwitch, labelText, divider1, divider2, divider3, divider4,
                    divider5, inputField2, inputLayout2, inputField3, inputLayout3, inputField4,
                    inputLayout4, inputField5, inputLayout5, sectionTitle, sectionSubtitle,
                    secondaryLayout, secondaryInput, secondaryFrame, secondaryInputLayout,
                    secondaryInput2, secondaryInputLayout2, secondaryButton, secondaryButton2,
                    secondaryLabel, secondarySwitch, secondaryHint, thirdInput, thirdInputLayout,
                    footerLayout, footerText, footerContainer, footerInput, footerInputLayout,
                    footerButton, footerLabel, footerSwitch, footerHint, bottomButton,
                    bottomButton2, extraText1, extraText2, progressBar);
        }
        // getResourceName turns the numeric id into its package:type/entry form, so the message
        // carries the qualified name of the first absent view. Callers catching by type must
        // expect NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
