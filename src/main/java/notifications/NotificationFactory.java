/*
 * Turns notification JSON payloads into typed Notification objects, and offers helpers for the
 * nested app_fields.notification_params.data object that the subclasses use. createNotification
 * reads the type, subtype and box device id from app_fields.notification_params. It reads an app
 * id from a connect_source object, at the top level or inside app_fields, then switches on the
 * type to choose a subclass. The extract helpers only read, falling back to new empty objects. The
 * getOrCreate helpers add missing levels to the given object in place, so subclass toJson methods
 * can write their fields back into the structure their constructors read.
 */
package notifications;

import app.common2.Logger;
import app.device2.DeviceManagerV2;

import org.json.JSONException;
import org.json.JSONObject;

public
class NotificationFactory {

    /**
     * Log tag used when a payload of unknown type is dropped.
     */
    final static protected String TAG = "X";

    /**
     * Creates a {@link Notification} from a {@link JSONObject}, based on its notification type.
     */
    public static Notification createNotification(JSONObject json) {
        Notification notification = null;
        String type = null;
        String subtype = null;
        String deviceId = null;
        String appId = null;

        // A null payload yields null; so does any unrecognized type.
        if (json == null) {
            return null;
        }

        final JSONObject fields = json.optJSONObject("app_fields");
        if (fields != null) {
            final JSONObject params = fields.optJSONObject("notification_params");
            if (params != null) {
                // optString gives "" when the key is missing, so params without a type still enter
                // the switch, match no case and are logged as unknown.
                type = params.optString("notification_type");
                final JSONObject data = params.optJSONObject("data");
                // The subtype defaults to the type itself. An "issues" payload without a subtype
                // is therefore compared as "issues" and becomes a plain Notification.
                subtype = params.optString("notification_subtype", type);
                // The device id comes from "box_device_id", unlike the "device_id" key some
                // subclasses read; it stays null when data is missing.
                deviceId = (data != null) ? data.optString("box_device_id") : null;
            }
        }

        // A top-level connect_source wins over one nested in app_fields. Without either, appId
        // stays null and the app-id equality checks below are false.
        final JSONObject connectSource = json.optJSONObject("connect_source") != null ?
                json.optJSONObject("connect_source") : fields != null ?
                fields.optJSONObject("connect_source") : null;

        if (connectSource != null) {
            appId = connectSource.optString("app_id");
        }

        // type is non-null only when notification_params existed, and then subtype is non-null
        // too, since its fallback is type; the referral case calls subtype.equals on that basis.
        if (type != null) {
            switch (type) {
                case "antitheft":
                    notification = new LocationNotification(json);
                    break;
                case "cl_attack":
                    notification = new AttackAlertBox(json);
                    break;
                case "cl_trojan":
                    notification = new GenericThreatNotification(json);
                    break;
                case "cl_bot":
                    notification = new ThreatAlertBox(json);
                    break;
                case "exploit":
                    notification = new ThreatNotification2(json);
                    break;
                case "cl_exploit":
                    notification = new ExploitNotification(json);
                    break;
                case "cl_privacy":
                    notification = new PrivacyNotification(json);
                    break;
                case "privacy_threat":
                    notification = new PrivacyThreatNotification(json);
                    break;
                case "task_finished":
                    notification = new TaskNotification(json);
                    break;
                case "new_device":
                    notification = new AttentionNotification(json);
                    break;
                case "boxse_new_device":
                    notification = new NewDeviceAttentionNotification(json);
                    break;
                case "threat_alert":
                    notification = new ThreatNotification3(json);
                    break;
                case "issues":
                    // Only the "new_issues" subtype gets its own class; every other issues subtype
                    // falls back to the base Notification.
                    if ("new_issues".equals(subtype)) {
                        notification = new NewIssuesNotification(json);
                    } else {
                        notification = new Notification(json);
                    }
                    break;
                case "issues_fixed":
                    notification = new IssuesFixedNotification(json);
                    break;
                case "certificate":
                    // The same type maps to two classes, depending on the sending app id.
                    if ("com.lantavia.cl".equals(appId))
                        notification = new ThreatGroupNotification(json);
                    else
                        notification = new UnsafeConnectionNotification(json);
                    break;
                case "dangerous_url":
                    notification = new DangerousUrlNotification(json);
                    break;
                case "web_alert":
                    notification = new UrlBlockBox(json);
                    break;
                case "malware":
                    notification = new ThreatDetail(json);
                    break;
                case "weak_password":
                    notification = new ServiceAccountBox(json);
                    break;
                // The three weak-encryption variants share one class.
                case "box_weak_encryption_bank_info":
                case "box_weak_encryption_auth_blocked":
                case "box_weak_encryption_location_blocked":
                    notification = new WeakEncryptionBox(json);
                    break;
                case "static_ip_allocation_error":
                    notification = new DhcpNotification(json);
                    break;
                case "boxse_ip_alloc_error":
                    notification = new BoxseIpAllocErrorNotification(json);
                    break;
                case "competitive_product":
                    notification = new CompetitiveProductNotification(json);
                    break;
                case "port_fwd_error":
                    notification = new ChannelInfoNotification(json);
                    break;
                case "boxse_dhcp_notifcation":
                    notification = new BoxseDhcpNotification(json);
                    break;
                case "network_update":
                    notification = new WifiResetBox(json);
                    break;
                case "boxse_port_fwd_error":
                    notification = new PortForwardErrorNotification(json);
                    break;
                case "box_update":
                    notification = new AppUpdateBox(json);
                    break;
                case "boxse_update":
                    notification = new ApplicationUpdateBox(json);
                    break;
                case "box_update_finished":
                    notification = new SimpleNotificationBox(json);
                    break;
                case "install_win_updates":
                    notification = new DefaultBanner(json);
                    break;
                case "network_attack":
                    notification = new AttackNotification(json);
                    break;
                case "box_detected_exploit":
                    notification = new BoxDetectedExploitNotification(json);
                    break;
                case "box_detected_netattack":
                    notification = new BoxDetectedNetAttackNotification(json);
                    break;
                case "disk_cleanup":
                    notification = new ChannelInfoBanner(json);
                    break;
                case "vulnerability_report":
                    notification = new VulnerabilityNotification(json);
                    break;
                case "vuln_report":
                    notification = new VulnerabilitySummaryNotification(json);
                    break;
                case "vulnerable_iot":
                    notification = new DeviceNameNotification(json);
                    break;
                case "botnet":
                    notification = new NetworkDeviceBox(json);
                    break;
                case "network_anomaly":
                    notification = new DeviceNotification(json);
                    break;
                // Seven malicious-item types share one class.
                case "malicious_processes":
                case "malicious_file":
                case "malicious_process":
                case "malicious_apps":
                case "ransomware":
                case "malicious_app":
                case "malicious_url":
                    notification = new ThreatNotification(json);
                    break;
                case "malicious_host":
                    // ThreatNotification is chosen when the payload comes from the named app id or
                    // the device is not reported online. Only an online device from another source
                    // gets a WebsiteNotification.
                    if ("com.lantavia.boxse".equals(appId) || !DeviceManagerV2.isDeviceOnline(deviceId)) {
                        notification = new ThreatNotification(json);
                    } else {
                        notification = new WebsiteNotification(json);
                    }
                    break;
                case "subscriptions":
                    notification = new DeviceProtectedNotification(json);
                    break;
                case "referral_reward_applied":
                    // A "guest_user" subtype gets the guest reward class. Any other subtype,
                    // including the default that equals the type, gets the referral reward class.
                    if (subtype.equals("guest_user")) {
                        notification = new RewardAppliedGuestNotification(json);
                    } else {
                        notification = new ReferralRewardNotification(json);
                    }
                    break;
                case "box_suspicious_activity_blocked":
                    notification = new SuspiciousActivityBlockedNotification(json);
                    break;
                case "share":
                    // The only case whose constructor does not receive the payload.
                    notification = new ShareNotification();
                    break;
                case "data_limit_reached":
                    notification = new DataLimitReachedNotification(json);
                    break;
                default:
                    // Only the "dhcp_notification" type itself becomes a plain Notification.
                    if ("dhcp_notification".equals(type)) {
                        notification = new Notification(json);
                    } else {
                        // Any other unknown type is logged and produces a null result, which
                        // callers have to handle.
                        Logger.logError(TAG, "Notification lost because unknown notification type=" + type);
                    }
            }
        }

        return notification;
    }

