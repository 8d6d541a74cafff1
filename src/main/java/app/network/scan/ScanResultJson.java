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
     * The "ip" and "macs" keys are always written. The name, the sections and the gateway flag
     * appear only when non-empty or set, so absent means "none" or "not a gateway".
     */
    private static final JsonObject buildScanPayload(JsonArray jsonArray, String str, List<String> list, String str2, boolean z) {
        JsonObject jsonObject = new JsonObject();
        Gson gson = new Gson();
        jsonObject.addProperty("ip", str2);
        if (str.length() > 0) {
            jsonObject.addProperty("box_detected_name", str);
        }
        if (jsonArray.size() != 0) {
            jsonObject.add("additional_info", gson.toJsonTree(jsonArray));
        }
        if (z) {
            jsonObject.addProperty("is_gateway", (Number) 1);
        }
        jsonObject.add("macs", gson.toJsonTree(list));
        return jsonObject;
    }

    /**
     * Sections are added in a fixed order: icmp, avahi, upnp, then user_agent. Empty sections are
     * left out, and the whole payload sits under a top-level "data" key.
     */
    public static final JsonObject buildDeviceJson(DeviceDetails scanResult) {
        Intrinsics.checkNotNullParameter(scanResult, "scanResult");
        JsonArray jsonArray = new JsonArray();
        Integer parseIntOrNull = StringsKt.toIntOrNull(scanResult.getDeviceLocation());
        // An icmp section with a ttl is added only when a value comes back.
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
        result.add("data", new Gson().toJsonTree(buildScanPayload(jsonArray, scanResult.getDeviceName(), CollectionsKt.listOf(scanResult.getDisplayName()), scanResult.getIp(), scanResult.getScanPending())));
        return result;
    }

    private static final JsonObject wrapSection(Object obj, String str) {
        JsonObject jsonObject = new JsonObject();
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        try {
            jsonObject.addProperty("type", str);
            jsonObject.add("data", gson.toJsonTree(obj));
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
