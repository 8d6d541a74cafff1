/*
 * Models a security-attack notification whose payload depends on its subtype. The constructor
 * copies subtype-specific keys from the data object into fields, and every display getter then
 * switches on the same subtype strings to choose a field and a string resource. The spannable
 * getters mostly come in pairs: a value getter (detail, items, list) and a label getter (summary,
 * action, footer) that tests the same field. toJson writes the fields back into the data object.
 * For dos_outgoing, the action button starts a scan task on the notification's device, and the
 * result refreshes the listener or shows an error dialog.
 */
package notifications;

import app.connect.DataError;
import app.connect.ConnectTypes;
import app.connect.ResultListener;
import app.data.threat.TaskRepository;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.View;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AttackNotification extends NotificationBaseAnomaly {

    /**
     * Read for every subtype. It is the name in the titles and the hint, and the fallback for
     * deviceName2.
     */
    private String displayName;
    private String ip;
    private String protocol;
    /**
     * Filled from "port" for brute_force_attack, but from "local_port" for auth_bypass and
     * lfi_attack.
     */
    private String port;
    private String exploit;
    /**
     * Set for exploit_attack and scanning_attack.
     */
    private String attackSource;
    private String targetIp;
    /**
     * Set for auth_bypass, lfi_attack, dos_incoming and both ip_reputation subtypes.
     */
    private String externalIp;
    private String threatName;
    /**
     * Only set for the ip_reputation subtypes, where it is the name used in their titles.
     */
    private String deviceName2;

    /**
     * Taken once at construction and used by scanCallback to show error dialogs.
     */
    private GlobalApp appContext;
    AttackNotification(JSONObject json) {
        super(json);
        appContext = (GlobalApp) GlobalApp.getAppContext();
        // optString returns an empty string for a missing key, so a field read here is empty
        // rather than null when its key is absent. Fields not read for this subtype stay null.
        JSONObject data = NotificationFactory.extractDataJson(json);
        displayName = data.optString("display_name");
        // Each subtype fills only the fields of its own block. For example, brute_force_attack
        // gets ip, port and protocol and leaves the rest null.
        if (subtype.equals("brute_force_attack")) {
            ip = data.optString("ip");
            port = data.optString("port");
            protocol = data.optString("protocol");
        }
        if (subtype.equals("exploit_attack")) {
            exploit = data.optString("exploit");
            attackSource = data.optString("attack_source");
        } else if (subtype.equals("dos_outgoing")) {
            targetIp = data.optString("target_ip");
            displayName = data.optString("display_name");
        }
        if (subtype.equals("auth_bypass") || subtype.equals("lfi_attack")) {
            externalIp = data.optString("external_ip");
            port = data.optString("local_port");
        }
        if (subtype.equals("scanning_attack")) {
            attackSource = data.optString("attack_source");
        }
        if (subtype.equals("dos_incoming")) {
            externalIp = data.optString("external_ip");
        }
        if ("ip_reputation_outgoing".equals(subtype) || "ip_reputation_incoming".equals(subtype)) {
            threatName = data.optString("threat_name");
            externalIp = data.optString("external_ip");
            // The device named by box_device_id supplies the name. When that id is not among the
            // devices known to DeviceManagerV2, the display name is used instead.
            DeviceItem devItem = DeviceManagerV2.findDeviceById(data.optString("box_device_id"));
            deviceName2 = devItem != null ? devItem.getName() : displayName;
        }
    }

    /**
     * True only for a subtype outside the seven listed (an ip_reputation subtype or an
     * unrecognised value) whose display name is empty. For the listed subtypes the name counts as
     * present even when empty, so the hint and body are still built.
     */
    private boolean isNameMissing() {
        return !("brute_force_attack".equals(subtype) || "scanning_attack".equals(subtype) || "exploit_attack".equals(subtype) || "lfi_attack".equals(subtype) || "auth_bypass".equals(subtype) || "dos_outgoing".equals(subtype) || "dos_incoming".equals(subtype)) && TextUtils.isEmpty(displayName);
    }

    @Override
    public String getStateKey() {
        return "is_safe";
    }

    /**
     * Shared by both scan tasks in runScanTasks. Success asks the listener to refresh and failure
     * shows an error dialog for the error code; each does nothing when its target is null.
     */
    private final ResultListener scanCallback = new ResultListener() {

        @Override
        public void onSuccess(Object obj) {
            if (listener != null) {
                listener.onRefresh();
            }
        }

        @Override
        public void onError(DataError error) {
            if (appContext != null) {
                appContext.showErrorDialog(error.getCode());
            }
        }
    };

    /**
     * Looks up the notification's device and does nothing if it is unknown. Windows and Mac
     * devices get the full scan task and mobile devices the quick scan. The two checks are
     * separate, so a device passing both gets both tasks.
     */
    private void runScanTasks() {
        DeviceItem deviceItem = DeviceManagerV2.findDeviceById(getDeviceId());
        if (deviceItem == null) {
            return;
        }
        if (deviceItem.isWindows() || deviceItem.isMac()) {
            TaskRepository.performTaskForDevice(deviceItem.getDeviceId(), ConnectTypes.TaskId.TASK_ID_SCAN, scanCallback);
        }
        if (deviceItem.isMobileDevice()) {
            TaskRepository.performTaskForDevice(deviceItem.getDeviceId(), ConnectTypes.TaskId.TASK_ID_QSCAN, scanCallback);
        }
    }

    /**
     * Builds the same title as getUserText. An empty subtype or display name, or an unknown
     * subtype, falls back to the superclass user text. The ip_reputation titles use deviceName2,
     * but displayName must still be non-empty to reach them.
     */
    @Override
    public String getDescription() {
        final Context appContext = GlobalApp.getAppContext();
        if (TextUtils.isEmpty(subtype) || TextUtils.isEmpty(displayName)) {
            return super.getUserText();
        }
        switch (subtype){
            case "brute_force_attack":
                return appContext.getString(R.string.attack_title_blocked, displayName);
            case "scanning_attack":
                return appContext.getString(R.string.scan_title_blocked, displayName);
            case "exploit_attack":
                return appContext.getString(R.string.exploit_title_blocked, displayName);
            case "lfi_attack":
                return appContext.getString(R.string.lfi_title_blocked, displayName);
            case "auth_bypass":
                return appContext.getString(R.string.auth_title_blocked, displayName);
            case "dos_outgoing":
                return appContext.getString(R.string.dos_out_title, displayName);
            case "dos_incoming":
                return appContext.getString(R.string.dos_in_title, displayName);
            case "ip_reputation_outgoing":
                return appContext.getString(R.string.ip_reputation_out_title, deviceName2);
            case "ip_reputation_incoming":
                return appContext.getString(R.string.ip_reputation_in_title, deviceName2);

            default:
                return super.getUserText();
        }
    }

    /**
     * Picks one title per subtype. For example, a brute_force_attack with display name "Laptop"
     * formats attack_title_blocked with "Laptop".
     */
    @Override
    public String getUserText() {
        final Context appContext = GlobalApp.getAppContext();
        if (TextUtils.isEmpty(subtype) || TextUtils.isEmpty(displayName)) {
            return super.getUserText();
        }
        switch (subtype){
            case "brute_force_attack":
                return appContext.getString(R.string.attack_title_blocked, displayName);
            case "scanning_attack":
                return appContext.getString(R.string.scan_title_blocked, displayName);
            case "exploit_attack":
                return appContext.getString(R.string.exploit_title_blocked, displayName);
            case "lfi_attack":
                return appContext.getString(R.string.lfi_title_blocked, displayName);
            case "auth_bypass":
                return appContext.getString(R.string.auth_title_blocked, displayName);
            case "dos_outgoing":
                return appContext.getString(R.string.dos_out_title, displayName);
            case "dos_incoming":
                return appContext.getString(R.string.dos_in_title, displayName);
            case "ip_reputation_outgoing":
                return appContext.getString(R.string.ip_reputation_out_title, deviceName2);
            case "ip_reputation_incoming":
                return appContext.getString(R.string.ip_reputation_in_title, deviceName2);

            default:
                return super.getUserText();
        }
    }

    /**
     * Phrases the attack as outgoing from, or incoming to, the user's device.
     */
    @Override
    public String getDescriptionText() {
        final Context appContext = GlobalApp.getAppContext();
        final DeviceItem deviceItem = getDevice();
        // The device name is the profile's box name. It is the notif_you_object string when there
        // is no device or the box name is empty.
        String myDeviceName = deviceItem == null ? appContext.getString(R.string.notif_you_object) : (TextUtils.isEmpty(deviceItem.getProfile().getBoxName()) ? appContext.getString(R.string.notif_you_object) : deviceItem.getProfile().getBoxName());
        if (TextUtils.isEmpty(subtype) || TextUtils.isEmpty(displayName)) {
            return super.getUserText();
        }
        switch (subtype){
            // Outgoing subtypes use attack_out_title and the other known subtypes use
            // attack_in_title, both formatted with (device name, display name). Unknown subtypes
            // fall back to the superclass user text.
            case "ip_reputation_outgoing":
            case "dos_outgoing":
                return appContext.getString(R.string.attack_out_title, myDeviceName, displayName);
            case "brute_force_attack":
            case "scanning_attack":
            case "exploit_attack":
            case "lfi_attack":
            case "auth_bypass":
            case "dos_incoming":
            case "ip_reputation_incoming":
                return appContext.getString(R.string.attack_in_title, myDeviceName, displayName);
            default:
                return super.getUserText();
        }
    }

    /**
     * Only a dos_outgoing notification whose device is known and has a scan or quick-scan task is
     * actionable. This is the same subtype that onButtonClicked acts on.
     */
    @Override
    public boolean isActionable() {
        DeviceItem device = DeviceManagerV2.findDeviceById(getDeviceId());
        if (device != null && "dos_outgoing".equals(subtype)) {
            return device.hasTask(ConnectTypes.TaskId.TASK_ID_SCAN) || device.hasTask(ConnectTypes.TaskId.TASK_ID_QSCAN);
        }
        return false;
    }

    /**
     * The superclass handling runs first; only dos_outgoing then starts scans.
     */
    @Override
    public void onButtonClicked(View view) {
        super.onButtonClicked(view);
        if ("dos_outgoing".equals(subtype)) {
            runScanTasks();
        }
    }

    /**
     * Returns the value that getSpannableSummary labels: port, external IP, attack source or
     * target IP, depending on subtype. It is null when the field is empty or the subtype has none,
     * and the flag is not read.
     */
    @Override
    public SpannableString getSpannableDetail(boolean isConductorialPass) {
        switch (subtype){
            case "brute_force_attack":
                if (!TextUtils.isEmpty(port)) {
                    return new SpannableString(port);
                }
                break;
            case "ip_reputation_outgoing":
            case "ip_reputation_incoming":
            case "dos_incoming":
            case "auth_bypass":
            case "lfi_attack":
                if (!TextUtils.isEmpty(externalIp)) {
                    return new SpannableString(externalIp);
                }
                break;
            case "scanning_attack":
            case "exploit_attack":
                if (!TextUtils.isEmpty(attackSource)) {
                    return new SpannableString(attackSource);
                }
                break;
            case "dos_outgoing":
                if (!TextUtils.isEmpty(targetIp)) {
                    return new SpannableString(targetIp);
                }
                break;
        }
        return null;
    }

    /**
     * Label for the detail value, guarded by the same field, so a missing value also drops its
     * label.
     */
    @Override
    public SpannableString getSpannableSummary() {
        final Context appContext = GlobalApp.getAppContext();
        switch (subtype){
            case "brute_force_attack":
                if (!TextUtils.isEmpty(port)) {
                    return new SpannableString(appContext.getString(R.string.port_number));
                }
                break;
            case "auth_bypass":
            case "lfi_attack":
            case "ip_reputation_outgoing":
            case "ip_reputation_incoming":
            case "dos_incoming":
                if (!TextUtils.isEmpty(externalIp)) {
                    return new SpannableString(appContext.getString(R.string.ip_number));
                }
                break;
            case "exploit_attack":
            case "scanning_attack":
                if (!TextUtils.isEmpty(attackSource)) {
                    return new SpannableString(appContext.getString(R.string.attack_source));
                }
                break;
            // For dos_outgoing the ip_to label is returned with an empty argument even when
            // targetIp is empty, while the detail getter returns null in that case.
            case "dos_outgoing":
                return new SpannableString(appContext.getString(R.string.ip_to, ""));

        }
        return null;
    }

    /**
     * Only brute_force_attack (its source ip) and the ip_reputation subtypes (their threat name)
     * have an item. getSpannableAction gives the matching label.
     */
    @Override
    public SpannableString getSpannableItems(boolean isConductorialPass) {
        switch (subtype){
            case "brute_force_attack":
                if (!TextUtils.isEmpty(ip)) {
                    return new SpannableString(ip);
                }
                break;
            case "ip_reputation_outgoing":
            case "ip_reputation_incoming":
                if (!TextUtils.isEmpty(threatName)) {
                    return new SpannableString(threatName);
                }
                break;
        }
        return null;
    }

    /**
     * Label for getSpannableItems, guarded by the same field: attack_source for the brute-force
     * ip, malicious_upl for a threat name.
     */
    @Override
    public SpannableString getSpannableAction() {
        final Context appContext = GlobalApp.getAppContext();
        switch (subtype){
            case "brute_force_attack":
                if (!TextUtils.isEmpty(ip)) {
                    return new SpannableString(appContext.getString(R.string.attack_source));
                }
                break;
            case "ip_reputation_outgoing":
            case "ip_reputation_incoming":
                if (!TextUtils.isEmpty(threatName)) {
                    return new SpannableString(appContext.getString(R.string.malicious_upl));
                }
                break;
        }
        return null;
    }

    /**
     * Shows the display name unless isNameMissing holds; for the seven attack subtypes it is shown
     * even when empty.
     */
    @Override
    public SpannableString getSpannableHint(boolean isConductorialPass) {
        if (isNameMissing()) {
            return null;
        }
        return new SpannableString(displayName);
    }

    /**
     * Uses the same guard as the hint, so the body and the hint are both present or both null.
     */
    @Override
    public SpannableString getSpannableBody() {
        final Context appContext = GlobalApp.getAppContext();
        if (isNameMissing()) {
            return null;
        }
        return new SpannableString(appContext.getString(R.string.not_joined));
    }

    /**
     * Starts from the superclass JSON and only touches the data object for the nine subtypes this
     * class reads.
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (subtype.equals("brute_force_attack") || subtype.equals("exploit_attack") || subtype.equals("dos_outgoing") ||
                subtype.equals("auth_bypass") || subtype.equals("lfi_attack") || subtype.equals("scanning_attack") || subtype.equals("dos_incoming") ||
                "ip_reputation_outgoing".equals(subtype) || "ip_reputation_incoming".equals(subtype)) {
            // If no data object can be got or created, the base JSON is returned unchanged.
            JSONObject dataJson = NotificationFactory.getOrCreateDataJson(json);
            if (dataJson == null) {
                return json;
            }
            try {
                dataJson.put("display_name", displayName);
                // display_name and ip are written for every handled subtype; the switch adds the
                // rest.
                dataJson.put("ip", ip);
                switch (subtype) {
                    case "brute_force_attack":
                        dataJson.put("protocol", protocol);
                        // The port is stored here under the local_port key.
                        dataJson.put("local_port", port);
                        break;
                    case "exploit_attack":
                        dataJson.put("exploit", exploit);
                        dataJson.put("attack_source", attackSource);
                        break;
                    case "dos_outgoing":
                        dataJson.put("target_ip", targetIp);
                        break;
                    case "auth_bypass":
                    case "lfi_attack":
                        dataJson.put("external_ip", externalIp);
                        break;
                    case "scanning_attack":
                        // scanning_attack and the ip_reputation subtypes write their fields only
                        // when non-empty. For the ip_reputation subtypes, external_ip is written
                        // only when threat_name is present.
                        if (!TextUtils.isEmpty(attackSource)) {
                            dataJson.put("attack_source", attackSource);
                        }
                        break;
                    case "ip_reputation_outgoing":
                    case "ip_reputation_incoming":
                        if (!TextUtils.isEmpty(threatName)) {
                            dataJson.put("threat_name", threatName);
                            dataJson.put("external_ip", externalIp);
                        }
                        break;
                }

            } catch (JSONException e) {
                // A failed put is only printed, and the JSON built so far is still returned.
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Value paired with getSpannableFooter: the protocol for brute_force_attack, and the port
     * field for auth_bypass, lfi_attack and dos_incoming.
     */
    @Override
    public SpannableString getSpannableList(boolean isConductorialPass) {
        switch (subtype){
            case "brute_force_attack":
                if (!TextUtils.isEmpty(protocol)) {
                    return new SpannableString(protocol);
                }
                break;
            case "auth_bypass":
            case "lfi_attack":
            case "dos_incoming":
                if (!TextUtils.isEmpty(port)) {
                    return new SpannableString(port);
                }
                break;
        }
        return null;
    }

    /**
     * Label for getSpannableList, guarded by the same field.
     */
    @Override
    public SpannableString getSpannableFooter() {
        final Context appContext = GlobalApp.getAppContext();
        switch (subtype){
            case "brute_force_attack":
                if (!TextUtils.isEmpty(protocol)) {
                    return new SpannableString(appContext.getString(R.string.protocol_u));
                }
                break;
            case "auth_bypass":
            case "lfi_attack":
            case "dos_incoming":
                if (!TextUtils.isEmpty(port)) {
                    return new SpannableString(appContext.getString(R.string.local_port));
                }
                break;
        }
        return null;
    }

    @Override
    public int getPrimaryColor() {
        return R.string.primary_text_04_joined;
    }

    @Override
    public int getSecondaryColor() {
        return R.string.secondary_text_04_joined;
    }

    /**
     * Returns a fixed explanatory note per subtype; ip_reputation_incoming inserts the external IP
     * into its note.
     */
    @Override
    public SpannableString getSpannableNote() {
        final Context appContext = GlobalApp.getAppContext();
        switch (subtype){
            case "brute_force_attack":
                return new SpannableString(appContext.getString(R.string.attack_note));
            case "auth_bypass":
                return new SpannableString(appContext.getString(R.string.auth_note));
            case "lfi_attack":
                return new SpannableString(appContext.getString(R.string.lfi_note));
            case "exploit_attack":
                return new SpannableString(appContext.getString(R.string.exploit_note));
            case "ip_reputation_outgoing":
                return new SpannableString(appContext.getString(R.string.ips_detected_in_scanned_data_object));
            case "ip_reputation_incoming":
                return new SpannableString(appContext.getString(R.string.ip_reputation_in_note,externalIp));
            case "dos_outgoing":
                String note = appContext.getString(R.string.dos_out_note);
                SpannedString spannedNote = new SpannedString(note);
                String targetText = String.format(appContext.getString(R.string.ip_to), targetIp);
                SpannableString spannedTarget = new SpannableString(targetText);
                CharSequence fullNote = TextUtils.concat(spannedNote, "\n");
                fullNote = TextUtils.concat(fullNote, spannedTarget);
                return SpannableString.valueOf(fullNote);
            case "dos_incoming":
                return new SpannableString(appContext.getString(R.string.dos_in_note));
            case "scanning_attack":
                return new SpannableString(appContext.getString(R.string.scan_note));
        }
        // Unknown subtypes have no note.
        return null;
    }
}
