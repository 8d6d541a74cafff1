/*
 * Edits the guest Wi-Fi network of a network box, using an enable switch, an SSID field and a
 * password field that are saved through RouterSettings. On creation it wires the views and checks
 * through SetupUtils that the phone is on Wi-Fi and reaches the same device. Otherwise a dialog
 * only lets the user leave. When the check passes, the form is shown and startLoader creates a
 * RouterSettings whose listener takes savedSsid and savedEnabled from the box in onDone and
 * handles submit replies in onResult. The saved fields hold the last known box state. They decide
 * whether Save is enabled and what is sent when the guest network is switched off. paused, set
 * when state is saved and cleared on resume, stops back-stack pops after that point.
 */
package app.box.settings;

import androidx.core.content.ContextCompat;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import announcement.NotificationDetailsFragment;

import app.analytics.AdobeAnalytics;
import app.common2.DialogHelper;
import app.common2.PrefsStore;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.setupbox.RouterSettings;
import app.setupbox.SetupUtils;

public class BoxWifiGuestFragment extends BaseFragment implements View
        .OnClickListener {
    /**
     * One listener serves every RouterSettings this page creates. onResult handles submit replies
     * keyed by a result string, and onDone handles completed loads and submits.
     */
    private final RouterSettings.SettingsListener
            settingsListener = new RouterSettings.SettingsListener() {
        @Override
        public void onResult(String result, Object data) {
            // Loading is cleared before the isAdded check, so the indicator stops even when the
            // page is no longer attached.
            mainActivity.getStatusManager().setLoading(false);
            if (!isAdded()) {
                return;
            }

            final GlobalApp globalApp = (GlobalApp)
                    GlobalApp.getAppContext();

            switch (result) {
                case "ok": {
                    if (globalApp != null) {
                        boolean wifiGuestOnSettings = enableSwitch.isChecked();
                        // The "on" message is chosen only when nothing was saved before and the
                        // switch is on. For example, savedSsid "" with the switch on gives
                        // guest_on, while any stored SSID gives guest_off, even when enabling.
                        int messageRes = TextUtils.isEmpty(savedSsid) && wifiGuestOnSettings ?
                                R.string.notif_box_wifi_guest_on : R.string.notif_box_wifi_guest_off;

                        // Keeps the cached DeviceItem profile in step with the state that was just
                        // sent. This is skipped when the device was not network equipment.
                        if (device != null && device.getProfile() != null) {
                            device.getProfile().setGuestEnabled(wifiGuestOnSettings);
                        }
                        if (mainActivity != null) {
                            mainActivity.showMessageRes(messageRes);
                        }

                        // The rating prompt is considered only on a change from off to on, and
                        // only when all three conditions below hold.
                        if (enableSwitch.isChecked() && !savedEnabled) {
                            final PrefsStore prefsStore =
                                    PrefsStore.getInstance();

                            if (NotificationDetailsFragment.isRatingPromptEnabled()
                                    && NotificationDetailsFragment.hasRecentAppVersion()
                                    && !prefsStore.getBooleanWithDefault("prefs.rated.on.amazon", false)) {
                                NotificationsFragment.showRatingOnResume =
                                        true;
                                NotificationsFragment
                                        .showRatingDialog(true);
                            }
                        }

                        // Normally the page closes here. After state has been saved it stays open
                        // instead, adopts the current form values as the new saved baseline and
                        // disables Save.
                        if (!paused && mainActivity != null) {
                            mainActivity.getSupportFragmentManager().popBackStack();
                            return;
                        }
                        if (mainActivity != null && ssidInput != null && passwordInput != null && enableSwitch != null) {
                            savedSsid = ssidInput.getText().toString();
                            savedPassword = passwordInput.getText().toString();
                            savedEnabled = enableSwitch.isChecked();
                            clearErrors();
                        }
                        if (saveButton != null) {
                            saveButton.setEnabled(false);
                        }
                    }
                    break;
                }

                // In a Java string switch, case order does not affect matching, so the two error
                // strings still reach their own cases below. Any other result shows a general
                // message without highlighting a field.
                default: {
                    setFieldError(errorView, null, true, getString(R.string
                            .box_net_update_failed));
                    break;
                }

                case "error_invalid_ssid": {
                    setFieldError(errorView, ssidInput, true, getString(R.string.box_wifi_error_invalid_ssid));
                    break;
                }

                case "error_invalid_password": {
                    setFieldError(errorView, passwordInput, true,
                            getString(R.string.box_wifi_error_invalid_password));
                    break;
                }
            }
        }

        @Override
        public void onDone(boolean isNewSettings) {
            if (mainActivity == null) {
                return;
            }
            mainActivity.getStatusManager().setLoading(false);
            if (isNewSettings) {
                if (mainActivity != null) {
                    mainActivity.showMessageRes(R.string.box_wifi_settings_saved);
                }
            } else {
                savedSsid = ssidLoader.getSsid(true, false);
                // A null SSID becomes "" because updateSaveButtonState calls savedSsid.equals.
                if (savedSsid == null) {
                    savedSsid = "";
                }
                savedEnabled = ssidLoader.isWifiEnabled(true, false);

                // CompoundButton fires the change listener only when the state actually changes,
                // so the explicit calls below make the refresh happen either way.
                enableSwitch.setChecked(savedEnabled);
                updateLayout();
                updateSaveButtonState();
            }
        }
    };

    /**
     * Starts as "" and is only ever set from non-null values, which lets equals be called on it.
     */
    private String savedSsid = "";
    /**
     * Null until a successful submit leaves the page open. It is resent unchanged when the guest
     * network is switched off.
     */
    private String savedPassword;
    private boolean savedEnabled;
    private DeviceItem device;

    private TextView passwordToggle;
    private RouterSettings ssidLoader;

    private Button saveButton;
    private Switch enableSwitch;
    private EditText ssidInput;
    private EditText passwordInput;
    private TextView errorView;
    private NestedScrollView scrollView;

    /**
     * Reported through isExpanded. It is set on creation and again when the form is shown.
     */
    private boolean loaded;
    private String deviceId;
    private boolean paused;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_box_wifi_guest;
    }

    @Override
    public boolean isExpanded() {
        return loaded;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageTitle = getString(R.string.box_wifi_guest);
        loaded = true;

        AdobeAnalytics.trackState("app:central:box:setwifiguest");

        // Without arguments deviceId stays null, and that null is passed to findDeviceById.
        if (getArguments() != null) {
            deviceId = getDeviceId2();
        }

        DeviceItem device = DeviceManagerV2.findDeviceById(deviceId);
        // Only network equipment is kept. Otherwise device stays null and onResult skips the
        // profile update.
        if (device != null && device.isNetworkEquipment()) {
            this.device = device;
        }

        checkWifiConnection();

        scrollView = findChildView(R.id.box_wifi_guest_scroll);
        enableSwitch = findChildView(R.id.toggle_guest_enabled);
        enableSwitch.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean
                    isChecked) {
                AdobeAnalytics.trackAction(
                        enableSwitch.isChecked() ? "BoxSetWifiGuestEnable" : "BoxSetWifiGuestDisable",
                        "app:central:box:setwifiguest");

                updateSaveButtonState();
                updateLayout();
            }
        });
        ssidInput = findChildView(R.id.guest_ssid_edit_input);
        passwordInput = findChildView(R.id.guest_wp2_passwd_input);
        passwordInput.setOnEditorActionListener(new TextView
                .OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveGuestWifi();
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs after the save.
                return false;
            }
        });
        errorView = findChildView(R.id.error_label);
        passwordToggle = findChildView(R.id.guest_password_toggle);
        passwordToggle.setOnClickListener(this);
        // The toggle stays disabled until the password field first changes focus, so the
        // placeholder cannot be shown as plain text before then.
        passwordToggle.setEnabled(false);
        passwordInput.setOnFocusChangeListener(new View
                .OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing a field that holds only the placeholder empties it, so a new password
                // is typed from scratch. trim lets surrounding spaces still match.
                if (hasFocus && passwordInput.getText().toString().trim()
                        .equals("`````````")) {
                    passwordInput.setText("");
                }
                passwordToggle.setEnabled(true);
            }
        });
        ssidInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int
                    count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButtonState();
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int
                    count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButtonState();
            }
        });
        saveButton = findChildView(R.id.button_save_guest);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The loader is reset and dropped on pause. Only showFormViews calls startLoader, so
        // resuming does not reload the box state.
        if (ssidLoader != null) {
            ssidLoader.reset();
            ssidLoader = null;
        }

        if (mainActivity != null) {
            mainActivity.getStatusManager().setLoading(false);
        }

        if (mainActivity != null) {
            mainActivity.setScrollEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_save_guest: {
                saveGuestWifi();
                hideKeyboard();
                break;
            }
            case R.id.guest_password_toggle: {
                // A non-null transformation means the text is masked, so this click reveals it and
                // switches the label to the hide text.
                boolean hideMode = passwordInput.getTransformationMethod() !=
                        null;
                passwordInput.setTransformationMethod(hideMode ? null : new
                        PasswordTransformationMethod());

                if (hideMode) {
                    passwordToggle.setText(R.string.password_hide);
                } else {
                    passwordToggle.setText(R.string.show_password);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        if (mainActivity != null) {
            mainActivity.setScrollEnabled(true);
        }
    }

    // Once the state is saved, back navigation is no longer attempted.
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        paused = true;
        super.onSaveInstanceState(bundle);
    }


    private void checkWifiConnection() {
        if (mainActivity == null) {
            return;
        }
        // The form is shown only when Wi-Fi is connected, the check reports a connection, and the
        // device id parsed from its message matches this page's device. Any other outcome opens
        // the fallback dialog.
        if (SetupUtils.isWifiConnected(mainActivity)) {
            mainActivity.getStatusManager().setStatus(4);
            SetupUtils.checkConnection(new SetupUtils.StatusCallback() {
                @Override
                public void onResult(Object msg, boolean isConnected) {
                    if (mainActivity != null) {
                        mainActivity.getStatusManager().setLoading(false);
                    }
                    if (!isConnected || msg == null || !SetupUtils.parseDeviceId(
                            msg.toString()).equals(getDeviceId2())) {
                        showFallbackDialog();
                    } else {
                        showFormViews();
                    }
                }
            });
        } else {
            showFallbackDialog();
        }
    }

    private void updateLayout() {
        errorView.setVisibility(View.GONE);
        findChildView(R.id.layout_guest_config).setVisibility(enableSwitch
                .isChecked() ? View.VISIBLE :
                View.GONE);

        // Prefilling happens only when the switch is on, the box has a saved SSID and the field is
        // empty, so text the user typed is never overwritten.
        if (!TextUtils.isEmpty(savedSsid) && enableSwitch.isChecked() &&
                ssidInput.getText().toString().isEmpty()) {
            ssidInput.setText(savedSsid);
            // Masked placeholder standing for the stored password
            if (passwordInput.getText().toString().isEmpty()) {
                passwordInput.setText("`````````");
            }
        }

        hideKeyboard();

        // After a load the switch equals savedEnabled, so no dialog appears. The dialog appears
        // only when the user turns off a guest network that the box has on.
        if (!enableSwitch.isChecked() && (savedEnabled !=
                enableSwitch.isChecked())) {
            confirmDisable();
        }
    }

    private void startLoader() {
        // Any earlier loader is reset before a new one is made. Both loaders report to the same
        // settingsListener.
        if (ssidLoader != null) {
            ssidLoader.reset();
            ssidLoader = null;
        }
        ssidLoader = new RouterSettings(mainActivity, getDeviceId2(),
                settingsListener);
        ssidLoader.refresh();
    }

    private void clearErrors() {
        setFieldError(errorView, ssidInput, false, "");
        setFieldError(null, passwordInput, false, "");
    }

    /**
     * With the switch on, the form values are validated and sent. With it off, the saved SSID and
     * password are resent with the enabled flag false.
     */
    private void saveGuestWifi() {
        AdobeAnalytics.trackAction(TextUtils.isEmpty(savedSsid) ?
                        "BoxSetWifiGuestCreate" :
                        "BoxSetWifiGuestSave",
                "app:central:box:setwifiguest");

        if (!SetupUtils.isWifiConnected(mainActivity) && mainActivity != null) {
            mainActivity.showMessageRes(R.string.no_wifi);
            return;
        }

        String ssid;
        String password = passwordInput.getText().toString().trim();
        boolean guestEnabled = enableSwitch.isChecked();

        if (guestEnabled) {
            ssid = ssidInput.getText().toString().trim();

            if (!SetupUtils.isValidSsid(ssid)) {
                setFieldError(errorView, ssidInput, true, getString(R.string.box_wifi_ssid_invalid));
                return;
            }

            // An untouched placeholder is sent as a null password instead of the placeholder text.
            if (password.equals("`````````")) {
                password = null;
            } else if (!SetupUtils.isValidWifiPassword(password)) {
                setFieldError(errorView, passwordInput, true,
                        getString(R.string.box_wifi_password_invalid));
                return;
            }
        } else {
            ssid = savedSsid;
            password = savedPassword;
        }

        // Needed after onPause has dropped the loader.
        if (ssidLoader == null) {
            ssidLoader = new RouterSettings(mainActivity, getDeviceId2(),
                    settingsListener);
        }

        // Uses the same rule as the message chosen in onResult.
        String statusMsg = TextUtils.isEmpty(savedSsid) && enableSwitch.isChecked() ?
                getString(R.string.notif_box_wifi_guest_on_status, ssid) :
                getString(R.string.notif_box_wifi_guest_off_status, ssid);
        mainActivity.getStatusManager().showStatusMessage(statusMsg, null, null);

        ssidLoader.submitSetup(ssid, password, guestEnabled);
    }

    private void updateSaveButtonState() {
        // Save is enabled when both fields are non-empty and either the SSID differs from the
        // saved one or the password differs from the saved one and is not the placeholder. A
        // switch change enables it regardless. For example, saved "Home", field "Home",
        // placeholder password and an unchanged switch give disabled, and flipping the switch
        // gives enabled.
        boolean enabled = (!savedSsid.equals(ssidInput.getText()
                .toString()) ||
                (!passwordInput.getText().toString().equals(savedPassword) &&
                        !passwordInput.getText().toString().equals("`````````")))
                && !ssidInput.getText().toString().equals("")
                && !passwordInput.getText().toString().equals("");
        enabled |= savedEnabled != enableSwitch.isChecked();

        saveButton.setEnabled(enabled);
        // Any edit also clears shown errors.
        clearErrors();
    }

    private void showFormViews() {
        final MainActivity activity = mainActivity;
        if (activity == null) {
            return;
        }
        scrollView.setBackgroundColor(ContextCompat.getColor
                (activity, R.color
                        .bg_content));

        loaded = true;
        findChildView(R.id.box_wifi_guest_content)
                .setVisibility(View.VISIBLE);
        startLoader();
        updatePageInfo();
    }

    /**
     * Confirming saves with the switch off and disables Save. Cancelling turns the switch back on,
     * which re-runs updateLayout through the listener. With the switch checked, that call raises
     * no new dialog.
     */
    private void confirmDisable() {
        if (mainActivity == null) {
            return;
        }

        DialogHelper.show(mainActivity, null, getString(R.string
                .box_wifi_guest_end_title), getString(R.string
                .wb_add_notification), getString(R.string
                .box_wifi_guest_end_msg), false, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveGuestWifi();
                dialog.dismiss();
                saveButton.setEnabled(false);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                enableSwitch.setChecked(true);
            }
        });
    }

    /**
     * Either view may be null. clearErrors passes a null label for the password field so only its
     * tint is reset. The tint is applied to the field's background drawable.
     */
    private void setFieldError(TextView errorView, EditText editText, boolean
            hasError, String errorMessage) {
        if (errorView != null) {
            errorView.setText(errorMessage);
            errorView.setVisibility(hasError ? View.VISIBLE : View.GONE);
        }

        if (editText != null && editText.getBackground() != null) {
            editText.getBackground().setColorFilter(hasError ?
                            ContextCompat.getColor(mainActivity, R.color
                                    .alert_msg_critical) : ContextCompat.getColor(mainActivity, R.color.text_normal),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * The dialog's only button pops the page unless state has already been saved.
     */
    private void showFallbackDialog() {
        if (isAdded() && mainActivity != null) {
            DialogHelper.show(mainActivity, null, SetupUtils
                    .getNetworkLabel
                            (mainActivity), getString(R.string.ok),
                    null, false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int
                                which) {
                            if (!paused && mainActivity != null) {
                                mainActivity.getSupportFragmentManager().popBackStack();
                            }
                        }
                    }, null);
        }
    }
}
