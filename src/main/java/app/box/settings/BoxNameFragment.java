/*
 * Screen for renaming the box. It prefills the current name, enables save only when the text is
 * non-empty and differs from that name, and sends the new name through
 * DeviceApi.actions.setPreferences. afterTextChanged stores each acceptable edit in newName.
 * submitName reads newName and checks the network before sending, and nameCallback handles the
 * reply. A successful response updates the cached DeviceItem profile with the new name and
 * disables the save button again.
 */
package app.box.settings;

import app.connect.DataError;
import app.connect.DeviceApi;
import app.connect.ResultListener;
import app.common2.NetUtils;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.analytics.AdobeAnalytics;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.main.MainActivity;

public class BoxNameFragment extends BaseFragment implements TextWatcher {

    private Button saveButton;
    /**
     * Holds the last accepted edit and stays empty until the user types something non-empty that
     * differs from originalName; submitName refuses to send while it is empty.
     */
    private String newName = "";
    /**
     * Set only when the device is found as network equipment with a profile. Otherwise it stays
     * null, so any non-empty text counts as a change.
     */
    private String originalName;

    @Override
    public int getLayoutResId() {
        return R.layout.frg_settings_box_name;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        pageTitle = getString(R.string.box_name_edit_title);
        setHasOptionsMenu(true);
        AdobeAnalytics.trackState("app:central:box:name");

        EditText nameEdt = findChildView(R.id.box_name);
        saveButton = findChildView(R.id.box_name_btn);


        DeviceItem box = DeviceManagerV2.findDeviceById(getDeviceId2());
        if (box != null && box.isNetworkEquipment() && box.getProfile() != null) {
            originalName = box.getName();
            nameEdt.setText(originalName);
        }

        // Save starts disabled. newName is still empty at this point, so this submitName call
        // returns without sending anything.
        saveButton.setEnabled(false);
        submitName();

        nameEdt.addTextChangedListener(this);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdobeAnalytics.trackAction("BoxNameSave",
                        "app:central:box:name");
                submitName();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mainActivity != null) {
            mainActivity.setScrollEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mainActivity != null) {
            mainActivity.setScrollEnabled(false);
        }
    }

    private void setSaveButtonEnabled(boolean isEnabled) {
        if (saveButton != null) {
            saveButton.setEnabled(isEnabled);
        }
    }

    private void submitName() {
        // A request needs a network that checkNetwork(true) accepts, a live activity and a
        // non-empty newName; if any of these is missing, no request is made and no message is
        // shown.
        if (globalApp == null || !globalApp.checkNetwork(true)
                || mainActivity == null
                || TextUtils.isEmpty(newName)) {
            return;
        }

        // Both nameCallback branches hide the loading status shown here.
        mainActivity.getStatusManager().showLoading(3);
        DeviceApi.actions.setPreferences(getContext(), getDeviceId2(), "com.lantavia.connect_mgmt", newName, nameCallback);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Save is disabled as soon as the text matches originalName or is empty.
        if (s.toString().equals(originalName) || TextUtils.isEmpty(s.toString())
                ){
            setSaveButtonEnabled(false);
            return;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // In those same cases newName keeps its earlier value, so it only ever holds a non-empty
        // name that differed from originalName.
        if (s.toString().equals(originalName) || TextUtils.isEmpty(s.toString())){
            return;
        }
        newName = s.toString();
        setSaveButtonEnabled(true);
    }

    private final ResultListener nameCallback = new ResultListener() {
        @Override
        public void onSuccess(Object data) {
            if (mainActivity == null || globalApp == null) {
                return;
            }

            // A reply that NetUtils does not count as success shows no message, but the loading
            // status is still hidden below.
            if (NetUtils.isSuccessResponse(data, false)) {
                DeviceItem box = DeviceManagerV2.findDeviceById(getDeviceId2());
                if (box != null && box.isNetworkEquipment() && box.getProfile() != null) {
                    // Brings the locally cached profile in line with the name just sent, without
                    // reloading the device.
                    box.getProfile().setBoxName(newName);
                }

                mainActivity.showMessage(getString(R.string.request_sent_message));
                setSaveButtonEnabled(false);
            }

            mainActivity.getStatusManager().hideStatus(false);
        }

        @Override
        public void onError(DataError error) {
            // The loading status is hidden first, through the static activity, so it is also hidden
            // once the screen is left and mainActivity is null.
            MainActivity activity = MainActivity.getActivity();
            if (activity != null) {
                activity.getStatusManager().hideStatus(false);
            }

            if (!isAdded() || mainActivity == null) {
                return;
            }

            if (mainActivity != null) {
                mainActivity.showMessage(getString(R.string.request_failed_message));
            }
        }
    };
}
