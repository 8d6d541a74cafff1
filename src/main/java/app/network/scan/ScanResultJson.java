/*
 * Turns a DeviceDetails scan result into a JSON object shaped as {"data": {...}}. buildDeviceJson
 * collects optional sections in a fixed order, icmp, avahi, upnp and user_agent, each wrapped by
 * wrapSection as a type and data pair. buildScanPayload then places them beside the ip, detected
 * name, gateway flag and mac list.
 */
package app.network.scan;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import app.network2.DeviceDetails;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import kotlin.text.StringsKt;

import java.util.ConcurrentModificationException;
import java.util.List;

public final class ScanResultJson {
    /**
     * Optional keys are omitted rather than sent empty: box_detected_name when the name is empty,
     * additional_info when there are no sections, and is_gateway unless true, when it is 1.
     */
    private static final JsonObject buildScanPayload(JsonArray sections, String detectedName, List<String> macs, String ip, boolean isGateway) {
        JsonObject jsonObject = new JsonObject();
        Gson gson = new Gson();
        jsonObject.addProperty("ip", ip);
        if (detectedName.length() > 0) {
            jsonObject.addProperty("box_detected_name", detectedName);
        }
        if (sections.size() != 0) {
            jsonObject.add("additional_info", gson.toJsonTree(sections));
        }
        if (isGateway) {
            jsonObject.addProperty("is_gateway", (Number) 1);
        }
        jsonObject.add("macs", gson.toJsonTree(macs));
        return jsonObject;
    }

    public static final JsonObject buildDeviceJson(DeviceDetails scanResult) {
        Intrinsics.checkNotNullParameter(scanResult, "scanResult");
        JsonArray jsonArray = new JsonArray();
        // The icmp section appears only when the device location text parses as an integer, sent
        // as ttl: "64" gives {"ttl":64}, while non-numeric text adds nothing.
        Integer parseIntOrNull = StringsKt.toIntOrNull(scanResult.getDeviceLocation());
        if (parseIntOrNull != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("ttl", (Number) parseIntOrNull);
            jsonArray.add(wrapSection(jsonObject, "icmp"));
        }
        if (!scanResult.getAvahiDevices().isEmpty()) {
            jsonArray.add(wrapSection(scanResult.getAvahiDevices(), "avahi"));
        }
        if (!scanResult.getServices().isEmpty()) {
            jsonArray.add(wrapSection(scanResult.getServices(), "upnp"));
        }
        if (!scanResult.getAlerts().isEmpty()) {
            jsonArray.add(wrapSection(scanResult.getAlerts(), "user_agent"));
        }
        JsonObject result = new JsonObject();
        // The mac list always holds exactly one entry, the display name, and the scan-pending flag
        // drives is_gateway.
        result.add("data", new Gson().toJsonTree(buildScanPayload(jsonArray, scanResult.getDeviceName(), CollectionsKt.listOf(scanResult.getDisplayName()), scanResult.getIp(), scanResult.getScanPending())));
        return result;
    }

    private static final JsonObject wrapSection(Object data, String type) {
        JsonObject jsonObject = new JsonObject();
        // Only fields marked @Expose are serialized from the section objects; a JsonObject such as
        // the icmp data passes through as is.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        try {
            jsonObject.addProperty("type", type);
            jsonObject.add("data", gson.toJsonTree(data));
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
