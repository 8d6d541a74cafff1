/*
 * Shows the box's installed software version and, when one exists, the pending version with an
 * install button. A switch controls automatic upgrades. The box comes from DeviceManagerV2 and is
 * cached. Each refresh of the update state sends a settings request, and settingsCallback handles
 * that reply and the reply to switch changes. An install goes through the view model's updateInfo
 * LiveData. On success the device is deleted from the view model and a one-minute timer starts;
 * when it ends, the device is saved and removed again. onResume restarts that timer for any part
 * of the minute still left after the last recorded update.
 */
package app.box.settings;

import app.analytics.AdobeAnalytics;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lantavia.centralmgmt.R;

import app.device2.DeviceManagerV2;

import app.connect.DataError;

import app.device3.DeviceApp;
import app.device3.DeviceItem;

import app.common2.NetUtils;
import app.common2.Outcome;

import app.anomaly.ui.BoxAboutViewModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Displays the installed and pending software versions of the box.
 *
 * <p>The user can turn automatic upgrades on and off and start an update manually. After an
 * update is started, the box data is refreshed again when a one minute timer runs out.
 */
public class BoxAboutFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Setting key read from the settings reply and written when the switch changes. The value 1
     * means on.
     */
    private static final String AUTOMATIC_UPGRADE = "automatic_upgrade";
    private static final int MINUTE_IN_MILLIS = 60000;

    private TextView versionView;
    private TextView nameView;
    private TextView updateInfoView;
    private Button updateButton;
    private SwitchCompat automaticUpgradeSwitch;
    private View updateContainer;
    private BoxAboutViewModel viewModel;
    private DeviceItem box;
    private boolean updateAvailable;
    /**
     * Last switch state the box accepted. A failed change reverts the switch to this value.
     */
    private boolean automaticUpgrade = false;
    /**
     * True from an install tap until the update fails, the refresh timer ends or the screen
     * pauses. While true, the install button stays disabled.
     */
    private boolean updating;
    private CountDownTimer refreshTimer = null;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_box_about;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageTitle = getString(R.string.box_about_title);
        // Scoped to this fragment, so the view model lives as long as the fragment does.
        viewModel = new ViewModelProvider(this).get(BoxAboutViewModel.class);
        AdobeAnalytics.trackState("app:central:box:about");
        automaticUpgradeSwitch = (SwitchCompat) findChildView(R.id.box_about_enable_automatic_updates);
        versionView = (TextView) findChildView(R.id.box_about_software_version_installed);
        nameView = (TextView) findChildView(R.id.box_about_software_version_installed_pending_update);
        updateButton = (Button) findChildView(R.id.box_about_install_now);
        updateInfoView = (TextView) findChildView(R.id.box_about_update_info);
        updateContainer = findChildView(R.id.box_about_update_layout_under_switch);
        updateButton.setOnClickListener(this);
        automaticUpgradeSwitch.setOnClickListener(this);
        // Observed with the view's lifecycle, so box updates stop reaching this screen once its
        // view is destroyed.
        viewModel.getDevices().observe(getViewLifecycleOwner(), this::onBoxesLoaded);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // Pausing drops the updating flag, so on resume the button is enabled again whenever an
        // update is still pending.
        updating = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.box_about_enable_automatic_updates:
                // A switch toggles itself before its click listener runs, so isChecked already
                // holds the state the user picked.
                AdobeAnalytics.trackAction((automaticUpgradeSwitch.isChecked()) ? "BoxAboutAutomaticOn" : "BoxAboutAutomaticOff", "app:central:box:about");
                requestAutomaticUpgrade(automaticUpgradeSwitch.isChecked());
                break;
            case R.id.box_about_install_now:
                AdobeAnalytics.trackAction("BoxAboutUpdateNow", "app:central:box:about");
                // Setting the flag before the refresh disables the button at once. The update
                // itself starts in observeUpdateInfo.
                updating = true;
                refreshUpdateState();
                observeUpdateInfo();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUpdateState();
        long time = viewModel.getDeviceLastUpdate(getDeviceId2());
        long millis = System.currentTimeMillis() - time;
        // Only an update recorded less than a minute ago starts a timer. For example, 20 s ago
        // gives millis 20000 and a 40000 ms timer for the rest of the minute.
        if (millis < MINUTE_IN_MILLIS) {
            startRefreshTimer(MINUTE_IN_MILLIS - millis);
        }
        if (box != null) {
            viewModel.saveDevice(box);
        }
    }

    private void onBoxesLoaded(List<DeviceItem> devices) {
        refreshUpdateState();
    }

    /**
     * Looks the box up once and caches it. A device that is missing or is not network equipment
     * leaves box null, and then refreshes do nothing.
     */
    private boolean hasBox() {
        if (box != null) return true;

        DeviceItem device = DeviceManagerV2.findDeviceById(getDeviceId2());
        if (device != null && device.isNetworkEquipment()) {
            box = device;
            return true;
        }
        return false;
    }

    private void requestBoxSettings() {
        JSONObject boxSettingsJson = NetUtils.buildSettingJson(getDeviceId2(), "com.lantavia.boxse", null, null);
        // Request code 21 sends the reply to the settings branch of settingsCallback.
        NetUtils.sendRequest(21, settingsCallback, boxSettingsJson);
    }

    private void refreshUpdateState() {
        if (hasBox()) {
            if (box != null) {
                List<DeviceApp> apps = box.getApps();
                // Only the first app of the box is read. With no apps, updateAvailable keeps its
                // last value, and only the button state and the settings request are updated.
                DeviceApp app = apps.isEmpty() ? null : apps.get(0);
                if (app != null) {
                    String installedVersion = app.getInstalledVersion();
                    String pendingInstallVersion = app.getPendingInstallVersion();
                    // If the profile supports the pending version, the whole pending update
                    // section is hidden. Otherwise it is shown with that version as its label.
                    if (box.getProfile() != null && box.getProfile().supportsVersion(pendingInstallVersion)) {
                        nameView.setVisibility(View.GONE);
                        updateButton.setVisibility(View.GONE);
                        updateContainer.setVisibility(View.GONE);
                        updateInfoView.setVisibility(View.GONE);
                    } else {
                        updateContainer.setVisibility(View.VISIBLE);
                        updateInfoView.setVisibility(View.VISIBLE);
                        nameView.setVisibility(View.VISIBLE);
                        updateButton.setVisibility(View.VISIBLE);
                        nameView.setText(pendingInstallVersion);
                    }
                    versionView.setText(installedVersion);
                    updateAvailable = app.isUpdatePending();
                }
                // Enabled only while an update is pending and none is running. Each refresh also
                // asks for the settings again.
                updateButton.setEnabled(updateAvailable && !updating);
                requestBoxSettings();
            }
        }
    }

    /**
     * Handles the responses to the settings request (21) and to the automatic upgrade change (72).
     *
     * <p>When the settings report automatic upgrades as on, the switch is turned on; otherwise the
     * update is started if the screen was opened from an alert. A failed settings request turns the
     * switch off. A successful change records the new switch state, a failed one reverts the switch
     * to the recorded state.
     */
    private final NetUtils.ResponseCallback settingsCallback = new NetUtils.ResponseCallback() {
        @Override
        public void onResult(Object response, int requestCode) {
            if (requestCode == 21) {
                if (response instanceof NetUtils.ResponseError) {
                    automaticUpgradeSwitch.setChecked(false);
                } else {
                    // A reply that is not a JSON object is read as empty. It then leaves the
                    // switch alone and falls through to the alert case.
                    JSONObject json = (response instanceof JSONObject) ? (JSONObject) response : new JSONObject();
                    JSONObject payloadObject = json.optJSONObject("settings");
                    if (payloadObject != null && payloadObject.has(AUTOMATIC_UPGRADE) && payloadObject.optInt(AUTOMATIC_UPGRADE) == 1) {
                        automaticUpgrade = true;
                        automaticUpgradeSwitch.setChecked(true);
                    } else if (getArguments() != null && getArguments().containsKey("FROM_ALERT")) {
                        // Removing the key means an update started from an alert begins only once,
                        // even when settings are refreshed again later.
                        getArguments().remove("FROM_ALERT");
                        observeUpdateInfo();
                    }
                }
            }
            if (requestCode == 72) {
                if (response instanceof NetUtils.ResponseError) {
                    showAutomaticUpgradeError();
                } else {
                    JSONObject json = (response instanceof JSONObject) ? (JSONObject) response : new JSONObject();
                    if (NetUtils.isSuccess(json)) {
                        automaticUpgrade = automaticUpgradeSwitch.isChecked();
                    } else {
                        showAutomaticUpgradeError();
                    }
                }
            }
        }
    };

    private void requestAutomaticUpgrade(boolean enable) {
        // Sends 1 or 0, matching the check for 1 when the settings reply is read.
        JSONObject payload = NetUtils.buildSettingJson(getDeviceId2(), "com.lantavia.boxse", AUTOMATIC_UPGRADE, enable ? 1 : 0);
        NetUtils.sendRequest(72, settingsCallback, payload);
    }

    /**
     * Each call observes a new LiveData returned by updateInfo. Nothing happens until the box is
     * known.
     */
    private void observeUpdateInfo() {
        if (box != null) {
            viewModel.updateInfo(box.getDeviceId()).observe(getViewLifecycleOwner(), updateObserver);
        }
    }

    private void showAutomaticUpgradeError() {
        // For example, turning the switch on when the box rejects it, with automaticUpgrade false,
        // puts the switch back off.
        automaticUpgradeSwitch.setChecked(automaticUpgrade);
        if (mainActivity != null) {
            mainActivity.showMessageRes(R.string.error_message_bad_status);
        }
    }

    private final Observer<Outcome> updateObserver = new Observer<Outcome>() {
        @Override
        public void onChanged(Outcome outcome) {
            // A failure clears the running state and enables the button again if an update is
            // pending. The error is shown only while the activity is still open.
            if (outcome instanceof Outcome.Failure) {
                DataError error = ((Outcome.Failure) outcome).getError();
                updating = false;
                updateButton.setEnabled(updateAvailable);
                if (mainActivity != null && !mainActivity.isFinishing() && globalApp != null) {
                    globalApp.showErrorToUser(error);
                }
            } else if (outcome instanceof Outcome.Success) {
                // A success removes the cached device and waits a full minute, through the timer,
                // before the box data is handed back.
                if (box != null) {
                    viewModel.deleteDevice(box.getDeviceId());
                    startRefreshTimer(MINUTE_IN_MILLIS);
                }
                if (mainActivity != null) {
                    mainActivity.showMessageRes(R.string.image_update_completed);
                }
            }
        }
    };

    /**
     * A running timer is cancelled before a new one starts. Only the latest one is kept in
     * refreshTimer, and that is the one onPause cancels.
     */
    private void startRefreshTimer(long millis) {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // The one-second tick does nothing; only onFinish matters.
        refreshTimer = new CountDownTimer(millis, TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Clearing the flag here does not enable the button. The next refreshUpdateState
                // does that.
                updating = false;
                if (box != null) {
                    viewModel.saveDevice(box);
                    viewModel.removeDevice(box.getDeviceId());
                }
            }
        };
        refreshTimer.start();
    }

}
