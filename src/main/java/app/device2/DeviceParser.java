/*
 * Turns device-related JSON responses (org.json objects) into model objects such as DeviceItem,
 * DeviceIssue, AntitheftStatus and BoxTrafficItem, and can also overwrite an existing DeviceItem
 * from a partial device object. The public entry points read top-level keys and pass nested
 * objects and arrays to private helpers for apps, IP lists, MAC vendors, MACs, accounts,
 * protection status and subscription info. Both parseDevice and updateDevice use the same helpers,
 * so a change to one helper affects full parses and partial updates alike. The parser holds no
 * state and is reached through one shared instance. Element-level JSON errors in most list helpers
 * are rethrown unchecked, so the whole call fails rather than returning a partial list.
 */
package app.device2;

import app.common2.ExtensionUtils;
import app.common2.Logger;

import kotlin.collections.CollectionsKt;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.device3.AntitheftStatus;
import app.device3.BoxTrafficItem;
import app.device3.DeviceApp;
import app.device3.DeviceIssue;
import app.device3.DeviceItem;
import app.device3.DeviceMacVendor;
import app.device3.DeviceSubsInfo;
import app.device3.ProtectionStatus;

/**
 * Stateless parser for device-related JSON responses.
 */
public final class DeviceParser {
    /**
     * The single shared instance; several methods call through it instead of this, which gives the
     * same result because the parser holds no fields.
     */
    public static final DeviceParser INSTANCE = new DeviceParser();

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private DeviceParser() {
    }

    /**
     * Extract the "traffic" JSONArray under "result" of a response; empty when missing.
     */
    public final JSONArray getTrafficArray(JSONObject response) {
        // A missing or non-object "result" becomes an empty object, so the lookup below yields
        // null and an empty array is returned instead of throwing.
        JSONObject optJSONObject = response.optJSONObject("result");
        if (optJSONObject == null) {
            optJSONObject = new JSONObject();
        }
        JSONArray jsonArray = optJSONObject.optJSONArray("traffic");
        return jsonArray == null ? new JSONArray() : jsonArray;
    }

    /**
     * Parse the anti-theft status: an error code from "result", or the flags of the
     * 'remote_commands' object.
     */
    public final AntitheftStatus parseRemoteCommands(JSONObject status) {
        AntitheftStatus antitheftStatus;
        // Any "result" key takes priority. Even if "remote_commands" is also present, its flags
        // are ignored and an error or unknown status is returned.
        if (status.has("result")) {
            String optString = status.optString("result");
            if (optString != null) {
                // Switches on the string's hash and then confirms with equals, so a different
                // string that shares a hash still falls through to the generic return below.
                switch (optString.hashCode()) {
                    case -519748138:
                        if (optString.equals("device_admin_off")) {
                            antitheftStatus = new AntitheftStatus(false, false, false, false, AntitheftStatus.StatusCode.ADMIN_OFF, 15, null);
                            return antitheftStatus;
                        }
                        break;
                    case -475762156:
                        if (optString.equals("permissions_not_granted")) {
                            antitheftStatus = new AntitheftStatus(false, false, false, false, AntitheftStatus.StatusCode.NO_PERMISSIONS, 15, null);
                            return antitheftStatus;
                        }
                        break;
                    case 386656332:
                        if (optString.equals("pin_not_set")) {
                            antitheftStatus = new AntitheftStatus(false, false, false, false, AntitheftStatus.StatusCode.PIN_NOT_SET, 15, null);
                            return antitheftStatus;
                        }
                        break;
                }
            }
            // Reached for a "result" value not matched above, e.g. {"result":"ok"}: all four flags
            // false and no status code.
            return new AntitheftStatus(false, false, false, false, null, 31, null);
        }
        // optJSONObject returns null both when the key is missing and when its value is not an
        // object, and both cases fall to the final all-false return.
        JSONObject jSONObject = status.optJSONObject("remote_commands");
        if (jSONObject != null) {
            // Each flag is true only when its value is exactly 1; 0, 2, a missing key or a
            // non-numeric value all read as false, because optInt falls back to 0 for those last
            // two.
            return new AntitheftStatus(jSONObject.optInt("lock") == 1, jSONObject.optInt("locate") == 1, jSONObject.optInt("wipe") == 1, jSONObject.optInt("alert") == 1, AntitheftStatus.StatusCode.OK);
        }
        // Reached when neither "result" nor an object "remote_commands" is present.
        return new AntitheftStatus(false, false, false, false, null, 31, null);
    }

