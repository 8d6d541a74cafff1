/*
 * Converts device data to and from strings. Whole objects go through Gson, while each list becomes
 * a JSON array whose elements are Gson JSON strings, so list items are encoded twice; the IP map
 * nests strings three levels deep. Each serializeX writes the format its matching deserializeX
 * reads. The list and map decoders catch JSONException, log it and return what they built before
 * the failure, and the antitheft decoder returns a default status. The antitheft and IP-list
 * encoders rethrow any exception unchecked through sneakyThrow.
 */
package app.device3;

import app.common2.ExtensionUtils;
import app.common2.Logger;

import app.device2.DeviceAccount;
import app.device2.IpList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceTypeConverters {
    /**
     * Has no members; every converter is an instance method, so callers need a
     * DeviceTypeConverters instance.
     */
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here; empty input
     * makes Gson return null, which the check then turns into a NullPointerException.
     */
    public final DeviceSubsInfo deserializeSubsInfo(String encodedInfo) {
        Intrinsics.checkNotNullParameter(encodedInfo, "encodedInfo");
        Object obj = new Gson().fromJson(encodedInfo, DeviceSubsInfo.class);
        Intrinsics.checkNotNullExpressionValue(obj, "fromJson(...)");
        return (DeviceSubsInfo) obj;
    }

    /**
     * Output is a plain Gson object, the form deserializeSubsInfo reads back.
     */
    public final String serializeSubsInfo(DeviceSubsInfo deviceSubsInfo) {
        Intrinsics.checkNotNullParameter(deviceSubsInfo, "subsInfo");
        String json = new Gson().toJson(deviceSubsInfo);
        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
        return json;
    }

    /**
     * Same rules as deserializeSubsInfo: malformed input throws, and empty input fails the null
     * check.
     */
    public final ProtectionStatus deserializeStatus(String encodedStatus) {
        Intrinsics.checkNotNullParameter(encodedStatus, "encodedStatus");
        Object status = new Gson().fromJson(encodedStatus, ProtectionStatus.class);
        Intrinsics.checkNotNullExpressionValue(status, "fromJson(...)");
        return (ProtectionStatus) status;
    }

    public final String serializeStatus(ProtectionStatus protectionStatus) {
        Intrinsics.checkNotNullParameter(protectionStatus, "status");
        String json = new Gson().toJson(protectionStatus);
        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
        return json;
    }

    /**
     * Expects an array whose elements are JSON strings, as written by serializeDeviceApps. A
     * JSONException stops the loop and the apps decoded so far are returned, so a bad element at
     * index 2 yields the first two. A Gson parse error inside an element is not a JSONException
     * and propagates.
     */
    public final List<DeviceApp> deserializeDeviceApps(String encodedDeviceApps) {
        Intrinsics.checkNotNullParameter(encodedDeviceApps, "encodedDeviceApps");
        ArrayList arrayList = new ArrayList();
        try {
            JSONArray jSONArray = new JSONArray(encodedDeviceApps);
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                // A new Gson instance is built for every element.
                Object deviceApp = new Gson().fromJson(jSONArray.getString(i), DeviceApp.class);
                Intrinsics.checkNotNullExpressionValue(deviceApp, "fromJson(...)");
                arrayList.add(deviceApp);
            }
        } catch (JSONException e) {
            Logger.logError("DeviceTypeConverters", "Error decoding device app list:" + e.getMessage());
        }
        return arrayList;
    }

    /**
     * Each app is turned into its own JSON string and stored as a string element, so two apps give
     * an array of two quoted, escaped JSON texts rather than an array of objects.
     */
    public final String serializeDeviceApps(List<DeviceApp> list) {
        Intrinsics.checkNotNullParameter(list, "deviceApps");
        JSONArray jSONArray = new JSONArray();
        Iterator<DeviceApp> it = list.iterator();
        while (it.hasNext()) {
            String json = new Gson().toJson(it.next());
            jSONArray.put(json);
        }
        String string = jSONArray.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    /**
     * Same scheme as the app list: elements are JSON strings, and a JSONException returns the
     * accounts decoded before it.
     */
    public final List<DeviceAccount> deserializeDeviceAccounts(String deviceAccounts) {
        Intrinsics.checkNotNullParameter(deviceAccounts, "deviceAccounts");
        ArrayList arrayList = new ArrayList();
        try {
            JSONArray jSONArray = new JSONArray(deviceAccounts);
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                Object deviceAccount = new Gson().fromJson(jSONArray.getString(i), DeviceAccount.class);
                Intrinsics.checkNotNullExpressionValue(deviceAccount, "fromJson(...)");
                arrayList.add(deviceAccount);
            }
        } catch (JSONException e) {
            Logger.logError("DeviceTypeConverters", "Error decoding device accounts:" + e.getMessage());
        }
        return arrayList;
    }

    public final String serializeDeviceAccounts(List<DeviceAccount> list) {
        Intrinsics.checkNotNullParameter(list, "deviceAccounts");
        JSONArray jSONArray = new JSONArray();
        Iterator<DeviceAccount> it = list.iterator();
        while (it.hasNext()) {
            String json = new Gson().toJson(it.next());
            jSONArray.put(json);
        }
        String string = jSONArray.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    /**
     * Empty input returns the default status built with mask 31, without logging. lock, locate,
     * wipe, alert and status must all be present with the right types. Any missing or mistyped key
     * is caught and logged together with the full input, and it also yields the default.
     */
    public final AntitheftStatus deserializeAntitheftStatus(String status) {
        AntitheftStatus.StatusCode statusCode;
        Intrinsics.checkNotNullParameter(status, "status");
        if (status.length() == 0) {
            return new AntitheftStatus(false, false, false, false, null, 31, null);
        }
        try {
            JSONObject jSONObject = new JSONObject(status);
            boolean lock = jSONObject.getBoolean("lock");
            boolean locate = jSONObject.getBoolean("locate");
            boolean wipe = jSONObject.getBoolean("wipe");
            boolean alert = jSONObject.getBoolean("alert");
            String string = jSONObject.getString("status");
            if (string != null) {
                // Maps the five known codes by exact, case-sensitive name; any other text, e.g.
                // "ok" or "LOCKED", falls back to NO_STATUS.
                switch (string) {
                    case "ADMIN_OFF":
                        statusCode = AntitheftStatus.StatusCode.ADMIN_OFF;
                        break;
                    case "NO_PERMISSIONS":
                        statusCode = AntitheftStatus.StatusCode.NO_PERMISSIONS;
                        break;
                    case "NO_STATUS":
                        statusCode = AntitheftStatus.StatusCode.NO_STATUS;
                        break;
                    case "OK":
                        statusCode = AntitheftStatus.StatusCode.OK;
                        break;
                    case "PIN_NOT_SET":
                        statusCode = AntitheftStatus.StatusCode.PIN_NOT_SET;
                        break;
                    default:
                        statusCode = AntitheftStatus.StatusCode.NO_STATUS;
                        break;
                }
            } else {
                statusCode = AntitheftStatus.StatusCode.NO_STATUS;
            }
            return new AntitheftStatus(lock, locate, wipe, alert, statusCode);
        } catch (JSONException e) {
            Logger.logError("DeviceTypeConverters", "Error decoding Antitheft Status:" + e.getMessage() + " and input:" + status);
            return new AntitheftStatus(false, false, false, false, null, 31, null);
        }
    }

    /**
     * A null status serializes to "", which deserializeAntitheftStatus reads back as the default
     * status, not as null. The code is written with the enum's name(), so a constant not listed in
     * the decoder's switch reads back as NO_STATUS.
     */
    public final String serializeAntitheftStatus(AntitheftStatus antitheftStatus) {
        try {
            String strJSONObject = null;
            if (antitheftStatus != null) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("lock", antitheftStatus.getLock());
                jSONObject.put("locate", antitheftStatus.getLocate());
                jSONObject.put("wipe", antitheftStatus.getWipe());
                jSONObject.put("alert", antitheftStatus.getAlert());
                jSONObject.put("status", antitheftStatus.getStatus().name());
                strJSONObject = jSONObject.toString();
            }
            if (strJSONObject == null) {
                return "";
            }
            return strJSONObject;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns entries in the order the JSONObject's key iterator gives them. A JSONException
     * anywhere ends the loop and returns the entries read before it.
     */
    public final Map<String, IpList> deserializeIpList(String encodedIpList) {
        Object value;
        Intrinsics.checkNotNullParameter(encodedIpList, "encodedIpList");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        try {
            JSONObject jSONObject = new JSONObject(encodedIpList);
            Iterator<String> itKeys = jSONObject.keys();
            Intrinsics.checkNotNullExpressionValue(itKeys, "keys(...)");
            while (itKeys.hasNext()) {
                String next = itKeys.next();
                // Entries are either an object with ipv4/ipv6 arrays or a plain array of addresses
                try {
                    value = new JSONObject(jSONObject.getString(next));
                } catch (JSONException e) {
                    // If the text is not an array either, this throws and the outer catch ends the
                    // whole decode.
                    value = new JSONArray(jSONObject.getString(next));
                }
                List<String> ipv4List = CollectionsKt.emptyList();
                List<String> ipv6List = CollectionsKt.emptyList();
                // The object form needs both "ipv4" and "ipv6", each a string holding a JSON
                // array; if either key is missing, the decode ends at this entry.
                if (value instanceof JSONObject) {
                    ipv4List = ExtensionUtils.toStringList(new JSONArray(((JSONObject) value).getString("ipv4")));
                    ipv6List = ExtensionUtils.toStringList(new JSONArray(((JSONObject) value).getString("ipv6")));
                } else if (value instanceof JSONArray) {
                    // The plain array form fills only ipv4 and leaves ipv6 as the empty list; e.g.
                    // a value holding an array of one address gives IpList([that address], []).
                    ipv4List = ExtensionUtils.toStringList(new JSONArray(jSONObject.getString(next)));
                }
                linkedHashMap.put(next, new IpList(ipv4List, ipv6List));
            }
        } catch (JSONException e2) {
            Logger.logError("DeviceTypeConverters", "Error decoding Ip List:" + e2.getMessage());
        }
        return linkedHashMap;
    }

    /**
     * Each value becomes the string of an object whose ipv4 and ipv6 entries are themselves
     * strings of JSON arrays, so an address is wrapped in three layers of encoding. Both lists are
     * written even when empty, so this encoder only produces the object form of deserializeIpList
     * and never the array form.
     */
    public final String serializeIpList(Map<String, IpList> map) {
        try {
            Intrinsics.checkNotNullParameter(map, "ipList");
            JSONObject jSONObject = new JSONObject();
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                String next = it.next();
                // The map is looked up twice per key, once for each address family.
                IpList ipList = map.get(next);
                JSONArray jsonArray = ExtensionUtils.toJsonArray(ipList != null ? ipList.getIpv4() : null);
                IpList ipList2 = map.get(next);
                JSONArray jsonArray2 = ExtensionUtils.toJsonArray(ipList2 != null ? ipList2.getIpv6() : null);
                jSONObject.put(next, new JSONObject().put("ipv4", jsonArray.toString()).put("ipv6", jsonArray2.toString()).toString());
            }
            String string = jSONObject.toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            return string;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Same scheme as the app list, applied to MAC vendor entries.
     */
    public final List<DeviceMacVendor> deserializeMacVendors(String encodedVendors) {
        Intrinsics.checkNotNullParameter(encodedVendors, "encodedVendors");
        ArrayList arrayList = new ArrayList();
        try {
            JSONArray jSONArray = new JSONArray(encodedVendors);
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                Object macVendor = new Gson().fromJson(jSONArray.getString(i), DeviceMacVendor.class);
                Intrinsics.checkNotNullExpressionValue(macVendor, "fromJson(...)");
                arrayList.add(macVendor);
            }
        } catch (JSONException e) {
            Logger.logError("DeviceTypeConverters", "Error decoding device mac vendors:" + e.getMessage());
        }
        return arrayList;
    }

    /**
     * Mirror of deserializeMacVendors: one JSON string element per vendor.
     */
    public final String serializeMacVendors(List<DeviceMacVendor> list) {
        Intrinsics.checkNotNullParameter(list, "macVendors");
        JSONArray jSONArray = new JSONArray();
        Iterator<DeviceMacVendor> it = list.iterator();
        while (it.hasNext()) {
            String json = new Gson().toJson(it.next());
            jSONArray.put(json);
        }
        String string = jSONArray.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the checked exception passes the
        // compiler. The method never returns, and the caller's throw only satisfies control-flow
        // analysis.
        throw (T) thrown;
    }
}
