/*
 * Shows and edits the settings of one network box: it loads the box's network, LED and privacy
 * settings, renders a list of setting rows whose visibility depends on the device kind and on
 * version checks of its profile, and routes row clicks to detail screens or direct actions.
 * Control starts in onActivityCreated, which looks up the device, calls fetchSettings and observes
 * the shared device state so that a failed load is requested again. Results of the settings
 * requests arrive in settingsCallback, which stores the network section in the static
 * cachedSettings and then calls updateViews. The LAN, WAN and IPv6 getters read that cache later,
 * when a row is clicked. The switch and the LED seek bar are bound in updateViews, so their
 * setters do nothing before it has run, and LED changes wait one second before being sent.
 */
package app.box.settings;

import app.central.box.BoxRebootController;

import app.connect.DataError;
import app.connect.DeviceApi;
import app.connect.ProfileApi;
import app.connect.ResultListener;

import app.cyvibex.BoxRemoveFragment;

import app.quadetix.PrivacyViewModel;

import app.devices.DeviceViewModel;
import app.common2.LoadState;

import app.device2.DeviceManagerV2;

import app.device3.BoxDeviceInfo;
import app.device3.DeviceApp;
import app.device3.DeviceItem;

import app.subscription.SubscriptionManager;

import app.analytics.AdobeAnalytics;

import app.common2.Logger;
import app.common2.NetUtils;
import app.common2.PrefsStore;

import app.network.NetworkState;

import app.setupbox.RouterSettings;
import app.setupbox.SetupUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.AboutActivity;
import com.lantavia.centralmgmt.main.QuadeTixActivity;
import com.lantavia.centralmgmt.main.MainActivity;
import com.lantavia.centralmgmt.main.LoadingOverlay;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comms switch gets this listener only inside setAurSwitchChecked, so toggling it sends
 * nothing until a response has set its state at least once; row clicks and the seek bar are wired
 * to this in updateViews.
 */
