/*
 * Shows and edits the WAN connection of a box reached over Wi-Fi through three forms (DHCP, PPPoE,
 * static), and the one visible row is the selected type. onActivityCreated sorts the passed-in
 * addresses into conflict warnings, binds the views and starts a read. Every reply from the
 * SetupBoxCommands instance lands in requestCallback, which checks the result and device id,
 * routes errors to fields or messages, and on success either fills the form or ends a save. The
 * strings loaded from the box are the baseline that hasChangedSettings compares against to enable
 * Save. Four boolean flags steer the multi-step reply sequence shared by the load and save paths.
 */
package app.box.settings;

import androidx.core.content.ContextCompat;

import app.common2.DialogHelper;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.analytics.AdobeAnalytics;
import app.central.box.HintDecorator;
import app.setupbox.SetupBoxCommands;
import app.setupbox.SetupUtils;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;
import com.lantavia.centralmgmt.ui.LimitedEditText;


import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the three type rows, the service-name toggle, the MAC help icon and button,
 * and Save; initViews registers all of them.
 */
public class WanSettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Enabled only while hasChangedSettings reports a difference from the loaded values;
     * setSaveEnabled does nothing while it is unbound.
     */
    private Button mSaveButton;
    /**
     * Created lazily by whichever request method runs first and reused afterwards, always with
     * requestCallback as its listener, so every reply arrives in one place.
     */
    private SetupBoxCommands boxApi;

    /**
     * The visibility of these three rows is the selection state: getSelectedType, saveWanSettings
     * and the error_mac case all decide by which row is VISIBLE.
     */
    private RelativeLayout dhcpRow;
    private RelativeLayout pppoeRow;
    private RelativeLayout staticRow;

    /**
     * Radio icons that selectConnectionType swaps between the entry drawable and the selected
     * drawable.
     */
    private ImageView dhcpCheck;
    private ImageView pppoeCheck;
    private ImageView staticCheck;

    private LimitedEditText pppoeUsernameInput;
    private LimitedEditText pppoePasswordInput;
    private LimitedEditText dhcpMacInput;
    private LimitedEditText pppoeServiceInput;
    private LimitedEditText staticIpInput;
    private LimitedEditText staticSubnetInput;
    private LimitedEditText staticGatewayInput;
    private LimitedEditText staticDnsInput;
    private LimitedEditText staticMacInput;

    private ImageView serviceNameIcon;
    private TextView serviceNameToggle;
    /**
     * Three shared error labels: pppoeError serves both PPPoE fields, staticError all five static
     * fields, and macError only the DHCP MAC input.
     */
    private TextView pppoeError;
    private TextView staticError;
    private TextView macError;

    /**
     * Set only by saveWanSettings, at the same moment the other three flags are reset for a new
     * sequence.
     */
    private boolean saving = false;
    /**
     * Becomes true once the first successful operationType 4 reply has sent sendRestartRequest; a
     * later operationType 4 reply with resultCode 7 then moves on to a connection check instead of
     * sending another restart.
     */
    private boolean retryingRead = false;
    /**
     * Set right after that check is sent; the next operationType 2 reply with resultCode 5 clears
     * it, sends requestConnectionCheck(true) and sets awaitingWanInfo.
     */
    private boolean rebootPending = false;
    /**
     * Starts true so the first matching reply after fetchWanSettings fills the form;
     * saveWanSettings clears it until the restart sequence sets it again.
     */
    private boolean awaitingWanInfo = true;
    /**
     * Set in onSaveInstanceState before calling super and cleared in onResume. The success path reads it to decide
     * whether to call getSupportFragmentManager().popBackStackImmediate().
     */
    private boolean resumed;

    /**
     * Type as loaded from the box, or "" after any failed reply; with "" every selected type
     * counts as a change.
     */
    private String connectionType = "";
    /**
     * Loaded values kept as the baseline for hasChangedSettings; each is stored before its input's
     * setText, so the watcher that setText fires sees no difference.
     */
    private String dhcpMacAddress = "";
    private String staticIp = "";
    private String staticGateway = "";
    private String staticDns = "";
    private String staticSubnetMask = "";
    private String staticMacAddress = "";
    private String pppoeUsername = "";
    private String pppoeServiceName = "";

    /**
     * Cleared after the first applied wan object, so later loads still fill the inputs but keep
     * connectionType from the first load.
     */
    private boolean updateTypeOnLoad = true;
    /**
     * Kept so showNewFeatureDialog can refuse to open a second copy and onDestroyView can dismiss
     * the open one.
     */
    private Dialog newFeatureDialog;
    /**
     * Filled once in onActivityCreated: an argument containing a dot goes here, and any other
     * non-empty one goes to ipv6Addresses.
     */
    private final ArrayList<String> ipv4Addresses = new ArrayList<>();
    private final ArrayList<String> ipv6Addresses = new ArrayList<>();

    /**
     * Returns false only when not connected and getActivity() is non-null. With getActivity() null it returns true
     * even when disconnected. showDialog is passed on as the dialog's goBack flag.
     */
    private boolean ensureConnected(boolean showDialog) {
        if (!SetupUtils.isWifiConnected(getContext()) && getActivity() != null) {
            showNoConnectionDialog(showDialog);
            return false;
        }
        return true;
    }

    /**
     * Called from onActivityCreated only when at least one IPv4 address exists, so the IPv4 line
     * is always filled there; each warning line shows just the first address of its list, and the
     * rest are listed in the dialog.
     */
    private void showConflictWarnings() {

        findChildView(R.id.wan_settings_warnings).setVisibility(View.VISIBLE);

        final LinearLayout layoutWarnings = findChildView(R.id.wan_settings_warnings_layout);
        TextView warningIpv4 = findChildView(R.id.wan_settings_warning1);
        TextView warningIpv6 = findChildView(R.id.wan_settings_warning2);
        TextView warningMore = findChildView(R.id.wan_settings_more);

        SpannableStringBuilder builder;

        findChildView(R.id.wan_settings_divider_warnings).setVisibility(View.VISIBLE);

        if (ipv4Addresses.size() > 0) {
            // makeBoldLabel bolds everything before the first colon of the formatted warning text.
            builder = makeBoldLabel(getString(R.string.new_feat_warning_ip, ipv4Addresses.get(0)));
            if (builder != null) {
                warningIpv4.setText(builder);
                warningIpv4.setVisibility(View.VISIBLE);
            }
        } else {
            warningIpv4.setVisibility(View.GONE);
        }

        if (ipv6Addresses.size() > 0) {
            builder = makeBoldLabel(getString(R.string.new_feat_warning_ipv6, ipv6Addresses.get(0)));
            if (builder != null) {
                warningIpv6.setText(builder);
                warningIpv6.setVisibility(View.VISIBLE);
            }
        } else {
            warningIpv6.setVisibility(View.GONE);
        }

        if (ipv6Addresses.size() > 1 || ipv4Addresses.size() > 1) {
            // The count is everything not shown, e.g. 3 IPv4 and 1 IPv6 gives 3 + 1 - 2
            // = 2. The tap listener is only attached in this branch, so with one address of each
            // type the warning is not clickable.
            int cnt = ipv4Addresses.size() + ipv6Addresses.size()
                    - Math.min(ipv4Addresses.size(), 1) - Math.min(ipv6Addresses.size(), 1);
            String moreText = getString(R.string.new_feat_more_ip, String.valueOf(cnt));
            warningMore.setText(moreText);
            warningMore.setVisibility(View.VISIBLE);

            // Tapping anywhere in the warning block opens the full list; setting the listener
            // replaces any earlier one.
            layoutWarnings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNewFeatureDialog();
                }
            });
        } else {
            warningMore.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard, swaps the label, shows or hides the service input with its icon, and
     * chains the password's IME action: NEXT when the service field follows it, DONE when the
     * password is the last field. Save is re-evaluated afterwards.
     */
    private void toggleServiceName(boolean selected) {
        hideKeyboard();

        if (selected) {
            serviceNameToggle.setText(R.string.settings_wan_connection_exists);
            setServiceNameVisible(true);
            pppoePasswordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        } else {
            serviceNameToggle.setText(R.string.settings_wan_connection_different);
            setServiceNameVisible(false);
            pppoePasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        setSaveEnabled(hasChangedSettings());
    }

    private void setServiceNameVisible(boolean visible) {
        pppoeServiceInput.setVisibility(visible ? View.VISIBLE : View.GONE);
        serviceNameIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Used when no IPv4 address was passed; the IPv6 line is hidden too, even if IPv6 addresses
     * exist.
     */
    private void hideConflictViews() {
        findChildView(R.id.wan_settings_warning1).setVisibility(View.GONE);
        findChildView(R.id.wan_settings_warning2).setVisibility(View.GONE);
        findChildView(R.id.wan_settings_more).setVisibility(View.GONE);
        findChildView(R.id.wan_settings_warnings).setVisibility(View.GONE);
        findChildView(R.id.wan_settings_divider_warnings).setVisibility(View.GONE);
    }

    /**
     * optString yields "" for a missing key, so an absent service name clears the input and
     * becomes the baseline "".
     */
    private void fillPppoeFields(JSONObject object) {
        pppoeUsername = object.optString("username");
        pppoeServiceName = object.optString("service_name");
        pppoeUsernameInput.setText(pppoeUsername);
        pppoeServiceInput.setText(pppoeServiceName);
    }

    /**
     * All five baseline strings are set before the first setText; each setText fires inputWatcher,
     * which then finds equal values for these fields.
     */
    private void fillStaticFields(JSONObject object) {
        staticIp = object.optString("ip");
        staticSubnetMask = object.optString("subnet_mask");
        staticGateway = object.optString("gateway");
        staticDns = object.optString("dns_server");
        staticMacAddress = object.optString("mac_address");
        staticIpInput.setText(staticIp);
        staticSubnetInput.setText(staticSubnetMask);
        staticGatewayInput.setText(staticGateway);
        staticDnsInput.setText(staticDns);
        staticMacInput.setText(staticMacAddress);
    }

    /**
     * Returns without a request when the activity is gone or Wi-Fi is down, and in that case the
     * dialog pops this screen on OK.
     */
    private void fetchWanSettings() {
        if (mainActivity == null) {
            return;
        }

        if (!ensureConnected(true)) {
            return;
        }

        // Progress is shown before the request; only failure replies and operationType 2 replies
        // with resultCode 5 hide it again.
        mainActivity.getStatusManager().showProgress(4);

        if (boxApi == null) {
            boxApi = new SetupBoxCommands(
                    SetupUtils.getGatewayAddress(mainActivity),
                    requestCallback, true);
        }
        // Every request method here calls markRestartPending right before its request, in this
        // same order.
        boxApi.markRestartPending();
        boxApi.checkInternetConnection(2);
    }

    /**
     * Sends setInternetConnection with 7 and no payload; only requestCallback calls it, on the
     * first successful operationType 4 reply.
     */
    private void sendRestartRequest() {
        if (mainActivity == null) {
            return;
        }

        if (!ensureConnected(true)) {
            return;
        }

        if (boxApi == null) {
            boxApi = new SetupBoxCommands(
                    SetupUtils.getGatewayAddress(mainActivity),
                    requestCallback, true);
        }
        boxApi.markRestartPending();
        boxApi.setInternetConnection(7, null);
    }

    /**
     * The failure block runs first and returns, so the success handling below only ever sees
     * result "ok", non-null data and a device id equal to getDeviceId2().
     */
    private final SetupBoxCommands.CommandResultListener requestCallback =
            new SetupBoxCommands.CommandResultListener() {
                @Override
                public void onCommandResult(int operationType, int resultCode, String result, Object data) {

                    if (mainActivity == null) {
                        return;
                    }
                    // parseDeviceId reads the id from the text of data, so a reply carrying a
                    // different device id is handled as a failure.
                    if (!result.equals("ok")
                            || data == null
                            || !SetupUtils.parseDeviceId(data.toString()).equals(getDeviceId2())) {
                        // Clearing connectionType makes hasChangedSettings treat any selected type
                        // as changed, so the next edit enables Save.
                        connectionType = "";
                        mainActivity.getStatusManager().hideProgress(false);
                        // For any operation other than 4, a JSON read error, missing data or a
                        // foreign device id shows the dialog that pops the screen; for
                        // operationType 4 the error string is mapped below even when the id check
                        // failed. Example: operationType 2 with "error_reading_json" gives the
                        // dialog, while operationType 4 with "error_invalid_gateway" shows the
                        // gateway message in staticError and focuses the gateway input.
                        if (operationType != 4
                                && (result.equals("error_reading_json") || data == null
                                || !SetupUtils.parseDeviceId(data.toString()).equals(getDeviceId2()))) {
                            showNoConnectionDialog(true);
                            return;
                        }

                        if (rootView != null) {
                            switch (result) {
                                case "error_ip_conflict":
                                    showErrorMessage(R.string.box_error_ip_conflict);
                                    break;
                                case "error_dhcp_reservation":
                                    showErrorMessage(R.string.box_error_dhcp_reservation);
                                    break;
                                case "error_invalid_username":
                                    // Both PPPoE errors share pppoeError; the tint and the focus
                                    // show which of the two inputs is meant.
                                    showFieldError(pppoeError, pppoeUsernameInput, true, getString(R.string.settings_wan_invalid_username));
                                    break;
                                case "error_invalid_password":
                                    showFieldError(pppoeError, pppoePasswordInput, true, getString(R.string.settings_wan_invalid_password));
                                    break;
                                case "error_invalid_ip":
                                    showFieldError(staticError, staticIpInput, true, getString(R.string.settings_wan_invalid_ip));
                                    break;
                                case "error_invalid_subnet_mask":
                                    showFieldError(staticError, staticSubnetInput, true, getString(R.string.settings_wan_invalid_subnet));

                                    break;
                                case "error_invalid_gateway":
                                    showFieldError(staticError, staticGatewayInput, true, getString(R.string.settings_wan_invalid_gateway));

                                    break;
                                case "error_invalid_dns":
                                    showFieldError(staticError, staticDnsInput, true, getString(R.string.settings_wan_invalid_dns));
                                    break;
                                // The MAC error goes to the DHCP input when its row is visible,
                                // and to the static MAC input otherwise, whichever other type is
                                // selected.
                                case "error_mac":
                                    if (dhcpRow.getVisibility() == View.VISIBLE) {
                                        showFieldError(macError, dhcpMacInput, true, getString(R.string.settings_wan_invalid_mac));
                                    } else {
                                        showFieldError(staticError, staticMacInput, true, getString(R.string.settings_wan_invalid_mac));
                                    }
                                    break;
                                case "error_pppoe_available":
                                    showErrorMessage(R.string.box_error_pppoe_available);
                                    break;
                                case "error_cable_unplugged":
                                    showErrorMessage(R.string.box_error_cable_unplugged);
                                    break;
                                case "error_no_dhcp":
                                    showErrorMessage(R.string.box_error_no_dhcp_available);
                                    break;
                                // Any error string not listed above, including a mismatched reply
                                // with operationType 4, ends with the no-response message.
                                default:
                                    showErrorMessage(R.string.box_error_no_response);
                                    break;
                            }
                        }

                        return;
                    }

                    // With retryingRead false, the first good operationType 4 reply sends the
                    // restart request and sets retryingRead, then falls past the operationType 2
                    // block. With retryingRead true, resultCode 7 calls
                    // requestConnectionCheck(false) and marks rebootPending; any other code falls
                    // through and changes nothing.
                    if (operationType == 4) {
                        if (retryingRead) {
                            if (resultCode == 7) {
                                requestConnectionCheck(false);
                                rebootPending = true;
                                return;
                            }
                        } else {
                            sendRestartRequest();
                            retryingRead = true;
                        }
                    }

                    // Save sequence traced: a reply with operationType 4 sends the restart; a
                    // second one with resultCode 7 sends a check and sets rebootPending; then
                    // operationType 2 with resultCode 5 clears rebootPending, sends
                    // requestConnectionCheck(true) and sets awaitingWanInfo, and because saving is
                    // true that same call shows success and returns.
                    if (operationType == 2 && resultCode == 5) {
                        if (rebootPending) {
                            rebootPending = false;
                            requestConnectionCheck(true);
                            awaitingWanInfo = true;
                        }

                        // While a save is in progress (saving true), a reply here ends the flow
                        // with a success message instead of reloading the form. getSupportFragmentManager().popBackStackImmediate() runs
                        // only when resumed is false.
                        if (awaitingWanInfo) {
                            if (saving) {
                                awaitingWanInfo = false;
                                if (mainActivity != null) {
                                    mainActivity.showMessageRes(R.string.box_success_save);
                                }
                                mainActivity.getStatusManager().hideProgress(false);
                                if (!resumed) {
                                    mainActivity.getSupportFragmentManager().popBackStackImmediate();
                                }
                                return;
                            }

                            // The wan object is read from info.box.wan; if any level is missing,
                            // the form and updateTypeOnLoad stay as they were.
                            if (data instanceof JSONObject) {
                                JSONObject object = ((JSONObject) data).optJSONObject("info");

                                if (object != null) {
                                    object = object.optJSONObject("box");
                                    JSONObject objectWan;
                                    if (object != null) {
                                        objectWan = object.optJSONObject("wan");
                                        if (objectWan != null) {
                                            applyWanSettings(objectWan);
                                            updateTypeOnLoad = false;
                                        }
                                    }
                                }
                            }
                        }

                        // Reached by every operationType 2 and resultCode 5 reply that did not
                        // return above; other successful replies leave the progress indicator
                        // showing.
                        mainActivity.getStatusManager().hideProgress(false);
                    }
                }
            };

    private void showNewFeatureDialog() {
        // Tapping the warning block again while the dialog is up does nothing.
        if (newFeatureDialog != null
                && newFeatureDialog.isShowing()) {
            return;
        }

        newFeatureDialog = new Dialog(mainActivity);
        newFeatureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newFeatureDialog.setCancelable(false);
        newFeatureDialog.setContentView(R.layout.newfeature_dialog_layout);

        TextView ipv4Text = newFeatureDialog.findViewById(R.id.newfeature_content_ipv4);
        TextView ipv6Text = newFeatureDialog.findViewById(R.id.newfeature_content_ipv6);

        Button closeButton = newFeatureDialog.findViewById(R.id.newfeature_close_button);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newFeatureDialog.dismiss();
            }
        });

        SpannableStringBuilder builder;
        if (ipv4Addresses.size() > 0) {
            StringBuilder ips = new StringBuilder();
            ips.append("\n");
            for (String ipv : ipv4Addresses) {
                ips.append(ipv).append("\n");
            }
            builder = makeBoldLabel(getString(R.string.newfeature_warning_ipv4, ips));
            if (builder != null) {
                ipv4Text.setText(builder);
            }
        } else {
            ipv4Text.setVisibility(View.GONE);
        }

        if (ipv6Addresses.size() > 0) {
            StringBuilder ips = new StringBuilder();
            ips.append("\n");
            for (String ipv : ipv6Addresses) {
                ips.append(ipv).append("\n");
            }
            builder = makeBoldLabel(getString(R.string.newfeature_warning_ipv6, ips));
            if (builder != null) {
                ipv6Text.setText(builder);
            }
        } else {
            ipv6Text.setVisibility(View.GONE);
        }

        // Widens the dialog window to full width with content height, when a window exists.
        if (newFeatureDialog.getWindow() != null) {
            newFeatureDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // The screen is recorded when the dialog opens, and the close action on any dismissal,
        // including the one in onDestroyView.
        AdobeAnalytics.trackState("app:central:newfeature");
        newFeatureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AdobeAnalytics.trackAction("NewFeatureClose", "app:central:box:set:wan");
            }
        });
        newFeatureDialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ADJUST_PAN pans the window to keep the focused input above the keyboard instead of
        // resizing the layout.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        pageTitle = getString(R.string.settings_wan_internet_connection);
        setHasOptionsMenu(true);
        AdobeAnalytics.trackState("app:central:box:set:wan");

        if (getArguments() != null) {
            ArrayList<String> ipAddresses = getArguments().getStringArrayList("wan_ip_addresses");
            if (ipAddresses != null) {
                for (String ipAddress : ipAddresses) {
                    if (!TextUtils.isEmpty(ipAddress)) {
                        if (ipAddress.contains(".")) {
                            ipv4Addresses.add(ipAddress);
                        } else {
                            ipv6Addresses.add(ipAddress);
                        }
                    }
                }
            }
        }

        // The warning block shows only when there is an IPv4 address; input with only IPv6
        // addresses hides the whole block.
        if (ipv4Addresses.size() == 0) {
            hideConflictViews();
        } else {
            showConflictWarnings();
        }

        initViews();
        fetchWanSettings();
        NestedScrollView scrollView = findChildView(R.id.main_scroll_view);
        scrollView.setOnScrollChangeListener(scrollListener);
    }

    /**
     * Each input is found inside its own included row layout under the shared id input_edittext,
     * so lookups go through the row container; the password input uses its own id.
     */
    private void initViews() {
        mSaveButton = findChildView(R.id.wan_settings_save_button);
        mSaveButton.setOnClickListener(this);

        RelativeLayout layout;

        // DHCP row
        RelativeLayout dhcpLayout = findChildView(R.id.settings_wan_dhcp_toggle);
        dhcpCheck = findChildView(R.id.settings_wan_dhcp_toggle_check);
        dhcpRow = findChildView(R.id.settings_wan_dhcp_row);
        macError = findChildView(R.id.settings_wan_dhcp_row_errors);
        // Error labels start hidden, and showFieldError reveals them.
        macError.setVisibility(View.GONE);
        dhcpMacInput = ((RelativeLayout) findChildView(R.id.settings_wan_dhcp_mac)).findViewById(R.id.input_edittext);

        // PPPoE row
        RelativeLayout pppoeLayout;
        pppoeLayout = findChildView(R.id.settings_wan_pppoe_toggle);
        pppoeCheck = findChildView(R.id.settings_wan_pppoe_toggle_check);
        pppoeRow = findChildView(R.id.settings_wan_pppoe_row);
        pppoeError = findChildView(R.id.settings_wan_pppoe_errors);
        pppoeError.setVisibility(View.GONE);
        RelativeLayout layoutUsername = findChildView(R.id.settings_wan_pppoe_username);
        pppoeUsernameInput = layoutUsername.findViewById(R.id.input_edittext);
        RelativeLayout layoutPassword = findChildView(R.id.settings_wan_pppoe_password);
        pppoePasswordInput = layoutPassword.findViewById(R.id.settings_password_edittext);
        RelativeLayout pppoeService = findChildView(R.id.settings_wan_pppoe_service);
        pppoeServiceInput = pppoeService.findViewById(R.id.input_edittext);
        serviceNameToggle = findChildView(R.id.settings_wan_pppoe_service_toggle);

        // Static row
        RelativeLayout staticLayout = findChildView(R.id.settings_wan_static_toggle);
        staticCheck = findChildView(R.id.settings_wan_static_toggle_check);
        staticError = findChildView(R.id.settings_wan_static_row_errors);
        staticError.setVisibility(View.GONE);
        staticRow = findChildView(R.id.settings_wan_static_row);
        layout = findChildView(R.id.settings_wan_static_ip);
        staticIpInput = layout.findViewById(R.id.input_edittext);
        layout = findChildView(R.id.settings_wan_static_subnet_mask);
        staticSubnetInput = layout.findViewById(R.id.input_edittext);
        layout = findChildView(R.id.settings_wan_static_gateway);
        staticGatewayInput = layout.findViewById(R.id.input_edittext);
        layout = findChildView(R.id.settings_wan_static_dns);
        staticDnsInput = layout.findViewById(R.id.input_edittext);
        layout = findChildView(R.id.settings_wan_static_mac);
        staticMacInput = layout.findViewById(R.id.input_edittext);
        //set hints

        pppoePasswordInput.setHint(R.string.box_settings_password);
        if (getContext() != null) {
            new HintDecorator(layoutPassword, R.string.box_settings_wifi_pass_hint,
                    ContextCompat.getColor
                            (getContext(), R.color.colorSecondary),
                    false);
        }
        pppoePasswordInput.addTextChangedListener(inputWatcher);

        // MAC input uses capital-letter and no-suggestion flags plus SetupUtils' MAC filters, and
        // each edit runs inputWatcher.
        dhcpMacInput.setInputType(
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        | InputType.TYPE_TEXT_VARIATION_NORMAL
                        | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                        | InputType.TYPE_TEXT_FLAG_CAP_WORDS
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        dhcpMacInput.setFilters(SetupUtils.macAddressInputFilters());
        dhcpMacInput.addTextChangedListener(inputWatcher);

        // The IP-style inputs accept only digits and dots through the key listener, plus
        // SetupUtils' IP filters; each edit runs inputWatcher.
        staticIpInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        staticIpInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        staticIpInput.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        staticIpInput.addTextChangedListener(inputWatcher);
        staticIpInput.setFilters(SetupUtils.ipAddressInputFilters());
        staticSubnetInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        staticSubnetInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        staticSubnetInput.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        staticSubnetInput.addTextChangedListener(inputWatcher);
        staticSubnetInput.setFilters(SetupUtils.ipAddressInputFilters());
        staticGatewayInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        staticGatewayInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        staticGatewayInput.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        staticGatewayInput.addTextChangedListener(inputWatcher);
        staticGatewayInput.setFilters(SetupUtils.ipAddressInputFilters());
        staticDnsInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        staticDnsInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        staticDnsInput.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        staticDnsInput.addTextChangedListener(inputWatcher);
        staticDnsInput.setFilters(SetupUtils.ipAddressInputFilters());

        // The MAC field is last in the static form, so its keyboard action is DONE.
        staticMacInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        staticMacInput.setInputType(
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        | InputType.TYPE_TEXT_VARIATION_NORMAL
                        | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                        | InputType.TYPE_TEXT_FLAG_CAP_WORDS
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        staticMacInput.addTextChangedListener(inputWatcher);
        staticMacInput.setFilters(SetupUtils.macAddressInputFilters());

        pppoeServiceInput = pppoeService.findViewById(R.id.input_edittext);
        pppoeServiceInput.setHint(R.string.settings_wan_service_name);
        pppoeServiceInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        pppoeServiceInput.addTextChangedListener(inputWatcher);
        serviceNameIcon = pppoeService.findViewById(R.id.icon_settings_imageview);
        serviceNameIcon.setImageResource(R.drawable.ic_eye_closed_48dp);
        // The service-name input starts hidden, and only the service toggle in onClick reveals it.
        setServiceNameVisible(false);

        // The password visibility toggle gets the margin_18dp dimension as its left padding and
        // loses its right margin; the margin is changed on the existing params object.
        View pic = layoutPassword.findViewById(R.id.settings_password_toggle);
        pic.setPadding((int) getResources().getDimension(R.dimen.margin_18dp),
                pic.getPaddingTop(),
                pic.getPaddingRight(),
                pic.getPaddingBottom());
        if (pic.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pic.getLayoutParams();
            params.rightMargin = 0;
        }

        pppoeUsernameInput = layoutUsername.findViewById(R.id.input_edittext);
        pppoeUsernameInput.setHint(R.string.box_settings_password);
        ImageView imageView = layoutUsername.findViewById(R.id.icon_settings_imageview);
        imageView.setVisibility(View.VISIBLE);
        // Username chains to the next field with IME_ACTION_NEXT and re-runs the change check on
        // every edit.
        pppoeUsernameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        pppoeUsernameInput.addTextChangedListener(inputWatcher);

        pppoeServiceInput.setHint(R.string.settings_wan_service_name);
        dhcpMacInput.setHint(R.string.settings_wan_mac_address);
        staticIpInput.setHint(R.string.settings_wan_ip);
        staticSubnetInput.setHint(R.string.settings_wan_subnet);
        staticGatewayInput.setHint(R.string.settings_wan_gateway);
        staticDnsInput.setHint(R.string.settings_wan_dns);
        staticMacInput.setHint(R.string.settings_advanced_mac_address);

        //set listeners
        pppoeLayout.setOnClickListener(this);
        dhcpLayout.setOnClickListener(this);
        staticLayout.setOnClickListener(this);
        serviceNameToggle.setOnClickListener(this);
        findChildView(R.id.wan_settings_macauth_icon).setOnClickListener(this);
        findChildView(R.id.wan_settings_macauth_settings_button).setOnClickListener(this);
    }

    /**
     * The message is dropped when the activity reference is gone.
     */
    private void showErrorMessage(int stringId) {
        if (mainActivity != null) {
            mainActivity.showMessageRes(stringId);
        }
    }

    /**
     * Only the visible row is validated and sent; if its validator fails, the else-if chain finds
     * no other visible row and returns before any request. Example: with static visible and subnet
     * "", validateStatic flags the subnet and nothing is sent.
     */
    private void saveWanSettings() {
        if (mainActivity == null) {
            return;
        }

        JSONObject wanData = new JSONObject();

        // Passing false keeps the screen open when the no-connection dialog's OK is pressed,
        // unlike the load path.
        if (!ensureConnected(false)) {
            return;
        }

        try {

            if (dhcpRow.getVisibility() == View.VISIBLE && validateDhcp()) {

                wanData.put("type", "dhcp");
                AdobeAnalytics.trackActionWithData("BoxWanSave",
                        "type",
                        "dhcp", "app:central:box:set:wan");
                if (dhcpMacInput.getText() != null) {
                    // JSONObject.put with a null value removes the key, so an empty MAC sends no
                    // mac_address entry at all.
                    wanData.put("mac_address", !TextUtils.isEmpty(dhcpMacInput.getText().toString()) ?
                            dhcpMacInput.getText().toString() : null);
                }
            } else if (pppoeRow.getVisibility() == View.VISIBLE && validatePppoe()) {

                wanData.put("type", "pppoe");
                if (pppoeUsernameInput.getText() != null) {
                    // The password is sent as typed and is never loaded from the box;
                    // validatePppoe has already rejected an empty one.
                    wanData.put("username", pppoeUsernameInput.getText().toString());
                }
                if (pppoePasswordInput.getText() != null) {

                    wanData.put("password", pppoePasswordInput.getText().toString());
                }
                if (pppoeServiceInput.getText() != null) {

                    wanData.put("service_name", !TextUtils.isEmpty(pppoeServiceInput
                            .getText().toString()) ? pppoeServiceInput.getText().toString() : null);
                }
                AdobeAnalytics.trackActionWithData("BoxWanSave",
                        "type",
                        "pppoe", "app:central:box:set:wan");

            } else if (staticRow.getVisibility() == View.VISIBLE && validateStatic()) {

                wanData.put("type", "static");
                if (staticIpInput.getText() != null) {
                    wanData.put("ip", staticIpInput.getText().toString());
                }
                if (staticMacInput.getText() != null) {
                    wanData.put("mac_address", !TextUtils.isEmpty(staticMacInput.getText().toString()) ?
                            staticMacInput.getText().toString() : null);
                }
                if (staticSubnetInput.getText() != null) {

                    wanData.put("subnet_mask", staticSubnetInput.getText().toString());
                }
                if (staticGatewayInput.getText() != null) {
                    wanData.put("gateway", staticGatewayInput.getText().toString());
                }

                if (staticDnsInput.getText() != null) {
                    wanData.put("dns_server", staticDnsInput.getText().toString());
                }
                AdobeAnalytics.trackActionWithData("BoxWanSave",
                        "type",
                        "static", "app:central:box:set:wan");
            } else {
                return;
            }

            // Progress appears only once a payload has been built, so a failed validation shows no
            // spinner.
            mainActivity.getStatusManager().showProgress(4);

            if (boxApi == null) {
                boxApi = new SetupBoxCommands(
                        SetupUtils.getGatewayAddress(mainActivity),
                        requestCallback, true);
            }
            // Resets the reply flags so the sequence starts fresh: the next successful
            // operationType 4 reply sends a restart, and operationType 2 replies with resultCode 5
            // do not refill the form until the sequence sets awaitingWanInfo again.
            saving = true;
            awaitingWanInfo = false;
            rebootPending = false;
            retryingRead = false;
            boxApi.markRestartPending();
            boxApi.setInternetConnection(4, wanData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from requestCallback as steps of the restart sequence; silent picks the argument for
     * checkInternetConnection, 5 when true and 4 when false.
     */
    private void requestConnectionCheck(boolean silent) {
        if (mainActivity == null) {
            return;
        }

        if (!ensureConnected(true)) {
            return;
        }

        if (boxApi == null) {
            boxApi = new SetupBoxCommands(
                    SetupUtils.getGatewayAddress(mainActivity),
                    requestCallback, true);
        }
        boxApi.markRestartPending();
        boxApi.checkInternetConnection(silent ? 5 : 4);
    }

    private void setSaveEnabled(boolean enabled) {
        if (mSaveButton != null) {
            mSaveButton.setEnabled(enabled);
        }

    }

    /**
     * The first visible row wins; "" when none is visible.
     */
    private String getSelectedType() {
        if (dhcpRow.getVisibility() == View.VISIBLE) {
            return "dhcp";
        } else if (pppoeRow.getVisibility() == View.VISIBLE) {
            return "pppoe";
        } else if (staticRow.getVisibility() == View.VISIBLE) {
            return "static";
        }
        return "";
    }

    /**
     * Example: loaded "dhcp" and the user taps static, so "static" differs and the result is true
     * without looking at fields. With the same type, each input is compared with its loaded
     * string, and a null Editable counts as unchanged.
     */
    private boolean hasChangedSettings() {
        if (!getSelectedType().equals(connectionType)) {
            return true;
        } else {
            switch (connectionType) {
                case "static":
                    return staticIpInput.getText() != null && !staticIp.equals(staticIpInput.getText().toString())
                            || (staticSubnetInput.getText() != null && !staticSubnetMask.equals(staticSubnetInput.getText().toString()))
                            || (staticGatewayInput.getText() != null && !staticGateway.equals(staticGatewayInput.getText().toString()))
                            || (staticDnsInput.getText() != null && !staticDns.equals(staticDnsInput.getText().toString()))
                            || (staticMacInput.getText() != null && !staticMacAddress.equals(staticMacInput.getText().toString()));
                case "pppoe":
                    return (pppoeUsernameInput.getText() != null && !pppoeUsername.equals
                            (pppoeUsernameInput.getText().toString()))
                            || (pppoeServiceInput.getText() != null &&
                            !pppoeServiceName.equals(pppoeServiceInput.getText().toString()))
                            || (pppoePasswordInput.getText() != null &&
                            !TextUtils.isEmpty(pppoePasswordInput.getText().toString()));
                case "dhcp":
                    return dhcpMacInput.getText() != null && !dhcpMacAddress.equals(dhcpMacInput.getText().toString());
            }
        }
        // A connectionType outside the three cases, such as "" matched by no selected row, ends
        // here as unchanged.
        return false;
    }

    /**
     * Any type other than "static" or "pppoe", including a missing one that optString returns as
     * "", is shown as DHCP.
     */
    private void applyWanSettings(JSONObject settings) {
        if (settings == null) {
            return;
        }

        String type = settings.optString("type");

        // Only the first load sets the baseline type, because requestCallback clears
        // updateTypeOnLoad after it.
        if (updateTypeOnLoad) {
            connectionType = type;
        }

        switch (type) {
            case "static":
                showConnectionType(2);
                fillStaticFields(settings);
                break;
            case "pppoe":
                showConnectionType(1);
                fillPppoeFields(settings);
                break;
            default:
                showConnectionType(0);
                dhcpMacAddress = settings.optString("mac_address");
                // An empty MAC leaves whatever the DHCP input already holds, while dhcpMacAddress
                // becomes "" as the baseline.
                if (!TextUtils.isEmpty(dhcpMacAddress)) {
                    dhcpMacInput.setText(dhcpMacAddress);
                }
                break;
        }
    }

    /**
     * Maps 0, 1 and 2 to DHCP, PPPoE and static, the same indices onClick passes.
     */
    private void showConnectionType(int type) {
        selectConnectionType(type, true);
    }

    /**
     * Resets all three rows and icons first, so at most one row stays visible, and none if checked
     * is false. Save is re-evaluated after the row becomes visible, because getSelectedType reads
     * that visibility.
     */
    private void selectConnectionType(int position, boolean checked) {
        dhcpRow.setVisibility(View.GONE);
        pppoeRow.setVisibility(View.GONE);
        staticRow.setVisibility(View.GONE);
        dhcpCheck.setImageResource(R.drawable.ic_radiobox_entry_48dp);
        pppoeCheck.setImageResource(R.drawable.ic_radiobox_entry_48dp);
        staticCheck.setImageResource(R.drawable.ic_radiobox_entry_48dp);
        switch (position) {
            case 0:
                dhcpRow.setVisibility(checked ? View.VISIBLE : View.GONE);
                dhcpCheck.setImageResource(checked ? R.drawable.ic_radiobox_diselected_48dp :
                        R.drawable.ic_radiobox_entry_48dp);
                setSaveEnabled(hasChangedSettings());
                break;
            case 1:
                pppoeRow.setVisibility(checked ? View.VISIBLE : View.GONE);
                pppoeCheck.setImageResource(checked ? R.drawable.ic_radiobox_diselected_48dp :
                        R.drawable.ic_radiobox_entry_48dp);
                setSaveEnabled(hasChangedSettings());
                break;
            case 2:
                staticRow.setVisibility(checked ? View.VISIBLE : View.GONE);
                staticCheck.setImageResource(checked ? R.drawable.ic_radiobox_diselected_48dp :
                        R.drawable.ic_radiobox_entry_48dp);
                setSaveEnabled(hasChangedSettings());
                break;
            default:
                break;

        }
    }

    /**
     * Does nothing once detached; the text comes from SetupUtils.getNetworkLabel, and the single
     * OK button pops the back stack only when goBack is true.
     */
    private void showNoConnectionDialog(final boolean goBack) {
        if (getActivity() == null) {
            return;
        }

        SetupUtils.showDialog(getActivity(), null, SetupUtils.getNetworkLabel(getActivity()),
                getString(R.string.OK), null, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (goBack && getParentFragmentManager() != null) {
                            getParentFragmentManager().popBackStack();
                        }
                    }
                });
    }

    /**
     * Resets the error labels and the tint of the eight listed inputs; a label shared by several
     * inputs is passed once, and the other calls pass null.
     */
    private void clearErrors() {
        showFieldError(pppoeError, pppoeUsernameInput, false, "");
        showFieldError(null, pppoePasswordInput, false, "");
        showFieldError(staticError, staticIpInput, false, "");
        showFieldError(null, staticSubnetInput, false, "");
        showFieldError(null, staticGatewayInput, false, "");
        showFieldError(null, staticDnsInput, false, "");
        showFieldError(null, staticMacInput, false, "");
        showFieldError(macError, dhcpMacInput, false, "");
    }

    /**
     * Tints the background drawable with SRC_IN, colorSecondary for an error and white to restore
     * it; focus moves only on error, so the field shown last takes it.
     */
    private void showFieldError(TextView errorView, EditText input, boolean errorVisible, String error) {
        if (errorView != null) {
            errorView.setText(error);
            errorView.setVisibility(errorVisible ? View.VISIBLE : View.GONE);
        }
        if (input != null) {
            input.getBackground().setColorFilter(ContextCompat.getColor
                            (mainActivity,
                                    errorVisible ? R.color.colorSecondary : R.color.white),
                    PorterDuff.Mode.SRC_IN);
            if (errorVisible) {
                input.requestFocus();
            }
        }
    }

    /**
     * Each validator stops at the first failing check and shows one message; clearErrors runs only
     * when all checks pass, so a failure leaves tints on other fields as they were.
     */
    private boolean validateDhcp() {
        String mac = dhcpMacInput.getText() == null ? null : dhcpMacInput.getText().toString();
        // The DHCP MAC is optional: empty text passes, and any other text must satisfy
        // SetupUtils.isMacAddress.
        if (!TextUtils.isEmpty(mac) && !SetupUtils.isMacAddress(mac)) {
            showFieldError(macError, dhcpMacInput, true, getString(R.string.settings_wan_invalid_mac));
            return false;
        }
        clearErrors();
        return true;
    }

    private boolean validatePppoe() {
        String username = pppoeUsernameInput.getText() == null ? null : pppoeUsernameInput.getText().toString();
        String password = pppoePasswordInput.getText() == null ? null : pppoePasswordInput.getText().toString();

        // Stops at the first problem, checking for an empty username first and then an empty
        // password.
        if (TextUtils.isEmpty(username)) {
            showFieldError(pppoeError, pppoeUsernameInput, true, getString(R.string.settings_wan_empty_username));
            return false;
        } else if (TextUtils.isEmpty(password)) {
            showFieldError(pppoeError, pppoePasswordInput, true, getString(R.string.settings_wan_empty_password));
            return false;
        }
        clearErrors();
        return true;
    }

    private boolean validateStatic() {
        String ip = staticIpInput.getText() == null ? null : staticIpInput.getText().toString();
        String subnet = staticSubnetInput.getText() == null ? null : staticSubnetInput.getText().toString();
        String gateway = staticGatewayInput.getText() == null ? null : staticGatewayInput.getText().toString();
        String dns = staticDnsInput.getText() == null ? null : staticDnsInput.getText().toString();
        String mac = staticMacInput.getText() == null ? null : staticMacInput.getText().toString();

        if (TextUtils.isEmpty(ip)) {
            showFieldError(staticError, staticIpInput, true, getString(R.string.settings_wan_empty_ip));
            return false;
        } else if (!SetupUtils.isIpv4Address(ip)) {
            showFieldError(staticError, staticIpInput, true, getString(R.string.settings_wan_invalid_ip));
            return false;
        } else if (TextUtils.isEmpty(subnet)) {
            showFieldError(staticError, staticSubnetInput, true, getString(R.string.settings_wan_empty_subnet));
            return false;
        } else if (!SetupUtils.isIpv4Address(subnet)) {
            showFieldError(staticError, staticSubnetInput, true, getString(R.string.settings_wan_invalid_subnet));
            return false;
        } else if (TextUtils.isEmpty(gateway)) {
            showFieldError(staticError, staticGatewayInput, true, getString(R.string.settings_wan_empty_gateway));
            return false;
        } else if (!SetupUtils.isIpv4Address(gateway)) {
            showFieldError(staticError, staticGatewayInput, true, getString(R.string.settings_wan_invalid_gateway));
            return false;
        } else if (TextUtils.isEmpty(dns)) {
            showFieldError(staticError, staticDnsInput, true, getString(R.string.settings_wan_empty_dns));
            return false;
        } else if (!SetupUtils.isIpv4Address(dns)) {
            showFieldError(staticError, staticDnsInput, true, getString(R.string.settings_wan_invalid_dns));
            return false;
        } else if (!TextUtils.isEmpty(mac) && !SetupUtils.isMacAddress(mac)) {
            showFieldError(staticError, staticMacInput, true, getString(R.string.settings_wan_invalid_mac));
            return false;
        }
        clearErrors();
        return true;
    }

    @Override
    public void onClick(View v) {

        // Row toggles act only when their row is hidden, so tapping the selected type neither
        // resets the icons nor re-runs the change check.
        switch (v.getId()) {
            case R.id.settings_wan_pppoe_toggle:
                if (pppoeRow.getVisibility() != View.VISIBLE) {
                    selectConnectionType(1, true);
                }
                break;
            case R.id.settings_wan_dhcp_toggle:
                if (dhcpRow.getVisibility() != View.VISIBLE) {
                    selectConnectionType(0, true);
                }
                break;
            case R.id.settings_wan_static_toggle:
                if (staticRow.getVisibility() != View.VISIBLE) {
                    selectConnectionType(2, true);
                }
                break;
            case R.id.wan_settings_macauth_icon:
            case R.id.wan_settings_macauth_settings_button:
                // The help text is three strings separated by blank lines. The second button opens
                // the phone's Wi-Fi settings.
                String text = getString(R.string.dialog_advanced_settings) + "\n\n" +
                        getString(R.string.settings_advanced_clone_mac_address) + "\n\n" +
                        getString(R.string.settings_advanced_clone_mac_address_unstable);
                if (mainActivity != null) {
                    DialogHelper.showDialog(mainActivity, null, text,
                            getString(R.string.OK),
                            getString(R.string.go_to_settings), true,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (getActivity() != null) {
                                        getActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                    }
                                }
                            });
                }
                break;
            // Only reveals the field; nothing here hides it again.
            case R.id.settings_wan_pppoe_service_toggle:
                if (pppoeServiceInput.getVisibility() != View.VISIBLE) {
                    toggleServiceName(true);
                }
                break;
            case R.id.wan_settings_save_button:
                saveWanSettings();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Scrolling on the activity is turned off while this screen is paused and turned back on
        // in onResume.
        if (mainActivity != null) {
            mainActivity.setScrollEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag set in onSaveInstanceState, so a later successful save may pop the back
        // stack again.
        resumed = false;
        if (mainActivity != null) {
            mainActivity.setScrollEnabled(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Set before super so the success path sees it; popping after the state is saved makes
        // FragmentManager throw an IllegalStateException.
        resumed = true;
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes away, so the dialog window does not outlive this screen.
        if (newFeatureDialog != null && newFeatureDialog.isShowing()) {
            newFeatureDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.box_wan_settings_layout;
    }

    /**
     * The required state is true whenever scrollY differs from the top of the scroll view's first
     * child; for example, a top of 0 with scrollY 0 gives false and scrollY 120 gives true.
     * setToolbarBackEnabled is called only when that state differs from isToolbarVisible.
     */
    private final NestedScrollView.OnScrollChangeListener scrollListener =
            new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                           int oldScrollY) {
                    if (mainActivity == null || v == null) {
                        return;
                    }

                    // Without a first child there is nothing to compare against, so the callback
                    // returns.
                    View toolbarView = v.getChildAt(0);

                    boolean requiredState;

                    if (toolbarView != null) {
                        requiredState = scrollY != toolbarView.getTop();
                    } else {
                        return;
                    }

                    // should the toolbar be set or unset?
                    if (requiredState != mainActivity.isToolbarVisible()) {
                        mainActivity.setToolbarBackEnabled(requiredState);
                    }
                }
            };

    private SpannableStringBuilder makeBoldLabel(String string) {
        if (!TextUtils.isEmpty(string)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(string);

            builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                    0,
                    string.indexOf(":"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }

        return SpannableStringBuilder.valueOf("");
    }

    /**
     * Attached to every input; each edit, including a setText during a load, clears all field
     * errors and recomputes whether Save is enabled.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            clearErrors();
            setSaveEnabled(hasChangedSettings());
        }
    };
}
