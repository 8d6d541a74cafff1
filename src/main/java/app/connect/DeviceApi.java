/*
 * Wraps device- and box-management calls of the remote service as methods on one shared
 * DeviceActions instance. Each method assembles its JSON arguments, usually starting from
 * ConnectPrefs.buildDestination with a box or device id and an app id, and hands them with a
 * service path and method name to ServiceClient.DEFAULT. Methods taking a ResultListener call
 * ensureHandler and go through requestAsync; the others block in requestSync and return its raw
 * result. listAllDevices pages through list_devices_v2 via fetchDevicesPage and merges the pages.
 */
package app.connect;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceApi {
    public static final DeviceActions actions = new DeviceActions();

    public static final class DeviceActions extends ServiceBase {
        private DeviceActions() {
        }

        /**
         * Sends identify with neither destination nor body; the outcome reaches callback
         * asynchronously.
         */
        public final void identify(Context context, ResultListener callback) {
            ServiceClient client = ServiceClient.DEFAULT;
            client.ensureHandler();
            client.requestAsync(context, "connect/connect_mgmt", "identify", callback, null, null);
        }

        public final void getPrivacyMode(Context context, String boxId, String appId, ResultListener callback) {
            try {
                ServiceClient client = ServiceClient.DEFAULT;
                client.ensureHandler();
                // The destination names only the box, with a null app id; the app id goes into the
                // request body instead, whose device_id is then set to "web".
                JSONObject destination = ConnectPrefs.buildDestination(boxId, null);
                JSONObject requestBody = ConnectPrefs.buildRequestBody(context, appId);
                requestBody.put("device_id", "web");
                // Both a destination and a body are sent here, as separate arguments to
                // requestAsync.
                client.requestAsync(context, "connect/connect_mgmt", "get_privacy_mode", callback, destination, requestBody);
            } catch (JSONException e) {
                // JSONException from put is rethrown unchecked, so the caller gets it without a
                // throws clause; the same pattern ends every try block in this class.
                throw rethrow(e);
            }
        }

        public final void setPrivacyMode(Context context, String boxId, String appId, int duration, ResultListener callback) {
            try {
                ServiceClient client = ServiceClient.DEFAULT;
                client.ensureHandler();
                JSONObject destination = ConnectPrefs.buildDestination(boxId, appId);
                // The duration travels inside the destination object, and no request body is sent.
                destination.put("duration", duration);
                client.requestAsync(context, "connect/connect_mgmt", "set_privacy_mode", callback, destination, null);
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        public final Object setProfileActive(Context context, String deviceId, String profileId, String deviceAccountSid) {
            try {
                // An empty app id is passed to buildDestination for the profile and traffic calls.
                JSONObject destination = ConnectPrefs.buildDestination(deviceId, "");
                destination.put("profile_id", profileId);
                // device_account_sid is added only when given; otherwise the key is absent.
                if (deviceAccountSid != null) {
                    destination.put("device_account_sid", deviceAccountSid);
                }
                // Returns requestSync's raw result unchanged; no parsing or error mapping happens
                // here.
                return ServiceClient.DEFAULT.requestSync(context, "connect/user_info", "profile_set_active", destination, null);
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        public final Object setProfileInactive(Context context, String deviceId, String profileId) {
            try {
                // Same destination shape as setProfileActive, minus the optional account sid.
                JSONObject destination = ConnectPrefs.buildDestination(deviceId, "");
                destination.put("profile_id", profileId);
                return ServiceClient.DEFAULT.requestSync(context, "connect/user_info", "profile_set_inactive", destination, null);
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        public final Object setTrafficStatus(Context context, String deviceId, boolean enabled) {
            try {
                JSONObject settings = ConnectPrefs.buildDestination(deviceId, "");
                // The flag is inverted: enabled true sends blocked 0, and false sends blocked 1.
                settings.put("blocked", enabled ? 0 : 1);
                return ServiceClient.DEFAULT.requestSync(context, "connect/connect_mgmt", "set_traffic_status", settings, null);
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        /**
         * The caller supplies the full argument object; nothing is added.
         */
        public final Object getAllSettings(Context context, JSONObject args) {
            return ServiceClient.DEFAULT.requestSync(context, "connect/settings", "get_all", args, null);
        }

        public final Object getAllSettings(Context context, String boxId, String appId) {
            // Builds the destination from box and app id and delegates to the JSONObject overload.
            return getAllSettings(context, ConnectPrefs.buildDestination(boxId, appId));
        }

        public final Object enableAppPin(Context context, String boxId, String appId) {
            try {
                JSONObject destination = ConnectPrefs.buildDestination(boxId, appId);
                // Reads one setting, named by setting_name, through getOneSetting
                // (connect/settings get_one).
                destination.put("setting_name", "antitheft.android.apppin");
                return getOneSetting(context, destination);
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        /**
         * args must already name the setting via setting_name; enableAppPin is one caller that
         * builds it.
         */
        public final Object getOneSetting(Context context, JSONObject args) {
            return ServiceClient.DEFAULT.requestSync(context, "connect/settings", "get_one", args, null);
        }

        public final Object enableApp(Context context, JSONObject args) {
            return ServiceClient.DEFAULT.requestSync(context, "connect/app_mgmt", "enable_app", args, null);
        }

        public final Object getDhcpSettings(Context context, String deviceId, String appId, String boxId) {
            try {
                JSONObject destination = ConnectPrefs.buildDestination(boxId, appId);
                // ip_allocation and port_fwd share the get, set and rm_dhcp_settings methods;
                // setting_name tells the server which kind of entry is meant.
                destination.put("setting_name", "ip_allocation");
                destination.put("device_id", deviceId);
                return ServiceClient.DEFAULT.requestSync(context, "connect/connect_mgmt", "get_dhcp_settings", destination, null);
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        public final Object setIpAllocation(Context context, String deviceId, String appId, String boxId, String mac, String ip) {
            try {
                JSONObject destination = ConnectPrefs.buildDestination(boxId, appId);
                destination.put("setting_name", "ip_allocation");
                destination.put("device_id", deviceId);
                destination.put("mac", mac);
                // ip is sent as ip_suffix exactly as given; no parsing or validation happens on
                // this side.
                destination.put("ip_suffix", ip);
                return ServiceClient.DEFAULT.requestSync(context, "connect/connect_mgmt", "set_dhcp_settings", destination, null);
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        public final Object removeDhcpSettings(Context context, String deviceId, String appId, String boxId, String mac) {
            try {
                JSONObject destination = ConnectPrefs.buildDestination(boxId, appId);
                destination.put("setting_name", "ip_allocation");
                destination.put("device_id", deviceId);
                destination.put("mac", mac);
                return ServiceClient.DEFAULT.requestSync(context, "connect/connect_mgmt", "rm_dhcp_settings", destination, null);
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        public final Object setPortForwarding(Context context, String deviceId, String boxId, String appId, Integer lanPort, Integer wanPort, String protocol) {
            try {
                JSONObject destination = ConnectPrefs.buildDestination(boxId, appId);
                destination.put("setting_name", "port_fwd");
                // The LAN device goes under lan_device_id, the same key under which
                // getPortForwardingSettings sends a mac.
                destination.put("lan_device_id", deviceId);
                // With org.json, putting a null value removes the key, so a null lanPort or
                // wanPort is simply left out of the request.
                destination.put("lan_port", lanPort);
                destination.put("wan_port", wanPort);
                destination.put("proto", protocol);
                return ServiceClient.DEFAULT.requestSync(context, "connect/connect_mgmt", "set_dhcp_settings", destination, null);
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        public final Object removePortForwarding(Context context, String boxId, String appId, Integer wanPort, String protocol) {
            try {
                JSONObject destination = ConnectPrefs.buildDestination(boxId, appId);
                destination.put("setting_name", "port_fwd");
                // No device id is sent here: the entry is identified by wan_port and proto alone.
                destination.put("wan_port", wanPort);
                destination.put("proto", protocol);
                return ServiceClient.DEFAULT.requestSync(context, "connect/connect_mgmt", "rm_dhcp_settings", destination, null);
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        /**
         * The mac is sent under lan_device_id.
         */
        public final Object getPortForwardingSettings(Context context, String mac, String boxId, String appId) {
            try {
                JSONObject destination = ConnectPrefs.buildDestination(boxId, appId);
                destination.put("setting_name", "port_fwd");
                destination.put("lan_device_id", mac);
                return ServiceClient.DEFAULT.requestSync(context, "connect/connect_mgmt", "get_dhcp_settings", destination, null);
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        public final Object getDeviceIssues(Context context, JSONObject args) {
            return ServiceClient.DEFAULT.requestSync(context, "connect/issues_mgmt", "get_device_issues", args, null);
        }

        public final Object fixDeviceIssues(Context context, JSONObject args) {
            return ServiceClient.DEFAULT.requestSync(context, "connect/issues_mgmt", "fix_device_issues", args, null);
        }

        public final Object getAllIssues(Context context) {
            // Sent with neither destination nor body.
            return ServiceClient.DEFAULT.requestSync(context, "connect/issues_mgmt", "get_all_issues", null, null);
        }

        public final Object getDeviceInfo(Context context, JSONObject args) {
            return ServiceClient.DEFAULT.requestSync(context, "connect/connect_mgmt", "get_device_info", args, null);
        }

        public final Object removeDevice(Context context, String deviceToken) {
            // Unlike the other calls, the app id comes from the stored ConnectPrefs value, not
            // from a parameter.
            JSONObject destination = ConnectPrefs.buildDestination(deviceToken, ConnectPrefs.getAppId(context));
            return ServiceClient.DEFAULT.requestSync(context, "connect/connect_mgmt", "remove_device", destination, null);
        }

        public final void setPreferences(Context context, String deviceId, String appId, String friendlyName, ResultListener callback) {
            try {
                ServiceClient client = ServiceClient.DEFAULT;
                // ensureHandler runs before the destination is built, as in the other
                // listener-based methods.
                client.ensureHandler();
                JSONObject destination = ConnectPrefs.buildDestination(deviceId, appId);
                destination.put("friendly_name", friendlyName);
                client.requestAsync(context, "connect/connect_mgmt", "set_preferences", callback, destination, null);
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        public final Object setPreferencesRaw(Context context, JSONObject args) {
            return ServiceClient.DEFAULT.requestSync(context, "connect/connect_mgmt", "set_preferences", args, null);
        }

        public final void detectDevice(Context context, JSONObject args, ResultListener callback) {
            ServiceClient client = ServiceClient.DEFAULT;
            client.ensureHandler();
            // Device data goes as the destination, while the body is built by buildRequestBody for
            // a fixed app id string rather than the stored one.
            client.requestAsync(context, "connect/device_detection", "detect_device", callback, args,
                    ConnectPrefs.buildRequestBody(context, "com.lantavia.connect_mgmt.android"));
        }

        /**
         * Blocking twin of unregisterBox: it uses the same service method and destination, but
         * returns the raw result instead of delivering it to a listener.
         */
        public final Object unregisterBoxSilently(Context context, String boxId, String appId) {
            JSONObject destination = ConnectPrefs.buildDestination(boxId, appId);
            return ServiceClient.DEFAULT.requestSync(context, "connect/connect_mgmt", "unregister_box", destination, null);
        }

        public final void unregisterBox(Context context, String boxId, String appId, ResultListener callback) {
            ServiceClient client = ServiceClient.DEFAULT;
            client.ensureHandler();
            client.requestAsync(context, "connect/connect_mgmt", "unregister_box", callback, ConnectPrefs.buildDestination(boxId, appId), null);
        }

        public final Object listAllDevices(Context context) {
            try {
                // Page size requested from the server, and also the stop threshold: a page with
                // fewer devices than this is taken as the last.
                int limit = 30;
                JSONArray fields = new JSONArray().put("apps").put("box_managed").put("device_os").put("device_os_version").put("agent_status").put("profile_id").put("display_name").put("friendly_name").put("agent_detected_name").put("avahi_name").put("device_model").put("box_detected_name").put("protection_status").put("onbox").put("created").put("device_icon").put("mac_vendor").put("last_seen").put("traffic").put("box_device_id").put("ip").put("box_online_ts").put("network").put("device_accounts").put("device_account_sid").put("onbox_timestamp");
                // icon_version 2 and page 0 start the first request; page is then updated in place
                // on this same params object.
                JSONObject params = new JSONObject().put("fields", fields).put("icon_version", 2).put("page", 0).put("limit", limit);
                JSONArray result = new JSONArray();
                // Keep requesting pages until one comes back with fewer devices than the limit.
                while (true) {
                    Object response = fetchDevicesPage(context, params);
                    // A non-object result, such as a failed request, ends the loop and returns the
                    // devices gathered so far, which may be none or a partial list.
                    if (!(response instanceof JSONObject)) {
                        return result;
                    }
                    JSONObject pageData = (JSONObject) response;
                    JSONArray devices = pageData.optJSONArray("devices");
                    if (devices == null) {
                        devices = new JSONArray();
                    }
                    // count is the raw page length set by fetchDevicesPage before null entries
                    // were dropped, so a full page of 30 keeps the loop going even if some entries
                    // were skipped.
                    int count = pageData.optInt("count");
                    int page = pageData.optInt("page");
                    int length = devices.length();
                    // Non-object entries are already dropped by fetchDevicesPage, so this check
                    // only repeats that filter.
                    for (int i = 0; i < length; i++) {
                        JSONObject device = devices.optJSONObject(i);
                        if (device != null) {
                            result.put(device);
                        }
                    }
                    // Example with limit 30: pages of 30, 30 and 12 devices take three requests
                    // and give 72 devices. A total of exactly 60 takes a third request that
                    // returns 0.
                    if (count < limit) {
                        break;
                    }
                    // The next page number is one past the page the server reported, not a local
                    // counter.
                    page++;
                    params.put("page", page);
                }
                return result;
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        /**
         * Reshapes one list_devices_v2 response into devices, count and page; any non-object
         * response is passed through untouched.
         */
        private final Object fetchDevicesPage(Context context, JSONObject params) throws JSONException {
            Object response = ServiceClient.DEFAULT.requestSync(context, "connect/connect_mgmt", "list_devices_v2", params, null);
            // Devices are copied one by one into a fresh array, dropping entries that are not JSON
            // objects.
            JSONArray responseArray = new JSONArray();
            if (!(response instanceof JSONObject)) {
                return response;
            }
            // getJSONArray throws when devices is missing, unlike optJSONArray in the caller; the
            // exception reaches listAllDevices' catch and is rethrown unchecked.
            JSONArray devices = ((JSONObject) response).getJSONArray("devices");
            int page = ((JSONObject) response).optInt("page");
            int count = devices.length();
            for (int i = 0; i < count; i++) {
                JSONObject device = devices.optJSONObject(i);
                if (device != null) {
                    responseArray.put(device);
                }
            }
            // Only these three keys are kept; any other fields of the raw response are dropped.
            JSONObject result = new JSONObject();
            result.put("devices", responseArray);
            result.put("count", count);
            result.put("page", page);
            return result;
        }

        public final Object activateConnect(Context context, JSONObject args) {
            return ServiceClient.DEFAULT.requestSync(context, "connect/app_mgmt", "activate_app", args, null);
        }

        public final Object enableConnect(Context context, String deviceId, String appId) {
            // enable_connect gets both device and app id in the destination, while disableConnect
            // below passes null for the app id.
            return ServiceClient.DEFAULT.requestSync(context, "connect/connect_mgmt", "enable_connect", ConnectPrefs.buildDestination(deviceId, appId), null);
        }

        public final Object disableConnect(Context context, String deviceId) {
            return ServiceClient.DEFAULT.requestSync(context, "connect/connect_mgmt", "disable_connect", ConnectPrefs.buildDestination(deviceId, null), null);
        }

        public final Object updateExtraParams(Context context, JSONObject args) {
            return ServiceClient.DEFAULT.requestSync(context, "connect/connect_mgmt", "set_extra_params", args, null);
        }

        public final Object updateProtectionStatus(Context context, JSONObject args) {
            return ServiceClient.DEFAULT.requestSync(context, "connect/connect_mgmt", "set_protection_status", args, null);
        }

        /** The box's report for one device from timestamp on, at most limit entries. */
        public final Object fetchDeviceReport(Context context, String deviceId, String boxId, String appId, int timestamp, int limit, String reportProto) {
            try {
                JSONObject args = ConnectPrefs.buildDestination(boxId, appId);
                // put returns the same JSONObject, so the chain adds all four keys to args.
                args.put("device_id", deviceId).put("timestamp", timestamp).put("limit", limit).put("report_proto", reportProto);
                return ServiceClient.DEFAULT.requestSync(context, "connect/connect_mgmt", "get_device_report", args, null);
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        /** The box's traffic log from timestamp on. */
        public final Object fetchTrafficLog(Context context, String boxId, String appId, int timestamp, String reportProto) {
            try {
                JSONObject args = ConnectPrefs.buildDestination(boxId, appId);
                // Unlike fetchDeviceReport, no device id or limit is sent.
                args.put("timestamp", timestamp).put("report_proto", reportProto);
                return ServiceClient.DEFAULT.requestSync(context, "connect/connect_mgmt", "get_traffic_log", args, null);
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
