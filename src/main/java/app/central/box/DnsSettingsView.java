/*
 * Drives a DNS settings panel: a switch that turns custom DNS on, one editable list of IPv4
 * servers and one of IPv6 servers, add buttons for each, and a save that sends the servers to the
 * box. Servers come in through loadServers, either from a saved JSON string at construction or
 * from the box status fetched by refreshServerStatus. Each server is copied into a working list
 * and into a saved snapshot. The list adapters write typed text straight into the working
 * DnsServer objects. After each edit, hasUnsavedChanges compares the working lists with the
 * snapshots and passes the result to listener.setProgressVisible. saveChanges checks validity,
 * then saveDnsSettings sends the JSON through a lazily created SetupBoxCommands client, whose
 * result arrives in clientCallback.
 */
package app.central.box;

import app.common2.DialogHelper;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import app.analytics.AdobeAnalytics;

import app.setupbox.SetupBoxCommands;
import app.setupbox.SetupUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsSettingsView {

    /**
     * Callbacks to the hosting screen; every call site in this class checks the listener for null
     * first, so it may be omitted.
     */
    public interface DnsSettingsListener {
        void setProgressVisible(boolean on);

        void onRequestStarted();
        void onSettingsLoaded();
        void onErrorHandled();
        void onRetryRequested();
    }

    /**
     * One editable server entry. The adapter's text watcher overwrites address directly. valid is
     * a cached flag that drives the error text and is set only by validity refreshes, separate
     * from the live isValid() check. reachable comes from probe data in loadServers.
     */
    public class DnsServer {

        String address;
        /**
         * Starts true so a freshly added blank entry shows no error until a validity refresh
         * copies isValid() into it.
         */
        boolean valid = true;
        private boolean reachable = true;
        private final boolean ipv6;

        /**
         * Blank entry created by the add buttons; reachable keeps its default of true.
         */
        DnsServer(boolean isIpv6) {
            address = "";
            ipv6 = isIpv6;
        }

        DnsServer(String address, boolean isIpv6, boolean isReachable) {
            this.address = address;
            ipv6 = isIpv6;
            reachable = isReachable;
        }

        public boolean isBlank() {
            return TextUtils.isEmpty(address);
        }

        public boolean isIpv6() {
            return ipv6;
        }

        /**
         * An empty address is never valid; otherwise the check dispatches on the ipv6 flag to the
         * matching SetupUtils address test. The cached valid field is left untouched.
         */
        public boolean isValid() {
            if (!TextUtils.isEmpty(address)) {
                if (isIpv6()) {
                    return SetupUtils.isIpv6Address(address);
                } else {
                    return SetupUtils.isIpv4Address(address);
                }
            }
            return false;

        }

        void clearAddress() {
            address = "";
        }

        /**
         * Equality uses the address text only; the ipv6 and reachable flags are ignored.
         * hasUnsavedChanges relies on this when it compares entries position by position.
         */
        @Override
        public boolean equals(final Object other) {
            if (other instanceof DnsServer) {
                return this.address.equals(((DnsServer) other).address);
            }
            return false;
        }
        @Override
        public String toString() {
            return address;
        }

    }


    private final View rootView;
    private final DnsSettingsListener listener;
    private ListView ipv4ListView;
    private ListView ipv6ListView;

    private Switch customDnsSwitch;
    private TextView addIpv4Button;
    private TextView addIpv6Button;

    /**
     * Working lists edited by the UI. The saved* lists below are snapshots filled only by
     * loadServers, with separate objects, so edits never change them.
     */
    private final List<DnsServer> ipv4Servers = new ArrayList<>();
    private final List<DnsServer> ipv6Servers = new ArrayList<>();
    private final List<DnsServer> savedIpv4Servers = new ArrayList<>();
    private final List<DnsServer> savedIpv6Servers = new ArrayList<>();
    /**
     * Set only by the constructor that takes saved servers; parsed once in initViews.
     */
    private String savedServersJson;
    /**
     * Becomes true when loadServers finds a non-empty server array; hasUnsavedChanges uses it to
     * detect that the switch has been turned off since load.
     */
    private boolean switchStateOnLoad = false;
    private final boolean ipv6Enabled;
    private final String source;
    /**
     * Suppresses analytics in the switch listener until loadServers has run. loadServers checks
     * the switch before clearing this flag, so that programmatic change is not tracked.
     */
    private boolean initialLoad = true;
    /**
     * Set by a remove click that empties both lists, just before that click turns the switch off.
     * The resulting setListsVisible(false) then leaves the add buttons visible and resets the
     * flag.
     */
    private boolean pendingHide = false;

    private void notifyCompleted() {
        if (listener != null) {
            listener.onSettingsLoaded();
        }
    }
    private void updateProgress(final boolean on) {
        if (listener != null) {
            listener.setProgressVisible(on);
        }
    }

    /**
     * Adding is allowed when the list is empty or its last entry currently passes isValid(). For
     * example, if the last entry holds "1.2.3" the add click is ignored.
     */
    private boolean canAddIpv4() {
        return ipv4Servers.size() == 0 || ipv4Servers.get(ipv4Servers.size() - 1).isValid();
    }

    private boolean canAddIpv6() {
        return ipv6Servers.size() == 0 || ipv6Servers.get(ipv6Servers.size() - 1).isValid();
    }

    /**
     * The IPv6 views are shown only when IPv6 is enabled, but hiding covers both lists regardless.
     */
    private void setListsVisible(final boolean visible) {
        if (visible) {
            ipv4ListView.setVisibility(View.VISIBLE);
            addIpv4Button.setVisibility(View.VISIBLE);
            if (ipv6Enabled) {
                ipv6ListView.setVisibility(View.VISIBLE);
                addIpv6Button.setVisibility(View.VISIBLE);
            }
        } else {
            ipv4ListView.setVisibility(View.GONE);
            ipv6ListView.setVisibility(View.GONE);

            // After the last entry was removed the add buttons stay visible once
            if (!pendingHide) {
                addIpv4Button.setVisibility(View.GONE);
                addIpv6Button.setVisibility(View.GONE);
            } else {
                pendingHide = false;
            }
        }
    }

    /**
     * Binds one IPv4 entry per row. Each row gets a numbered or plain label, a text field whose
     * watcher writes into the row's DnsServer and re-reports unsaved changes, an error line, and a
     * remove control.
     */
    private final ListAdapter ipv4Adapter = new DialogHelper.BaseListAdapter() {
        @Override
        public int getCount() {
            return ipv4Servers.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DnsServer serverIp = ipv4Servers.get(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_dns_entry, parent, false);
            }

            final TextView textView = (TextView) (DialogHelper.ViewHolder.get(convertView, R.id.one_dns_textview));
            // Rows are numbered only when there are several entries. With three entries, position
            // 1 is shown as number 2.
            if (getCount() > 1 && activity != null) {
                textView.setText(activity.getString(R.string.dns_box_dns_ip_server, position + 1));
            } else {
                textView.setText(R.string.dns_box_dns_ipv4_server);
            }

            final EditText editText = (EditText)(DialogHelper.ViewHolder.get(convertView, R.id.one_dns_edit));
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    serverIp.address = s.toString();
                    updateProgress(hasUnsavedChanges());
                }
            });

            // This runs after the watcher is attached, so setText fires afterTextChanged. That
            // writes the same address back and refreshes the unsaved-changes report.
            editText.setText(serverIp.address);
            editText.setFilters(SetupUtils.ipAddressInputFilters());
            // The last row with an empty field is the one just added by an add click; it gets the
            // focus and the keyboard.
            if (position == getCount() - 1 && TextUtils.isEmpty(editText.getText().toString())) {
                editText.getBackground().clearColorFilter();
                editText.requestFocus();
                DialogHelper.showKeyboard(editText);
            }

            final TextView errorText = (TextView)(DialogHelper.ViewHolder.get(convertView, R.id.one_dns_error));

            // The error line is shown only when activity is non-null and the cached flag is false
            // or the server is unreachable. In the other branch it is hidden only if the address
            // also passes isValid() now; otherwise its visibility is left as it was.
            if (serverIp.valid && serverIp.reachable
                    || activity == null) {
                if (serverIp.isValid() && activity != null) {
                    errorText.setVisibility(View.GONE);
                }
            } else {
                errorText.setVisibility(View.VISIBLE);
                // Reaching this line with reachable true means the cached valid flag is false, so
                // the invalid message is chosen; otherwise the unreachable message is chosen.
                errorText.setText(serverIp.reachable ? R.string.dns_error_invalid : R.string.dns_error_unreachable);
                errorText.setTextColor(ContextCompat.getColor(activity, R.color.error_red_color));
            }

            final View removeIpView = DialogHelper.ViewHolder.get(convertView, R.id.one_dns_remove);
            removeIpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // A blank entry is removed, but a filled one is only cleared, so removing a
                    // filled entry takes two clicks. When the removal empties both lists,
                    // pendingHide is set before the switch is unchecked so the switch listener
                    // keeps the add buttons visible. The add buttons are re-enabled because the
                    // total has dropped below the limit.
                    if (ipv4Servers.get(position).isBlank()) {
                        ipv4Servers.remove(position);
                        if (ipv4Servers.isEmpty() && ipv6Servers.isEmpty()) {
                            pendingHide = true;
                            customDnsSwitch.setChecked(false);
                        }
                        enableAddButtons();
                    } else {
                        editText.setText("");
                        ipv4Servers.get(position).clearAddress();
                    }

                    // The adapter is set again so the rows rebind to the changed list.
                    refreshIpv4List();
                    updateProgress(hasUnsavedChanges());
                }
            });
            return convertView;
        }
    };

    /**
     * Same binding as the IPv4 adapter, but for the IPv6 list and its own labels. Unlike the IPv4
     * adapter, it applies no input filters to the text field.
     */
    private final ListAdapter ipv6Adapter = new DialogHelper.BaseListAdapter() {
        @Override
        public int getCount() {
            return ipv6Servers.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DnsServer serverIp = ipv6Servers.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_dns_entry, parent, false);
            }

            final TextView textView = (TextView) (DialogHelper.ViewHolder.get(convertView, R.id.one_dns_textview));
            if (getCount() > 1 && activity != null) {
                textView.setText(activity.getString(R.string.dns_box_dns_ipv6_numbered, position + 1));
            } else {
                textView.setText(R.string.dns_box_dns_ipv6_server);
            }

            final EditText editText = (EditText)(DialogHelper.ViewHolder.get(convertView, R.id.one_dns_edit));
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    serverIp.address = s.toString();
                    updateProgress(hasUnsavedChanges());
                }
            });

            editText.setText(serverIp.address);

            if (position == getCount() - 1 && TextUtils.isEmpty(editText.getText().toString())) {
                editText.getBackground().clearColorFilter();
                editText.requestFocus();
                DialogHelper.showKeyboard(editText);
            }

            final TextView errorText = (TextView)(DialogHelper.ViewHolder.get(convertView, R.id.one_dns_error));

            if (serverIp.valid && serverIp.reachable
                    || activity == null) {
                if (serverIp.isValid() && activity != null) {
                    errorText.setVisibility(View.GONE);
                }
            } else {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(serverIp.reachable ? R.string.dns_error_invalid : R.string.dns_error_unreachable);
                errorText.setTextColor(ContextCompat.getColor(activity, R.color.error_red_color));
            }

            final View removeIpView = DialogHelper.ViewHolder.get(convertView, R.id.one_dns_remove);
            removeIpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (ipv6Servers.get(position).isBlank()) {
                        ipv6Servers.remove(position);
                        if (ipv6Servers.isEmpty()&& ipv4Servers.isEmpty()) {
                            pendingHide = true;
                            customDnsSwitch.setChecked(false);
                        }
                        enableAddButtons();
                    } else {
                        editText.setText("");
                        ipv6Servers.get(position).clearAddress();
                    }

                    refreshIpv6List();
                    updateProgress(hasUnsavedChanges());
                }
            });
            return convertView;
        }
    };

    /**
     * Copies the live isValid() result into the cached flag of each IPv4 entry so the next rebind
     * shows or hides its error.
     */
    private void refreshIpv4Validity() {
        for (DnsServer server : ipv4Servers) {
            server.valid = server.isValid();
        }
    }

    private void refreshIpv6Validity() {
        for (DnsServer server : ipv6Servers) {
            server.valid = server.isValid();
        }
    }

    private final MainActivity activity;
    /**
     * Adds a blank IPv6 entry. It first marks existing entries' validity, then appends the entry
     * and rebinds the list with the keyboard forced open. It passes false to setProgressVisible,
     * then turns the switch on if needed, which reports hasUnsavedChanges again. The add buttons
     * are disabled once the total reaches the limit.
     */
    private final View.OnClickListener addIpv6Listener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            if (canAddIpv6()) {

                if (ipv6Servers.size() != 0 && !ipv6Servers.get(ipv6Servers.size() - 1).isValid()) {
                    ipv6Servers.get(ipv6Servers.size() - 1).valid = ipv6Servers.get(ipv6Servers.size() - 1).isValid();
                    refreshIpv6List();
                    return;
                }

                refreshIpv6Validity();

                ipv6Servers.add(new DnsServer(true));

                // The list is rebound and the keyboard forced only when an adapter is attached and
                // an activity exists.
                if (ipv6ListView.getAdapter() != null && activity != null) {
                    refreshIpv6List();
                    final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                }


                updateProgress(false);

                if (!customDnsSwitch.isChecked()) {
                    customDnsSwitch.setChecked(true);
                }

                updateAddButtons();
            }
        }
    };

    /**
     * Same steps as the IPv6 add listener, applied to the IPv4 list with a non-IPv6 blank entry.
     */
    private final View.OnClickListener addIpv4Listener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            if (canAddIpv4()) {
                if (ipv4Servers.size() != 0 && !ipv4Servers.get(ipv4Servers.size() - 1).isValid()) {
                    ipv4Servers.get(ipv4Servers.size() - 1).valid = ipv4Servers.get(ipv4Servers.size() - 1).isValid();
                    refreshIpv4List();
                    return;
                }

                refreshIpv4Validity();

                ipv4Servers.add(new DnsServer(false));

                if (ipv4ListView.getAdapter() != null && activity != null) {
                    refreshIpv4List();
                    final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                }
                updateProgress(false);

                if (!customDnsSwitch.isChecked()) {
                    customDnsSwitch.setChecked(true);
                }

                updateAddButtons();
            }

        }
    };

    /**
     * Treats a switch that has not been looked up yet as off.
     */
    private boolean isSwitchChecked() {
        return customDnsSwitch != null && customDnsSwitch.isChecked();
    }

    /**
     * A non-empty array turns the switch on, clears initialLoad, and appends each non-empty
     * address to both a working list and its snapshot; the lists are not cleared first. An empty
     * array only clears initialLoad and leaves the switch as it is.
     */
    private void loadServers(final JSONArray servers, final JSONArray probedServers) {
        if (servers.length() > 0) {
            switchStateOnLoad = true;
            customDnsSwitch.setChecked(true);
            initialLoad = false;
            for (int i = 0; i < servers.length(); i ++) {
                final String server = servers.optString(i);
                if (!TextUtils.isEmpty(server)) {

                    // A server is unreachable when every probe against it failed
                    boolean reachable = true;
                    if (probedServers != null) {
                        for (int iProbed = 0; iProbed < probedServers.length(); iProbed ++) {
                            try {
                                final JSONObject probedServer = probedServers.getJSONObject(iProbed);
                                if (probedServer != null) {
                                    final String address = probedServer.optString("address", "");
                                    final int failed = probedServer.optInt("failed", 0);
                                    // Missing fields default to 0 failed out of 3 total. For
                                    // example, {"failed":3,"total":3} marks the server
                                    // unreachable, while 2 of 3 does not, and a total of 0 never
                                    // does.
                                    final int total = probedServer.optInt("total", 3);

                                    if (server.equals(address) && total > 0 && failed == total) {
                                        reachable = false;
                                        break;
                                    }
                                }
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (server.split("\\.").length == 4) {
                        ipv4Servers.add(new DnsServer(server, false, reachable));
                        savedIpv4Servers.add(new DnsServer(server, false, reachable));
                    } else {
                        ipv6Servers.add(new DnsServer(server, true, reachable));
                        savedIpv6Servers.add(new DnsServer(server, true, reachable));
                    }
                }
            }
            refreshIpv4List();
            refreshIpv6List();
            updateAddButtons();
        } else {
            initialLoad = false;
        }
    }

    /**
     * Does nothing before initViews has found the list. Setting the same adapter again makes the
     * ListView rebuild every row from the current list, after which its height is adjusted to the
     * rows.
     */
    private void refreshIpv4List() {
        if (ipv4ListView == null) {
            return;
        }
        ipv4ListView.clearFocus();
        ipv4ListView.setAdapter(ipv4Adapter);
        DialogHelper.adjustListHeight(ipv4ListView);
        ipv4ListView.requestFocus();
    }

    private void refreshIpv6List() {
        if (ipv6ListView == null) {
            return;
        }
        ipv6ListView.clearFocus();
        ipv6ListView.setAdapter(ipv6Adapter);
        DialogHelper.adjustListHeight(ipv6ListView);
        ipv6ListView.requestFocus();
    }

    /**
     * When the box is not connected, ensureFeatureAvailable shows the dialog and the overlay is
     * hidden without sending. With the switch off, both working lists are cleared, so an empty
     * servers array is sent. The payload is {"dns":{"servers":[IPv4 entries then IPv6
     * entries],"use_upstream_dns":true}}.
     */
    private void saveDnsSettings() {
        if (activity == null) {
            return;
        }

        if (ensureFeatureAvailable(false)) {
            activity.getStatusManager().showOverlay(false);
            return;
        }
        if (listener != null) {
            listener.onRequestStarted();
        }

        if (!isSwitchChecked()) {
            ipv4Servers.clear();
            ipv6Servers.clear();
        }

        final JSONObject jsonObject = new JSONObject();
        try {
            final JSONObject dnsObject = new JSONObject();
            final JSONArray servers = new JSONArray();

            for (final DnsServer server : ipv4Servers) {
                servers.put(server.toString());
            }

            for (final DnsServer server : ipv6Servers) {
                servers.put(server.toString());
            }

            dnsObject.put("servers", servers);
            dnsObject.put("use_upstream_dns", true);

            jsonObject.put("dns", dnsObject);

            // The client is created once, with the gateway address and clientCallback, and reused
            // for later saves.
            if (dnsClient == null) {
                dnsClient = new SetupBoxCommands(SetupUtils.getGatewayAddress(activity), clientCallback, true);
            }
            dnsClient.markRestartPending();
            dnsClient.setInternetConnection(4, jsonObject);

        } catch (final JSONException jsonException) {
            jsonException.printStackTrace();


        }
    }

    /**
     * Disables both add buttons only when the combined count is exactly 5, for example 3 IPv4 plus
     * 2 IPv6. This method never re-enables them; enableAddButtons does that on removal.
     */
    private void updateAddButtons() {
        final boolean canAdd = (ipv4Servers.size() + ipv6Servers.size() != 5);
        if (!canAdd) {
            addIpv4Button.setEnabled(false);
            addIpv6Button.setEnabled(false);
        }
    }

    private boolean hasUnsavedChanges() {
        if (customDnsSwitch.isChecked() != switchStateOnLoad && !customDnsSwitch.isChecked()) {
            return true;
        }

        if (ipv4Servers.size() == 0 && ipv6Servers.size() == 0) {
            return false;
        }

        for (DnsServer server : ipv4Servers) {
            if (!server.isValid()) {
                return false;
            }
        }

        for (DnsServer server : ipv6Servers) {
            if (!server.isValid()) {
                return false;
            }
        }

        if (ipv4Servers.size() != savedIpv4Servers.size()) {
            return true;
        }

        if (ipv6Servers.size() != savedIpv6Servers.size()) {
            return true;
        }

        for (int i = 0; i < savedIpv4Servers.size(); i ++) {
            if (!ipv4Servers.get(i).equals(savedIpv4Servers.get(i))) {
                return true;
            }
        }

        for (int i = 0; i < savedIpv6Servers.size(); i ++) {
            if (!ipv6Servers.get(i).equals(savedIpv6Servers.get(i))) {
                return true;
            }
        }


        return false;
    }

    private void enableAddButtons() {
        addIpv4Button.setEnabled(true);
        addIpv6Button.setEnabled(true);
    }

    /**
     * Hides the overlay and, for any reply other than "ok", shows the dialog with retry enabled.
     * "error_unexpected" and "error_invalid_dns" notify onErrorHandled first. An "ok" reply
     * reports completion only when errorCode is 7.
     */
    private final SetupBoxCommands.CommandResultListener clientCallback = new SetupBoxCommands.CommandResultListener() {

        @Override
        public void onCommandResult(final int requestType, final int errorCode,
                             final String errorMsg, final Object object) {
            if (activity == null) {
                return;
            }
            activity.getStatusManager().showOverlay(false);
            if (!errorMsg.equals("ok")) {
                if (errorMsg.equals("error_reading_json") && errorCode == 4) {
                    showConfirmDialog(true);
                } else if (errorMsg.equals("error_unexpected") || errorMsg.equals("error_invalid_dns")) {
                    if (listener != null) {
                        listener.onErrorHandled();
                    }
                    showConfirmDialog(true);
                } else {
                    showConfirmDialog(true);
                }

            } else {
                if (errorCode == 7) {
                    notifyCompleted();
                }
            }

        }
    };

    private SetupBoxCommands dnsClient;


    /**
     * Returns true, after showing the dialog, when the box is not connected, meaning the caller
     * must stop. needsProgress is passed on to decide whether the dialog's button asks for a
     * retry.
     */
    private boolean ensureFeatureAvailable(final boolean needsProgress) {
        if (!SetupUtils.isConnectedToBox(activity)) {
            showConfirmDialog(needsProgress);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the network label and the feature-not-supported text. Its button calls
     * onRetryRequested only when needsProgress is true and a listener exists; saveDnsSettings
     * passes false, and the other callers pass true.
     */
    private void showConfirmDialog(final boolean needsProgress) {
        if (activity == null) {
            return;
        }
        SetupUtils.showDialog(activity, null, SetupUtils.getNetworkLabel(activity), this.activity.getString(R.string.dns_box_feature_not_supported), null, false, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (activity != null && needsProgress && listener != null) {
                    listener.onRetryRequested();
                }
            }
        });
    }

    /**
     * Loads servers from the box status, but only if connected. The reply is used only when the
     * call succeeded, the response is a String, and its parsed device id equals serviceIp; any
     * other outcome or a JSON error shows the dialog. Servers are read from
     * info.box.custom_dns.servers and probe results from
     * detailed_state.connectivity.dns.probed_servers.
     */
    public void refreshServerStatus(final String serviceIp) {
        if (activity == null) {
            return;
        }

        if (ensureFeatureAvailable(true)) {
            return;
        }

        if (listener != null) {
            listener.onRequestStarted();
        }

        SetupUtils.checkConnection(new SetupUtils.StatusCallback() {
            @Override
            public void onResult(final Object response, final boolean ok) {
                if (activity != null) {
                    activity.getStatusManager().showOverlay(false);
                }
                if (ok && response != null && SetupUtils.parseDeviceId(response.toString()).equals(serviceIp)) {
                    if (response instanceof String) {
                        try {

                            final JSONObject status = new JSONObject((String) response);
                            final JSONObject statusInfo = status.optJSONObject("info");
                            final JSONObject detailedStatus = status.optJSONObject("detailed_state");

                            if (statusInfo != null) {
                                final JSONObject box = statusInfo.optJSONObject("box");
                                if (box != null) {
                                    final JSONObject customDns = box.optJSONObject("custom_dns");
                                    if (customDns != null) {

                                        JSONArray probedServers = null;

                                        if (detailedStatus != null) {
                                            final JSONObject connectivity = detailedStatus.optJSONObject("connectivity");
                                            if (connectivity != null) {
                                                final JSONObject dns = connectivity.optJSONObject("dns");
                                                if (dns != null) {
                                                    probedServers = dns.optJSONArray("probed_servers");
                                                }
                                            }
                                        }

                                        // A missing servers array becomes empty, so loadServers
                                        // only clears initialLoad.
                                        JSONArray servers = customDns.optJSONArray("servers");
                                        if (servers == null) {
                                            servers = new JSONArray();
                                        }
                                        loadServers(servers, probedServers);
                                    }

                                }
                            }


                            // Returning here skips the dialog even when info, box or custom_dns is
                            // missing and nothing was loaded.
                            return;

                        } catch (final JSONException jsonException) {
                            jsonException.printStackTrace();
                        }

                    }
                }
                showConfirmDialog(true);

            }
        });
    }

    /**
     * Refreshes the cached flag of every entry so the rebound lists show errors. An invalid entry
     * blocks saving only while the switch is on; with the switch off, the entries are cleared in
     * saveDnsSettings. The analytics count is taken before that clearing.
     */
    public void saveChanges() {
        boolean saveDns = true;
        for (List<DnsServer> servers : Arrays.asList(ipv4Servers, ipv6Servers)) {
            for (final DnsServer server : servers) {
                server.valid = server.isValid();
                if (!server.valid && isSwitchChecked()) {
                    saveDns = false;
                }
            }
        }

        refreshIpv4List();
        refreshIpv6List();

        if (saveDns) {
            AdobeAnalytics.trackActionWithValue("BoxDnsSave", "nrOfDNSServers",
                    String.valueOf(ipv4Servers.size() + ipv6Servers.size()), source);
            saveDnsSettings();
        }
    }



    /**
     * The activity comes from MainActivity.getActivity() and may be null; the methods above check
     * it before using it.
     */
    public DnsSettingsView(final View rootView, final DnsSettingsListener listener, final boolean ipv6, final String source) {
        this.rootView = rootView;
        this.listener = listener;
        this.activity = MainActivity.getActivity();
        this.ipv6Enabled = ipv6;
        this.source = source;

        initViews();
    }

    /**
     * The saved servers are loaded in initViews without probe data, so all of them start as
     * reachable.
     */
    public DnsSettingsView(final View rootView, final String savedServers, final DnsSettingsListener listener, final boolean ipv6, final String source) {
        this.rootView = rootView;
        this.listener = listener;
        this.savedServersJson = savedServers;
        this.activity = MainActivity.getActivity();
        this.ipv6Enabled = ipv6;
        this.source = source;

        initViews();
    }

    /**
     * Shows or hides the lists and re-reports unsaved changes. Analytics are tracked only after
     * the first load, with checked mapped to "BoxDnsAutomaticOff". The keyboard is hidden when the
     * switch is turned off.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            setListsVisible(isChecked);
            updateProgress(hasUnsavedChanges());

            if (!initialLoad) {
                AdobeAnalytics.trackAction(isChecked ? "BoxDnsAutomaticOff" : "BoxDnsAutomaticOn", source);
            }

            if(!isChecked){
                DialogHelper.hideKeyboard(activity, rootView);
            }
        }
    };

    /**
     * Views must be found before anything else, because the refresh, add and save paths all use
     * these fields.
     */
    private void initViews() {


        ipv4ListView = (ListView)rootView.findViewById(R.id.dns_listview_ipv4);
        ipv6ListView = (ListView)rootView.findViewById(R.id.dns_listview_ipv6);
        customDnsSwitch = (Switch)rootView.findViewById(R.id.custom_dns_switch);
        addIpv4Button = (TextView)rootView.findViewById(R.id.add_ipv4_text);
        addIpv6Button = (TextView)rootView.findViewById(R.id.add_ipv6_text);

        // The switch is unchecked before its listener is attached, so this initial state triggers
        // no visibility change or analytics.
        customDnsSwitch.setChecked(false);
        ipv4ListView.setAdapter(ipv4Adapter);
        ipv6ListView.setAdapter(ipv6Adapter);

        addIpv4Button.setOnClickListener(addIpv4Listener);
        addIpv6Button.setOnClickListener(addIpv6Listener);

        customDnsSwitch.setOnCheckedChangeListener(checkedChangeListener);

        // Without saved JSON, initialLoad stays true until refreshServerStatus loads data.
        // Unparsable JSON falls back to an empty array, which only clears initialLoad.
        if (!TextUtils.isEmpty(savedServersJson)) {
            JSONArray savedServers = null;
            try {
                savedServers = new JSONArray(savedServersJson);
            } catch (final JSONException e) {
                e.printStackTrace();
                savedServers = new JSONArray();
            }
            loadServers(savedServers, null);

        }


    }

}
