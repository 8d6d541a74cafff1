/*
 * Edits a box's Wi-Fi for both bands, 2.4 GHz and 5 GHz: on/off, hidden, SSID, password, channel,
 * default-password flag, and whether both bands share the 5 GHz settings (mixed mode). Each resume
 * chooses between local access and the cloud, then loads settings into one shared RouterSettings.
 * Its wifiCallback seeds the view model and, the first time, registers change observers. Apply
 * validates, then either submits full configs locally or starts two cloud tasks that fall back to
 * RouterSettings when a task is unavailable. The pending flags and attemptCount link these paths:
 * finishWifiChange leaves the screen only when no flag is TRUE, and handleWifiResult picks its
 * message from attemptCount.
 */
package app.box.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.analytics.AdobeAnalytics;
import app.binding.ChannelPickerBinding;
import app.binding.SettingsBinding;
import app.common2.DialogHelper;
import app.common2.NetUtils;
import app.connect.ConnectTypes;
import app.connect.DataError;
import app.data.threat.TaskRepository;
import app.device2.DeviceManagerV2;
import app.device3.BoxDeviceInfo;
import app.device3.DeviceItem;
import app.setupbox.RouterSettings;
import app.setupbox.SetupUtils;

import com.lantavia.centralmgmt.main.LoadingOverlay;
import com.lantavia.centralmgmt.main.MainActivity;

import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.lifecycle.ViewModelProvider;