    /**
     * Create the action json: {app_fields{notification_params{data}}}
     *
     * @param actionJson the action
     * @return the action json[data]
     */
    static JSONObject getOrCreateDataJson(JSONObject actionJson) {
        // Walks app_fields, then notification_params, then data, creating and attaching any
        // missing level. The returned object sits inside actionJson, so writes to it show up in
        // the payload. Example: {} becomes {"app_fields":{"notification_params":{"data":{}}}} and
        // the inner empty object is returned. actionJson must not be null.
        String RES_K_APP_FIELDS = "app_fields";
        String RES_K_NOTIFICATION_PARAMS = "notification_params";
        String RES_K_DATA = "data";

        try {
            JSONObject fields = actionJson.optJSONObject(RES_K_APP_FIELDS);

            if (fields == null) {
                fields = new JSONObject();
                actionJson.put(RES_K_APP_FIELDS, fields);
            }

            JSONObject params = fields.optJSONObject(RES_K_NOTIFICATION_PARAMS);

            if (params == null) {
                params = new JSONObject();
                fields.put(RES_K_NOTIFICATION_PARAMS, params);
            }

            JSONObject data = params.optJSONObject(RES_K_DATA);

            if (data == null) {
                data = new JSONObject();
                params.put(RES_K_DATA, data);
            }

            return data;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Create the action json: {app_fields{notification_params{}}}
     *
     * @param actionJson the action
     * @return the action json[params]
     */
    static JSONObject getOrCreateParamsJson(JSONObject actionJson) {
        // Same in-place creation as getOrCreateDataJson, stopping at notification_params.
        String RES_K_APP_FIELDS = "app_fields";
        String RES_K_NOTIFICATION_PARAMS = "notification_params";

        try {
            JSONObject fields = actionJson.optJSONObject(RES_K_APP_FIELDS);

            if (fields == null) {
                fields = new JSONObject();
                actionJson.put(RES_K_APP_FIELDS, fields);
            }

            JSONObject params = fields.optJSONObject(RES_K_NOTIFICATION_PARAMS);

            if (params == null) {
                params = new JSONObject();
                fields.put(RES_K_NOTIFICATION_PARAMS, params);
            }

            return params;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Extract the data json from the action json
     *
     * @param actionJson the action
     * @return the action json.app_fields.notification_params.data
     */
    static JSONObject extractDataJson(JSONObject actionJson) {
        String RES_K_APP_FIELDS = "app_fields";
        String RES_K_NOTIFICATION_PARAMS = "notification_params";
        String RES_K_DATA = "data";

        JSONObject data = null;
        // actionJson must not be null; nothing here modifies it.
        JSONObject fields = actionJson.optJSONObject(RES_K_APP_FIELDS);
        JSONObject params = null;

        if (fields != null) {
            params = fields.optJSONObject(RES_K_NOTIFICATION_PARAMS);
        }
        if (params != null) {
            data = params.optJSONObject(RES_K_DATA);
        }
        // When data is absent, the params object itself is returned, so callers then read their
        // keys from notification_params. With no params at all, a new detached empty object is
        // returned, so the result is never null. Example:
        // {"app_fields":{"notification_params":{"port":"80"}}} returns the params object, and
        // optString("port") on it reads "80".
        if (data == null) {
            data = params != null ? params : new JSONObject();
        }

        return data;
    }

    /**
     * Extract the params json from the action json
     *
     * @param actionJson the action
     * @return the action json.app_fields.notification_params
     */
    static JSONObject extractParamsJson(JSONObject actionJson) {
        String RES_K_APP_FIELDS = "app_fields";
        String RES_K_NOTIFICATION_PARAMS = "notification_params";

        JSONObject fields = actionJson.optJSONObject(RES_K_APP_FIELDS);
        JSONObject params = null;

        if (fields != null) {
            params = fields.optJSONObject(RES_K_NOTIFICATION_PARAMS);
        }
        // Never null. When a level is missing, the result is a fresh object not attached to
        // actionJson, so writes to it do not reach the payload.
        if (params == null) {
            params = new JSONObject();
        }

        return params;
    }
}