    /**
     * Parse profile_id from a device jdevice JSONObject.
     * Returns an empty string when profile_id is "0".
     */
    private final String parseProfileId(JSONObject jdevice) {
        String optString = jdevice.optString("profile_id");
        // A missing key also yields an empty string, because optString defaults to "", so "0", a
        // missing key and "" all give the same "no profile" result.
        if (Objects.equals(optString, "0")) {
            return "";
        }
        return optString;
    }

    /**
     * Parse device.
     */
    public final DeviceItem parseDevice(JSONObject jdevice) {
        // Fields are read with opt* getters, so a missing key never throws here. Strings become
        // "", numbers become 0 and flags become false.
        String profileId = parseProfileId(jdevice);
        // The nested "traffic" object is only used for the paused flag below. Replacing null with
        // an empty object makes a missing entry read as not paused.
        JSONObject optJSONObject = jdevice.optJSONObject("traffic");
        if (optJSONObject == null) {
            optJSONObject = new JSONObject();
        }
        String deviceId = jdevice.optString("device_id");
        String displayName = jdevice.optString("display_name");
        String deviceType = jdevice.optString("device_type");
        String deviceIcon = jdevice.optString("device_icon");
        String deviceOs = jdevice.optString("device_os");
        String deviceOsVersion = jdevice.optString("device_os_version");
        String deviceState = jdevice.optString("device_state");
        long created = jdevice.optLong("created");
        long lastSeen = jdevice.optLong("last_seen");
        int agentStatus = jdevice.optInt("agent_status");
        boolean boxManaged = jdevice.optInt("box_managed") == 1;
        String ip = jdevice.optString("ip");
        int onBox = jdevice.optInt("onbox");
        long onBoxTimestamp = jdevice.optLong("onbox_timestamp");
        String boxDeviceId = jdevice.optString("box_device_id");
        // Unlike the other numbers, this one defaults to Long.MIN_VALUE, so a missing timestamp
        // can be told apart from a real 0.
        long boxOnlineTs = jdevice.optLong("box_online_ts", Long.MIN_VALUE);
        int upnpEnabled = jdevice.optInt("upnp_enabled");
        int blockedCount = jdevice.optInt("blocked");
        int network = jdevice.optInt("network");
        // Two different values share the name "blocked": the top-level one is kept as a count, and
        // the one inside "traffic" is a flag where only 1 means paused.
        boolean internetPaused = optJSONObject.optInt("blocked", 0) == 1;
        String friendlyName = jdevice.optString("friendly_name");
        String deviceAccountSid = jdevice.optString("device_account_sid");
        List<String> parseMacs = parseMacs(jdevice.optJSONArray("macs"));
        JSONArray optJSONArray = jdevice.optJSONArray("device_accounts");
        // parseDeviceAccounts reads the array's length without a null check, so a missing or
        // non-array value is replaced here. The other helpers accept null themselves.
        if (optJSONArray == null) {
            optJSONArray = new JSONArray();
        }
        List<DeviceAccount> parseDeviceAccounts = parseDeviceAccounts(optJSONArray);
        List<DeviceApp> parseApps = parseApps(jdevice.optJSONArray("apps"));
        Map<String, IpList> parseIpList = parseIpList(jdevice.optJSONObject("ip_list"));
        ProtectionStatus parseProtectionStatus = parseProtectionStatus(jdevice.optJSONObject("protection_status"));
        DeviceSubsInfo parseSubscriptionInfo = parseSubscriptionInfo(jdevice.optJSONObject("subscription_info"));
        List<DeviceMacVendor> parseMacVendors = parseMacVendors(jdevice.optJSONArray("mac_vendor"));
        // The argument order follows the DeviceItem constructor. Note that network comes before
        // blockedCount here, unlike the order the values were read above.
        return new DeviceItem(deviceId, displayName, deviceType, deviceIcon, deviceOs, deviceOsVersion, deviceState, created, lastSeen, agentStatus, boxManaged, profileId, ip, onBox, onBoxTimestamp, boxDeviceId, boxOnlineTs, upnpEnabled, network, blockedCount, internetPaused, friendlyName, deviceAccountSid, parseMacs, parseDeviceAccounts, parseApps, parseIpList, parseProtectionStatus, parseSubscriptionInfo, parseMacVendors);
    }