public final class BoxWifiSettingsFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);
    public static final int DEFAULT_SPAN_COUNT = 8;
    private SettingsBinding binding;
    /**
     * Tri-state flag: TRUE from the moment resetDefaultPassword starts a task until a listener
     * sets FALSE, and null while no reset was ever started. finishWifiChange does nothing while it
     * is TRUE.
     */
    private Boolean defaultPasswordPending;
    /**
     * Starts true so the first onDone of wifiCallback registers the source observers; onDone then
     * sets it false, so later reloads register nothing more.
     */
    private boolean observing;
    private RouterSettings.SettingsListener wifiCallback;
    /**
     * Same role as defaultPasswordPending, for the on/off task started by sendWifiStatus.
     */
    private Boolean wifiStatePending;
    /**
     * Resolved on the first getViewModel call with LazyThreadSafetyMode.NONE, which uses no
     * locking, so the first read must come from a single thread.
     */
    private final Lazy viewModel$delegate;
    /**
     * True until checkNetworkState has run once; onResetDialogRevert sets it again so the next
     * check is skipped.
     */
    private boolean firstLoad = true;
    /**
     * Stops showResetDialog from stacking dialogs; only onResetDialogRevert sets it back to false.
     */
    private boolean alertShown = false;
    private boolean savingState = false;
    /**
     * Feeds handleWifiResult's choice of message. resetDefaultPassword sets it to 0,
     * buildWifiStatusParams sets it to 1 or 2 or adds 3, and a failed reset task subtracts 200.
     */
    private int attemptCount = 0;
    /**
     * Created on demand by parseWifiInfo or initWifiManager with wifiCallback, then kept for the
     * fragment's life, so later resumes reuse the same instance.
     */
    private RouterSettings wifiManager = null;
    /**
     * Forwards to the static onScrollChanged, which toggles the toolbar back state;
     * onActivityCreated installs it on the scroll view.
     */
    private final NestedScrollView.OnScrollChangeListener scrollListener = (view, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(this, view, scrollX, scrollY, oldScrollX, oldScrollY);


    public BoxWifiSettingsFragment() {
        // The view model is scoped to this fragment through ViewModelProvider(this), so it is
        // created on first use and shared by every method here.
        this.viewModel$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> new ViewModelProvider(this).get(WifiSettingsViewModel.class));
        this.observing = true;
        // Listener given to every RouterSettings this fragment creates. onDone seeds the form;
        // onResult reacts to the status string of a submitted config.
        this.wifiCallback = new RouterSettings.SettingsListener() {
            // Hides the overlay, then either reports cancellation or copies both bands from
            // wifiManager into the view model as initial values. Missing values default to enabled
            // true, hidden false, SSID empty, channel "auto" and default password false.
            @Override
            public void onDone(boolean isCanceled) {
                MainActivity mainActivity = BoxWifiSettingsFragment.this.mainActivity;
                if (mainActivity != null) {
                    LoadingOverlay statusManager = mainActivity.getStatusManager();
                    if (statusManager != null) {
                        statusManager.showOverlay(false);
                    }
                }
                if (isCanceled) {
                    MainActivity mainActivity2 = BoxWifiSettingsFragment.this.mainActivity;
                    if (mainActivity2 != null) {
                        mainActivity2.showMessageRes(2132019861);
                    }
                } else {
                    WifiSettingsViewModel viewModel = BoxWifiSettingsFragment.this.getViewModel();
                    RouterSettings wifiManager = BoxWifiSettingsFragment.this.wifiManager;
                    // both bands broadcast under the same SSID when the router is in mixed mode
                    boolean mixedBands = Intrinsics.areEqual(wifiManager != null ? wifiManager.getSsid(false, true) : null, BoxWifiSettingsFragment.this.wifiManager != null ? BoxWifiSettingsFragment.this.wifiManager.getSsid(false, false) : null);
                    boolean isWifiEnabled24 = BoxWifiSettingsFragment.this.wifiManager != null ? BoxWifiSettingsFragment.this.wifiManager.isWifiEnabled(false, false) : true;
                    boolean isHiddenSsid24 = BoxWifiSettingsFragment.this.wifiManager != null ? BoxWifiSettingsFragment.this.wifiManager.isHiddenSsid(false, false) : false;
                    String ssid24 = BoxWifiSettingsFragment.this.wifiManager != null ? BoxWifiSettingsFragment.this.wifiManager.getSsid(false, false) : "";
                    if (ssid24 == null) {
                        ssid24 = "";
                    }
                    RouterSettings wifiManager2 = BoxWifiSettingsFragment.this.wifiManager;
                    String channel24 = wifiManager2 != null ? wifiManager2.getChannel(false) : null;
                    if (channel24 == null) {
                        channel24 = "auto";
                    }
                    boolean defPass24 = BoxWifiSettingsFragment.this.wifiManager != null && BoxWifiSettingsFragment.this.wifiManager.useDefaultPassword(false, false);
                    boolean isWifiEnabled5 = BoxWifiSettingsFragment.this.wifiManager != null ? BoxWifiSettingsFragment.this.wifiManager.isWifiEnabled(false, true) : true;
                    boolean isHiddenSsid5 = BoxWifiSettingsFragment.this.wifiManager != null ? BoxWifiSettingsFragment.this.wifiManager.isHiddenSsid(false, true) : false;
                    String ssid5 = BoxWifiSettingsFragment.this.wifiManager != null ? BoxWifiSettingsFragment.this.wifiManager.getSsid(false, true) : "";
                    if (ssid5 == null) {
                        ssid5 = "";
                    }
                    RouterSettings wifiManager4 = BoxWifiSettingsFragment.this.wifiManager;
                    String channel5 = wifiManager4 != null ? wifiManager4.getChannel(true) : null;
                    if (channel5 == null) {
                        channel5 = "auto";
                    }
                    boolean defPass5 = BoxWifiSettingsFragment.this.wifiManager != null && BoxWifiSettingsFragment.this.wifiManager.useDefaultPassword(false, true);
                    viewModel.setInitialValues(mixedBands, isWifiEnabled24, isHiddenSsid24, ssid24, channel24, defPass24, isWifiEnabled5, isHiddenSsid5, ssid5, channel5, defPass5);
                }
                // observeSources acts only while observing is true, so setting it false right
                // afterwards means only the first onDone registers observers; later reloads just
                // reset the values.
                BoxWifiSettingsFragment.this.observeSources();
                BoxWifiSettingsFragment.this.observing = false;
            }

            // status must be non-null because hashCode is called on it. Once the fragment is
            // detached, nothing is shown.
            @Override
            public void onResult(String status, Object data) {
                MainActivity mainActivity = BoxWifiSettingsFragment.this.mainActivity;
                if (mainActivity != null) {
                    LoadingOverlay statusManager = mainActivity.getStatusManager();
                    if (statusManager != null) {
                        statusManager.showOverlay(false);
                    }
                }
                if (BoxWifiSettingsFragment.this.isAdded()) {
                    // The hash only narrows the case; equals decides. "ok" completes the change,
                    // an invalid SSID or password status re-runs validateInputs to mark the
                    // fields, and every other status falls through to the generic message below.
                    switch (status.hashCode()) {
                        case 3548:
                            if (status.equals("ok")) {
                                BoxWifiSettingsFragment.this.finishWifiChange();
                                return;
                            }
                            break;
                        case 421171610:
                            if (status.equals("error_invalid_ssid")) {
                                BoxWifiSettingsFragment.this.validateInputs();
                                return;
                            }
                            break;
                        case 573317434:
                            if (status.equals("error_invalid_password")) {
                                BoxWifiSettingsFragment.this.validateInputs();
                                return;
                            }
                            break;
                    }
                    MainActivity mainActivity2 = BoxWifiSettingsFragment.this.mainActivity;
                    if (mainActivity2 != null) {
                        mainActivity2.showMessageRes(2132017661);
                    }
                }
            }
        };
    }

    /**
     * binding stays null until onCreateView assigns it.
     */
    private final SettingsBinding getBinding() {
        // Intrinsics.checkNotNull throws a NullPointerException rather than returning null, so
        // callers never get a null binding.
        SettingsBinding settingsBinding = this.binding;
        Intrinsics.checkNotNull(settingsBinding);
        return settingsBinding;
    }

    /**
     * The cast is needed because the Lazy field is raw; the first call creates the view model.
     */
    private final WifiSettingsViewModel getViewModel() {
        return (WifiSettingsViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * Starts the cloud reset task only when buildDefaultPasswordParams found a changed
     * default-password flag. For an empty object it returns false and starts nothing. attemptCount
     * is zeroed before either return, so handleWifiResult starts from a known base.
     */
    private final boolean resetDefaultPassword() {
        final JSONObject params = buildDefaultPasswordParams();
        this.attemptCount = 0;
        if (params.length() == 0) {
            return false;
        }
        AdobeAnalytics.trackActionWithValue("BoxSetWifiDefaultPassword", "wifiParams", params.toString(), "app:central:box:set:wifi");
        // Success clears the pending flag and tries finishWifiChange. Unavailable pushes the same
        // params through wifiManager with WifiPasswordCallback. An error subtracts 200 before the
        // message is chosen.
        TaskRepository.getBoxTaskSummary(getDeviceId(), ConnectTypes.TaskId.TASK_ID_RESET, new WifiResultListener() {
            @Override
            public void onSuccess() {
                BoxWifiSettingsFragment.this.defaultPasswordPending = Boolean.FALSE;
                BoxWifiSettingsFragment.this.finishWifiChange();
            }

            @Override
            public void onUnavailable() {
                RouterSettings routerSettings = BoxWifiSettingsFragment.this.wifiManager;
                if (routerSettings != null) {
                    routerSettings.pushSettings(params, BoxWifiSettingsFragment.this.getDeviceId(), new WifiPasswordCallback(BoxWifiSettingsFragment.this));
                }
            }

            @Override
            public void onResult(DataError error) {
                BoxWifiSettingsFragment boxWifiSettingsFragment = BoxWifiSettingsFragment.this;
                // With no status change recorded, 0 becomes -200, which handleWifiResult maps to
                // its own message. A recorded count such as 3 becomes -197 and gets the fallback
                // message.
                boxWifiSettingsFragment.attemptCount -= 200;
                BoxWifiSettingsFragment.this.handleWifiResult(error);
            }
        });
        // Set after the request so that finishWifiChange waits for this task.
        this.defaultPasswordPending = Boolean.TRUE;
        return true;
    }

    /**
     * Collects the default-password flags that differ from their loaded values, one key per band,
     * only for bands whose enabled value is TRUE. Example: in separate mode, 2.4 GHz enabled with
     * its flag changed from false to true and 5 GHz unchanged gives {"2_4_GHz":true}.
     */
    private final JSONObject buildDefaultPasswordParams() {
        try {
            JSONObject params = new JSONObject();
            // fiveOn holds the 2.4 GHz enabled value, which gates the 2.4 GHz key.
            Boolean fiveOn = getViewModel().getEnabled24().getValue();
            Boolean bool = Boolean.TRUE;
            if (Intrinsics.areEqual(fiveOn, bool) && !Intrinsics.areEqual(getViewModel().getDefaultPassword24().getValue(), getViewModel().getInitialDefaultPassword24().getValue())) {
                Boolean val = getViewModel().getDefaultPassword24().getValue();
                params.put("2_4_GHz", val != null ? val.booleanValue() : false);
            }
            if (Intrinsics.areEqual(getViewModel().getEnabled5().getValue(), bool) && !Intrinsics.areEqual(getViewModel().getDefaultPassword5().getValue(), getViewModel().getInitialDefaultPassword5().getValue())) {
                Boolean val = getViewModel().getDefaultPassword5().getValue();
                params.put("5_GHz", val != null ? val.booleanValue() : false);
                // In mixed mode the 5 GHz flag is copied to the 2.4 GHz key, replacing any value
                // put above, so both bands receive the same setting.
                if (Intrinsics.areEqual(getViewModel().getMixedBands().getValue(), bool)) {
                    Boolean val2 = getViewModel().getDefaultPassword5().getValue();
                    params.put("2_4_GHz", val2 != null ? val2.booleanValue() : false);
                }
            }
            return params;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Completes a save only when neither pending flag is TRUE; null counts as done. When both
     * tasks were started, the first success only clears its own flag and has no effect here. The
     * second logs, hides the overlay, shows the confirmation and schedules the pop.
     */
    private final void finishWifiChange() {
        if (!Intrinsics.areEqual(this.wifiStatePending, Boolean.TRUE) && !Intrinsics.areEqual(this.defaultPasswordPending, Boolean.TRUE)) {
            AdobeAnalytics.trackAction("BoxSetWifiChange", "app:central:box:set:wifi");
            MainActivity mainActivity = this.mainActivity;
            if (mainActivity != null) {
                LoadingOverlay statusManager = mainActivity.getStatusManager();
                if (statusManager != null) {
                    statusManager.showOverlay(false);
                }
            }
            MainActivity mainActivity2 = this.mainActivity;
            if (mainActivity2 != null) {
                mainActivity2.showMessageRes(2132017680);
            }
            // The fragment-manager call is posted 100 ms later and skipped while savingState is
            // true; onSaveInstanceState sets that flag and onResume clears it. new Handler() binds to the calling
            // thread's looper.
            new Handler().postDelayed(() -> {
                // FragmentManager throws IllegalStateException for back-stack changes made after
                // state is saved, so the pop is dropped in that window.
                if (!this.savingState) {
                    androidx.fragment.app.FragmentActivity activity = this.mainActivity;
                    if (activity != null) {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        if (fragmentManager != null) {
                            fragmentManager.popBackStack();
                        }
                    }
                }
            }, 100L);
        }
    }

    /**
     * Opens the single-band 2.4 GHz picker: both flags are false, so the tabs are hidden and band
     * 0 is used.
     */
    private final void onWifiEditPlainClick(View view) {
        Intrinsics.checkNotNull(view);
        showChannelPicker(view, false, false);
    }

    /**
     * isDualBand takes precedence; otherwise is24via5 chooses between the other two IDs.
     * showChannelPicker calls this only with a false first argument, so in practice its is5 flag
     * picks the title.
     */
    private final int getErrorStringRes(boolean isDualBand, boolean is24via5) {
        if (isDualBand) {
            return 2132017646;
        }
        return is24via5 ? 2132017647 : 2132017649;
    }

    /**
     * Mixed mode (TRUE) opens the tabbed two-band picker and separate mode (FALSE) opens the 5 GHz
     * picker. A null mode passes both flags as false, the same as onWifiEditPlainClick.
     */
    private final void onWifiEditClick(View view) {
        Intrinsics.checkNotNull(view);
        showChannelPicker(view, Intrinsics.areEqual(getViewModel().getMixedBands().getValue(), Boolean.TRUE), Intrinsics.areEqual(getViewModel().getMixedBands().getValue(), Boolean.FALSE));
    }

    /**
     * Decides how settings are read. Offline shows a dialog that leaves the screen; on Wi-Fi a
     * connection check chooses local or cloud; otherwise the cloud refresh runs and local access
     * is marked FALSE. A null mainActivity skips the online check, and a null context skips
     * everything after it.
     */
    private final void checkLocationAndScan() {
        MainActivity mainActivity = this.mainActivity;
        if (mainActivity != null && !NetUtils.isOnline(mainActivity)) {
            showLocationDialog(mainActivity);
            return;
        }
        Context ctx = getContext();
        if (ctx != null) {
            if (SetupUtils.isWifiConnected(ctx)) {
                MainActivity mainActivity2 = this.mainActivity;
                if (mainActivity2 != null) {
                    LoadingOverlay statusManager = mainActivity2.getStatusManager();
                    if (statusManager != null) {
                        statusManager.setWorkType(4);
                    }
                }
                // A second context check; when it fails, the overlay work type has been set but no
                // connection check runs.
                if (getContext() != null) {
                    SetupUtils.checkConnection((result, isConnected) -> onConnectionChecked(this, result, isConnected));
                    return;
                }
                return;
            }
            initWifiManager();
            // FALSE blocks the channel picker in showChannelPicker and routes saves to the cloud
            // tasks.
            getViewModel().getLocalConnection().setValue(Boolean.FALSE);
        }
    }

    /**
     * Callback of SetupUtils.checkConnection. It records isConnected as the local-connection
     * state, then reads the local result or falls back to the cloud refresh.
     */
    private static final void onConnectionChecked(BoxWifiSettingsFragment fragment, Object result, boolean isConnected) {
        fragment.getViewModel().getLocalConnection().setValue(Boolean.valueOf(isConnected));
        MainActivity mainActivity = fragment.mainActivity;
        if (mainActivity != null) {
            LoadingOverlay statusManager = mainActivity.getStatusManager();
            if (statusManager != null) {
                statusManager.showOverlay(false);
            }
        }
        if (isConnected) {
            fragment.parseWifiInfo(result);
        } else {
            fragment.initWifiManager();
        }
    }

    /**
     * Expects a JSON string holding info.box. Any other type, a JSONException, or a box reporting
     * another device falls back to initWifiManager. Otherwise box.network and the region go to
     * wifiManager.load.
     */
    private final void parseWifiInfo(Object result) {
        String region;
        if (result instanceof String) {
            try {
                JSONObject info = new JSONObject((String) result).optJSONObject("info");
                JSONObject network = null;
                JSONObject box = info != null ? info.optJSONObject("box") : null;
                CharSequence deviceId = getDeviceId();
                // the box answering locally is not the one being edited
                if (deviceId != null && deviceId.length() != 0 && !Intrinsics.areEqual(getDeviceId(), box != null ? box.optString("device_id") : null)) {
                    initWifiManager();
                    return;
                }
                // optString returns an empty string for a missing key, so "FCC" is used only when
                // box itself is null; a box without region yields "".
                if (box == null || (region = box.optString("region")) == null) {
                    region = "FCC";
                }
                if (box != null) {
                    network = box.optJSONObject("network");
                }
                // Same on-demand creation as initWifiManager; getDeviceId must be non-null here,
                // or checkNotNull throws.
                if (this.wifiManager == null) {
                    Context ctx = getContext();
                    if (ctx != null) {
                        String id = getDeviceId();
                        Intrinsics.checkNotNull(id);
                        this.wifiManager = new RouterSettings(ctx, id, this.wifiCallback);
                    }
                }
                RouterSettings routerSettings = this.wifiManager;
                if (routerSettings != null) {
                    routerSettings.load(network, region);
                }
                return;
            } catch (JSONException ignored) {
                initWifiManager();
                return;
            }
        }
        initWifiManager();
    }

    /**
     * Cloud path: reuses or creates the shared RouterSettings, built with wifiCallback, and calls
     * refresh. checkNotNull throws when no device id is set.
     */
    private final void initWifiManager() {
        MainActivity mainActivity = this.mainActivity;
        if (mainActivity != null) {
            LoadingOverlay statusManager = mainActivity.getStatusManager();
            if (statusManager != null) {
                statusManager.setWorkType(4);
            }
        }
        if (this.wifiManager == null) {
            Context ctx = getContext();
            if (ctx != null) {
                String id = getDeviceId();
                Intrinsics.checkNotNull(id);
                this.wifiManager = new RouterSettings(ctx, id, this.wifiCallback);
            }
        }
        RouterSettings routerSettings = this.wifiManager;
        if (routerSettings != null) {
            routerSettings.refresh();
        }
    }

    /**
     * Runs on Apply and from the unsaved-changes dialog. Offline shows a message and stops, and a
     * null context skips that check. Invalid input hides the overlay again and stops, leaving the
     * errors set by validateInputs on the fields.
     */
    private final void saveWifiSettings() {
        Context ctx = getContext();
        if (ctx != null && !NetUtils.isOnline(ctx)) {
            MainActivity mainActivity = this.mainActivity;
            if (mainActivity != null) {
                mainActivity.showMessageRes(2132017676);
            }
            return;
        }
        MainActivity mainActivity = this.mainActivity;
        if (mainActivity != null) {
            LoadingOverlay statusManager = mainActivity.getStatusManager();
            if (statusManager != null) {
                statusManager.setWorkType(4);
            }
        }
        if (!validateInputs()) {
            MainActivity mainActivity2 = this.mainActivity;
            if (mainActivity2 == null) {
                return;
            }
            LoadingOverlay statusManager2 = mainActivity2.getStatusManager();
            if (statusManager2 == null) {
                return;
            }
            statusManager2.showOverlay(false);
            return;
        }
        // without a local connection the changes go through cloud tasks
        if (Intrinsics.areEqual(getViewModel().getLocalConnection().getValue(), Boolean.FALSE)) {
            // Both tasks are started. Each returns false and sends nothing when its params are
            // empty, and the pending flags make finishWifiChange wait for whichever tasks did
            // start.
            resetDefaultPassword();
            sendWifiStatus();
            return;
        }
        // A TRUE mode sends the 5 GHz values for both bands; FALSE or null sends each band's own
        // values.
        if (Intrinsics.areEqual(getViewModel().getMixedBands().getValue(), Boolean.TRUE)) {
            sendMixedBandSettings();
        } else {
            sendSeparateBandSettings();
        }
        // Analytics are recorded only when the broadcast mode differs from the loaded one.
        if (!Intrinsics.areEqual(getViewModel().getInitialMixedBands(), getViewModel().getMixedBands().getValue())) {
            if (Intrinsics.areEqual(getViewModel().getMixedBands().getValue(), Boolean.TRUE)) {
                AdobeAnalytics.trackAction("BoxSetWifiBroadcastMixedFrequencies", "app:central:box:set:wifi");
            } else {
                AdobeAnalytics.trackAction("BoxSetWifiBroadcastSeparateFrequencies", "app:central:box:set:wifi");
            }
        }
    }

    /**
     * submitConfig takes six 2.4 GHz arguments, then six 5 GHz arguments. In mixed mode both
     * groups use the 5 GHz SSID, password, enabled, hidden and default-password values; only the
     * channel differs per band. changedValue sends null for an unchanged password, and the other
     * missing values default to enabled true, hidden false, channel "auto" and default password
     * false.
     */
    private final void sendMixedBandSettings() {
        // logWifiParams records analytics, and its call to buildWifiStatusParams also writes
        // attemptCount.
        logWifiParams();
        if (this.wifiManager != null) {
            this.wifiManager.submitConfig(getViewModel().getSsid5().getValue(), changedValue(getViewModel().getPassword5()), getViewModel().getEnabled5().getValue() != null ? getViewModel().getEnabled5().getValue().booleanValue() : true, getViewModel().getHidden5().getValue() != null ? getViewModel().getHidden5().getValue().booleanValue() : false, getViewModel().getChannel24().getValue() != null ? getViewModel().getChannel24().getValue() : "auto", getViewModel().getDefaultPassword5().getValue() != null ? getViewModel().getDefaultPassword5().getValue().booleanValue() : false, getViewModel().getSsid5().getValue(), changedValue(getViewModel().getPassword5()), getViewModel().getEnabled5().getValue() != null ? getViewModel().getEnabled5().getValue().booleanValue() : true, getViewModel().getHidden5().getValue() != null ? getViewModel().getHidden5().getValue().booleanValue() : false, getViewModel().getChannel5().getValue() != null ? getViewModel().getChannel5().getValue() : "auto", getViewModel().getDefaultPassword5().getValue() != null ? getViewModel().getDefaultPassword5().getValue().booleanValue() : false);
        }
    }

    /**
     * Sends each band's own six values, 2.4 GHz first, with the same defaults as
     * sendMixedBandSettings.
     */
    private final void sendSeparateBandSettings() {
        logWifiParams();
        if (this.wifiManager != null) {
            this.wifiManager.submitConfig(getViewModel().getSsid24().getValue(), changedValue(getViewModel().getPassword24()), getViewModel().getEnabled24().getValue() != null ? getViewModel().getEnabled24().getValue().booleanValue() : true, getViewModel().getHidden24().getValue() != null ? getViewModel().getHidden24().getValue().booleanValue() : false, getViewModel().getChannel24().getValue() != null ? getViewModel().getChannel24().getValue() : "auto", getViewModel().getDefaultPassword24().getValue() != null ? getViewModel().getDefaultPassword24().getValue().booleanValue() : false, getViewModel().getSsid5().getValue(), changedValue(getViewModel().getPassword5()), getViewModel().getEnabled5().getValue() != null ? getViewModel().getEnabled5().getValue().booleanValue() : true, getViewModel().getHidden5().getValue() != null ? getViewModel().getHidden5().getValue().booleanValue() : false, getViewModel().getChannel5().getValue() != null ? getViewModel().getChannel5().getValue() : "auto", getViewModel().getDefaultPassword5().getValue() != null ? getViewModel().getDefaultPassword5().getValue().booleanValue() : false);
        }
    }

    /**
     * Puts the same message on layoutEmail and layoutCode, the fields that validateInputs uses for
     * the 5 GHz and 2.4 GHz SSID errors. onSsidChanged calls it when the two separate SSIDs match.
     */
    private final void showPasswordErrors() {
        getBinding().layoutEmail.setError(getString(2132017673));
        getBinding().layoutCode.setError(getString(2132017673));
    }

    /**
     * Clears the two SSID error fields set by showPasswordErrors and validateInputs.
     */
    private final void clearPasswordErrors() {
        getBinding().layoutEmail.setError(null);
        getBinding().layoutCode.setError(null);
    }

    /**
     * Clears layoutPhone and layoutPassword, where validateInputs puts the 5 GHz and 2.4 GHz
     * password errors.
     */
    private final void clearSsidErrors() {
        getBinding().layoutPhone.setError(null);
        getBinding().layoutPassword.setError(null);
    }

    /**
     * Returns false when any checked band has an invalid SSID or a typed password that fails
     * SetupUtils.isValidWifiPassword. A password is checked only when its default-password flag is
     * FALSE and it differs from the placeholder, compared case-sensitively. A null mode checks
     * nothing and returns true. wifiCallback also calls it to mark the fields after an invalid
     * SSID or password status.
     */
    private final boolean validateInputs() {
        clearPasswordErrors();
        clearSsidErrors();
        Boolean isShowing = getViewModel().getMixedBands().getValue();
        Boolean bool = Boolean.TRUE;
        boolean invalid = false;
        // Mixed mode validates only the 5 GHz fields, since those are sent for both bands. With 5
        // GHz disabled, control goes to the else branch, where a TRUE mode matches nothing and the
        // method returns true.
        if (Intrinsics.areEqual(isShowing, bool) && Intrinsics.areEqual(getViewModel().getEnabled5().getValue(), bool)) {
            String ssid5 = getViewModel().getSsid5().getValue();
            if (!SetupUtils.isValidSsid(ssid5)) {
                invalid = true;
                getBinding().layoutEmail.setError(getString(2132019838));
            }
            String password5 = getViewModel().getPassword5().getValue();
            // In mixed mode an invalid password returns at once, while an SSID error only sets
            // invalid.
            if (Intrinsics.areEqual(getViewModel().getDefaultPassword5().getValue(), Boolean.FALSE) && !kotlin.text.StringsKt.equals(password5, getViewModel().getPasswordPlaceholder(), false) && !SetupUtils.isValidWifiPassword(password5)) {
                getBinding().layoutPhone.setError(getString(2132019830));
                return false;
            }
        } else {
            Boolean isShowing2 = getViewModel().getMixedBands().getValue();
            Boolean bool2 = Boolean.FALSE;
            if (Intrinsics.areEqual(isShowing2, bool2)) {
                if (Intrinsics.areEqual(getViewModel().getEnabled5().getValue(), bool)) {
                    String ssid5 = getViewModel().getSsid5().getValue();
                    if (!SetupUtils.isValidSsid(ssid5)) {
                        invalid = true;
                        getBinding().layoutEmail.setError(getString(2132019838));
                    }
                    String password5 = getViewModel().getPassword5().getValue();
                    if (Intrinsics.areEqual(getViewModel().getDefaultPassword5().getValue(), bool2) && !kotlin.text.StringsKt.equals(password5, getViewModel().getPasswordPlaceholder(), false) && !SetupUtils.isValidWifiPassword(password5)) {
                        invalid = true;
                        getBinding().layoutPhone.setError(getString(2132019830));
                    }
                }
                if (Intrinsics.areEqual(getViewModel().getEnabled24().getValue(), bool)) {
                    String ssid24 = getViewModel().getSsid24().getValue();
                    if (!SetupUtils.isValidSsid(ssid24)) {
                        invalid = true;
                        getBinding().layoutCode.setError(getString(2132019838));
                    }
                    String password24 = getViewModel().getPassword24().getValue();
                    if (Intrinsics.areEqual(getViewModel().getDefaultPassword24().getValue(), bool2) && !kotlin.text.StringsKt.equals(password24, getViewModel().getPasswordPlaceholder(), false) && !SetupUtils.isValidWifiPassword(password24)) {
                        invalid = true;
                        getBinding().layoutPassword.setError(getString(2132019830));
                    }
                }
                // Separate SSIDs that match exactly and are non-empty fail here without setting an
                // error; onSsidChanged shows that error.
                if (Intrinsics.areEqual(getViewModel().getEnabled5().getValue(), bool) && Intrinsics.areEqual(getViewModel().getEnabled24().getValue(), bool) && kotlin.text.StringsKt.equals(getViewModel().getSsid5().getValue(), getViewModel().getSsid24().getValue(), false) && !TextUtils.isEmpty(getViewModel().getSsid24().getValue())) {
                    return false;
                }
            }
        }
        return !invalid;
    }

    /**
     * isMode24 true opens the tabbed two-band dialog; otherwise is5 picks 5 GHz (band 1) or 2.4
     * GHz (band 0). Only a localConnection of exactly FALSE blocks the picker, so null lets it
     * open. Selections reach the view model only through Done.
     */
    private final void showChannelPicker(View v, boolean isMode24, boolean is5) {
        if (Intrinsics.areEqual(getViewModel().getLocalConnection().getValue(), Boolean.FALSE)) {
            getViewModel().showLocalConnectionHint(v);
            return;
        }
        Context ctx = getContext();
        if (ctx != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            final ChannelPickerBinding binding = ChannelPickerBinding.inflate(LayoutInflater.from(ctx));
            // When a single band is edited, the tabs are hidden and the title
            // comes from getErrorStringRes.
            if (!isMode24) {
                binding.tabs.setVisibility(View.GONE);
                binding.title.setText(getErrorStringRes(isMode24, is5));
            }
            binding.channelList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
            String channel24 = getViewModel().getChannel24().getValue();
            if (channel24 == null) {
                channel24 = "auto";
            }
            String channel5 = getViewModel().getChannel5().getValue();
            if (channel5 == null) {
                channel5 = "auto";
            }
            RouterSettings routerSettings = this.wifiManager;
            // Defaults to "FCC" when wifiManager or its token is null; the token goes to
            // WifiChannelAdapter along with the current channels.
            String token = routerSettings != null ? routerSettings.getToken() : null;
            if (token == null) {
                token = "FCC";
            }
            final WifiChannelAdapter adapter = new WifiChannelAdapter(ctx, channel24, channel5, token);
            binding.channelList.setAdapter(adapter);
            // The initial band matches the caller's band; with tabs visible,
            // ChannelTabSelectedListener changes it.
            adapter.setBand(is5 ? 1 : 0);
            binding.tabs.addOnTabSelectedListener(new ChannelTabSelectedListener(adapter));
            binding.tabs.setSelectedTabIndicatorColor(androidx.core.content.ContextCompat.getColor(ctx, 2131099741));
            builder.setView(binding.getRoot());
            final AlertDialog dialog = builder.create();
            dialog.setCancelable(true);
            AdobeAnalytics.trackState("app:central:box:set:wifi:channels");
            dialog.show();
            binding.doneButton.setOnClickListener(button -> {
                if (isMode24) {
                    getViewModel().getChannel24().setValue(adapter.getSelectedTwoGhzChannel());
                    getViewModel().getChannel5().setValue(adapter.getSelectedFiveGhzChannel());
                    // channelLabel5 becomes the "auto" label only when both chosen channels are
                    // "auto"; any other combination shows a fixed string. channelLabel24 is not
                    // touched in this mode.
                    if (Intrinsics.areEqual(adapter.getSelectedTwoGhzChannel(), adapter.getSelectedFiveGhzChannel()) && Intrinsics.areEqual(adapter.getSelectedFiveGhzChannel(), "auto")) {
                        getViewModel().getChannelLabel5().setValue(getViewModel().getChannelLabel("auto"));
                    } else {
                        getViewModel().getChannelLabel5().setValue(getString(2132017654));
                    }
                } else if (is5) {
                    getViewModel().getChannel5().setValue(adapter.getSelectedFiveGhzChannel());
                    getViewModel().getChannelLabel5().setValue(getViewModel().getChannelLabel(adapter.getSelectedFiveGhzChannel()));
                } else {
                    getViewModel().getChannel24().setValue(adapter.getSelectedTwoGhzChannel());
                    getViewModel().getChannelLabel24().setValue(getViewModel().getChannelLabel(adapter.getSelectedTwoGhzChannel()));
                }
                AdobeAnalytics.trackAction("BoxSetWifiChannelsDone", "app:central:box:set:wifi");
                dialog.dismiss();
            });
            // Cancel changes nothing. Because the dialog is cancelable, dismissing it by back or
            // an outside touch also changes nothing, but logs no analytics.
            binding.cancelButton.setOnClickListener(button -> {
                AdobeAnalytics.trackAction("BoxSetWifiChannelsCancel", "app:central:box:set:wifi");
                dialog.dismiss();
            });
        }
    }

    // returns null when the password is still the placeholder or empty, so it is left unchanged
    private final String changedValue(MutableLiveData<String> v) {
        // Example: the placeholder gives null, "" gives null, and any other typed text is returned
        // unchanged.
        if (Intrinsics.areEqual(getViewModel().getPasswordPlaceholder(), v.getValue())) {
            return null;
        }
        return TextUtils.isEmpty(v.getValue()) ? null : v.getValue();
    }

    /**
     * Runs from every source observer. The first call only clears firstLoad. After that, the reset
     * dialog opens for a device whose profile lacks modern-protocol support when something changed
     * but the 5 GHz SSID and password still equal their loaded values. A null profile never opens
     * it.
     */
    private final void checkNetworkState() {
        DeviceItem currentDevice = DeviceManagerV2.findDeviceById(getDeviceId());
        BoxDeviceInfo deviceInfo = currentDevice != null ? currentDevice.getProfile() : null;
        if (!this.firstLoad && deviceInfo != null && !deviceInfo.supportsModernProtocol() && getViewModel().hasChanges() && Intrinsics.areEqual(getViewModel().getInitialSsid5(), getViewModel().getSsid5().getValue()) && Intrinsics.areEqual(getViewModel().getInitialPassword5(), getViewModel().getPassword5().getValue())) {
            showResetDialog();
        }
        this.firstLoad = false;
    }

    /**
     * alertShown is set before the dialog is built, so even a null context blocks further dialogs
     * until a revert. The dialog cannot be cancelled, so one of its two buttons must be used.
     */
    private final void showResetDialog() {
        androidx.appcompat.app.AlertDialog dialog;
        if (!this.alertShown) {
            this.alertShown = true;
            androidx.appcompat.app.AlertDialog.Builder builder = null;
            Context ctx = getContext();
            if (ctx != null) {
                builder = new androidx.appcompat.app.AlertDialog.Builder(ctx).setTitle(getString(2132018876)).setMessage(getString(2132017682)).setCancelable(false).setNegativeButton(getString(2132017381).toUpperCase(Locale.getDefault()), (dialogInterface, i) -> onResetDialogRevert(this, dialogInterface, i)).setPositiveButton(getString(2132017640).toUpperCase(Locale.getDefault()), (dialogInterface, i) -> onResetDialogOpenAbout(this, dialogInterface, i));
            }
            if (builder == null || (dialog = builder.create()) == null) {
                dialog = null;
            }
            if (dialog != null) {
                // Button colors are applied after show because AlertDialog.getButton returns null
                // before the dialog is shown.
                dialog.show();
            }
            Context ctx2 = getContext();
            if (ctx2 != null) {
                int dialogTextColor = androidx.core.content.ContextCompat.getColor(ctx2, 2131099741);
                if (dialog != null) {
                    TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (positiveButton != null) {
                        positiveButton.setTextColor(dialogTextColor);
                    }
                }
            }
            Context ctx22 = getContext();
            if (ctx22 != null) {
                int dialogTextColor = androidx.core.content.ContextCompat.getColor(ctx22, 2131099741);
                if (dialog != null) {
                    TextView negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    if (negativeButton != null) {
                        negativeButton.setTextColor(dialogTextColor);
                    }
                }
            }
        }
    }

    /**
     * Restores the loaded values. firstLoad is set so that the next checkNetworkState call only
     * clears the flag instead of opening the dialog again.
     */
    private static final void onResetDialogRevert(BoxWifiSettingsFragment fragment, DialogInterface dialog, int which) {
        fragment.firstLoad = true;
        fragment.alertShown = false;
        fragment.getViewModel().revertChanges();
    }

    /**
     * Pops this screen, hides the overlay, and opens BoxAboutFragment for the same device with
     * FROM_ALERT set to true. alertShown stays true because the screen is being removed.
     */
    private static final void onResetDialogOpenAbout(BoxWifiSettingsFragment fragment, DialogInterface dialog, int which) {
        androidx.fragment.app.FragmentActivity activity = fragment.mainActivity;
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
        }
        MainActivity mainActivity = fragment.mainActivity;
        if (mainActivity != null) {
            LoadingOverlay statusManager = mainActivity.getStatusManager();
            if (statusManager != null) {
                statusManager.showOverlay(false);
            }
        }
        Bundle params = new Bundle();
        params.putString(BaseFragment.DEVICE_ID_ARG, fragment.getDeviceId());
        params.putBoolean("FROM_ALERT", true);
        MainActivity mainActivity2 = fragment.mainActivity;
        if (mainActivity2 != null) {
            mainActivity2.openFragment(BoxAboutFragment.class, params);
        }
    }

    /**
     * True only in separate mode when both SSIDs are equal and the 2.4 GHz one is non-empty. The
     * comparison is case-sensitive, so "Home" and "home" do not count as the same.
     */
    private final boolean isSsidSame() {
        return kotlin.text.StringsKt.equals(getViewModel().getSsid5().getValue(), getViewModel().getSsid24().getValue(), false) && !TextUtils.isEmpty(getViewModel().getSsid24().getValue()) && Intrinsics.areEqual(getViewModel().getMixedBands().getValue(), Boolean.FALSE);
    }

    /**
     * Adds one observeForever observer per view-model source, so these observers are bound to no
     * lifecycle owner. Each change refreshes the strength labels, enables Apply only while
     * hasChanges is true, and runs checkNetworkState.
     */
    private final void observeSources() {
        // The observing guard keeps the same observers from being registered twice.
        if (!this.observing) {
            return;
        }
        for (Object obj : getViewModel().getSources()) {
            LiveData it = (MutableLiveData) obj;
            it.observeForever(o -> {
                updateSecurityLabels();
                getBinding().buttonApply.setEnabled(getViewModel().hasChanges());
                checkNetworkState();
            });
        }
    }

    /**
     * Separate mode rates the 5 GHz password into textDetail and the 2.4 GHz password into
     * textAccount; a TRUE or null mode rates only the 5 GHz password. A band is rated only when
     * enabled is TRUE and its default-password flag is FALSE, and a null password is rated as an
     * empty string.
     */
    private final void updateSecurityLabels() {
        if (!isAdded()) {
            return;
        }
        if (Intrinsics.areEqual(getViewModel().getMixedBands().getValue(), false)) {
            if (Intrinsics.areEqual(getViewModel().getEnabled5().getValue(), true) && Intrinsics.areEqual(getViewModel().getDefaultPassword5().getValue(), false)) {
                PasswordStrength.Companion companion = PasswordStrength.Companion;
                String value = getViewModel().getPassword5().getValue();
                if (value == null) {
                    value = "";
                }
                PasswordStrength rating5 = companion.rateComplexPassword(value);
                getBinding().textDetail.setText(rating5.getLabelRes());
                Context context = getContext();
                if (context != null) {
                    getBinding().textDetail.setTextColor(androidx.core.content.ContextCompat.getColor(context, rating5.getColorRes()));
                }
                getBinding().textDetail.setCompoundDrawablesWithIntrinsicBounds(0, 0, rating5.getBarRes(), 0);
            }
            if (Intrinsics.areEqual(getViewModel().getEnabled24().getValue(), true) && Intrinsics.areEqual(getViewModel().getDefaultPassword24().getValue(), false)) {
                PasswordStrength.Companion companion = PasswordStrength.Companion;
                String value = getViewModel().getPassword24().getValue();
                if (value == null) {
                    value = "";
                }
                PasswordStrength rating24 = companion.rateComplexPassword(value);
                getBinding().textAccount.setText(rating24.getLabelRes());
                Context context = getContext();
                if (context != null) {
                    getBinding().textAccount.setTextColor(androidx.core.content.ContextCompat.getColor(context, rating24.getColorRes()));
                }
                getBinding().textAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, rating24.getBarRes(), 0);
                return;
            }
            return;
        }
        if (Intrinsics.areEqual(getViewModel().getEnabled5().getValue(), true) && Intrinsics.areEqual(getViewModel().getDefaultPassword5().getValue(), false)) {
            PasswordStrength.Companion companion = PasswordStrength.Companion;
            String value = getViewModel().getPassword5().getValue();
            if (value == null) {
                value = "";
            }
            PasswordStrength rating5 = companion.rateComplexPassword(value);
            getBinding().textDetail.setText(rating5.getLabelRes());
            Context context = getContext();
            if (context != null) {
                getBinding().textDetail.setTextColor(androidx.core.content.ContextCompat.getColor(context, rating5.getColorRes()));
            }
            getBinding().textDetail.setCompoundDrawablesWithIntrinsicBounds(0, 0, rating5.getBarRes(), 0);
        }
    }

    /**
     * Same flow as resetDefaultPassword, for the on/off state task. Empty params send nothing and
     * return false. Unavailable saves through wifiManager with WifiChangeCallback, and an error
     * goes straight to handleWifiResult with attemptCount unchanged.
     */
    private final boolean sendWifiStatus() {
        final JSONObject params = buildWifiStatusParams();
        if (params.length() == 0) {
            return false;
        }
        AdobeAnalytics.trackActionWithValue("BoxSetWifiStatus", "wifiParams", params.toString(), "app:central:box:set:wifi");
        TaskRepository.getBoxTaskSummary(getDeviceId(), ConnectTypes.TaskId.TASK_ID_CHANGE_WIFI_STATE, new WifiResultListener() {
            @Override
            public void onSuccess() {
                BoxWifiSettingsFragment.this.wifiStatePending = Boolean.FALSE;
                BoxWifiSettingsFragment.this.finishWifiChange();
            }

            @Override
            public void onUnavailable() {
                RouterSettings routerSettings = BoxWifiSettingsFragment.this.wifiManager;
                if (routerSettings != null) {
                    routerSettings.saveSettings(params, BoxWifiSettingsFragment.this.getDeviceId(), new WifiChangeCallback(BoxWifiSettingsFragment.this));
                }
            }

            @Override
            public void onResult(DataError error) {
                BoxWifiSettingsFragment.this.handleWifiResult(error);
            }
        });
        this.wifiStatePending = Boolean.TRUE;
        return true;
    }

    /**
     * Collects the enabled values that changed from their loaded values and records which ones in
     * attemptCount. Mixed mode writes the 5 GHz value under both keys and sets 1. Separate mode
     * sets 2 for a 2.4 GHz change and adds 3 for a 5 GHz change. A null mode or no change returns
     * {} and leaves attemptCount untouched.
     */
    private final JSONObject buildWifiStatusParams() {
        try {
            boolean on;
            JSONObject params = new JSONObject();
            Boolean mixedBands = getViewModel().getMixedBands().getValue();
            Boolean bool = Boolean.TRUE;
            if (Intrinsics.areEqual(mixedBands, bool) && !Intrinsics.areEqual(getViewModel().getEnabled5().getValue(), getViewModel().getInitialEnabled5())) {
                this.attemptCount = 1;
                Boolean on2 = getViewModel().getEnabled5().getValue();
                params.put("2_4_GHz", on2 != null ? on2.booleanValue() : true);
                Boolean on3 = getViewModel().getEnabled5().getValue();
                params.put("5_GHz", on3 != null ? on3.booleanValue() : true);
                return params;
            }
            if (Intrinsics.areEqual(getViewModel().getMixedBands().getValue(), Boolean.FALSE)) {
                if (!Intrinsics.areEqual(getViewModel().getEnabled24().getValue(), getViewModel().getInitialEnabled24())) {
                    this.attemptCount = 2;
                    Boolean on4 = getViewModel().getEnabled24().getValue();
                    params.put("2_4_GHz", on4 != null ? on4.booleanValue() : true);
                }
                if (!Intrinsics.areEqual(getViewModel().getEnabled5().getValue(), getViewModel().getInitialEnabled5())) {
                    // The addition builds on the current count: 2 + 3 = 5 when both bands changed,
                    // or the prior value + 3 when only 5 GHz changed, for example 0 + 3 right
                    // after resetDefaultPassword.
                    this.attemptCount += 3;
                    Boolean on5 = getViewModel().getEnabled5().getValue();
                    if (on5 != null) {
                        on = on5.booleanValue();
                    } else {
                        on = true;
                    }
                    params.put("5_GHz", on);
                }
            }
            return params;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Hides the overlay and shows one of four messages. Error codes 1128 and 1129 share one.
     * Otherwise attemptCount decides: a count above 0, such as 2, gets one message; exactly -200
     * gets another; anything else, such as 0 or -197, gets the last.
     */
    private final void handleWifiResult(DataError error) {
        MainActivity mainActivity = this.mainActivity;
        if (mainActivity != null) {
            LoadingOverlay statusManager = mainActivity.getStatusManager();
            if (statusManager != null) {
                statusManager.showOverlay(false);
            }
        }
        int message;
        // && binds tighter than ||, so this reads as code 1128 or code 1129, and a null error
        // never matches.
        if (error != null && 1128 == error.getCode() || error != null && 1129 == error.getCode()) {
            message = 2132017662;
        } else {
            int attempts = this.attemptCount;
            message = attempts > 0 ? 2132017659 : attempts == -200 ? 2132017660 : 2132017661;
        }
        MainActivity mainActivity2 = this.mainActivity;
        if (mainActivity2 != null) {
            mainActivity2.showMessageRes(message);
        }
    }

    /**
     * Static accessors through which WifiChangeCallback and WifiPasswordCallback read and write
     * this fragment's private state and call its private methods.
     */
    public static final int access$getAttemptCount(BoxWifiSettingsFragment fragment) {
        return fragment.attemptCount;
    }

    public static final void access$handleWifiResult(BoxWifiSettingsFragment fragment, DataError error) {
        fragment.handleWifiResult(error);
    }

    public static final void access$finishWifiChange(BoxWifiSettingsFragment fragment) {
        fragment.finishWifiChange();
    }

    public static final void access$setAttemptCount(BoxWifiSettingsFragment fragment, int count) {
        fragment.attemptCount = count;
    }

    public static final void access$setWifiStatePending(BoxWifiSettingsFragment fragment, Boolean pending) {
        fragment.wifiStatePending = pending;
    }

    public static final void access$setDefaultPasswordPending(BoxWifiSettingsFragment fragment, Boolean pending) {
        fragment.defaultPasswordPending = pending;
    }

    /**
     * With unsaved changes, consumes the back press by returning true and asks whether to discard
     * (pop without saving) or save. Otherwise it defers to the superclass.
     */
    @Override
    public boolean handleBackPress() {
        if (getViewModel().hasChanges()) {
            Context context = getContext();
            androidx.appcompat.app.AlertDialog.Builder builder = null;
            if (context != null) {
                builder = new androidx.appcompat.app.AlertDialog.Builder(context).setTitle(getString(2132017674)).setMessage(getString(2132017675)).setCancelable(true).setNegativeButton(getString(2132017657), (dialogInterface, i) -> onBackDiscardChanges(this, dialogInterface, i)).setPositiveButton(getString(2132019728), (dialogInterface, i) -> onBackSaveChanges(this, dialogInterface, i));
            }
            androidx.appcompat.app.AlertDialog dialog = builder != null ? builder.create() : null;
            if (dialog != null) {
                dialog.show();
            }
            Context ctx = getContext();
            if (ctx != null) {
                int dialogTextColor = androidx.core.content.ContextCompat.getColor(ctx, 2131099741);
                if (dialog != null) {
                    TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (positiveButton != null) {
                        positiveButton.setTextColor(dialogTextColor);
                    }
                }
            }
            Context ctx2 = getContext();
            if (ctx2 != null) {
                int dialogTextColor = androidx.core.content.ContextCompat.getColor(ctx2, 2131099741);
                if (dialog != null) {
                    TextView negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    if (negativeButton != null) {
                        negativeButton.setTextColor(dialogTextColor);
                    }
                }
            }
            return true;
        }
        return super.handleBackPress();
    }

    /**
     * Leaves without saving; the view model's edits are not reverted here.
     */
    private static final void onBackDiscardChanges(BoxWifiSettingsFragment fragment, DialogInterface dialog, int which) {
        androidx.fragment.app.FragmentActivity activity = fragment.mainActivity;
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
        }
    }

    /**
     * A save that passes validation pops the screen through finishWifiChange; if it stops early,
     * the screen stays.
     */
    private static final void onBackSaveChanges(BoxWifiSettingsFragment fragment, DialogInterface dialog, int which) {
        fragment.saveWifiSettings();
    }

    /**
     * The listener passed to DialogHelper pops the back stack, so closing this dialog leaves the
     * screen.
     */
    private final void showLocationDialog(final MainActivity mainActivity) {
        DialogHelper.showDialog(mainActivity, null, getString(2132017676), getString(2132019229), null, false, (dialogInterface, i) -> onLocationDialogClosed(mainActivity, dialogInterface, i), null);
    }

    private static final void onLocationDialogClosed(MainActivity mainActivity, DialogInterface dialog, int which) {
        mainActivity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Registered in onActivityCreated on both SSID values, not the passwords. Errors are shown or cleared only
     * when both bands are enabled.
     */
    private final void onSsidChanged(String value) {
        Boolean bool = Boolean.TRUE;
        if (Intrinsics.areEqual(getViewModel().getEnabled5().getValue(), bool) && Intrinsics.areEqual(getViewModel().getEnabled24().getValue(), bool)) {
            // In separate mode, matching SSIDs mark both SSID fields; any other state clears them.
            if (isSsidSame()) {
                showPasswordErrors();
            } else {
                clearPasswordErrors();
            }
        }
    }

    /**
     * Wires the form once the view exists: formLayout opens the mode-dependent picker, rowSecurity
     * opens the 2.4 GHz picker, and Apply saves. The SSID observers use the view lifecycle owner,
     * so they end with the view, unlike those from observeSources.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.pageTitle = getString(2132017677);
        AdobeAnalytics.trackState("app:central:box:set:wifi");
        getBinding().formLayout.setOnClickListener(v -> onWifiEditClick(v));
        getBinding().rowSecurity.setOnClickListener(v -> onWifiEditPlainClick(v));
        getBinding().buttonApply.setOnClickListener(v -> saveWifiSettings());
        Observer<String> ssidListener = value -> onSsidChanged(value);
        getViewModel().getSsid24().observe(getViewLifecycleOwner(), ssidListener);
        getViewModel().getSsid5().observe(getViewLifecycleOwner(), ssidListener);
        // Judged by their handlers, inputEmail is the 5 GHz password field and inputPassword the
        // 2.4 GHz one.
        getBinding().inputEmail.setOnFocusChangeListener((v, hasFocus) -> onPassword5FocusChange(v, hasFocus));
        getBinding().inputPassword.setOnFocusChangeListener((v, hasFocus) -> onPassword24FocusChange(v, hasFocus));
        getBinding().scrollView.setOnScrollChangeListener(this.scrollListener);
    }

    // clears the placeholder password on focus and restores it when the field is left empty
    private final void onPassword5FocusChange(View v, boolean hasFocus) {
        if (kotlin.text.StringsKt.equals(getViewModel().getPassword5().getValue(), getViewModel().getPasswordPlaceholder(), false) && hasFocus) {
            Boolean defaultPassword5 = getViewModel().getDefaultPassword5().getValue();
            if (Intrinsics.areEqual(defaultPassword5, false)) {
                getBinding().inputEmail.setText("");
            }
        }
        // The placeholder is restored only when the screen was loaded in separate mode and is
        // still in it, and the 5 GHz password error on layoutPhone is cleared with it.
        if (TextUtils.isEmpty(getViewModel().getPassword5().getValue()) && !hasFocus && !getViewModel().getInitialMixedBands()) {
            Boolean mixedBands = getViewModel().getMixedBands().getValue();
            if (Intrinsics.areEqual(mixedBands, false)) {
                getViewModel().getPassword5().setValue(getViewModel().getPasswordPlaceholder());
                getBinding().layoutPhone.setError(null);
            }
        }
    }

    /**
     * Mirrors onPassword5FocusChange for the 2.4 GHz password. The placeholder is cleared on focus only
     * when the default-password flag is FALSE, and restored only when the mode was and still is
     * separate.
     */
    private final void onPassword24FocusChange(View v, boolean hasFocus) {
        if (kotlin.text.StringsKt.equals(getViewModel().getPassword24().getValue(), getViewModel().getPasswordPlaceholder(), false) && hasFocus) {
            Boolean defaultPassword24 = getViewModel().getDefaultPassword24().getValue();
            if (Intrinsics.areEqual(defaultPassword24, false)) {
                getBinding().inputPassword.setText("");
            }
        }
        if (TextUtils.isEmpty(getViewModel().getPassword24().getValue()) && !hasFocus && !getViewModel().getInitialMixedBands()) {
            Boolean mixedBands = getViewModel().getMixedBands().getValue();
            if (Intrinsics.areEqual(mixedBands, false)) {
                getViewModel().getPassword24().setValue(getViewModel().getPasswordPlaceholder());
                getBinding().layoutPassword.setError(null);
            }
        }
    }

    /**
     * scrolled is true whenever scrollY differs from the content's top; for example, a child top
     * of 0 with scrollY 40 gives true. setToolbarBackEnabled is called only when that value
     * differs from isToolbarVisible, so an unchanged state causes no call.
     */
    private static final void onScrollChanged(BoxWifiSettingsFragment fragment, NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (fragment.mainActivity != null && nestedScrollView != null) {
            boolean scrolled = false;
            View view = nestedScrollView.getChildAt(0);
            if (view != null) {
                if (scrollY != view.getTop()) {
                    scrolled = true;
                }
                if (scrolled != fragment.mainActivity.isToolbarVisible()) {
                    fragment.mainActivity.setToolbarBackEnabled(scrolled);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with DataBindingUtil and bound to the view model. The lifecycle
        // owner is the fragment itself, not its view lifecycle owner.
        this.binding = androidx.databinding.DataBindingUtil.inflate(inflater, 2131558536, container, false);
        getBinding().setViewModel(getViewModel());
        getBinding().setLifecycleOwner(this);
        return getBinding().getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity mainActivity = this.mainActivity;
        if (mainActivity != null) {
            // Paired with onResume, which enables scrolling again.
            mainActivity.setScrollEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears savingState and reloads the settings every time onResume runs.
        this.savingState = false;
        checkLocationAndScan();
        MainActivity mainActivity = this.mainActivity;
        if (mainActivity != null) {
            mainActivity.setScrollEnabled(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Set before super so that the delayed pop in finishWifiChange sees it from the moment
        // state saving begins.
        this.savingState = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * Logs both parameter sets without sending them. buildDefaultPasswordParams runs a second time
     * to produce the logged string, and buildWifiStatusParams also writes attemptCount as a side
     * effect.
     */
    private final void logWifiParams() {
        JSONObject defaultPasswordParams = buildDefaultPasswordParams();
        if (defaultPasswordParams.length() != 0) {
            AdobeAnalytics.trackActionWithValue("BoxSetWifiDefaultPassword", "wifiParams", buildDefaultPasswordParams().toString(), "app:central:box:set:wifi");
        }
        JSONObject statusParams = buildWifiStatusParams();
        if (statusParams.length() != 0) {
            AdobeAnalytics.trackActionWithValue("BoxSetWifiStatus", "wifiParams", statusParams.toString(), "app:central:box:set:wifi");
        }
    }

    // rethrows checked JSON errors without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked under erasure, so the throwable leaves unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Empty holder with no state; the constructor taking a DefaultConstructorMarker just delegates
     * to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Three outcomes of a task request: onResult with an error, onSuccess, or onUnavailable. The
     * fragment's own task listeners treat onUnavailable as a cue to fall back to wifiManager,
     * while WifiChangeCallback and WifiPasswordCallback treat it as completion.
     */
    public interface WifiResultListener {
        void onResult(DataError error);

        void onSuccess();

        void onUnavailable();
    }
}
