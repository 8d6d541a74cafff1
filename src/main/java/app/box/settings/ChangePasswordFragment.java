/*
 * Lets the user change the account password. Two input layouts, each wrapped in a HintDecorator,
 * feed a Save menu item that is enabled only when the current password is non-empty, neither
 * decorator shows an error and no request is pending. On Save the new password is checked locally
 * with AuthManager.validatePassword and compared with the old one, then sent with
 * AuthManager.changePassword, which reports back through onResult. requestInFlight ties these
 * steps together: it blocks a second request, keeps Save disabled, and is cleared by the result or
 * by onPause.
 */
package app.box.settings;

import androidx.core.content.ContextCompat;

import app.common2.Logger;
import app.common2.NetUtils;
import app.common2.AuthManager;
import app.central.box.HintDecorator;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import app.analytics.AdobeAnalytics;

public class ChangePasswordFragment extends BaseFragment implements TextWatcher, NetUtils.ResponseCallback {

    private MenuItem saveMenuItem;
    private EditText currentPasswordEdit;
    private HintDecorator currentPasswordValidator;
    private HintDecorator newPasswordValidator;
    private EditText newPasswordEdit;
    /**
     * Set when a change request is sent and cleared in onResult or onPause; while true, Save stays
     * disabled and no second request is sent.
     */
    private boolean requestInFlight = false;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_settings_change_password;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.pageTitle = getString(R.string.account_change_password_title);

        final int errorColor = ContextCompat.getColor(mainActivity, R.color.gen_badnews_text_color);

        ViewGroup currentPasswordLayout = rootView.findViewById(R.id.current_password_layout);
        ViewGroup newPasswordLayout = rootView.findViewById(R.id.new_password_layout);

        // Both decorators report their state through hasError, which updateSaveButton and the Save
        // handler both read.
        newPasswordValidator = new HintDecorator( newPasswordLayout,
                R.string.password_recovery_hint, errorColor, true);

        currentPasswordValidator = new HintDecorator( currentPasswordLayout,
                R.string.password_recovery_error, errorColor, false);

        currentPasswordEdit = currentPasswordLayout.findViewById(R.id.auth_edit);
        newPasswordEdit = newPasswordLayout.findViewById(R.id.auth_edit);

        // Removing before adding keeps the fragment from being registered twice on the same field
        // if this method runs again.
        currentPasswordEdit.removeTextChangedListener(this);
        newPasswordEdit.removeTextChangedListener(this);

        currentPasswordEdit.addTextChangedListener(this);
        newPasswordEdit.addTextChangedListener(this);

        setHasOptionsMenu(true);

        AdobeAnalytics.trackState("app:central:login:change");
    }

    /**
     * Does nothing until onCreateOptionsMenu has stored the item; the new password's length is not
     * checked here, only its decorator's error state.
     */
    private void updateSaveButton() {
        if (saveMenuItem != null) {
            saveMenuItem.setEnabled(currentPasswordEdit.getText().length() > 0
                    && !currentPasswordValidator.hasError()
                    && !newPasswordValidator.hasError() && !requestInFlight);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_settings_edit, menu);
        saveMenuItem = menu.findItem(R.id.action_save);
        saveMenuItem.setTitle(R.string.ok);
        // Starts disabled; later text changes call updateSaveButton to enable it.
        saveMenuItem.setEnabled(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            AdobeAnalytics.trackAction("AccountSetNewPasswordSave", "app:central:login:change");

            // A Save tap that arrives while a decorator still shows an error is consumed without
            // sending a request.
            if (currentPasswordValidator.hasError() || newPasswordValidator.hasError()) {
                Logger.logInfo(logTag, "edit fields have errors, ignore change pass request.");
                return true;
            }

            hideKeyboard();

            String newPass = newPasswordEdit.getText().toString();

            String oldPass = currentPasswordEdit.getText().toString();

            // A non-zero result is an error code that GlobalApp.getErrorStringId maps to a
            // message; a new password equal to the old one is rejected with password_not_changed.
            int passwordError = AuthManager.validatePassword(newPass, 7);

            if (passwordError != 0 || newPass.equals(oldPass)) {
                int errorMessage = passwordError != 0 ? GlobalApp.getErrorStringId(passwordError)
                        : R.string.password_not_changed;

                // A mapped id of 0 means there is no message, so nothing is shown.
                if (errorMessage != 0)
                    newPasswordValidator.showError(errorMessage);
            } else {
                // The in-flight check stops a duplicate request; Save is also disabled here
                // because updateSaveButton runs again only after the result.
                if (!requestInFlight) {
                    requestInFlight = true;

                    mainActivity.getStatusManager().setStatus(3);
                    saveMenuItem.setEnabled(false);

                    AuthManager.changePassword(
                            currentPasswordEdit.getText().toString(),
                            newPass, this);
                }
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing the flag on pause lets a later Save send a new request even if the earlier one
        // has not reported back.
        if (requestInFlight)
            requestInFlight = false;

        if(mainActivity != null) {
            mainActivity.setScrollEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mainActivity != null) {
            mainActivity.setScrollEnabled(true);
        }
    }

    @Override
    public void onResult(Object data, int callbackCode) {
        // 18 is the change password request
        if(callbackCode != 18) {
            Logger.logInfo(logTag, "unknown onDataReady received.");
            return;
        }
        // Cleared before any branch so the final updateSaveButton can enable Save again.
        requestInFlight = false;

        // Status 0 is set on each matching result, replacing the status 3 set when the request was
        // sent.
        if(mainActivity != null) mainActivity.getStatusManager().setStatus(0);

        if (!NetUtils.isSuccessResponse(data, true)) {

            NetUtils.ResponseError error;
            if (data instanceof NetUtils.ResponseError) {
                error = (NetUtils.ResponseError) data;
            } else {
                // A failure whose payload is not a ResponseError is wrapped with code 0, so it
                // takes the generic error path below.
                error = new NetUtils.ResponseError(0, null, 8);
            }

            // 103 means the current password was rejected
            if (error.getErrorCode() != 103) {
                if (globalApp != null) globalApp.showErrorIfNeeded(error, R.string.password_validation_change_error);
            } else {
                currentPasswordValidator.showError(R.string.wrong_password);
            }
        } else {
            if(mainActivity != null) {
                mainActivity.showMessageRes(R.string.settings_change_password_success);
            }

            // On success the fragment removes itself from the back stack at once; updateSaveButton
            // still runs afterwards.
            if (getParentFragmentManager() != null)
                getParentFragmentManager().popBackStackImmediate();
        }

        updateSaveButton();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Comparing Editable identities tells which field changed; only these two fields are
        // expected to call in.
        if (newPasswordEdit.getText() == s || currentPasswordEdit.getText() == s) {
            updateSaveButton();
        } else {
            Logger.logError(logTag, "unknown text watcher called, check the code.");
        }
    }
}
