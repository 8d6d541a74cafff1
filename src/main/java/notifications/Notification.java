/*
 * Wraps one notification JSON record. The constructor reads user_fields, app_fields,
 * notification_params and connect_source into fields, and puts an empty object in place of any
 * that is missing. Subclasses override the many default getters (null, 0, -1 or false) to supply
 * display text, icons, colours and actions. This base class supplies the type-to-resource,
 * type-to-code, icon and channel mappings. markAsRead sends an acknowledgement through
 * NotificationsApi and uses progressListener to block a second request while one is running.
 * toJson rebuilds the record in the same shape the constructor reads.
 */
package notifications;

import app.common2.Logger;
import app.common2.NetUtils;
import app.connect.DataError;
import app.connect.NotificationsApi;
import app.connect.ResultListener;
import app.device2.DeviceIconMapper;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.main.MainActivity;

import app.box.settings.BaseFragment;
import app.box.settings.DeviceDetailsFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification extends NotificationBase {
    /**
     * Simple name of the runtime subclass, used as the log tag, so entries name the concrete
     * notification class rather than Notification.
     */
    protected final String tag = this.getClass().getSimpleName();

    /**
     * The string fields start as "" and their setters skip empty input, so getters return ""
     * rather than null when the JSON lacks a value.
     */
    private String userText = "";
    private String notificationType = "";
    private String notifId = "";
    private String deviceId = "";
    private String deviceName = "";
    private String appId = "";
    private boolean ack = false;
    /**
     * Never null after construction. toJson writes back into this same object, so the fields it
     * puts there also stay in the stored params.
     */
    private JSONObject notificationParams;
    /**
     * Holds notification_params.data and stays null when that object is absent. deviceIcon is read
     * from the same object.
     */
    private JSONObject dataJson;
    /**
     * Stays null when connect_source is absent. getDevice looks up this id, while deviceId may
     * come from notification_params instead.
     */
    private String sourceDeviceId;
    private String deviceIcon;
    public interface ErrorCallback {
        void onError(final String errorMessage);

        void onDone();
    }

    /**
     * Callbacks for content loaded after construction. ThreatNotification2 calls onItemAdded when
     * its data request finishes.
     */
    public interface NotificationListener {
        void onLoaded(NetUtils.ResponseError error);

        void onRefresh();

        void onItemAdded(NetUtils.ResponseError error);
    }

    /**
     * 0 when app_fields has no timestamp, because optLong defaults to 0.
     */
    final long timestamp;
    final String subtype;

    /**
     * Set through setListener and read by subclasses. It may be null, so each caller checks it
     * first.
     */
    NotificationListener listener;

    public Notification(JSONObject json) {
        // A null record is treated as empty, so every field takes its default instead of throwing.
        if (json == null) {
            json = new JSONObject();
        }
        // Each missing nested object is replaced by an empty one, so the opt calls below never run
        // on null.
        JSONObject userFields = json.optJSONObject("user_fields");
        if (userFields == null) {
            userFields = new JSONObject();
        }
        JSONObject appFields = json.optJSONObject("app_fields");
        if (appFields == null) {
            appFields = new JSONObject();
        }

        notificationParams = appFields.optJSONObject("notification_params");
        if (notificationParams == null) {
            notificationParams = new JSONObject();
        }

        JSONObject connectSource = appFields.optJSONObject("connect_source");
        if (connectSource != null) {
            // setAppId ignores an empty app_id, so appId keeps "" in that case.
            setAppId(connectSource.optString("app_id"));
            sourceDeviceId = connectSource.optString("device_id");
        }
        // Device id precedence: params device_id "d1" with source "d2" gives "d1". A missing
        // params id gives "d2". If both are missing, deviceId stays "", because setDeviceId skips
        // null and empty values.
        String notifDeviceId = notificationParams.optString("device_id");
        if (!TextUtils.isEmpty(notifDeviceId)) {
            setDeviceId(notifDeviceId);
        } else {
            setDeviceId(sourceDeviceId);
        }

        JSONObject data = notificationParams.optJSONObject("data");
        if (data != null) {
            setData(data);
            deviceIcon = data.optString("device_icon");
        }
        // optBoolean yields false when ack is absent, so records default to unread.
        setAck(json.optBoolean("ack"));
        setNotifId(appFields.optString("notification_id"));
        setUserText(userFields.optString("text"));
        setNotificationType(notificationParams.optString("notification_type"));
        // This must run after setNotificationType. When notification_subtype is absent, the
        // fallback is the type just parsed, e.g. type "botnet" with no subtype gives subtype
        // "botnet".
        subtype = notificationParams.optString("notification_subtype", notificationType);
        timestamp = appFields.optLong("timestamp");
    }

    /**
     * These defaults mean nothing extra to show: no priority, state key, icon, expansion or
     * highlight. Subclasses override the ones they use.
     */
    public int getPriority() {
        return 0;
    }

    public String getStateKey() {
        return null;
    }

    public int getIconRes() {
        return 0;
    }

    public boolean isExpandable() {
        return false;
    }

    public boolean isHighlighted() {
        return false;
    }

    public String getTitle() {
        return getUserText();
    }

    public String getDescription() {
        return getDescriptionText();
    }

    /**
     * Returns early when the value is unchanged.
     */
    private void setAck(boolean acknowledged) {
        if (ack == acknowledged) return;
        ack = acknowledged;
    }

    /**
     * Non-null only while an ack request from markAsRead is running. It blocks a second request
     * for the same notification.
     */
    private ResultListener progressListener;

    /**
     * Static, with the instance passed in, so the anonymous listener in markAsRead can clear the
     * field on its enclosing notification.
     */
    static void setProgressListener(Notification n, ResultListener resultListener) {
        n.progressListener = resultListener;
    }

    private void setAppId(String id) {
        if (!TextUtils.isEmpty(id) && !id.equals(appId)) {
            this.appId = id;
        }
    }

    private void setNotifId(String id) {
        if (!TextUtils.isEmpty(id) && !id.equals(notifId)) {
            notifId = id;
        }
    }

    private void setData(JSONObject json) {
        if (json != null) dataJson = json;
    }

    /**
     * Each spannable section returns null here. Subclasses such as ThreatNotification2 and
     * DhcpNotification build the ones they show.
     */
    public SpannableString getSpannableTitle() {
        return null;
    }

    public SpannableString getSpannableSummary() {
        return null;
    }

    public SpannableString getSpannableDetail(boolean hasPermission) {
        return null;
    }

    public SpannableString getSpannableList(boolean hasPermission) {
        return null;
    }

    public SpannableString getSpannableBody() {
        return null;
    }

    public SpannableString getSpannableItems(boolean hasPermission) {
        return null;
    }

    public SpannableString getSpannableFooter() {
        return null;
    }

    public SpannableString getSpannableNote() {
        return null;
    }

    public SpannableString getSpannableHint(boolean hasPermission) {
        return null;
    }

    public SpannableString getSpannableAction() {
        return null;
    }

    /**
     * -1 is the "no colour" default for both colours.
     */
    public int getPrimaryColor() {
        return -1;
    }

    public int getSecondaryColor() {
        return -1;
    }

    public CharSequence getLabel() {
        return null;
    }

    public boolean isDismissable() {
        return false;
    }

    public boolean isActionable() {
        return false;
    }

    /**
     * -1 means no action. isPermitted relies on this sentinel, so an override must return -1 for
     * every case that has no action.
     */
    public int getActionCode(boolean hasCloudCall) {
        return -1;
    }

    public String getNotifId() {
        return notifId;
    }

    public String getUserText() {
        return userText;
    }

    /**
     * Maps the type to a string resource id, or 0 for unknown types. The dhcp_notification check
     * runs before the switch. notificationType is never null (it starts as "" and the setter
     * rejects empty values), so the string switch cannot throw.
     */
    protected int getTitleResId() {
        if ("dhcp_notification".equals(notificationType)) {
            return 2132019351;
        }
        switch (notificationType) {
            case "issues":
                return 2132018754;

            case "vulnerability_report":
                return 2132019120;

            case "privacy_threat":
                return 2132019118;

            case "network_attack":
                return 2132019108;

            case "botnet":
                return 2132019091;

            case "dangerous_url":
                return 2132019095;

            case "network_anomaly":
                return 2132019107;

            case "vulnerable_iot":
                return 2132019139;

            case "weak_password":
                return 2132019154;

            // Both new-device spellings share one title.
            case "new_device":
            case "boxse_new_device":
                return 2132019039;

            case "competitive_product":
                return 2132019174;

            case "disk_cleanup":
                return 2132019172;

            case "install_win_updates":
                return 2132019184;

            case "data_limit_reached":
                return 2132019175;

            case "box_update":
                return 2132019168;

            case "box_update_finished":
                return 2132019167;

            case "box_detected_exploit":
                return 2132018958;

            case "box_detected_netattack":
                return 2132018962;

            case "box_suspicious_activity_blocked":
                return 2132019078;

            case "box_weak_encryption_auth_blocked":
                return 2132019150;

            case "box_weak_encryption_location_blocked":
                return 2132019105;

            case "box_weak_encryption_bank_info":
                return 2132018854;

            case "port_fwd_error":
                return 2132019178;

            case "static_ip_allocation_error":
                return 2132019166;

            case "vuln_report":
                return 2132019146;


            case "boxse_dhcp_notifcation":
                return 2132019104;

            case "boxse_ip_alloc_error":
                return 2132019106;

            case "boxse_port_fwd_error":
                return 2132019117;
        }

        return 0;
    }

    /**
     * Delegates to the text held by NotificationBase. Subclasses override this to build their own
     * description.
     */
    public String getDescriptionText() {
        return super.getNotificationText();
    }

    public String getNotificationType() {
        return notificationType;
    }

    private void setUserText(String text) {
        if (TextUtils.isEmpty(text) || text.equals(userText)) return;
        userText = text;
    }

    private void setNotificationType(String type) {
        if (TextUtils.isEmpty(type) || type.equals(notificationType)) return;
        notificationType = type;
    }

    public JSONObject getDataJson() {
        return dataJson;
    }

    public String getExtra() {
        return "";
    }

    public long getTimestamp() {
        return timestamp;
    }

    public JSONObject getNotificationParams() {
        return notificationParams;
    }

    /**
     * Acknowledges once: it sets ack locally and sends notification_id to NotificationsApi.ack,
     * with progressListener guarding the in-flight request.
     */
    public void markAsRead() {
        // Skips when a request is already running or the notification is already acked, so
        // repeated taps send at most one request.
        if (progressListener != null || isAcked()) {
            Logger.logInfo(tag, "markAsReadAsync ignoring for id=" + notifId + " mProgressListener=" + progressListener);
            return;
        }

        // dhcp_notification records are never acked. This returns before ack is set, so isAcked
        // stays false for them.
        if ("dhcp_notification".equals(notificationType)) {
            Logger.logInfo(tag, "cannot mark as read box notif, ignoring...");
            return;
        }

        // Both outcomes clear the guard. ack was already set below, so isAcked still stops later
        // calls after either outcome.
        progressListener = new ResultListener() {
            @Override
            public void onSuccess(final Object data) {
                setProgressListener(Notification.this, null);
            }

            @Override
            public void onError(final DataError error) {
                setProgressListener(Notification.this, null);
            }
        };
        // ack is set before the server replies, so the UI can treat the item as read immediately.
        setAck(true);
        AppUtils.onNotificationRead();
        JSONObject objBody = new JSONObject();

        // A JSONException is only logged. The request is still sent, with a body that may lack the
        // id.
        try {
            objBody.put("notification_id", notifId);
        } catch (JSONException e) {
            Logger.logInfo(tag, "cannot insert into json, reason=" + e.getMessage());
        }

        NotificationsApi.INSTANCE.ack(GlobalApp.getAppContext(), objBody, progressListener);
    }

    public void onTapped() {
    }

    /**
     * Base behaviour only logs when the button is not actionable. Subclasses override this to
     * perform the action.
     */
    public void onButtonClicked(View button) {
        if (!isActionable()) {
            Logger.logError(tag, "Button clicked although not permitted, check the code");
        }
    }

    /**
     * isHint is passed to isPermitted as its hasCloudCall flag, so permission follows
     * getActionCode for that flag.
     */
    public void onActionClicked(boolean isHint, View button) {
        if (!isPermitted(isHint)) {
            Logger.logError(tag, "Button clicked although not permitted, check the code");
        }
    }

    /**
     * Marks the notification acked without any server request, unlike markAsRead.
     */
    void acknowledge() {
        ack = true;
    }

    /**
     * Protected so subclasses can replace the id parsed by the base constructor. Empty input keeps
     * the earlier value.
     */
    protected void setDeviceId(String id) {
        if (!TextUtils.isEmpty(id) && !id.equals(deviceId)) {
            deviceId = id;
        }
    }

    /**
     * Example: an action code of -1 gives false. Any other code, including 0, gives true.
     */
    public final boolean isPermitted(boolean hasCloudCall) {
        return getActionCode(hasCloudCall) != -1;
    }

    /**
     * The base class has no action, so it always reports onError with a null message and never
     * calls onDone.
     */
    public void resolveAction(ErrorCallback callback) {
        if (callback != null) callback.onError(null);
    }

    /**
     * Empty or identical names are ignored, so deviceName keeps its previous value.
     */
    protected void setDeviceName(String deviceName) {
        if (!TextUtils.isEmpty(deviceName) && !deviceName.equals(this.deviceName)) {
            this.deviceName = deviceName;
        }
    }

    public boolean isAcked() {
        return ack;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setListener(NotificationListener listener) {
        this.listener = listener;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Mirrors the constructor's layout so the output can be parsed back. Keys already present in
     * notificationParams, such as data, are kept because the same object is reused. A null
     * sourceDeviceId leaves device_id out of connect_source, because JSONObject.put with a null
     * value stores nothing.
     */
    public JSONObject toJson() {
        JSONObject root = new JSONObject();
        JSONObject userFields = new JSONObject();
        JSONObject appFields = new JSONObject();
        JSONObject conSrc = new JSONObject();
        try {
            root.put("ack", ack);

            notificationParams.put("notification_type", notificationType);
            notificationParams.put("device_id", deviceId);
            notificationParams.put("notification_subtype", subtype);
            notificationParams.put("deviceName", deviceName);

            appFields.put("notification_params", notificationParams);
            conSrc.put("device_id", sourceDeviceId);
            conSrc.put("app_id", appId);
            appFields.put("connect_source", conSrc);
            appFields.put("timestamp", timestamp);
            appFields.put("notification_id", notifId);
            root.put("app_fields", appFields);

            userFields.put("text", userText);
            root.put("user_fields", userFields);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Maps a type string to an integer code. Null, empty and unknown types give 0. "malicious_app"
     * and "malicious_apps" share code 3.
     */
    static int getTypeCode(String type) {
        if (TextUtils.isEmpty(type)) {
            return 0;
        }

        switch (type) {
            case "issues":
                return 1;

            case "antitheft":
                return 2;

            case "malware":
                return 133;

            case "malicious_app":
            case "malicious_apps":
                return 3;

            case "parental":
                return 4;

            case "port_fwd_error":
                return 102;

            case "static_ip_allocation_error":
                return 103;

            case "web_alert":
                return 100;

            case "threat_alert":
                return 101;

            case "data_limit_reached":
                return 107;

            case "malicious_url":
                return 118;

            case "malicious_file":
                return 119;

            case "ransomware":
                return 120;

            case "network_attack":
                return 121;

            case "privacy_threat":
                return 122;

            case "botnet":
                return 123;

            case "dangerous_url":
                return 125;

            case "network_anomaly":
                return 124;

            case "vulnerable_iot":
                return 116;

            case "weak_password":
                return 115;

            case "new_device":
                return 113;

            case "vuln_report":
                return 114;

            case "boxse_new_device":
                return 128;

            case "competitive_product":
                return 106;

            case "install_win_updates":
                return 105;

            case "disk_cleanup":
                return 104;

            case "boxse_ip_alloc_error":
                return 130;

            case "box_suspicious_activity_blocked":
                return 110;

            case "box_detected_exploit":
                return 109;

            case "box_detected_netattack":
                return 108;

            case "box_weak_encryption_auth_blocked":
                return 111;

            case "box_weak_encryption_location_blocked":
                return 112;

            case "box_weak_encryption_bank_info":
                return 117;

            case "vulnerability_report":
                return 126;

            case "boxse_update":
                return 127;

            case "boxse_dhcp_notifcation":
                return 129;

            case "boxse_port_fwd_error":
                return 131;

            case "certificate":
                return 132;

            case "network_update":
                return 134;

            case "exploit":
                return 135;

            case "cl_exploit":
                return 136;

            case "cl_attack":
                return 137;

            case "cl_bot":
                return 138;

            case "cl_trojan":
                return 139;

            case "cl_privacy":
                return 140;

            case "malicious_host":
                return 141;

            case "subscriptions":
                return 142;

            case "share":
                return 143;

            default:
                return 0;
        }
    }

    /**
     * If the text is longer than 60 characters, takes the first 30 characters
     * and the last 30 characters and connects them using {@code '...'} between
     *
     * @param text String to be shortened
     * @return Shortened text
     */
    static String shorten(String text) {

        // text must be non-null. Example: a 100-character text becomes its first 30 characters,
        // "..." and its last 30, 63 characters in all. A text of exactly 60 is returned unchanged.
        if (text.length() <= 60) {
            return text;
        }

        int length = text.length();
        String s = text.substring(0, 30);

        s += "...";
        s += text.substring(length - 30);
        return s;
    }

    public String getSubtype() {
        return subtype;
    }

    /**
     * Returns the notification's device when it is available, otherwise its linked device when
     * that one is available, otherwise null. When the device is unknown, the lookup uses an empty
     * id.
     */
    public DeviceItem resolveIcon() {
        DeviceItem device = DeviceManagerV2.findDeviceById(getDeviceId());
        if (device != null && device.isAvailable()) {
            return device;
        }

        DeviceItem linkedDevice = DeviceManagerV2.findDeviceById(device != null ? device.getLinkedDeviceId() : "");
        if (linkedDevice != null && linkedDevice.isAvailable()) {
            return linkedDevice;
        }
        return null;
    }

    /**
     * Unlike resolveIcon, this returns the linked device without checking whether it is available.
     * It only does so when the device reports one.
     */
    public DeviceItem resolveAltIcon() {
        DeviceItem device = DeviceManagerV2.findDeviceById(getDeviceId());
        if (device != null && device.isAvailable()) {
            return device;
        }
        if (device != null && device.hasLinkedDevice()) {
            return DeviceManagerV2.findDeviceById(device.getLinkedDeviceId());
        }
        return null;
    }

    /**
     * Device management of the notification actions: the device's details page. Nothing opens
     * without the device or the activity.
     */
    static void openDeviceManagement(DeviceItem device) {
        MainActivity activity = MainActivity.getActivity();
        if (device == null || activity == null) {
            return;
        }
        // The details fragment receives the device id under BaseFragment.DEVICE_ID_ARG.
        Bundle args = new Bundle();
        args.putString(BaseFragment.DEVICE_ID_ARG, device.getDeviceId());
        activity.openFragment(DeviceDetailsFragment.class, args);
    }

    /**
     * The device that sent the notification (connect_source), or null when it is not known.
     */
    public DeviceItem getDevice() {
        return DeviceManagerV2.findDeviceById(sourceDeviceId);
    }

    public boolean isPinned() {
        return false;
    }

    /**
     * Only the subtype "new_issues" selects the attention channel; every other subtype uses the
     * protection channel. Subclasses override this with fixed channels.
     */
    String getChannelId() {
        if (!TextUtils.isEmpty(subtype) && subtype.equals("new_issues")) {
            return "bit_channel_attention";
        }
        return "bit_channel_protection";
    }

    @Override
    public String toString() {
        // Logs only the two ids, not the JSON content.
        return " notifId=" + notifId + " deviceId=" + deviceId;
    }

    /**
     * Icon choice in order: a fixed icon for dhcp_notification; the mapped device_icon for
     * new_device and subscriptions when one was given; fixed icons for a few types; the related
     * device's icon for the listed types; otherwise -1.
     */
    void loadIcon(NotificationStore.IconSink out) {
        if ("dhcp_notification".equals(notificationType)) {
            out.setIcon(2131231318);
            return;
        }
        // new_device and subscriptions without a device_icon fall through to the switch, where
        // both are in the device-lookup list.
        if (("new_device".equals(notificationType)
                || ("subscriptions".equals(notificationType))
        ) && !TextUtils.isEmpty(deviceIcon)) {
            out.setIcon(DeviceIconMapper.getIconMapping(deviceIcon).getIconRes());
            return;
        }
        switch (notificationType) {
            case "referral_reward_applied":
                out.setIcon(2131231208);
                return;
            case "task_finished":
                out.setIcon(2131231319);
                return;
            // share and every unlisted type get -1 rather than a resource.
            case "share":
                out.setIcon(-1);
                return;
            // these types show the icon of the related device
            case "antitheft":
            case "network_attack":
            case "disk_cleanup":
            case "static_ip_allocation_error":
            case "competitive_product":
            case "boxse_ip_alloc_error":
            case "cl_trojan":
            case "network_update":
            case "botnet":
            case "cl_bot":
            case "install_win_updates":
            case "boxse_new_device":
            case "exploit":
            case "weak_password":
            case "box_detected_netattack":
            case "data_limit_reached":
            case "web_alert":
            case "dangerous_url":
            case "box_suspicious_activity_blocked":
            case "vuln_report":
            case "box_detected_exploit":
            case "box_update":
            case "box_weak_encryption_bank_info":
            case "boxse_port_fwd_error":
            case "boxse_dhcp_notifcation":
            case "boxse_update":
            case "network_anomaly":
            case "new_device":
            case "vulnerable_iot":
            case "vulnerability_report":
            case "ransomware":
            case "malicious_apps":
            case "malicious_file":
            case "box_update_finished":
            case "malicious_app":
            case "malicious_url":
            case "malware":
            case "box_weak_encryption_auth_blocked":
            case "threat_alert":
            case "privacy_threat":
            case "cl_exploit":
            case "parental":
            case "box_weak_encryption_location_blocked":
            case "certificate":
            case "subscriptions":
            case "port_fwd_error":
            case "cl_attack":
            case "cl_privacy": {
                // The lookup uses deviceId, not the connect_source device. An unknown device gives
                // -1.
                DeviceItem device = DeviceManagerV2.findDeviceById(deviceId);
                if (device == null) {
                    out.setIcon(-1);
                    return;
                }
                out.setIcon(DeviceIconMapper.INSTANCE.resolveIcon(device));
                return;
            }
            default:
                out.setIcon(-1);
                return;
        }
    }
}