    /**
     * Parse an array of device JSON objects into a list of DeviceItems.
     */
    public final List<DeviceItem> parseDevices(JSONArray devicesList) {
        try {
            // Built eagerly, so any element that is not a JSON object makes getJSONObject throw
            // and no partial list is returned.
            ArrayList arrayList = new ArrayList();
            int length = devicesList.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = devicesList.getJSONObject(i);
                arrayList.add(INSTANCE.parseDevice(jsonObject));
            }
            return arrayList;
        } catch (Throwable thrown) {
            // Rethrows the original exception, e.g. a JSONException, unchanged and without
            // wrapping, so callers see the real type even though the method declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Parse issues from an issues JSONArray into a list of DeviceIssue objects.
     */
    public final List<DeviceIssue> parseIssues(JSONArray issuesArray) {
        try {
            ArrayList arrayList = new ArrayList();
            int length = issuesArray.length();
            for (int i = 0; i < length; i++) {
                // Each issue is parsed independently. Input order is kept, and duplicates are not
                // removed.
                JSONObject jsonObject = issuesArray.getJSONObject(i);
                arrayList.add(parseIssue(jsonObject));
            }
            return arrayList;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Return the first non-empty "ip_suffix" of the "ip_alloc" array, or an empty string.
     */
    public final String parseIpSuffix(JSONObject response) {
        JSONArray optJSONArray = response.optJSONArray("ip_alloc");
        // Stays empty unless some element carries a non-empty suffix, so a missing array, an array
        // of non-objects or all-empty suffixes all return "".
        String ipSuffix = "";
        if (optJSONArray != null) {
            int length = optJSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    String optString = optJSONObject.optString("ip_suffix");
                    // Entries without "ip_suffix" read as "" through optString and are skipped.
                    // For [{"ip_suffix":""},{"ip_suffix":"12"}] the first pass keeps "", the
                    // second sets "12", and the check below returns it.
                    if (optString.length() > 0) {
                        ipSuffix = optString;
                    }
                }
                // Stops at the first non-empty suffix, so later entries never override an earlier
                // one.
                if (ipSuffix.length() > 0) {
                    return ipSuffix;
                }
            }
        }
        return ipSuffix;
    }

    /**
     * Parse a single issue JSONObject into a DeviceIssue object.
     */
    public final DeviceIssue parseIssue(JSONObject jissue) {
        String deviceId = jissue.optString("device_id");
        String appId = jissue.optString("app_id");
        int issueId = jissue.optInt("issue_id");
        int fixable = jissue.optInt("fixable");
        int severity = jissue.optInt("severity");
        // The leading 0 is passed as a fixed first value to DeviceIssue and does not come from the
        // JSON. Missing numeric fields read as 0.
        return new DeviceIssue(0, deviceId, appId, issueId, fixable, severity);
    }

    /**
     * Parse the "issues" array of an issues response; empty list when it is missing.
     */
    public final List<DeviceIssue> parseIssuesResponse(JSONObject issuesResponse) {
        JSONArray optJSONArray = issuesResponse.optJSONArray("issues");
        // A missing or non-array "issues" gives an immutable empty list, while a present array
        // gives a mutable ArrayList. Callers should not add to the result.
        return optJSONArray != null ? INSTANCE.parseIssues(optJSONArray) : CollectionsKt.emptyList();
    }

    /**
     * Parse LAN addresses from settings response JSON.
     */
    public final List<String> parseLanAddresses(JSONObject response) {
        try {
            JSONObject optJSONObject = response.optJSONObject("settings");
            // Walks settings → network → status → lan_addresses. A break at any level leaves the
            // array null and gives an empty list rather than throwing.
            JSONObject optJSONObject2 = optJSONObject != null ? optJSONObject.optJSONObject("network") : null;
            JSONObject optJSONObject3 = optJSONObject2 != null ? optJSONObject2.optJSONObject("status") : null;
            JSONArray optJSONArray = optJSONObject3 != null ? optJSONObject3.optJSONArray("lan_addresses") : null;
            ArrayList arrayList = new ArrayList();
            if (optJSONArray != null) {
                int length = optJSONArray.length();
                for (int i = 0; i < length; i++) {
                    // Any JSONException from getString on an element is rethrown unchecked by the
                    // catch below, discarding the addresses already collected.
                    String string = optJSONArray.getString(i);
                    arrayList.add(string);
                }
            }
            return arrayList;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Parse the traffic entries under "result" of a traffic response.
     */
    public final List<BoxTrafficItem> parseTraffic(JSONObject response) {
        ArrayList arrayList = new ArrayList();
        JSONObject optJSONObject = response.optJSONObject("result");
        // Same path as getTrafficArray, but kept separate so that entries can be filtered while
        // they are built.
        JSONArray optJSONArray = optJSONObject != null ? optJSONObject.optJSONArray("traffic") : null;
        if (optJSONArray != null) {
            int length = optJSONArray.length();
            for (int i = 0; i < length; i++) {
                // Non-object entries are skipped silently, and missing in/out/timestamp values
                // become 0.
                JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                if (optJSONObject2 != null) {
                    arrayList.add(new BoxTrafficItem(optJSONObject2.optLong("in"), optJSONObject2.optLong("out"), optJSONObject2.optLong("timestamp")));
                }
            }
        }
        return arrayList;
    }

    /**
     * Selective update of a device.
     */
    public final void updateDevice(DeviceItem device, JSONObject jdevice) {
        // For each scalar field, a null from the helper keeps the device's current value, so only
        // keys present in the partial JSON change the device.
        String optStringOrNull = ExtensionUtils.optStringOrNull(jdevice, "display_name");
        if (optStringOrNull == null) {
            optStringOrNull = device.getName();
        }
        device.setDeviceName(optStringOrNull);
        String optStringOrNull2 = ExtensionUtils.optStringOrNull(jdevice, "device_type");
        if (optStringOrNull2 == null) {
            optStringOrNull2 = device.getDeviceType();
        }
        device.setDeviceType(optStringOrNull2);
        String optStringOrNull3 = ExtensionUtils.optStringOrNull(jdevice, "device_icon");
        if (optStringOrNull3 == null) {
            optStringOrNull3 = device.getIcon();
        }
        device.setDeviceIcon(optStringOrNull3);
        String optStringOrNull4 = ExtensionUtils.optStringOrNull(jdevice, "device_os");
        if (optStringOrNull4 == null) {
            optStringOrNull4 = device.getDeviceOs();
        }
        device.setDeviceOs(optStringOrNull4);
        String optStringOrNull5 = ExtensionUtils.optStringOrNull(jdevice, "device_os_version");
        if (optStringOrNull5 == null) {
            optStringOrNull5 = device.getDeviceOsVersion();
        }
        device.setDeviceOsVersion(optStringOrNull5);
        String optStringOrNull6 = ExtensionUtils.optStringOrNull(jdevice, "device_state");
        if (optStringOrNull6 == null) {
            optStringOrNull6 = device.getState();
        }
        device.setState(optStringOrNull6);
        Long optLongOrNull = ExtensionUtils.optLongOrNull(jdevice, "created");
        // Numeric fields follow the same rule as strings: a null from the helper keeps the
        // existing value, and a present value, even 0, overwrites it.
        device.setCreated(optLongOrNull != null ? optLongOrNull.longValue() : device.getCreated());
        Long optLongOrNull2 = ExtensionUtils.optLongOrNull(jdevice, "last_seen");
        device.setLastSeen(optLongOrNull2 != null ? optLongOrNull2.longValue() : device.getLastSeen());
        Integer optIntOrNull = ExtensionUtils.optIntOrNull(jdevice, "agent_status");
        device.setAgentStatus(optIntOrNull != null ? optIntOrNull.intValue() : device.getAgentStatus());
        Integer optIntOrNull2 = ExtensionUtils.optIntOrNull(jdevice, "box_managed");
        // The box_managed flag becomes true only for exactly 1. Any other present number clears
        // it, and a missing value keeps the current flag.
        device.setBoxManaged(optIntOrNull2 != null ? optIntOrNull2.intValue() == 1 : device.isManaged());
        Integer optIntOrNull3 = ExtensionUtils.optIntOrNull(jdevice, "upnp_enabled");
        device.setUpnpEnabled(optIntOrNull3 != null ? optIntOrNull3.intValue() : device.getUpnpEnabled());
        String optStringOrNull7 = ExtensionUtils.optStringOrNull(jdevice, "ip");
        if (optStringOrNull7 == null) {
            optStringOrNull7 = device.getIp();
        }
        device.setIp(optStringOrNull7);
        // Unlike the fields above, the profile is always overwritten: a missing "profile_id" reads
        // as "" and clears any profile the device had.
        device.setProfileId(parseProfileId(jdevice));
        String optStringOrNull8 = ExtensionUtils.optStringOrNull(jdevice, "box_device_id");
        if (optStringOrNull8 == null) {
            optStringOrNull8 = device.getBoxDeviceId();
        }
        device.setBoxDeviceId(optStringOrNull8);
        Integer optIntOrNull4 = ExtensionUtils.optIntOrNull(jdevice, "network");
        device.setNetwork(optIntOrNull4 != null ? optIntOrNull4.intValue() : device.getNetwork());
        Integer optIntOrNull5 = ExtensionUtils.optIntOrNull(jdevice, "blocked");
        device.setBlocked(optIntOrNull5 != null ? optIntOrNull5.intValue() : device.getBlockedCount());
        Integer optIntOrNull6 = ExtensionUtils.optIntOrNull(jdevice, "onbox");
        device.setOnBoxState(optIntOrNull6 != null ? optIntOrNull6.intValue() : device.getOnBox());
        // Nested parts are replaced only when their key exists. A key holding null or a non-object
        // still replaces the value, with a default ProtectionStatus in this case.
        if (jdevice.has("protection_status")) {
            device.setProtectionStatus(parseProtectionStatus(jdevice.optJSONObject("protection_status")));
        }
        // The apps, macs and mac_vendor keys follow the same has-check. Their helpers turn a null
        // or non-array value into an empty list, so such a value clears the existing list.
        if (jdevice.has("apps")) {
            device.setApps(parseApps(jdevice.optJSONArray("apps")));
        }
        if (jdevice.has("macs")) {
            device.setMacs(parseMacs(jdevice.optJSONArray("macs")));
        }
        if (jdevice.has("mac_vendor")) {
            device.setMacVendor(parseMacVendors(jdevice.optJSONArray("mac_vendor")));
        }
        if (jdevice.has("ip_list")) {
            device.setIpList(parseIpList(jdevice.optJSONObject("ip_list")));
        }
        if (jdevice.has("subscription_info")) {
            device.setSubscriptionInfo(parseSubscriptionInfo(jdevice.optJSONObject("subscription_info")));
        }
    }

    /**
     * Returns an empty list for a null array. A non-object element throws from getJSONObject, and
     * that error is rethrown unchecked.
     */
    private final List<DeviceApp> parseApps(JSONArray apps) {
        try {
            ArrayList arrayList = new ArrayList();
            if (apps != null) {
                int length = apps.length();
                for (int i = 0; i < length; i++) {
                    DeviceParser deviceParser = INSTANCE;
                    JSONObject jsonObject = apps.getJSONObject(i);
                    arrayList.add(deviceParser.parseApp(jsonObject));
                }
            }
            return arrayList;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Strings default to "" and numbers to 0 when absent, matching the rest of the parser.
     */
    private final DeviceApp parseApp(JSONObject japp) {
        String appId = japp.optString("app_id");
        int state = japp.optInt("state");
        int enable = japp.optInt("enable");
        String installedVersion = japp.optString("installed_version");
        String pendingInstallVersion = japp.optString("pending_install_version");
        String lastOpResult = japp.optString("last_op_result");
        String patch = japp.optString("patch");
        return new DeviceApp(appId, state, enable, installedVersion, pendingInstallVersion, lastOpResult, patch);
    }

    /**
     * Maps each key of "ip_list" to its IPv4 and IPv6 strings. LinkedHashMap keeps the order in
     * which the JSONObject's iterator yields its keys.
     */
    private final Map<String, IpList> parseIpList(JSONObject ipListJson) {
        try {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            if (ipListJson != null) {
                Iterator<String> keys = ipListJson.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    JSONObject optJSONObject = ipListJson.optJSONObject(next);
                    ArrayList arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    // A key whose value is not an object still gets an entry, with two empty
                    // lists, so the key set always matches the input.
                    if (optJSONObject != null) {
                        JSONArray optJSONArray = optJSONObject.optJSONArray("ipv4");
                        if (optJSONArray != null) {
                            int length = optJSONArray.length();
                            for (int i = 0; i < length; i++) {
                                String string = optJSONArray.getString(i);
                                arrayList.add(string);
                            }
                        }
                        JSONArray optJSONArray2 = optJSONObject.optJSONArray("ipv6");
                        if (optJSONArray2 != null) {
                            int length2 = optJSONArray2.length();
                            for (int i = 0; i < length2; i++) {
                                String string2 = optJSONArray2.getString(i);
                                arrayList2.add(string2);
                            }
                        }
                    }
                    // Each key gets its own new pair of lists, so entries never share a list.
                    linkedHashMap.put(next, new IpList(arrayList, arrayList2));
                }
            }
            return linkedHashMap;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each element must be a JSON object, or getJSONObject throws and the whole call fails through
     * sneakyThrow. Missing "mac" or "vendor" fields become "".
     */
    private final List<DeviceMacVendor> parseMacVendors(JSONArray macVendorsJson) {
        try {
            ArrayList arrayList = new ArrayList();
            if (macVendorsJson != null) {
                int length = macVendorsJson.length();
                for (int i = 0; i < length; i++) {
                    // The element is fetched again for "vendor" below, and both lookups read the
                    // same object at index i.
                    String optString = macVendorsJson.getJSONObject(i).optString("mac");
                    if (optString == null) {
                        optString = "";
                    }
                    String optString2 = macVendorsJson.getJSONObject(i).optString("vendor");
                    // The null fallbacks mean DeviceMacVendor always receives non-null strings.
                    arrayList.add(new DeviceMacVendor(optString, optString2 != null ? optString2 : ""));
                }
            }
            return arrayList;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A null array gives an empty list. Elements are copied in order, duplicates included.
     */
    private final List<String> parseMacs(JSONArray macsJson) {
        try {
            ArrayList arrayList = new ArrayList();
            if (macsJson != null) {
                int length = macsJson.length();
                for (int i = 0; i < length; i++) {
                    String string = macsJson.getString(i);
                    arrayList.add(string);
                }
            }
            return arrayList;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unlike the other list helpers, a bad element does not abort the parse: it is logged and left
     * out, so the result can be shorter than the input.
     */
    private final List<DeviceAccount> parseDeviceAccounts(JSONArray accountsJson) {
        ArrayList arrayList = new ArrayList();
        // A new Gson instance with default settings is built on each call. Field mapping to
        // DeviceAccount relies on Gson's default name matching.
        Gson gson = new GsonBuilder().create();
        int length = accountsJson.length();
        for (int i = 0; i < length; i++) {
            // Non-object elements are skipped without logging. The JSON is re-serialized to a
            // string because Gson does not read org.json objects directly.
            JSONObject optJSONObject = accountsJson.optJSONObject(i);
            if (optJSONObject != null) {
                try {
                    Object account = gson.fromJson(optJSONObject.toString(), DeviceAccount.class);
                    arrayList.add(account);
                } catch (Exception e) {
                    // Only the exception message is logged. Parsing then continues with the next
                    // index.
                    Logger.logInfo("DeviceParser", "Error parsing device accounts:" + e.getMessage());
                }
            }
        }
        return arrayList;
    }

    /**
     * A null argument gives a default status instead of null, so DeviceItem always has a
     * ProtectionStatus.
     */
    private final ProtectionStatus parseProtectionStatus(JSONObject protectionStatusJson) {
        if (protectionStatusJson != null) {
            int protectedFlag = protectionStatusJson.optInt("protected");
            String protectionApp = protectionStatusJson.optString("protection_app");
            return new ProtectionStatus(protectedFlag, protectionApp, protectionStatusJson.optInt("issues"), protectionStatusJson.optInt("vulnerabilities"));
        }
        // Default for a missing or non-object "protection_status": not protected, with zero issues
        // and vulnerabilities.
        return new ProtectionStatus(0, null, 0, 0, 15, null);
    }

    /**
     * Like parseProtectionStatus, this never returns null. Present but incomplete objects get ""
     * for strings and 0 for numbers.
     */
    private final DeviceSubsInfo parseSubscriptionInfo(JSONObject subscriptionInfoJson) {
        if (subscriptionInfoJson != null) {
            String optString = subscriptionInfoJson.optString("type");
            String optString2 = subscriptionInfoJson.optString("commercial_id");
            int optInt = subscriptionInfoJson.optInt("remaining_days");
            int optInt2 = subscriptionInfoJson.optInt("free_slots");
            String optString3 = subscriptionInfoJson.optString("level");
            return new DeviceSubsInfo(optString, optString2, optInt, optInt2, optString3);
        }
        // Default used when "subscription_info" is missing or not an object.
        return new DeviceSubsInfo(null, null, 0, 0, null, 31, null);
    }

    /**
     * Rethrows any throwable, including checked ones such as JSONException, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Java does not check the cast to T at runtime because of generic erasure, so the original
        // throwable, checked or not, propagates as is. The RuntimeException return type only lets
        // callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