public class BoxSettingsFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Static SSID of the 2.4 GHz band, written whenever a settings response carries a 2_4_GHz
     * object; it starts empty and keeps its last value across fragment instances.
     */
    public static String wifiSsid = "";
    /**
     * When non-null, fetchSettings applies this address locally instead of requesting settings,
     * then clears it so it is applied only once.
     */
    static String pendingLanAddress;
    /**
     * Created lazily on the first reboot click and dropped in onDestroyView, so one controller
     * serves every reboot click while the view lives.
     */
    private BoxRebootController rebootHelper;
    private SeekBar ledSeekBar;
    /**
     * Seek bar progress at the start of the latest drag; the delayed LED request goes out only if
     * the progress still differs from this value.
     */
    private int ledProgressAtTouch = 0;
    /**
     * Bound in updateViews and null until then, which setAurSwitchChecked and the tag 72 check in
     * settingsCallback guard against.
     */
    private Switch aurSwitch;
    private DeviceItem device;
    /**
     * Built in updateViews for network equipment and passed unchanged to the WAN screen; null if
     * updateViews has not reached the WAN branch.
     */
    private ArrayList<String> wanAddresses;
    /**
     * Set from the ipv6 enabled flag of each settings load and read only when the DNS or LAN
     * screen is opened.
     */
    private boolean ipv6Enabled = false;
    DeviceViewModel deviceModel;
    private PrivacyViewModel anomalyModel;
    /**
     * Set when a settings load comes back as an error; onDeviceChanged calls fetchSettings again
     * only while it is true.
     */
    private boolean pendingReconnect = false;
    /**
     * Static, so it outlives this fragment and is shared by its instances; it holds only the
     * network section of the last settings response, or null after an error or when the response
     * had none.
     */
    private static JSONObject cachedSettings;
    /**
     * One-based level as stored and sent to the device, while the seek bar is zero-based, so every
     * conversion adds or subtracts one: level 3 is progress 2 and the label 50 %, and the default
     * 5 is progress 4 and 100 %.
     */
    private int ledIntensityLevel = 5;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_box_settings;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AdobeAnalytics.trackState("app:central:box:settings");
        // Null when the device is not found; the method then keeps going, and fetchSettings takes
        // its local branch, whose updateViews hides every row.
        device = DeviceManagerV2.findDeviceById(getDeviceId2());

        // Scoped to this fragment, whereas deviceModel below is scoped to the activity and so
        // shared with other screens that use it.
        anomalyModel = new ViewModelProvider(this).get(PrivacyViewModel.class);

        if (device != null) {
            DeviceApp deviceApp = null;
            if (device.getApps().size() > 0) {
                deviceApp = device.getApps().get(0);
            }
            // A device with no first app renders its rows but returns before the title, the state
            // observer, the settings fetch and the scroll listener are set up.
            if (deviceApp == null) {
                updateViews();
                return;
            }
            String device_name = device.getBoxDeviceName();
            // An empty or null device name is formatted as an empty string, never as the text
            // null.
            pageTitle = String.format(getString(R.string.box_device_settings), TextUtils.isEmpty(device_name) ? "" : device_name);
        } else {
            Logger.logVerbose(logTag, "device not found. Probably was removed");
        }


        deviceModel = new ViewModelProvider(mainActivity).get(DeviceViewModel.class);
        // Observed with the view's lifecycle so updates stop with the view; every state other than
        // LoadState.Done is passed on as false.
        deviceModel.getState().observe(getViewLifecycleOwner(), (product_sub) ->
        {
            onDeviceChanged(product_sub instanceof LoadState.Done);
        });

        fetchSettings();
        // The scroll listener keeps the toolbar back state in step with the scroll offset.
        NestedScrollView scrollView = (NestedScrollView) findChildView(R.id.box_settings_nested_scroll);
        scrollView.setOnScrollChangeListener(scrollListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the countdown before the controller is dropped, then clears the static reboot
        // pending flag so it does not outlive this view.
        if (rebootHelper != null) {
            rebootHelper.resetCountdown();
            rebootHelper = null;
        }
        BoxRebootController.Companion.setRebootPending(false);
    }

    @Override
    public void onDetach() {
        // settingsCallback hides the overlay only while the fragment is added, so a result
        // arriving after detach would leave it showing; hiding it here covers that case.
        if (mainActivity != null) {
            if (mainActivity.getStatusManager() != null) {
                mainActivity.getStatusManager().showOverlay(false);
            }
        }
        super.onDetach();
    }

    /**
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(CompoundButton, boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the comms switch is handled; when globalApp is null no request is sent and the
        // switch keeps its new state.
        int id = buttonView.getId();
        switch (id) {
            case R.id.box_settings_comms_switch:
                if (globalApp != null) {
                    // If the network check fails, no request is sent and the switch is flipped
                    // back to its previous state.
                    if (globalApp.checkNetwork(true)) {
                        // A failed result of this write comes back under tag 72 in
                        // settingsCallback, which flips the switch back.
                        NetUtils.sendRequest(72,
                                settingsCallback,
                                NetUtils.buildSettingJson(getDeviceId2(), "com.lantavia.boxse", "privacy.aur_enabled", aurSwitch.isChecked())
                        );
                    } else {
                        setAurSwitchChecked(!isChecked);
                    }
                }
                break;
        }
    }

    /**
     * @see android.view.View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        // Clicks are ignored while device is null; value records whether the id was handled and is
        // passed to setScrollEnabled at the end, so unknown ids pass false.
        if(device != null) {
            int id = v.getId();
            boolean value = false;

            switch (id) {
                case R.id.box_settings_btn_about://about
                    if (MainActivity.getActivity() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(BaseFragment.DEVICE_ID_ARG, device.getDeviceId());
                        MainActivity.getActivity().navigateTo(BoxAboutFragment.class, bundle);
                    }
                    value = true;
                    break;
                case R.id.box_settings_btn_removeBox://remove
                    // The remove screen opens only when a first app exists and the activity is
                    // present; otherwise the box is unregistered at once, with the overlay shown
                    // until rebootCallback hides it on either result.
                    if (device != null && device.getApps() != null && device.getApps().size() > 0 && device.getApps().get(0) != null && MainActivity.getActivity() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(BaseFragment.DEVICE_ID_ARG, device.getDeviceId());
                        MainActivity.getActivity().navigateTo(BoxRemoveFragment.class, bundle);
                        value = true;
                    }
                    else{
                        mainActivity.getStatusManager().showOverlay(true);
                        DeviceApi.actions.unregisterBox( mainActivity,  device.getDeviceId(), "com.lantavia.boxse", rebootCallback);
                        value = true;
                    }
                    break;
                case R.id.box_settings_btn_dns:
                    if (MainActivity.getActivity() != null) {
                        Bundle bundle = new Bundle();
                        // The IPv6 flag is added only for profiles with legacy protocol support;
                        // otherwise the key is absent from the bundle.
                        if (device.getProfile().supportsLegacyProtocol()) {
                            bundle.putBoolean("AKG_KEY_HAS_IPv6_ADDRESS", ipv6Enabled);
                        }
                        bundle.putString(BaseFragment.DEVICE_ID_ARG, device.getDeviceId());
                        MainActivity.getActivity().navigateTo(BoxDnsFragment.class, bundle);
                    }
                    value = true;
                    break;
                case R.id.box_settings_btn_lan:
                    if (MainActivity.getActivity() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(BaseFragment.DEVICE_ID_ARG, device.getDeviceId());
                        // getLanIpv4Address also writes the address it reads into
                        // RouterSettings.defaultIp; when that address equals the fixed literal
                        // compared here, the LAN screen gets an empty string instead.
                        bundle.putString("AKG_KEY_IPv4_ADDRESS", "172.24.1.0".equals(getLanIpv4Address()) ? "" : getLanIpv4Address());
                        bundle.putBoolean("AKG_KEY_HAS_IPv6_ADDRESS", device.getProfile().supportsLegacyProtocol());
                        // The IPv6 text is added only when legacy protocol support and ipv6Enabled
                        // both hold; it is the newline-joined list from getLanIpv6Addresses.
                        if (device.getProfile().supportsLegacyProtocol() && ipv6Enabled)
                            bundle.putString("AKG_KEY_IPv6_ADDRESS", getLanIpv6Addresses());
                        MainActivity.getActivity().navigateTo(BoxLanSettingsFragment.class, bundle);
                    }
                    value = true;
                    break;
                case R.id.box_settings_btn_wan://wan
                    if (MainActivity.getActivity() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(BaseFragment.DEVICE_ID_ARG, device.getDeviceId());
                        // Passes the list built in the last updateViews, which may be stale if the
                        // cache changed since.
                        bundle.putStringArrayList("wan_ip_addresses", wanAddresses);
                        MainActivity.getActivity().navigateTo(WanSettingsFragment.class, bundle);
                    }
                    value = true;
                    break;
                case R.id.box_settings_btn_guestWifi://guestwifi
                    if (MainActivity.getActivity() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(BaseFragment.DEVICE_ID_ARG, device.getDeviceId());
                        MainActivity.getActivity().navigateTo(BoxWifiGuestFragment.class, bundle);
                    }
                    value = true;
                    break;
                case R.id.box_settings_btn_wifi://wifi
                    if (MainActivity.getActivity() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(BaseFragment.DEVICE_ID_ARG, device.getDeviceId());
                        MainActivity.getActivity().navigateTo(BoxWifiSettingsFragment.class, bundle);
                    }
                    value = true;
                    break;
                case R.id.box_settings_btn_help:
                    if (MainActivity.getActivity() != null) {
                        Intent intent = new Intent(MainActivity.getActivity(), AboutActivity.class);
                        intent.putExtra("from_settings", true);
                        MainActivity.getActivity().startActivity(intent);
                    }
                    value = true;
                    break;
                case R.id.box_settings_btn_resetBox:
                    // Reset and the setup wizard both run the connection check but set different
                    // static flags first; unlike the wizard, reset does not require the activity
                    // to be present.
                    QuadeTixActivity.Companion.setSessionFlag(true);
                    SetupUtils.runConnectionCheck();
                    value = true;
                    break;
                // Toggling the switch fires onCheckedChanged, which sends the request, so a click
                // on the row and a tap on the switch take the same path.
                case R.id.box_settings_comms_container:
                    if (aurSwitch != null)
                        aurSwitch.setChecked(!aurSwitch.isChecked());
                    value = true;
                    break;
                case R.id.box_settings_btn_name:
                    if (MainActivity.getActivity() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(BaseFragment.DEVICE_ID_ARG, device.getDeviceId());
                        MainActivity.getActivity().navigateTo(BoxNameFragment.class, bundle);
                    }
                    value = true;
                    break;
                case R.id.box_settings_btn_setupWizard:
                    if (MainActivity.getActivity() != null) {
                        QuadeTixActivity.Companion.setResetFlag(true);
                        SetupUtils.runConnectionCheck();
                    }
                    value = true;
                    break;
                case R.id.box_settings_btn_anomaly:
                    // Without permission the subscription dialog opens and the case ends early,
                    // still counting as handled.
                    if (!anomalyModel.isAllowed()) {
                        SubscriptionManager.showBoxSubscriptionDialog(this.mainActivity);
                        value = true;
                        break;
                    }

                    MainActivity activity = MainActivity.getActivity();
                    if (activity != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(BaseFragment.DEVICE_ID_ARG, device.getDeviceId());
                        activity.navigateTo(AnomalyListFragment.class, bundle);
                    } else {
                        Logger.logError(logTag, "cannot open Anomaly screen, because activity is gone");
                    }
                    value = true;
                    break;
                case R.id.box_settings_btn_ipv6:
                    if (MainActivity.getActivity() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(BaseFragment.DEVICE_ID_ARG, device.getDeviceId());
                        MainActivity.getActivity().navigateTo(Ipv6SettingsFragment.class, bundle);
                    }

                    value = true;
                    break;
                case R.id.box_settings_btn_reboot:
                    // The reboot controller is built on the first click; see showRebootDialog.
                    if (mainActivity != null) {
                        AdobeAnalytics.trackAction("BoxRebootMyBox", "app:central:box:settings");
                        showRebootDialog();
                    }
                    value = true;
                    break;
                default:
                    break;
            }
            if (mainActivity != null)
                mainActivity.setScrollEnabled(value);
        }
    }

    /**
     * Used by the direct unregister path in onClick; both results hide the overlay, and an error
     * also shows the reboot error message.
     */
    private final ResultListener rebootCallback = new ResultListener() {

        @Override
        public void onSuccess(Object response) {
            if (mainActivity != null) {
                mainActivity.getStatusManager().showOverlay(false);
            }
        }


        @Override
        public void onError(DataError error) {
            if (mainActivity != null) {
                mainActivity.getStatusManager().showOverlay(false);
                mainActivity.showMessageRes(R.string.error_reboot);
            }
        }
    };
    private final NetUtils.ResponseCallback settingsCallback = new NetUtils.ResponseCallback() {
        @Override
        public void onResult(Object response, int tag) {
            // Results that arrive after the fragment has left the activity are dropped, including
            // the overlay hide, which onDetach covers.
            if (mainActivity != null && isAdded()) {
                LoadingOverlay statusManager = mainActivity.getStatusManager();
                statusManager.showOverlay(false);
                // Tag 21 is the full settings load sent by fetchSettings; this branch ends with
                // return, so the tag 48 and 72 checks below never see it.
                if (tag == 21) {
                    boolean ipv6Enabled_temp = false;
                    if (response instanceof JSONObject) {
                        // A JSON response counts as success and clears the retry flag.
                        pendingReconnect = false;
                        JSONObject settings = ((JSONObject) response).optJSONObject("settings");
                        // Only the network section is cached, while the LED section is read
                        // straight from settings below; a response without settings clears the
                        // cache.
                        cachedSettings = settings == null ? null : settings.optJSONObject("network");

                        if(cachedSettings != null) {
                            JSONObject ipv6 = cachedSettings.optJSONObject("ipv6");
                            if (ipv6 != null) {
                                // optBoolean returns false for a missing key, so an absent flag
                                // means IPv6 is treated as disabled.
                                if (ipv6.optBoolean("enabled")) {
                                    ipv6Enabled_temp = true;
                                }
                            }


                            JSONObject wifi = cachedSettings.optJSONObject("wifi");
                            if (wifi != null) {
                                JSONObject freq24 = wifi.optJSONObject("2_4_GHz");
                                if (freq24 != null) {
                                    // A missing ssid sets the static value to an empty string
                                    // rather than keeping the old one.
                                    BoxSettingsFragment.wifiSsid = freq24.optString("ssid", "");
                                }
                            }
                        }

                        JSONObject ledSettings = settings == null ? null : settings.optJSONObject("led");
                        if (ledSettings != null) {
                            // optInt returns 0 when the key is missing, giving level 0, which
                            // becomes progress -1 below and the 100 label in getLedLabel.
                            ledIntensityLevel = ledSettings.optInt("intensity_level");
                            // Persisted under the same key that ledCallback writes after a
                            // successful change.
                            PrefsStore.getInstance().putInt("last_led_value", ledIntensityLevel);
                        }
                        // After a successful load the current switch value is requested
                        // separately; its result comes back into this same callback.
                        NetUtils.sendDefaultRequest(settingsCallback, getDeviceId2(), "com.lantavia.boxse", "privacy.aur_enabled");
                    } else if(response instanceof NetUtils.ResponseError) {
                        // An error marks the load for retry and clears the cache, so the LAN, WAN
                        // and IPv6 getters fall back to their defaults until the next success.
                        pendingReconnect = true;
                        cachedSettings = null;
                    }
                    // Runs for every tag 21 response; ipv6Enabled is assigned after it and stays
                    // false after an error or any non-JSON response.
                    updateViews();
                    ipv6Enabled = ipv6Enabled_temp;
                    // Converts the one-based level to seek bar progress; without a led section the
                    // previous level is applied again.
                    setLedProgress(ledIntensityLevel - 1);
                    return;
                }

                // A JSON response tagged 48 sets the switch from its result field without firing
                // onCheckedChanged; a missing result reads as false.
                if(tag == 48 && response instanceof JSONObject){
                    boolean checked = ((JSONObject) response).optBoolean("result");
                    setAurSwitchChecked(checked);
                }

                // A failed tag 72 write flips the switch back; setAurSwitchChecked detaches the
                // listener first, so the revert sends no second request.
                if(tag == 72 && !NetUtils.isSuccess(response)&& aurSwitch != null){
                    setAurSwitchChecked(!aurSwitch.isChecked());
                }


            }
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Records the starting value of each drag for the comparisons in onStopTrackingTouch and
        // scheduleLedRequest.
        ledProgressAtTouch = seekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A drag that ends where it began sends nothing.
        if (seekBar.getProgress() != ledProgressAtTouch) {
            Logger.logInfo("tag", "MAKE REQUEST WITH VALUE " + seekBar.getProgress());
            AdobeAnalytics.trackAction("BoxSetLedIntensity", "app:central:box:settings");
            // The request goes out a second later, and only if the progress then still differs
            // from the starting value.
            scheduleLedRequest();
        }
    }

    private final ResultListener ledCallback = new ResultListener() {
        @Override
        public void onSuccess(Object response) {
            // Error objects can arrive through onSuccess; a failure message is shown and the
            // stored level kept, but when mainActivity is null the return is skipped and the level
            // below is updated anyway.
            if (response instanceof NetUtils.ResponseError) {
                if (mainActivity != null) {
                    mainActivity.showMessageRes(R.string.toast_ledIntensity_fail);
                    return;
                }
            }
            if (isAdded() && ledSeekBar != null) {
                // Progress 2 stores level 3; persisting it keeps the last confirmed level for the
                // next screen.
                ledIntensityLevel = ledSeekBar.getProgress() + 1;
                PrefsStore.getInstance().putInt("last_led_value", ledIntensityLevel);
            }
        }

        @Override
        public void onError(DataError error) {
            if(isAdded()) {
                View ledView = findChildView(R.id.box_settings_btn_led);

                if (globalApp != null) {
                    // The error's id is shown as the dialog resource, falling back to a generic
                    // error text when error is null.
                    globalApp.showErrorDialog((error != null ? error.getId() : R.string.error_generic));
                }

                if (ledSeekBar != null) {
                    // Reverts the label and the seek bar to the last confirmed level: with level 3
                    // stored and the user at progress 4, the label returns to 50 % and the
                    // progress to 2.
                    String label = getLedLabel(ledIntensityLevel - 1) + " %";

                    ((TextView) ledView.findViewById(R.id.setting_value)).setText(String.format(getString(R.string.led_intensity_level_value), label));
                    ledSeekBar.setProgress(ledIntensityLevel - 1);
                }
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        if (NetworkState.isConnected() && mainActivity != null) {
            mainActivity.getBottomNavSelectedIndex();
        }
        // The guest row value is set to the hostname text again on every resume.
        View guestView = findChildView(R.id.box_settings_btn_guestWifi);
        ((TextView) guestView.findViewById(R.id.setting_value)).setText(getHostnameText());
        if (mainActivity != null) {
            // Scrolling is switched off on each resume; onClick passes true for handled rows.
            mainActivity.setScrollEnabled(false);
        }
    }

    /**
     * Maps zero-based progress to a percent label: 0 gives 10, 1 gives 25, 2 gives 50, 3 gives 75,
     * and 4 or any other value, including -1, gives 100.
     */
    private String getLedLabel(int seekBarValue) {
        String label;
        switch (seekBarValue) {
            case 0: {
                label = "10";
                break;
            }
            case 1: {
                label = "25";
                break;
            }
            case 2: {
                label = "50";
                break;
            }
            case 3: {
                label = "75";
                break;
            }
            default: {
                label = "100";
            }
        }
        return label;
    }

    private String getHostnameText() {
        String guestName;
        guestName = getString(R.string.hostnameText);
        return guestName;
    }

    /**
     * Reads from dhcp address on profiles passing the 2.1.15 check, else from status
     * lan_ipv4_network_address, and stores the result in the static RouterSettings.defaultIp
     * before returning it; with no cache or no matching object, the value already held is
     * returned, and a missing key stores an empty string.
     */
    private String getLanIpv4Address() {
        if (cachedSettings != null) {
            if (device.getProfile().supportsVersion("2.1.15")) {
                JSONObject dhcp = cachedSettings.optJSONObject("dhcp");
                if (dhcp != null) {
                    RouterSettings.defaultIp = dhcp.optString("address");
                }
            } else {
                JSONObject status = cachedSettings.optJSONObject("status");
                if (status != null) {
                    RouterSettings.defaultIp = status.optString("lan_ipv4_network_address");
                }
            }
        }
        return RouterSettings.defaultIp;
    }

    /**
     * Each IPv6 entry is prefixed with a newline and the first newline is removed at the end, so
     * entries A and B give A, newline, B, and no entries give an empty string.
     */
    private String getLanIpv6Addresses() {
        StringBuilder address = new StringBuilder();
        if (cachedSettings != null) {
            JSONObject status = cachedSettings.optJSONObject("status");
            if (status != null) {
                JSONArray lan_addresses = status.optJSONArray("lan_addresses");
                if (lan_addresses != null) {
                    for (int i = 0; i < lan_addresses.length(); i++) {
                        try {
                            // Entries that are not IPv6, such as IPv4 strings, are skipped;
                            // entries that fail to parse are logged and skipped.
                            InetAddress ipv6 = InetAddress.getByName((String) lan_addresses.get(i));
                            if (ipv6 instanceof Inet6Address) {
                                address.append("\n").append(ipv6.getHostAddress());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return address.toString().replaceFirst("\n", "");
    }

    /**
     * Returns the first entry containing a dot, taken as IPv4, so entries with only colons are
     * passed over; an empty list or no match gives an empty string.
     */
    private String getFirstIpv4Address(ArrayList<String> addresses) {
        StringBuilder wanAddress = new StringBuilder();
        for (String address : addresses) {
            if (address.contains(".")) {
                wanAddress.append(address);
                break;
            }
        }
        return wanAddress.toString();
    }

    /**
     * Creates the controller once, bound to the reboot row and the current device, and hands each
     * click to it.
     */
    private void showRebootDialog(){
        if (rebootHelper == null) {
            View rebootView = findChildView(R.id.box_settings_btn_reboot);
            rebootHelper = new BoxRebootController(rebootView, device);
        }
        rebootHelper.onRebootClicked();
    }

    /**
     * Every row lookup is used without a null check, so each row must exist in the layout; it also
     * binds aurSwitch and ledSeekBar, which the setters below need.
     */
    private void updateViews() {
        View anomalyView = findChildView(R.id.box_settings_btn_anomaly);
        View wifiView = findChildView(R.id.box_settings_btn_wifi);
        View lanView = findChildView(R.id.box_settings_btn_lan);
        View wanView = findChildView(R.id.box_settings_btn_wan);
        View nameView = findChildView(R.id.box_settings_btn_name);
        View dnsView = findChildView(R.id.box_settings_btn_dns);
        View ledView = findChildView(R.id.box_settings_btn_led);
        View ipv6View = findChildView(R.id.box_settings_btn_ipv6);
        View setupView = findChildView(R.id.box_settings_btn_setupWizard);
        View removeView = findChildView(R.id.box_settings_btn_removeBox);
        View aboutView = findChildView(R.id.box_settings_btn_about);
        View helpView = findChildView(R.id.box_settings_btn_help);
        View commsView = findChildView(R.id.box_settings_comms_container);
        View guestView = findChildView(R.id.box_settings_btn_guestWifi);
        View rebootView = findChildView(R.id.box_settings_btn_reboot);
        View resetView = findChildView(R.id.box_settings_btn_resetBox);

        aurSwitch = (Switch) findChildView(R.id.box_settings_comms_switch);
        // The seek bar is looked up inside the LED row, not in the whole view.
        ledSeekBar = (SeekBar) ledView.findViewById(R.id.branding_color);

        String label;
        boolean isNetworkEquipment;

        // With no device every row is hidden and no listeners are set.
        if (device == null) {
            anomalyView.setVisibility(View.GONE);
            wifiView.setVisibility(View.GONE);
            lanView.setVisibility(View.GONE);
            wanView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            dnsView.setVisibility(View.GONE);
            ledView.setVisibility(View.GONE);
            ipv6View.setVisibility(View.GONE);
            setupView.setVisibility(View.GONE);
            removeView.setVisibility(View.GONE);
            aboutView.setVisibility(View.GONE);
            helpView.setVisibility(View.GONE);
            commsView.setVisibility(View.GONE);
            guestView.setVisibility(View.GONE);
            rebootView.setVisibility(View.GONE);
            resetView.setVisibility(View.GONE);
            return;
        }

        // Most rows need network equipment; LAN, DNS and LED also need a profile passing a version
        // check, the IPv6 row shows for any device, and the remove row's visibility is never
        // changed here.
        isNetworkEquipment = device.isNetworkEquipment();
        //anomaly
        if (isNetworkEquipment) {
            // Without permission the row is restyled with the red label and the image shown, but
            // its visibility is not set here; a click then leads to the subscription dialog in
            // onClick.
            if (!anomalyModel.isAllowed()) {
                TextView anomalyLabel = anomalyView.findViewById(R.id.setting_label);
                ImageView imageView = anomalyView.findViewById(R.id.image);
                ((TextView) anomalyView.findViewById(R.id.setting_label)).setText(R.string.box_anomalies);
                ((TextView) anomalyView.findViewById(R.id.setting_value)).setText(R.string.box_anomalies_desc);


                anomalyLabel.setTextColor(getResources().getColor(R.color.blocked_red));
                imageView.setVisibility(View.VISIBLE);
            } else {
                anomalyView.setVisibility(View.VISIBLE);
                ((TextView) anomalyView.findViewById(R.id.setting_label)).setText(R.string.box_anomalies);
                ((TextView) anomalyView.findViewById(R.id.setting_value)).setText(R.string.box_anomalies_desc);
            }
            anomalyView.findViewById(R.id.arrowImg).setVisibility(View.VISIBLE);
            anomalyView.setOnClickListener(this);
        } else {
            anomalyView.setVisibility(View.GONE);
        }

        //wifiView
        if (isNetworkEquipment) {
            wifiView.setVisibility(View.VISIBLE);
            ((TextView) wifiView.findViewById(R.id.setting_label)).setText(R.string.wifi_settings);
            ((TextView) wifiView.findViewById(R.id.setting_value)).setText(R.string.wifi_settings_desc);
            wifiView.findViewById(R.id.arrowImg).setVisibility(View.VISIBLE);
            wifiView.setOnClickListener(this);
        } else {
            wifiView.setVisibility(View.GONE);
        }

        //guest wifi view
        if (isNetworkEquipment) {
            guestView.setVisibility(View.VISIBLE);
            ((TextView) guestView.findViewById(R.id.setting_label)).setText(R.string.guest_network);
            label = getHostnameText();
            ((TextView) guestView.findViewById(R.id.setting_value)).setText(label);
            guestView.findViewById(R.id.arrowImg).setVisibility(View.VISIBLE);
            guestView.setOnClickListener(this);
        } else {
            guestView.setVisibility(View.GONE);
        }

        //lan view
        BoxDeviceInfo info = device.getProfile();
        // A null profile hides the LAN row instead of failing the version check.
        if (isNetworkEquipment && info != null && info.supportsVersion("2.1.14")) {
            lanView.setVisibility(View.VISIBLE);
            ((TextView) lanView.findViewById(R.id.setting_label)).setText(R.string.lan_settings);
            ((TextView) lanView.findViewById(R.id.setting_value)).setText(R.string.lan_settings_desc);
            lanView.findViewById(R.id.arrowImg).setVisibility(View.VISIBLE);
            lanView.setOnClickListener(this);
        } else {
            lanView.setVisibility(View.GONE);
        }

        //wan view
        if (isNetworkEquipment) {
            // Rebuilt from the cache on each render, so the WAN screen gets the list as of the
            // last render.
            wanAddresses = getWanAddresses();
            // The first IPv4 address becomes the row value; an empty result falls back to the
            // description text.
            label = getFirstIpv4Address(wanAddresses);
            wanView.setVisibility(View.VISIBLE);
            ((TextView) wanView.findViewById(R.id.setting_label)).setText(R.string.wan_settings);
            ((TextView) wanView.findViewById(R.id.setting_value)).setText(TextUtils.isEmpty(label) ? getString(R.string.wan_settings_desc) : label);
            wanView.findViewById(R.id.arrowImg).setVisibility(View.VISIBLE);
            wanView.setOnClickListener(this);
        } else {
            wanView.setVisibility(View.GONE);
        }

        //name view
        if (isNetworkEquipment) {
            nameView.setVisibility(View.VISIBLE);
            ((TextView) nameView.findViewById(R.id.setting_label)).setText(R.string.device_name);
            ((TextView) nameView.findViewById(R.id.setting_value)).setText(TextUtils.isEmpty(device.getName()) ? getString(R.string.device_unknown) : device.getName());
            nameView.findViewById(R.id.arrowImg).setVisibility(View.VISIBLE);
            nameView.setOnClickListener(this);
        } else {
            nameView.setVisibility(View.GONE);
        }


        //dns view
        if (isNetworkEquipment && device.getProfile().supportsVersion("2.1.15")) {
            dnsView.setVisibility(View.VISIBLE);
            ((TextView) dnsView.findViewById(R.id.setting_label)).setText(R.string.dns_servers);
            ((TextView) dnsView.findViewById(R.id.setting_value)).setText(R.string.manage_dns_desc);
            dnsView.findViewById(R.id.arrowImg).setVisibility(View.VISIBLE);
            dnsView.setOnClickListener(this);
        } else {
            dnsView.setVisibility(View.GONE);
        }

        //led view
        if (isNetworkEquipment && device.getProfile().supportsVersion("2.1.32")) {
            // The label uses the current one-based level; the seek bar position itself is set by
            // setLedProgress after each settings load.
            label = getLedLabel(ledIntensityLevel - 1) + " %";
            ledView.setVisibility(View.VISIBLE);
            ((TextView) ledView.findViewById(R.id.setting_label)).setText(getString(R.string.led_intensity));
            ((TextView) ledView.findViewById(R.id.setting_value)).setText(String.format(getString(R.string.led_intensity_level_value), label));
            ledView.findViewById(R.id.arrowImg).setVisibility(View.VISIBLE);
            // Only the seek bar gets a listener; the LED row itself has no click listener.
            ledSeekBar.setOnSeekBarChangeListener(this);

        } else {
            ledView.setVisibility(View.GONE);
        }

        //ipv6 view
        ipv6View.setVisibility(View.VISIBLE);
        ipv6View.findViewById(R.id.arrowImg).setVisibility(View.VISIBLE);
        ((TextView) ipv6View.findViewById(R.id.setting_label)).setText(R.string.ipv6_settings);
        ((TextView) ipv6View.findViewById(R.id.setting_value)).setText(R.string.ipv6_settings_desc);
        ipv6View.setOnClickListener(this);

        //setup
        if (isNetworkEquipment) {
            setupView.setVisibility(View.VISIBLE);
            ((TextView) setupView.findViewById(R.id.setting_label)).setText(R.string.setup_wizard_settings);
            ((TextView) setupView.findViewById(R.id.setting_value)).setText(R.string.setup_wizard_settings_desc);
            setupView.findViewById(R.id.arrowImg).setVisibility(View.VISIBLE);
            setupView.setOnClickListener(this);
        } else {
            setupView.setVisibility(View.GONE);
        }

        //remove
        ((TextView) removeView.findViewById(R.id.setting_label)).setText(R.string.btn_remove);
        ((TextView) removeView.findViewById(R.id.setting_value)).setText(R.string.btn_remove_desc);
        // The remove row is bound for every device, unlike most rows.
        removeView.findViewById(R.id.arrowImg).setVisibility(View.VISIBLE);
        removeView.setOnClickListener(this);

        if (isNetworkEquipment) {
            aboutView.setVisibility(View.VISIBLE);
            ((TextView) aboutView.findViewById(R.id.setting_label)).setText(R.string.about);
            ((TextView) aboutView.findViewById(R.id.setting_value)).setText(R.string.about_settings_desc);
            aboutView.findViewById(R.id.arrowImg).setVisibility(View.VISIBLE);
            aboutView.setOnClickListener(this);
        } else {
            aboutView.setVisibility(View.GONE);
        }

        if (isNetworkEquipment) {
            helpView.setVisibility(View.VISIBLE);
            ((TextView) helpView.findViewById(R.id.setting_label)).setText(R.string.help_settings);
            ((TextView) helpView.findViewById(R.id.setting_value)).setText(R.string.help_settings_desc);
            helpView.findViewById(R.id.arrowImg).setVisibility(View.VISIBLE);
            helpView.setOnClickListener(this);
        } else {
            helpView.setVisibility(View.GONE);
        }

        if (isNetworkEquipment) {
            commsView.setVisibility(View.VISIBLE);
            // The switch is shown with its row, but its checked state comes only from responses
            // through setAurSwitchChecked.
            aurSwitch.setVisibility(View.VISIBLE);
            ((TextView) commsView.findViewById(R.id.setting_label)).setText(R.string.title_AUR);
            ((TextView) commsView.findViewById(R.id.setting_value)).setText(R.string.aur_desc);
            commsView.setOnClickListener(this);
        } else {
            commsView.setVisibility(View.GONE);
        }

        if (isNetworkEquipment) {
            rebootView.setVisibility(View.VISIBLE);
            ((TextView) rebootView.findViewById(R.id.setting_label)).setText(R.string.ip_settings_reboot_title);
            ((TextView) rebootView.findViewById(R.id.setting_value)).setText(getString(R.string.ip_settings_reboot_desc, device.getProfile().getBoxName()));
            rebootView.findViewById(R.id.arrowImg).setVisibility(View.VISIBLE);
            rebootView.setOnClickListener(this);
        } else {
            rebootView.setVisibility(View.GONE);
        }

        if (isNetworkEquipment) {
            resetView.setVisibility(View.VISIBLE);
            ((TextView) resetView.findViewById(R.id.setting_label)).setText(R.string.box_reset);
            ((TextView) resetView.findViewById(R.id.setting_value)).setText(R.string.box_reset_desc);
            resetView.findViewById(R.id.arrowImg).setVisibility(View.VISIBLE);
            resetView.setOnClickListener(this);
        } else {
            resetView.setVisibility(View.GONE);
        }


        // A device that is not network equipment gets the offline snackbar on every render.
        if(!isNetworkEquipment){
            if(mainActivity != null){
                mainActivity.showSnackbar(getString(R.string.device_offline), false);
            }
        }

    }

    /**
     * Reads the WAN addresses from the cached network settings.
     */
    private ArrayList<String> getWanAddresses() {
        // Returns an empty list, never null, when there is no cache, no device, a profile failing
        // the 2.1.15 check or no wan_addresses; optString turns each entry into text.
        ArrayList<String> addresses = new ArrayList<>();
        if (cachedSettings != null) {

            if (device != null && device.getProfile().supportsVersion("2.1.15")) {
                JSONObject status = cachedSettings.optJSONObject("status");
                if (status != null) {
                    JSONArray wanAddressArr = status.optJSONArray("wan_addresses");
                    if (wanAddressArr != null) {
                        for (int i = 0; i < wanAddressArr.length(); i++) {
                            addresses.add(wanAddressArr.optString(i));
                        }
                    }
                }
            }
        }
        return addresses;
    }

    /**
     * Receives true only when the shared state is Done; any other state starts a new fetch, but
     * only if the last load failed.
     */
    private void onDeviceChanged(Boolean prod) {
        if (!prod) {
            if (pendingReconnect) {
                fetchSettings();
            }
        }
    }

    /**
     * Writes the static default and, when cached, the same field getLanIpv4Address reads, so later
     * reads return this value; missing dhcp or status objects leave the cache as is, and with
     * device null the status field is written.
     */
    private void setLanIpv4Address(String inet4Address) {
        RouterSettings.defaultIp = inet4Address;
        try {
            if (cachedSettings != null) {
                if (device != null && device.getProfile().supportsVersion("2.1.15")) {
                    JSONObject dhcp = cachedSettings.optJSONObject("dhcp");
                    if (dhcp != null) {
                        dhcp.put("address", inet4Address);
                    }
                } else {
                    JSONObject status = cachedSettings.optJSONObject("status");
                    if (status != null) {
                        status.put("lan_ipv4_network_address", inet4Address);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests settings only when no address is pending and a device exists; the else branch also
     * runs when device is null, writing a possibly null pendingLanAddress into the static default
     * before redrawing.
     */
    private void fetchSettings() {
        if (pendingLanAddress == null && device != null) {
            // Cleared so that a non-Done state during this request does not start a second fetch.
            pendingReconnect = false;
            mainActivity.getStatusManager().setWorkType(4);
            SetupUtils.clearSetupState();
            // The response reaches settingsCallback under tag 21.
            NetUtils.sendRequest(21, settingsCallback, NetUtils.buildConnectDestination(getDeviceId2(), "com.lantavia.boxse"));
        } else {
            setLanIpv4Address(pendingLanAddress);
            pendingLanAddress = null;
            updateViews();
        }
    }

    private void scheduleLedRequest() {
        View ledView = findChildView(R.id.box_settings_btn_led);

        // The handler uses the looper of the calling thread, here the main thread from the seek
        // bar callback; each drag schedules its own runnable and earlier ones are not cancelled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String label;
                // Compared with the start of the latest drag, so moving back to that value within
                // the second sends nothing.
                if (ledSeekBar != null && ledProgressAtTouch != ledSeekBar.getProgress()) {
                    // Skipped once the fragment has left, since getString and getContext need it
                    // attached.
                    if (isAdded()) {
                        JSONObject params = NetUtils.buildConnectDestination(getDeviceId2(), "com.lantavia.boxse");
                        label = getLedLabel(ledSeekBar.getProgress()) + " %";

                        ((TextView) ledView.findViewById(R.id.setting_value)).setText(String.format(getString(R.string.led_intensity_level_value), label));
                        // Sends progress plus one, so progress 0 requests level 1; the result
                        // lands in ledCallback.
                        ProfileApi.INSTANCE.setIntensityLevel(getContext(), ledCallback, params, ledSeekBar.getProgress() + 1);
                    }
                }
            }
        }, 1000);
    }

    // Updates the switch without triggering onCheckedChanged
    private void setAurSwitchChecked(boolean checked) {
        if (aurSwitch != null) {
            // Detaching first keeps values that come from responses from being sent back to the
            // device as a new write.
            aurSwitch.setOnCheckedChangeListener(null);
            aurSwitch.setChecked(checked);
            aurSwitch.setOnCheckedChangeListener(this);
        }
    }

    private void setLedProgress(int progress) {
        if (ledSeekBar != null) {
            ledSeekBar.setProgress(progress);
        }
    }

    /**
     * Any offset between scrollY and the top of the first child counts as scrolled;
     * setToolbarBackEnabled is called only when that differs from isToolbarVisible, so repeated
     * events in the same state make no call.
     */
    private final NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (mainActivity != null && v != null) {
                View firstChild = v.getChildAt(0);
                if (firstChild != null) {
                    boolean scrolled = scrollY != firstChild.getTop();
                    if (scrolled != mainActivity.isToolbarVisible())
                        mainActivity.setToolbarBackEnabled(scrolled);
                }
            }
        }
    };
}
