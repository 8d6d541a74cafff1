/*
 * Collects and checks the name for a new family member, then hands it on to the photo step. The
 * type of user comes in through the arguments and sets the page title. Each resume wires the
 * input: a text watcher that enables the add button and shows a clear icon, plus a touch handler
 * for that icon. Both the add button and the keyboard's done action go through submitName. That
 * method validates the trimmed name and either shows the error under the field or navigates to
 * AddUserPhotoFragment with the type and name. Opening this screen also resets the photo that the
 * next step keeps in a static field.
 */
package app.box.settings;

import androidx.core.content.ContextCompat;

import app.analytics.AdobeAnalytics;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.lantavia.centralmgmt.R;

import org.json.JSONObject;

import app.devices.list.Profile;
import app.devices.list.ProfileManager;

import app.common2.DialogHelper;

/**
 * Asks for the name of a family member being added.
 *
 * The name is checked with ProfileManager.validateProfile when it is submitted, either with the
 * add button or with the keyboard's done action. An invalid name shows its error message under
 * the input field; a valid one is passed, together with the user type, to AddUserPhotoFragment.
 */
public class AddUserNameFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key for the user type. AddUserPhotoFragment reads its arguments with this same key,
     * so both screens must agree on it.
     */
    public static String USER_TYPE_KEY = "user_type";
    private EditText nameInput;
    private Button addButton;
    /**
     * Index into getCompoundDrawables, whose four entries are left, top, right and bottom, so 2
     * selects the right-hand clear icon.
     */
    private final Integer endDrawableIndex = 2;
    private String userType;
    private boolean skipNavigation;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_add_user_form;
    }

    @Override
    public boolean handleBackPress() {
        if (getParentFragmentManager() != null) {
            getParentFragmentManager().popBackStack();
        }
        // Unless skipNavigation is set, leaving this screen restores the bottom navigation and the
        // toolbar.
        if (!skipNavigation) {
            mainActivity.setBottomNavVisible(true);
            mainActivity.resetToolbar();
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pageController = new Profile(new JSONObject());
        // With no arguments the type falls back to "user". A "child" type gets the
        // controlled-invite title, and every other type gets the family member title.
        if (getArguments() != null) {
            userType = getArguments().getString(USER_TYPE_KEY);
        } else {
            userType = "user";
        }
        pageTitle = (userType.equals("child") ? getString(R.string.invite_title_controlled) : getString(R.string.add_family_member_title));
        nameInput = (EditText) findChildView(R.id.add_user_name_input);
        addButton = (Button) findChildView(R.id.add_user_btn);
        // Clears the photo that AddUserPhotoFragment keeps statically, so a photo picked in an
        // earlier run of this flow is not shown again.
        AddUserPhotoFragment.selectedPhoto = null;
        AdobeAnalytics.trackState("app:central:users:addnew");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_user_btn:
                submitName();
                break;
        }
    }

    @Override
    public void onResume() {
        DialogHelper.showKeyboard(nameInput);
        super.onResume();
        // Text already in the field, for example after coming back from the photo step, enables
        // the button. With an empty field only the text color is set here.
        if (nameInput != null && nameInput.length() > 0) {
            addButton.setEnabled(true);
            addButton.setTextColor(getResources().getColor(R.color.cta_primary_text_enabled));
        } else {
            addButton.setTextColor(getResources().getColor(R.color.cta_primary_text_disabled));
        }
        setupViews();
        // Resets the field to its no-error look each time the screen resumes.
        showNameError(-1);
    }

    // configures the static views used in the fragment
    private void setupViews() {
        addButton.setText(R.string.add_family_member_add_button_label);
        addButton.setOnClickListener(this);
        // set the profile image placeholder
        ImageView imageView = (ImageView) findChildView(R.id.add_user_name_icon);
        imageView.setImageResource(R.drawable.avatar_user_img);
        // header title
        TextView headerTitle = (TextView) findChildView(R.id.add_user_name_header_title);
        headerTitle.setText(R.string.add_family_member_step_title_choose_content);

        // The method reference lets the watcher enable or disable the button from the trimmed
        // text.
        addNameValidation(nameInput, this::setAddButtonEnabled);

        // on keyboard submit check if the name is valid and go on
        nameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameInput.setOnEditorActionListener(this::onNameEditorAction);
    }

    private void setAddButtonEnabled(boolean isEnabled) {
        addButton.setEnabled(isEnabled);
    }

    // on the keyboard's done action the name is submitted
    private boolean onNameEditorAction(TextView textView, int id, KeyEvent event) {
        // Returning true consumes the done action. Any other action returns false and keeps the
        // keyboard's default handling.
        if (id == EditorInfo.IME_ACTION_DONE) {
            submitName();
            return true;
        }
        return false;
    }

    private void submitName() {
        // validateProfile returns -1 for a valid name and otherwise a string resource id for the
        // error. The name is trimmed first, so "  Ann " is checked and sent as "Ann".
        int errorId = ProfileManager.validateProfile(null, nameInput.getText().toString().trim());
        if (errorId != -1) {
            AddUserNameFragment.this.showNameError(errorId);
        } else {
            if (mainActivity != null) {
                String name = nameInput.getText().toString().trim();
                Bundle args = new Bundle();
                args.putString(USER_TYPE_KEY, userType);
                // AddUserPhotoFragment reads the name back under "user_name".
                args.putString("user_name", name);
                mainActivity.navigateTo(AddUserPhotoFragment.class, args);
            }
            // The analytics event and hiding the keyboard run even when there is no activity to
            // navigate with.
            AdobeAnalytics.trackAction("UsersAddUserName", "app:central:users:addnew");
            hideKeyboard();
        }
    }

    /**
     * An errorId of -1 means no error. Any other value must be a string resource id.
     */
    private void showNameError(int errorId) {
        // nothing to show while the fragment is not attached
        if (getContext() == null)
            return;

        TextView errorLabel = (TextView) findChildView(R.id.add_user_name_error_lbl);
        if (errorId != -1) {
            errorLabel.setText(getString(errorId));
            errorLabel.setVisibility(View.VISIBLE);
            nameInput.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.error_dark), PorterDuff.Mode.SRC_IN);
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout. The field's
            // background is tinted blue when there is no error and dark red when there is one.
            errorLabel.setVisibility(View.INVISIBLE);
            nameInput.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.error_bright_blue), PorterDuff.Mode.SRC_IN);
        }
    }

    // enables the add button while the input is not empty and clears the input when the end
    // drawable is tapped
    @SuppressLint("ClickableViewAccessibility")
    private void addNameValidation(EditText editText, InputValidityListener inputValidityListener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // update the add button text color as soon as the text changes
                if (!TextUtils.isEmpty(s.toString())) {
                    addButton.setTextColor(getResources().getColor(R.color.cta_primary_text_enabled));
                } else {
                    addButton.setTextColor(getResources().getColor(R.color.cta_primary_text_disabled));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String trimmed = s == null ? "" : s.toString();
                if (!TextUtils.isEmpty(trimmed)) {
                    // Any non-empty text shows the clear icon at the right. The icon is then
                    // spaced by 8 dp and tinted with the text color.
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clear_text, 0);
                    if (getContext() != null) {
                        int drawablePadding = (int) getContext().getResources().getDimension(R.dimen.dimen_8_dp);
                        editText.setCompoundDrawablePadding(drawablePadding);
                        if (editText.getCompoundDrawables()[endDrawableIndex] != null) {
                            editText.getCompoundDrawables()[endDrawableIndex].setColorFilter(ContextCompat.getColor(editText.getContext(), R.color.text), PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                    addButton.setTextColor(getResources().getColor(R.color.cta_primary_text_enabled));
                } else {
                    // by default the end drawable is empty
                    editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    addButton.setTextColor(getResources().getColor(R.color.cta_primary_text_disabled));
                }

                if (inputValidityListener != null) {
                    inputValidityListener.onValidityChanged(!TextUtils.isEmpty(editText.getText().toString().trim()));
                }
                // Every edit hides any error shown by an earlier submit.
                AddUserNameFragment.this.showNameError(-1);
            }
        });

        // clear on X click
        editText.setOnTouchListener((v, event) -> {
            final int DRAWABLE_INDEX = endDrawableIndex;
            boolean touchConsumed = false;

            Drawable[] drawables = editText.getCompoundDrawables();

            // Only the finger-up event is checked. Returning false for other events leaves focus
            // and cursor handling to the EditText.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }

            // A tap counts when it lands right of the icon's left edge. For example, width 1000,
            // padding 40 and icon width 48 means x above 912.
            if (drawables[DRAWABLE_INDEX] != null &&
                event.getX() > (editText.getWidth() - editText.getPaddingRight() - drawables[DRAWABLE_INDEX].getBounds().width())) {
                // Clearing the text runs afterTextChanged, which removes the icon and disables the
                // add button.
                editText.setText("");
                touchConsumed = true;
            }
            return touchConsumed;

        });
    }

    /**
     * Receives whether the trimmed input is non-empty after each text change.
     */
    private interface InputValidityListener {
        void onValidityChanged(boolean isValid);
    }
}
