/*
 * Checks NotificationFactory.createNotification, which turns a cloud notification object into a
 * Notification subclass. make builds the smallest input: an _id, and app_fields holding
 * notification_params with the type and an empty data object. It can also add a subtype and a
 * connect_source app_id. The first test walks a table of type strings to expected classes. The
 * second shows subtype and source app choosing between classes for one type. The third expects
 * null for an unknown type, an empty object and a null argument.
 */
package notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each notification_type the cloud sends becomes the class its details page needs. */
@RunWith(RobolectricTestRunner.class)
public class NotificationFactoryTest {
    /**
     * A null subtype or appId is left out of the JSON entirely, so the factory sees the key as
     * missing rather than holding a null value.
     */
    private static Notification make(String type, String subtype, String appId) throws Exception {
        JSONObject params = new JSONObject().put("notification_type", type).put("data", new JSONObject());
        if (subtype != null) params.put("notification_subtype", subtype);
        JSONObject fields = new JSONObject().put("notification_params", params);
        if (appId != null) fields.put("connect_source", new JSONObject().put("app_id", appId));
        return NotificationFactory.createNotification(new JSONObject().put("_id", "n1").put("app_fields", fields));
    }

    /**
     * Only the type varies here, so each table row checks the class chosen with no subtype and no
     * source app.
     */
    private static Class<?> type(String type) throws Exception {
        return make(type, null, null).getClass();
    }

    @Test
    public void eachTypeMapsToItsClass() throws Exception {
        // Each row pairs a type string with its expected class. Several types share one class:
        // both weak encryption types give WeakEncryptionBox, and ransomware and malicious_url both
        // give ThreatNotification. dhcp_notification gives the plain Notification base class.
        Object[][] map = {
                {"antitheft", LocationNotification.class}, {"cl_attack", AttackAlertBox.class},
                {"cl_trojan", GenericThreatNotification.class}, {"cl_bot", ThreatAlertBox.class},
                {"exploit", ThreatNotification2.class}, {"cl_exploit", ExploitNotification.class},
                {"cl_privacy", PrivacyNotification.class}, {"privacy_threat", PrivacyThreatNotification.class},
                {"task_finished", TaskNotification.class}, {"new_device", AttentionNotification.class},
                {"boxse_new_device", NewDeviceAttentionNotification.class}, {"threat_alert", ThreatNotification3.class},
                {"issues_fixed", IssuesFixedNotification.class}, {"dangerous_url", DangerousUrlNotification.class},
                {"web_alert", UrlBlockBox.class}, {"malware", ThreatDetail.class},
                {"weak_password", ServiceAccountBox.class}, {"box_weak_encryption_bank_info", WeakEncryptionBox.class},
                {"box_weak_encryption_location_blocked", WeakEncryptionBox.class},
                {"static_ip_allocation_error", DhcpNotification.class},
                {"boxse_ip_alloc_error", BoxseIpAllocErrorNotification.class},
                {"competitive_product", CompetitiveProductNotification.class},
                {"port_fwd_error", ChannelInfoNotification.class}, {"boxse_dhcp_notifcation", BoxseDhcpNotification.class},
                {"network_update", WifiResetBox.class}, {"boxse_port_fwd_error", PortForwardErrorNotification.class},
                {"box_update", AppUpdateBox.class}, {"boxse_update", ApplicationUpdateBox.class},
                {"box_update_finished", SimpleNotificationBox.class}, {"install_win_updates", DefaultBanner.class},
                {"network_attack", AttackNotification.class}, {"box_detected_exploit", BoxDetectedExploitNotification.class},
                {"box_detected_netattack", BoxDetectedNetAttackNotification.class}, {"disk_cleanup", ChannelInfoBanner.class},
                {"vulnerability_report", VulnerabilityNotification.class},
                {"vuln_report", VulnerabilitySummaryNotification.class}, {"vulnerable_iot", DeviceNameNotification.class},
                {"botnet", NetworkDeviceBox.class}, {"network_anomaly", DeviceNotification.class},
                {"ransomware", ThreatNotification.class}, {"malicious_url", ThreatNotification.class},
                {"subscriptions", DeviceProtectedNotification.class},
                {"box_suspicious_activity_blocked", SuspiciousActivityBlockedNotification.class},
                {"share", ShareNotification.class}, {"data_limit_reached", DataLimitReachedNotification.class},
                {"dhcp_notification", Notification.class},
        };
        for (Object[] row : map) {
            // The type string is the assertion message, so a failure names the row that broke.
            assertEquals((String) row[0], row[1], type((String) row[0]));
        }
    }

    @Test
    public void subtypeSourceAndDeviceStateChooseBetweenClasses() throws Exception {
        // For issues the subtype decides: new_issues gives NewIssuesNotification, while any other
        // subtype falls back to the base Notification.
        assertEquals(NewIssuesNotification.class, make("issues", "new_issues", null).getClass());
        assertEquals(Notification.class, make("issues", "other", null).getClass());
        // a Wi-Fi reset with no display name and no user_fields still gets its box
        assertEquals(WifiResetBox.class, make("network_update", "wifi_reset", null).getClass());
        // For certificate the connect_source app_id decides: com.lantavia.cl gives
        // ThreatGroupNotification, and another id such as x gives UnsafeConnectionNotification.
        assertEquals(ThreatGroupNotification.class, make("certificate", null, "com.lantavia.cl").getClass());
        assertEquals(UnsafeConnectionNotification.class, make("certificate", null, "x").getClass());
        // A guest_user subtype picks RewardAppliedGuestNotification, and with no subtype the
        // reward becomes ReferralRewardNotification.
        assertEquals(RewardAppliedGuestNotification.class, make("referral_reward_applied", "guest_user", null).getClass());
        assertEquals(ReferralRewardNotification.class, make("referral_reward_applied", null, null).getClass());
        // the box's own host alert, or a device not known online, gets the generic threat view
        assertEquals(ThreatNotification.class, make("malicious_host", null, "com.lantavia.boxse").getClass());
        assertEquals(ThreatNotification.class, make("malicious_host", null, "x").getClass());
    }

    @Test
    public void anUnknownTypeOrMissingParamsGivesNothing() throws Exception {
        // null is the factory's answer to input it cannot map. The next two calls show that an
        // object without app_fields and a null argument also return null rather than throw.
        assertNull(make("no_such_type", null, null));
        assertNull(NotificationFactory.createNotification(new JSONObject()));
        assertNull(NotificationFactory.createNotification(null));
    }
}
