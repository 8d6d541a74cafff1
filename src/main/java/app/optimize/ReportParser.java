/*
 * Turns JSON summaries of finished device tasks into report objects, with one parse method per
 * report kind, each taking the finish time that ends up on the report. Every reader uses the opt*
 * getters of org.json, so a missing key becomes "", 0, NaN or null instead of throwing, and array
 * elements that are not JSON objects are skipped. parseScanReport first looks the device up
 * through DeviceManagerV2 and picks its fields by device kind. parseOptimizeReport spreads fixed
 * keys over the three OptimizeReport groups, while toJsonArray goes the other way and writes
 * picture entries back to JSON.
 */
package app.optimize;

import kotlin.collections.CollectionsKt;

import app.connect.ConnectTypes;

import app.data.threat.DeviceTask;

import app.device2.DeviceManagerV2;

import app.device3.DeviceItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReportParser {
    /**
     * Single shared instance; the private constructor below keeps it the only one, and
     * parseScanReport calls parseThreat through it.
     */
    public static final ReportParser instance = new ReportParser();

    private ReportParser()  {
    }

    /**
     * Reads "threat" and "path". The optString method of org.json returns "" for a missing key, so
     * a threat object without them yields empty strings rather than an error.
     */
    private final ScanReport.ThreatDetails parseThreat(JSONObject jo)  {
        String threat = jo.optString("threat");
        Intrinsics.checkNotNullExpressionValue(threat, "optString(...)");
        String path = jo.optString("path");
        Intrinsics.checkNotNullExpressionValue(path, "optString(...)");
        return new ScanReport.ThreatDetails(threat, path);
    }

    /**
     * Writes each picture entry, in list order, as an object with "_id", "katastif_url" and
     * "timestamp". Any failure, including a null list or a JSONException from put, leaves through
     * sneakyThrow as the original throwable.
     */
    public static JSONArray toJsonArray(List<PictureReport.PictureEntry> list)  {
        try {
            Intrinsics.checkNotNullParameter(list, "pics");
            JSONArray jsonArray = new JSONArray();
            Iterator iterator2 = list.iterator();
            while (iterator2.hasNext()) {
                PictureReport.PictureEntry entry = (PictureReport.PictureEntry) iterator2.next();
                JSONObject jo = new JSONObject();
                jo.put("_id", entry.getPictureId());
                jo.put("katastif_url", entry.getUrl());
                // Converts milliseconds to whole seconds and drops the remainder, so 5999 ms
                // becomes 5. parsePictureReport multiplies by 1000 on the way in, so a round trip
                // turns 5999 into 5000.
                jo.put("timestamp", TimeUnit.MILLISECONDS.toSeconds(entry.getTimestamp()));
                jsonArray.put(jo);
            }
            return jsonArray;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword here only lets the method end without a
            // return value.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * finishedAt is the report time. deviceId is given to every item. Elements that are not
     * objects are skipped, so the result can be shorter than the array.
     */
    public final VulnerabilityReportBox parseVulnerabilities(JSONArray summary, long finishedAt, String deviceId)  {
        Intrinsics.checkNotNullParameter(summary, "summary");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        // Collects one VulnerabilityItemBox per object element, in array order.
        List list = new ArrayList();
        int length = summary.length();
        for (int i = 0; i < length; i++) {
            JSONObject optJSONObject = summary.optJSONObject(i);
            if (optJSONObject != null) {
                // A missing "type" gives "", which is not "cve" and is stored as it is.
                String optString = optJSONObject.optString("type");
                // Only "cve" entries get the first CWE appended. Type "cve" with cwe_type
                // ["CWE-79"] becomes "cve.CWE-79", while a missing or empty cwe_type array leaves
                // plain "cve".
                if (Intrinsics.areEqual(optString, "cve")) {
                    JSONArray cweList = optJSONObject.optJSONArray("cwe_type");
                    if (cweList == null) {
                        cweList = new JSONArray();
                    }
                    if (cweList.length() > 0) {
                        optString = optString + "." + cweList.optString(0);
                    }
                }
                JSONArray targets = optJSONObject.optJSONArray("targets");
                if (targets == null) {
                    targets = new JSONArray();
                }
                // Only the first target is read. With no targets, or with a first element that is
                // not an object, the name stays "".
                String targetName = "";
                if (targets.length() > 0) {
                    JSONObject jo = targets.optJSONObject(0);
                    if (jo != null) {
                        String optString2 = jo.optString("name");
                        if (optString2 != null) {
                            targetName = optString2;
                        }
                    }
                }
                // optInt yields 0 when cvss_score is absent or not numeric, and a fractional score
                // is cut to its integer part, so 7.8 becomes 7.
                int optInt = optJSONObject.optInt("cvss_score");
                Intrinsics.checkNotNull(optString);
                list.add(new VulnerabilityItemBox(deviceId, targetName, optString, optInt));
            }
        }
        return new VulnerabilityReportBox(list, finishedAt);
    }

    public final VulnerabilityReportCL parseAppReport(JSONObject summary, long finishedAt)  {
        Intrinsics.checkNotNullParameter(summary, "summary");
        // Holds the entries from "userPass"; a missing array leaves this list empty.
        List<VulnerabilityReportCL.VulnerabilityItem> list = new ArrayList();
        JSONArray optJSONArray = summary.optJSONArray("userPass");
        if (optJSONArray != null) {
            int length = optJSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jo = optJSONArray.optJSONObject(i);
                if (jo != null) {
                    String string = jo.optString("name");
                    Intrinsics.checkNotNullExpressionValue(string, "optString(...)");
                    int risk = jo.optInt("risk");
                    list.add(new VulnerabilityReportCL.VulnerabilityItem(string, risk));
                }
            }
        }
        // Holds the entries from "vulnerableApps", read under the same rules as the userPass list.
        List<VulnerabilityReportCL.VulnerabilityItem> list2 = new ArrayList();
        JSONArray optJSONArray2 = summary.optJSONArray("vulnerableApps");
        if (optJSONArray2 != null) {
            int length2 = optJSONArray2.length();
            for (int i = 0; i < length2; i++) {
                JSONObject optJSONObject = optJSONArray2.optJSONObject(i);
                if (optJSONObject != null) {
                    String optString = optJSONObject.optString("name");
                    Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
                    int optInt = optJSONObject.optInt("risk");
                    list2.add(new VulnerabilityReportCL.VulnerabilityItem(optString, optInt));
                }
            }
        }
        VulnerabilityReportCL.UpdateVulnerabilityItem updateVulnerabilityItem;
        // Without a "winUpdates" object, the update item gets count 0 and risk 0. When the object
        // is present, missing keys inside it also give 0.
        JSONObject winUpdates = summary.optJSONObject("winUpdates");
        if (winUpdates != null) {
            int optInt2 = winUpdates.optInt("count");
            int winUpdateRisk = winUpdates.optInt("risk");
            updateVulnerabilityItem = new VulnerabilityReportCL.UpdateVulnerabilityItem(optInt2, winUpdateRisk);
        } else {
            updateVulnerabilityItem = new VulnerabilityReportCL.UpdateVulnerabilityItem(0, 0);
        }
        // The argument order puts the vulnerableApps list first and the userPass list second, the
        // reverse of the order in which they were read.
        return new VulnerabilityReportCL(list2, list, updateVulnerabilityItem, finishedAt);
    }

    public final CountRecord parseSystemInfo(JSONObject summary, long finishedAt, String deviceId, DeviceTask task)  {
        Intrinsics.checkNotNullParameter(summary, "summary");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(task, "taskData");
        // Missing numbers read as 0.
        int osVersion = summary.optInt("os_version");
        JSONObject wiFiJson = summary.optJSONObject("wifi");
        // Without a "wifi" object both wifi values are 0, the same result as an object that
        // reports 0.
        int wifiConnected = wiFiJson != null ? wiFiJson.optInt("connected") : 0;
        int unsafeWifi = wiFiJson != null ? wiFiJson.optInt("unsafe_wifi") : 0;
        int passcode = summary.optInt("passcode");
        int accountLeaks = summary.optInt("new_account_leaks");
        JSONObject details = summary.optJSONObject("os_details");
        // newOsVersion is null only when "os_details" is missing; an os_details object without
        // "os_version_new" gives "".
        String newOsVersion = details != null ? details.optString("os_version_new") : null;
        // The constructor order differs from the read order: accountLeaks comes before passcode.
        return new CountRecord(osVersion, wifiConnected, unsafeWifi, accountLeaks, passcode, task, newOsVersion, finishedAt);
    }

    public final LocationInfo parseLocation(JSONObject jo, long finishedAt)  {
        Intrinsics.checkNotNullParameter(jo, "summary");
        // optDouble returns NaN when "lat" or "long" is missing or not numeric, so the result can
        // hold NaN coordinates.
        double latitude = jo.optDouble("lat");
        double longitude = jo.optDouble("long");
        // A missing "address" or "ip" gives "".
        String address = jo.optString("address");
        Intrinsics.checkNotNullExpressionValue(address, "optString(...)");
        String ip = jo.optString("ip");
        Intrinsics.checkNotNullExpressionValue(ip, "optString(...)");
        return new LocationInfo(latitude, longitude, address, ip, finishedAt);
    }

    public final PictureReport parsePictureReport(JSONArray summary, long finishedAt)  {
        Intrinsics.checkNotNullParameter(summary, "summary");
        List list = new ArrayList();
        int length = summary.length();
        for (int i = 0; i < length; i++) {
            JSONObject optJSONObject = summary.optJSONObject(i);
            if (optJSONObject != null) {
                String id = optJSONObject.optString("_id");
                Intrinsics.checkNotNullExpressionValue(id, "optString(...)");
                String url = optJSONObject.optString("katastif_url");
                Intrinsics.checkNotNullExpressionValue(url, "optString(...)");
                // Timestamps arrive in seconds and are stored in milliseconds, so 1700 becomes
                // 1700000. A missing timestamp gives 0.
                long optLong = optJSONObject.optLong("timestamp") * TimeUnit.SECONDS.toMillis(1L);
                list.add(new PictureReport.PictureEntry(id, url, optLong));
            }
        }
        return new PictureReport(list, finishedAt);
    }

    /**
     * Returns null when any of "resolved", "resolvedSize" or "statistics" is missing, even if the
     * other two are present. Otherwise it builds 7 disk items with category 2, 8 registry items
     * with category 3 and 17 privacy items with category 4. Each item uses a fixed JSON name as
     * its id, and keys missing inside the objects give 0.
     */
    public final OptimizeReport parseOptimizeReport(JSONObject summary, long finishedAt)  {
        Intrinsics.checkNotNullParameter(summary, "summary");
        JSONObject optJSONObject = summary.optJSONObject("resolved");
        JSONObject optJSONObject2 = summary.optJSONObject("resolvedSize");
        JSONObject optJSONObject3 = summary.optJSONObject("statistics");
        if (optJSONObject == null || optJSONObject2 == null || optJSONObject3 == null) {
            return null;
        }
        // Disk and privacy items take size from resolvedSize and files from resolved under the
        // same key. For example, resolvedSize.windowsTemp 4096 with resolved.windowsTemp 12 gives
        // size 4096 and files 12.
        OptimizeReport.ItemInfo itemInfo = new OptimizeReport.ItemInfo(
                "windowsUpdate",
                optJSONObject2.optLong("windowsUpdate"),
                optJSONObject.optLong("windowsUpdate"),
                2132019272,
                2
        );
        OptimizeReport.ItemInfo itemInfo2 = new OptimizeReport.ItemInfo(
                "windowsTemp",
                optJSONObject2.optLong("windowsTemp"),
                optJSONObject.optLong("windowsTemp"),
                2132019271,
                2
        );
        OptimizeReport.ItemInfo itemInfo3 = new OptimizeReport.ItemInfo(
                "windowsDumps",
                optJSONObject2.optLong("windowsDumps"),
                optJSONObject.optLong("windowsDumps"),
                2132019270,
                2
        );
        OptimizeReport.ItemInfo itemInfo4 = new OptimizeReport.ItemInfo(
                "windowsDangerous",
                optJSONObject2.optLong("windowsDangerous"),
                optJSONObject.optLong("windowsDangerous"),
                2132019269,
                2
        );
        OptimizeReport.ItemInfo itemInfo5 = new OptimizeReport.ItemInfo(
                "werFiles",
                optJSONObject2.optLong("werFiles"),
                optJSONObject.optLong("werFiles"),
                2132019268,
                2
        );
        OptimizeReport.ItemInfo itemInfo6 = new OptimizeReport.ItemInfo(
                "logFiles",
                optJSONObject2.optLong("logFiles"),
                optJSONObject.optLong("logFiles"),
                2132019251,
                2
        );
        OptimizeReport.ItemInfo itemInfo7 = new OptimizeReport.ItemInfo(
                "recycleBin",
                optJSONObject2.optLong("recycleBin"),
                optJSONObject.optLong("recycleBin"),
                2132019262,
                2
        );
        // The list order is fixed, and it is the order in which the items appear in the report.
        OptimizeReport.DiskSpace diskSpace = new OptimizeReport.DiskSpace(CollectionsKt.listOf(new OptimizeReport.ItemInfo[]{
                itemInfo,
                itemInfo2,
                itemInfo3,
                itemInfo4,
                itemInfo5,
                itemInfo6,
                itemInfo7
        }));
        // Registry entries only carry a count, no file total
        OptimizeReport.ItemInfo itemInfo8 = new OptimizeReport.ItemInfo(
                "customControls",
                optJSONObject.optLong("customControls"),
                0L,
                2132019239,
                3
        );
        OptimizeReport.ItemInfo itemInfo9 = new OptimizeReport.ItemInfo(
                "deletedApplications",
                optJSONObject.optLong("deletedApplications"),
                0L,
                2132019240,
                3
        );
        OptimizeReport.ItemInfo itemInfo10 = new OptimizeReport.ItemInfo(
                "helpFiles",
                optJSONObject.optLong("helpFiles"),
                0L,
                2132019247,
                3
        );
        OptimizeReport.ItemInfo itemInfo11 = new OptimizeReport.ItemInfo(
                "missingFonts",
                optJSONObject.optLong("missingFonts"),
                0L,
                2132019252,
                3
        );
        OptimizeReport.ItemInfo itemInfo12 = new OptimizeReport.ItemInfo(
                "runList",
                optJSONObject.optLong("runList"),
                0L,
                2132019264,
                3
        );
        OptimizeReport.ItemInfo itemInfo13 = new OptimizeReport.ItemInfo(
                "sharedDlls",
                optJSONObject.optLong("sharedDlls"),
                0L,
                2132019265,
                3
        );
        OptimizeReport.ItemInfo itemInfo14 = new OptimizeReport.ItemInfo(
                "softwareLocations",
                optJSONObject.optLong("softwareLocations"),
                0L,
                2132019266,
                3
        );
        OptimizeReport.ItemInfo itemInfo15 = new OptimizeReport.ItemInfo(
                "startupItems",
                optJSONObject.optLong("startupItems"),
                0L,
                2132019267,
                3
        );
        // The eight registry entries come in a fixed order, and none of them reads resolvedSize.
        OptimizeReport.RegistryKeys registryKeys = new OptimizeReport.RegistryKeys(CollectionsKt.listOf(new OptimizeReport.ItemInfo[]{
                itemInfo8,
                itemInfo9,
                itemInfo10,
                itemInfo11,
                itemInfo12,
                itemInfo13,
                itemInfo14,
                itemInfo15
        }));
        // Privacy items start here. This group has 17 entries, and the last one is built inline in
        // the constructor call below.
        OptimizeReport.ItemInfo itemInfo16 = new OptimizeReport.ItemInfo(
                "chromeCookies",
                optJSONObject2.optLong("chromeCookies"),
                optJSONObject.optLong("chromeCookies"),
                2132019236,
                4
        );
        OptimizeReport.ItemInfo itemInfo17 = new OptimizeReport.ItemInfo(
                "firefoxCookies",
                optJSONObject2.optLong("firefoxCookies"),
                optJSONObject.optLong("firefoxCookies"),
                2132019245,
                4
        );
        OptimizeReport.ItemInfo itemInfo18 = new OptimizeReport.ItemInfo(
                "internetCookies",
                optJSONObject2.optLong("internetCookies"),
                optJSONObject.optLong("internetCookies"),
                2132019249,
                4
        );
        OptimizeReport.ItemInfo itemInfo19 = new OptimizeReport.ItemInfo(
                "edgeCookies",
                optJSONObject2.optLong("edgeCookies"),
                optJSONObject.optLong("edgeCookies"),
                2132019242,
                4
        );
        OptimizeReport.ItemInfo itemInfo20 = new OptimizeReport.ItemInfo(
                "operaCookies",
                optJSONObject2.optLong("operaCookies"),
                optJSONObject.optLong("operaCookies"),
                2132019254,
                4
        );
        OptimizeReport.ItemInfo itemInfo21 = new OptimizeReport.ItemInfo(
                "chromeHistory",
                optJSONObject2.optLong("chromeHistory"),
                optJSONObject.optLong("chromeHistory"),
                2132019237,
                4
        );
        OptimizeReport.ItemInfo itemInfo22 = new OptimizeReport.ItemInfo(
                "firefoxHistory",
                optJSONObject2.optLong("firefoxHistory"),
                optJSONObject.optLong("firefoxHistory"),
                2132019246,
                4
        );
        OptimizeReport.ItemInfo itemInfo23 = new OptimizeReport.ItemInfo(
                "internetHistory",
                optJSONObject2.optLong("internetHistory"),
                optJSONObject.optLong("internetHistory"),
                2132019250,
                4
        );
        OptimizeReport.ItemInfo itemInfo24 = new OptimizeReport.ItemInfo(
                "edgeHistory",
                optJSONObject2.optLong("edgeHistory"),
                optJSONObject.optLong("edgeHistory"),
                2132019243,
                4
        );
        OptimizeReport.ItemInfo itemInfo25 = new OptimizeReport.ItemInfo(
                "operaHistory",
                optJSONObject2.optLong("operaHistory"),
                optJSONObject.optLong("operaHistory"),
                2132019255,
                4
        );
        OptimizeReport.ItemInfo itemInfo26 = new OptimizeReport.ItemInfo(
                "chromeTemp",
                optJSONObject2.optLong("chromeTemp"),
                optJSONObject.optLong("chromeTemp"),
                2132019238,
                4
        );
        OptimizeReport.ItemInfo itemInfo27 = new OptimizeReport.ItemInfo(
                "operaTemp",
                optJSONObject2.optLong("operaTemp"),
                optJSONObject.optLong("operaTemp"),
                2132019256,
                4
        );
        OptimizeReport.ItemInfo itemInfo28 = new OptimizeReport.ItemInfo(
                "chromeCache",
                optJSONObject2.optLong("chromeCache"),
                optJSONObject.optLong("chromeCache"),
                2132019235,
                4
        );
        OptimizeReport.ItemInfo itemInfo29 = new OptimizeReport.ItemInfo(
                "firefoxCache",
                optJSONObject2.optLong("firefoxCache"),
                optJSONObject.optLong("firefoxCache"),
                2132019244,
                4
        );
        OptimizeReport.ItemInfo itemInfo30 = new OptimizeReport.ItemInfo(
                "internetCache",
                optJSONObject2.optLong("internetCache"),
                optJSONObject.optLong("internetCache"),
                2132019248,
                4
        );
        OptimizeReport.ItemInfo itemInfo31 = new OptimizeReport.ItemInfo(
                "edgeCache",
                optJSONObject2.optLong("edgeCache"),
                optJSONObject.optLong("edgeCache"),
                2132019241,
                4
        );
        // cleaned_space and cleaned_issues come from "statistics". finishedAt becomes lastUpdate and the
        // base record's value.
        return new OptimizeReport(diskSpace,
                registryKeys,
                new OptimizeReport.PrivacyData(CollectionsKt.listOf(new OptimizeReport.ItemInfo[]{
                        itemInfo16,
                        itemInfo17,
                        itemInfo18,
                        itemInfo19,
                        itemInfo20,
                        itemInfo21,
                        itemInfo22,
                        itemInfo23,
                        itemInfo24,
                        itemInfo25,
                        itemInfo26,
                        itemInfo27,
                        itemInfo28,
                        itemInfo29,
                        itemInfo30,
                        itemInfo31,
                        new OptimizeReport.ItemInfo(
                                "operaCache",
                                optJSONObject2.optLong("operaCache"),
                                optJSONObject.optLong("operaCache"),
                                2132019253,
                                4
                        )
                })),
                optJSONObject3.optLong("cleaned_space"),
                optJSONObject3.optLong("cleaned_issues"),
                finishedAt);
    }

    /**
     * The branch depends on the device looked up by deviceId, not on the JSON. An unknown device id
     * gives an all-zero report with an empty threat list, even when summary holds data.
     */
    public final ScanReport parseScanReport(JSONObject summary, long finishedAt, String deviceId, DeviceTask task)  {
        Intrinsics.checkNotNullParameter(summary, "summary");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(task, "taskData");
        // The device lookup happens before any JSON is read.
        DeviceItem device = DeviceManagerV2.findDeviceById(deviceId);
        if (device == null) {
            return new ScanReport(0, 0, 0, 0, CollectionsKt.emptyList(), task, finishedAt);
        }
        // App scanners are checked first, so a device that would also pass the file scanner checks
        // takes this branch.
        if (device.isAppScanner()) {
            int optInt = summary.optInt("scanned_apps");
            int optInt2 = summary.optInt("apps_unresolved");
            JSONArray unresolvedPaths = summary.optJSONArray("details_unresolved");
            List list = new ArrayList();
            if (unresolvedPaths != null) {
                int length = unresolvedPaths.length();
                for (int i = 0; i < length; i++) {
                    JSONObject threatJson = unresolvedPaths.optJSONObject(i);
                    if (threatJson != null) {
                        list.add(instance.parseThreat(threatJson));
                    }
                }
            }
            // The resolved and password-protected counts are set to -1 for app scans, since this
            // path never reads them. The unresolved threat list is built from details_unresolved,
            // as for file scans.
            return new ScanReport(optInt, -1, optInt2, -1, list, task, finishedAt);
        }
        // Devices that are neither a file scanner nor a basic file scanner get the same all-zero,
        // empty report as an unknown device.
        if (!device.isFileScanner() && !device.isBasicFileScanner()) {
            return new ScanReport(0, 0, 0, 0, CollectionsKt.emptyList(), task, finishedAt);
        }
        int optInt3 = summary.optInt("scanned_items");
        int optInt4 = summary.optInt("files_resolved");
        int optInt5 = summary.optInt("files_unresolved");
        // password_protected is read only for a full file scanner on a task other than
        // TASK_ID_QSCAN. A basic file scanner, or any quick-scan task, gets -1. For example, a
        // full file scanner running TASK_ID_QSCAN still gets -1.
        int optInt6 = (task.getTaskId() != ConnectTypes.TaskId.TASK_ID_QSCAN && device.isFileScanner()) ? summary.optInt("password_protected") : -1;
        List list2 = new ArrayList();
        // Non-object elements are skipped, and a missing array gives an empty threat list.
        JSONArray detailsJson = summary.optJSONArray("details_unresolved");
        if (detailsJson != null) {
            int length = detailsJson.length();
            for (int i = 0; i < length; i++) {
                JSONObject threatJson       = detailsJson.optJSONObject(i);
                if (threatJson != null) {
                    list2.add(instance.parseThreat(threatJson));
                }
            }
        }
        return new ScanReport(optInt3, optInt4, optInt5, optInt6, list2, task, finishedAt);
    }

    // Rethrows the checked JSONException from JSONObject.put without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable, checked or
        // not, leaves as it is without a ClassCastException. The declared RuntimeException result
        // is never produced.
        throw (T) thrown;
    }
}
