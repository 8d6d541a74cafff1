/*
 * Turns JSON server responses about subscriptions, bundles, applications and device usage into
 * value objects. parseSubscriptions and parseTrialResult first check the response envelope and
 * then hand the payload to parseBundle. parseBundle collects device usage with parseUsageDevices
 * and passes it to parseApplications, which attaches slot ids to each app through
 * getDeviceIdsForApp; it also works out the renewal time and the auto-renew flag.
 * parseAllowedSubscriptions and parseBundles filter array entries against the shared
 * allowedBundleIds list before parsing each entry. The singleton holds no mutable state, so its
 * methods can be called in any order, and missing JSON fields fall back to org.json defaults such
 * as empty strings and zero.
 */
package app.subscription;

import app.common2.DateTimeUtils;
import app.common2.NetUtils;
import app.common2.RedeemError;
import app.common2.Result;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionParser {
    /**
     * Single shared instance. The private constructor keeps it the only one, and the parsing
     * methods call each other through it.
     */
    public static final SubscriptionParser INSTANCE = new SubscriptionParser();
    /**
     * Exact, case-sensitive whitelist checked with List.contains by parseAllowedSubscriptions and
     * parseBundles. parseSubscriptions does not consult it, and the four plan ids that
     * parseSubscriptions rejects are also on this list.
     */
    private static final List<String> allowedBundleIds = CollectionsKt.listOf("com.lantavia.avformac", "com.lantavia.cl.av", "com.lantavia.cl.avplus.v2", "com.lantavia.avfree", "com.lantavia.cl.is", "com.lantavia.ismd", "com.lantavia.cl.ts", "com.lantavia.tsmd", "com.lantavia.tsmd.v2", "com.lantavia.start_plan", "com.lantavia.personal_plan", "com.lantavia.family_plan", "com.lantavia.ultimate_plan", "com.lantavia.tsmdvpn", "com.lantavia.fp", "com.lantavia.fp.av", "com.lantavia.fp.is", "com.lantavia.bms", "com.lantavia.iosbms", "com.lantavia.iosprotection", "com.lantavia.iossecurity", "com.lantavia.vpn", "com.lantavia.box_tsmd", "com.lantavia.boxse_tsmd", "com.lantavia.soho", "com.lantavia.vpnsoho", "com.lantavia.hva", "com.lantavia.dataprivacy", "com.lantavia.secureidentity", "com.lantavia.securepass", "com.lantavia.premiumsecurity", "com.lantavia.premiumsecurity.v2", "com.lantavia.premiumsecurityplus", "com.lantavia.avlite", "com.lantavia.nccparental", "com.lantavia.idtheftstandard", "com.lantavia.idtheftpremium", "com.lantavia.ultimatesecurityus", "com.lantavia.ultimatesecurityus.v2", "com.lantavia.ultimatesecurityeu.v2", "com.lantavia.ultimatesecurityplusus", "com.lantavia.ultimatesecurityplusus.v2");
    public static final int MAX_SLOTS = 8;

    private SubscriptionParser() {
    }

    /**
     * Outcome of a trial request: a success flag plus either the server's failure reason or the
     * bundle parsed from a successful response.
     */
    public static final class TrialResult {
        private final String errorReason;
        private final boolean isSuccessful;
        private final SubscriptionBundle newBundle;

        public TrialResult(boolean isSuccessful, String errorReason, SubscriptionBundle newBundle) {
            this.isSuccessful = isSuccessful;
            this.errorReason = errorReason;
            this.newBundle = newBundle;
        }

        /**
         * Default-argument constructor. Bit 2 of mask replaces errorReason with null and bit 4
         * replaces newBundle with null. For example, mask 4 keeps the reason and drops the bundle,
         * which is what parseTrialResult passes on failure.
         */
        public TrialResult(boolean isSuccessful, String errorReason, SubscriptionBundle newBundle, int mask, DefaultConstructorMarker marker) {
            this(isSuccessful, (mask & 2) != 0 ? null : errorReason, (mask & 4) != 0 ? null : newBundle);
        }

        public final boolean isSuccessful() {
            return this.isSuccessful;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof TrialResult)) {
                return false;
            }
            TrialResult trialResult = (TrialResult) other;
            if (this.isSuccessful != trialResult.isSuccessful) {
                return false;
            }
            if (!Intrinsics.areEqual(this.errorReason, trialResult.errorReason)) {
                return false;
            }
            return Intrinsics.areEqual(this.newBundle, trialResult.newBundle);
        }

        public int hashCode() {
            // The nullable fields contribute 0, so a result with neither a reason nor a bundle
            // hashes from the flag alone.
            int hashCode = ((Boolean.hashCode(this.isSuccessful) * 31) + (this.errorReason == null ? 0 : this.errorReason.hashCode())) * 31;
            SubscriptionBundle subscriptionBundle = this.newBundle;
            return hashCode + (subscriptionBundle != null ? subscriptionBundle.hashCode() : 0);
        }

        public String toString() {
            return "TrialResult(isSuccessful=" + this.isSuccessful + ", errorReason=" + this.errorReason + ", newBundle=" + this.newBundle + ")";
        }
    }

    /**
     * Returns a bundle only when the response passes NetUtils.isSuccessResponse and carries a
     * usable payload. Every other path, including a success response with no payload, ends in an
     * Error built from the response's "reason" text. With isAddon the payload is the "data"
     * object; otherwise it is the first element of "subscriptions".
     */
    public final Result<SubscriptionBundle> parseSubscriptions(JSONObject response, boolean isAddon) {
        String bundleId;
        Intrinsics.checkNotNullParameter(response, "response");
        // Read before the success check so that the same text serves every failure exit below.
        // org.json yields an empty string when the key is absent.
        String reason = response.optString("reason");
        if (NetUtils.isSuccessResponse(response, false)) {
            if (isAddon) {
                JSONObject data = response.optJSONObject("data");
                // A success response without a "data" object falls through to the reason-based
                // error at the end.
                if (data != null) {
                    return new Result.Data<>(INSTANCE.parseBundle(data));
                }
            } else {
                JSONArray subscriptions = response.optJSONArray("subscriptions");
                if (subscriptions != null) {
                    int length = subscriptions.length();
                    // Scans the whole array before parsing anything. A restricted plan anywhere in
                    // the list therefore rejects the response, even when the first entry is
                    // acceptable.
                    for (int i = 0; i < length; i++) {
                        Object item;
                        try {
                            item = subscriptions.get(i);
                        } catch (JSONException e) {
                            // get(i) stays within 0..length-1, but JSONException is a checked
                            // exception, so it is rethrown unchanged without a throws clause.
                            throw sneakyThrow(e);
                        }
                        // Entries that are not objects are skipped. A missing bundle_id reads as
                        // an empty string, which matches none of the cases.
                        if ((item instanceof JSONObject) && (bundleId = ((JSONObject) item).optString("bundle_id")) != null) {
                            switch (bundleId) {
                                case "com.lantavia.start_plan":
                                case "com.lantavia.family_plan":
                                case "com.lantavia.ultimate_plan":
                                case "com.lantavia.personal_plan":
                                    // Example: an array whose first entry is an ordinary bundle
                                    // and whose second entry carries one of these four ids returns
                                    // this error instead of the first bundle.
                                    return new Result.Error(new RedeemError("ERROR_WRONG_PLAN"));
                                default:
                                    break;
                            }
                        }
                    }
                    // Only the first subscription becomes the result, and later entries are
                    // ignored. An empty array falls through to the reason-based error.
                    if (subscriptions.length() > 0) {
                        SubscriptionParser subscriptionParser = INSTANCE;
                        JSONObject firstSubscription = subscriptions.optJSONObject(0);
                        // The first element must be a JSON object. If it is not, optJSONObject
                        // gives null and this check throws.
                        Intrinsics.checkNotNullExpressionValue(firstSubscription, "optJSONObject(...)");
                        return new Result.Data<>(subscriptionParser.parseBundle(firstSubscription));
                    }
                }
            }
        }
        return new Result.Error(new RedeemError(reason));
    }

    /**
     * Keeps input order and drops entries that are not objects or whose bundle_id is not on the
     * whitelist. An empty array yields an empty list.
     */
    public final List<Subscription> parseAllowedSubscriptions(JSONArray subsArray) {
        Intrinsics.checkNotNullParameter(subsArray, "subsArray");
        ArrayList subscriptions = new ArrayList();
        int length = subsArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = subsArray.optJSONObject(i);
            if (item != null && allowedBundleIds.contains(item.optString("bundle_id"))) {
                subscriptions.add(INSTANCE.parseSubscription(item));
            }
        }
        return subscriptions;
    }

    /**
     * Returns the epoch seconds of the next monthly renewal at or after nowMillis, anchored on
     * "platform_term_start_date", which is given in seconds. A missing start date reads as 0, so
     * the anchor becomes the epoch.
     */
    public final long getNextRenewalTime(JSONObject metadata, long nowMillis) {
        Intrinsics.checkNotNullParameter(metadata, "metadata");
        // Seconds are scaled to milliseconds for Calendar. The result is divided back into
        // seconds, which drops any sub-second part.
        long startMillis = metadata.optLong("platform_term_start_date") * 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startMillis);
        // 2 is Calendar.MONTH
        calendar.add(2, 1);
        // The first renewal falls one month after the start. If that moment is now or later, it is
        // the answer and no months need counting.
        if (calendar.getTimeInMillis() >= nowMillis) {
            return calendar.getTimeInMillis() / 1000;
        }
        Calendar renewalCalendar = Calendar.getInstance();
        renewalCalendar.setTimeInMillis(startMillis);
        // Otherwise the code steps from the start by the months counted by DateTimeUtils plus one.
        // For example, if countMonthsBetween returns 3, the result is the start plus 4 months.
        // Because the months are always added to the start rather than to an earlier renewal, a
        // single Calendar.add keeps the start's day of month wherever the target month has that
        // day.
        renewalCalendar.add(2, DateTimeUtils.INSTANCE.countMonthsBetween(startMillis, nowMillis) + 1);
        return renewalCalendar.getTimeInMillis() / 1000;
    }

    /**
     * Default-argument entry point. When bit 2 of mask is set, the supplied nowMillis is replaced
     * by the current clock. parseBundle passes 0L with mask 2, so its renewal time is always
     * computed against the current time.
     */
    public static long nextRenewalTimeWithDefaults(SubscriptionParser subscriptionParser, JSONObject metadata, long nowMillis, int mask, Object marker) {
        if ((mask & 2) != 0) {
            nowMillis = System.currentTimeMillis();
        }
        return subscriptionParser.getNextRenewalTime(metadata, nowMillis);
    }

    // -9223372036854775L stands for a missing billing date
    private final boolean isAutoRenewing(String buySource, JSONObject metadata) {
        // Decides auto-renewal by purchase source. Each hash test only pre-selects a branch;
        // equals then confirms the source name, and a mismatch falls back to the raw "auto_renew"
        // flag. Sources outside the three hash constants always use that raw flag.
        int sourceHash = buySource.hashCode();
        if (sourceHash == 98566171) {
            if (!buySource.equals("gplay")) {
                return metadata.optBoolean("auto_renew");
            }
            // A "gplay" purchase counts as renewing only when the flag is set and a billing date
            // is present, since the sentinel default marks a missing date.
            return metadata.optBoolean("auto_renew") && metadata.optLong("billing_date", -9223372036854775L) != -9223372036854775L;
        }
        if (sourceHash == 116265411) {
            if (!buySource.equals("zuora")) {
                return metadata.optBoolean("auto_renew");
            }
            // A "zuora" entry may omit the flag. When the flag is present, it is combined with the
            // billing date in the same way as for the other stores.
            if (metadata.has("auto_renew")) {
                return metadata.optBoolean("auto_renew") && metadata.optLong("billing_date", -9223372036854775L) != -9223372036854775L;
            }
            // Without the flag, a billing date alone means renewing: {billing_date: 5} gives true.
            // With neither field, control drops to the last line, which returns the absent flag,
            // false.
            if (metadata.optLong("billing_date", -9223372036854775L) != -9223372036854775L) {
                return true;
            }
        } else if (sourceHash != 1186311008) {
            return metadata.optBoolean("auto_renew");
        }
        // Reached for the third hash constant and for a "zuora" source that has neither field.
        // Only "appstore" gets the billing-date requirement here; any other name falls back to the
        // raw flag.
        return !buySource.equals("appstore") ? metadata.optBoolean("auto_renew") : metadata.optBoolean("auto_renew") && metadata.optLong("billing_date", -9223372036854775L) != -9223372036854775L;
    }

    /**
     * True only for the exact, case-sensitive string "Month". A missing key gives an empty string
     * and therefore false.
     */
    public final boolean isMonthlyPeriod(JSONObject metadata) {
        Intrinsics.checkNotNullParameter(metadata, "metadata");
        return Intrinsics.areEqual(metadata.optString("billing_period"), "Month");
    }

    /**
     * Returns "user_token", or an empty string when it is absent. The result is never null,
     * because the null check would throw first.
     */
    public final String getUserToken(JSONObject data) {
        Intrinsics.checkNotNullParameter(data, "data");
        String userToken = data.optString("user_token");
        Intrinsics.checkNotNullExpressionValue(userToken, "optString(...)");
        return userToken;
    }

    /**
     * On failure the result keeps the server reason and no bundle. On success it keeps no reason
     * and parses "subscriptions" as a single object; if that object is missing, the result is
     * successful with a null bundle.
     */
    public final TrialResult parseTrialResult(JSONObject response) {
        Intrinsics.checkNotNullParameter(response, "response");
        if (!NetUtils.isSuccessResponse(response, false)) {
            String reason = response.optString("reason");
            return new TrialResult(false, reason, null, 4, null);
        }
        JSONObject subscriptions = response.optJSONObject("subscriptions");
        return new TrialResult(true, null, subscriptions != null ? INSTANCE.parseBundle(subscriptions) : null, 2, null);
    }

    /**
     * Builds one AppSummary for each object entry that has a non-empty app_id, skipping the
     * device-management app. devices holds the (app id, slot id) pairs from usage summaries and
     * supplies each app's slot ids.
     */
    public final List<AppSummary> parseApplications(JSONArray appsArray, List<Pair<String, String>> devices) {
        Intrinsics.checkNotNullParameter(appsArray, "appsArray");
        Intrinsics.checkNotNullParameter(devices, "devices");
        ArrayList apps = new ArrayList();
        int length = appsArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject app = appsArray.optJSONObject(i);
            if (app != null) {
                String appId = app.optString("app_id");
                Intrinsics.checkNotNull(appId);
                if (appId.length() > 0 && !Intrinsics.areEqual(appId, "com.lantavia.devicemanagement")) {
                    // An app counts only when "countable" is exactly 1 and it is neither the
                    // securepass app nor the idtheft app. A missing field reads as 0, so such an
                    // app is not countable.
                    boolean countable = (Intrinsics.areEqual(appId, "com.lantavia.securepass") || Intrinsics.areEqual(appId, "com.lantavia.idtheft") || app.optInt("countable") != 1) ? false : true;
                    JSONObject slots = app.optJSONObject("slots");
                    int maxSlots = 0;
                    // A missing "slots" object leaves both min and max at 0, and a present object
                    // with missing keys also reads 0.
                    int minSlots = slots != null ? slots.optInt("min") : 0;
                    if (slots != null) {
                        maxSlots = slots.optInt("max");
                    }
                    // The level stays an empty string unless "app_params" exists.
                    String level = "";
                    JSONObject appParams = app.optJSONObject("app_params");
                    if (appParams != null) {
                        level = appParams.optString("level");
                        Intrinsics.checkNotNullExpressionValue(level, "optString(...)");
                    }
                    apps.add(new AppSummary(appId, countable, minSlots, maxSlots, level, INSTANCE.getDeviceIdsForApp(appId, devices)));
                }
            }
        }
        return apps;
    }

    /**
     * Converts each object entry, in order, into an (app_id, slot_id) pair. Missing keys become
     * empty strings, and duplicate pairs are kept.
     */
    public final List<Pair<String, String>> parseUsageDevices(JSONArray usageArray) {
        Intrinsics.checkNotNullParameter(usageArray, "usageArray");
        ArrayList usages = new ArrayList();
        int length = usageArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject usage = usageArray.optJSONObject(i);
            if (usage != null) {
                String appId = usage.optString("app_id");
                String slotId = usage.optString("slot_id");
                usages.add(new Pair(appId, slotId));
            }
        }
        return usages;
    }

    /**
     * Applies the same filtering as parseAllowedSubscriptions, but each kept entry becomes a full
     * SubscriptionBundle through parseBundle.
     */
    public final List<SubscriptionBundle> parseBundles(JSONArray bundlesArray) {
        Intrinsics.checkNotNullParameter(bundlesArray, "bundlesArray");
        ArrayList bundles = new ArrayList();
        int length = bundlesArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject bundleItem = bundlesArray.optJSONObject(i);
            if (bundleItem != null && allowedBundleIds.contains(bundleItem.optString("bundle_id"))) {
                bundles.add(INSTANCE.parseBundle(bundleItem));
            }
        }
        return bundles;
    }

    public final List<SubscriptionBundle> parseSubscriptionBundles(JSONArray response) {
        Intrinsics.checkNotNullParameter(response, "response");
        // The array is first filtered and parsed into Subscription objects, which are then passed
        // to SubscriptionBuilder.createSubscriptions to produce the bundles.
        return SubscriptionBuilder.INSTANCE.createSubscriptions(parseAllowedSubscriptions(response));
    }

    /**
     * Linear scan that keeps every matching slot id in list order, duplicates included. An app
     * with no usage gets an empty list.
     */
    public final List<String> getDeviceIdsForApp(String appId, List<Pair<String, String>> devices) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(devices, "devices");
        ArrayList deviceIds = new ArrayList();
        for (Pair<String, String> usage : devices) {
            if (Intrinsics.areEqual(usage.getFirst(), appId)) {
                deviceIds.add(usage.getSecond());
            }
        }
        return deviceIds;
    }

    /**
     * Flat snapshot of one subscription entry as read by parseSubscription. Timestamps and counts
     * are stored exactly as read, with no unit conversion.
     */
    public static final class Subscription {
        private final String appId;
        private final int activeDevices;
        private final String bundleId;
        private final String commercialId;
        private final int devices;
        private final List<String> devicesId;
        private final long expiry;
        private final boolean isMspSubscription;
        private final long lastUpdate;
        private final String level;
        private final String lifecycle;
        private final String planName;
        private final long serverTime;
        private final String type;
        private final long validity;

        /**
         * Every reference parameter is null-checked before any field is assigned. The devicesId
         * list reference is stored directly.
         */
        public Subscription(String appId, String type, String bundleId, String commercialId, long expiry, long lastUpdate, long validity, String lifecycle, String level, int devices, int activeDevices, List<String> devicesId, long serverTime, String planName, boolean isMspSubscription) {
            Intrinsics.checkNotNullParameter(appId, "appId");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(bundleId, "bundleId");
            Intrinsics.checkNotNullParameter(commercialId, "commercialId");
            Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
            Intrinsics.checkNotNullParameter(level, "level");
            Intrinsics.checkNotNullParameter(devicesId, "devicesId");
            Intrinsics.checkNotNullParameter(planName, "planName");
            this.appId = appId;
            this.type = type;
            this.bundleId = bundleId;
            this.commercialId = commercialId;
            this.expiry = expiry;
            this.lastUpdate = lastUpdate;
            this.validity = validity;
            this.lifecycle = lifecycle;
            this.level = level;
            this.devices = devices;
            this.activeDevices = activeDevices;
            this.devicesId = devicesId;
            this.serverTime = serverTime;
            this.planName = planName;
            this.isMspSubscription = isMspSubscription;
        }

        public final String getAppId() {
            return this.appId;
        }

        public final String getType() {
            return this.type;
        }

        public final String getBundleId() {
            return this.bundleId;
        }

        public final String getCommercialId() {
            return this.commercialId;
        }

        public final long getExpiry() {
            return this.expiry;
        }

        public final long getLastUpdate() {
            return this.lastUpdate;
        }

        public final String getLifecycle() {
            return this.lifecycle;
        }

        public final String getLevel() {
            return this.level;
        }

        public final int getDevices() {
            return this.devices;
        }

        public final int getActiveDevices() {
            return this.activeDevices;
        }

        public final List<String> getDevicesId() {
            return this.devicesId;
        }

        public final String getPlanName() {
            return this.planName;
        }

        public final boolean isMspSubscription() {
            return this.isMspSubscription;
        }

        /**
         * Compares all fifteen fields. devicesId compares by list contents through the list's own
         * equals.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Subscription)) {
                return false;
            }
            Subscription subscription = (Subscription) other;
            if (!Intrinsics.areEqual(this.appId, subscription.appId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.type, subscription.type)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.bundleId, subscription.bundleId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.commercialId, subscription.commercialId)) {
                return false;
            }
            if (this.expiry != subscription.expiry) {
                return false;
            }
            if (this.lastUpdate != subscription.lastUpdate) {
                return false;
            }
            if (this.validity != subscription.validity) {
                return false;
            }
            if (!Intrinsics.areEqual(this.lifecycle, subscription.lifecycle)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.level, subscription.level)) {
                return false;
            }
            if (this.devices != subscription.devices) {
                return false;
            }
            if (this.activeDevices != subscription.activeDevices) {
                return false;
            }
            if (!Intrinsics.areEqual(this.devicesId, subscription.devicesId)) {
                return false;
            }
            if (this.serverTime != subscription.serverTime) {
                return false;
            }
            if (!Intrinsics.areEqual(this.planName, subscription.planName)) {
                return false;
            }
            return this.isMspSubscription == subscription.isMspSubscription;
        }

        public final long getServerTime() {
            return this.serverTime;
        }

        public int hashCode() {
            // Folds the fields with multiplier 31 in the same order as equals, so equal
            // subscriptions hash alike. The int counts enter the sum directly.
            return (((((((((((((((((((((((((((this.appId.hashCode() * 31) + this.type.hashCode()) * 31) + this.bundleId.hashCode()) * 31) + this.commercialId.hashCode()) * 31) + Long.hashCode(this.expiry)) * 31) + Long.hashCode(this.lastUpdate)) * 31) + Long.hashCode(this.validity)) * 31) + this.lifecycle.hashCode()) * 31) + this.level.hashCode()) * 31) + this.devices) * 31) + this.activeDevices) * 31) + this.devicesId.hashCode()) * 31) + Long.hashCode(this.serverTime)) * 31) + this.planName.hashCode()) * 31) + Boolean.hashCode(this.isMspSubscription);
        }

        public String toString() {
            String appId = this.appId;
            String type = this.type;
            String bundle = this.bundleId;
            String commercialId = this.commercialId;
            long expiry = this.expiry;
            long lastUpdate = this.lastUpdate;
            long validity = this.validity;
            String lifecycle = this.lifecycle;
            String level = this.level;
            int devices = this.devices;
            int activeDevices = this.activeDevices;
            List<String> devicesId = this.devicesId;
            long serverTime = this.serverTime;
            String planName = this.planName;
            boolean isMspSubscription = this.isMspSubscription;
            // The printed label is "SubsV3", so log output does not show the class name
            // Subscription.
            StringBuilder sbAppend = new StringBuilder().append("SubsV3(appId=").append(appId).append(", type=").append(type).append(", bundleId=").append(bundle).append(", commercialId=").append(commercialId).append(", expiry=").append(expiry).append(", lastUpdate=").append(lastUpdate).append(", validity=").append(validity).append(", lifecycle=").append(lifecycle).append(", level=").append(level).append(", devices=");
            return sbAppend.append(devices).append(", activeDevices=").append(activeDevices).append(", devicesId=").append(devicesId).append(", serverTime=").append(serverTime).append(", planName=").append(planName).append(", isMspSubscription=").append(isMspSubscription).append(")").toString();
        }
    }

    /**
     * Reads one subscription object into a Subscription. Absent strings become empty strings and
     * absent numbers become 0.
     */
    public final Subscription parseSubscription(JSONObject item) {
        Intrinsics.checkNotNullParameter(item, "item");
        JSONObject appParams = item.optJSONObject("app_params");
        String level = "";
        if (appParams != null) {
            String paramsLevel = appParams.optString("level");
            // optString without a fallback returns an empty string for a missing key, so level
            // stays an empty string in that case as well.
            if (paramsLevel != null) {
                level = paramsLevel;
            }
        }
        ArrayList deviceIds = new ArrayList();
        JSONArray activeDeviceIds = item.optJSONArray("active_device_ids");
        if (activeDeviceIds != null) {
            int length = activeDeviceIds.length();
            for (int i = 0; i < length; i++) {
                // Elements are read as text in array order, and the null check guards the add.
                String deviceId = activeDeviceIds.optString(i);
                if (deviceId != null) {
                    deviceIds.add(deviceId);
                }
            }
        }
        String appId = item.optString("app_id");
        Intrinsics.checkNotNullExpressionValue(appId, "optString(...)");
        String type = item.optString("type");
        Intrinsics.checkNotNullExpressionValue(type, "optString(...)");
        String bundleId = item.optString("bundle_id");
        Intrinsics.checkNotNullExpressionValue(bundleId, "optString(...)");
        String commercialId = item.optString("commercial_id");
        Intrinsics.checkNotNullExpressionValue(commercialId, "optString(...)");
        long expiry = item.optLong("expiry");
        long lastUpdate = item.optLong("last_update");
        long validity = item.optLong("validity");
        String lifecycle = item.optString("life_cycle");
        Intrinsics.checkNotNullExpressionValue(lifecycle, "optString(...)");
        int devices = item.optInt("devices");
        int activeDevices = item.optInt("active_devices");
        long serverTime = item.optLong("server_time");
        String planName = item.optString("plan_name");
        Intrinsics.checkNotNullExpressionValue(planName, "optString(...)");
        JSONObject source = item.optJSONObject("source");
        // isMspSubscription is true only when "source" is an object whose "type" is exactly "msp".
        // A missing source compares null with "msp", which gives false.
        return new Subscription(appId, type, bundleId, commercialId, expiry, lastUpdate, validity, lifecycle, level, devices, activeDevices, deviceIds, serverTime, planName, Intrinsics.areEqual(source != null ? source.optString("type") : null, "msp"));
    }

    /**
     * Builds a bundle in stages. It first collects device usage from every account, then parses
     * the applications against that usage, then derives the renewal time, auto-renew flag and
     * shared accounts, and finally reads the flat bundle fields.
     */
    public final SubscriptionBundle parseBundle(JSONObject bundleItem) {
        boolean autoRenewing;
        Intrinsics.checkNotNullParameter(bundleItem, "bundleItem");
        ArrayList usages = new ArrayList();
        JSONArray accounts = bundleItem.optJSONArray("accounts");
        // Usage from all accounts is flattened into one list, so each application sees slot ids
        // from every account.
        if (accounts != null) {
            int length = accounts.length();
            for (int i = 0; i < length; i++) {
                JSONObject account = accounts.optJSONObject(i);
                if (account != null) {
                    JSONArray usageSummary = account.optJSONArray("usage_summary");
                    if (usageSummary != null) {
                        usages.addAll(INSTANCE.parseUsageDevices(usageSummary));
                    }
                }
            }
        }
        ArrayList applications = new ArrayList();
        JSONArray applicationsArray = bundleItem.optJSONArray("applications");
        if (applicationsArray != null) {
            // parseApplications needs the complete usage list, so this call must come after the
            // accounts loop.
            applications.addAll(INSTANCE.parseApplications(applicationsArray, usages));
        }
        JSONObject source = bundleItem.optJSONObject("source");
        String sourceType = "";
        // The source type falls back to an empty string, so the string comparisons below never see
        // null.
        if (source == null || (sourceType = source.optString("type")) == null) {
            sourceType = "";
        }
        JSONObject metadata = bundleItem.optJSONObject("metadata");
        // Without "metadata", the billing time keeps the missing-date sentinel.
        long renewalTime = -9223372036854775L;
        if (metadata != null) {
            // Monthly billing uses the next renewal computed from the term start and the current
            // clock. Otherwise an "avangate" source takes the bundle's "end_date" (default -1),
            // and any other source takes "billing_date" from metadata, defaulting to the sentinel.
            // Example: billing_period "Year" with billing_date 500 on any other source gives 500.
            renewalTime = INSTANCE.isMonthlyPeriod(metadata) ? nextRenewalTimeWithDefaults(INSTANCE, metadata, 0L, 2, null) : Intrinsics.areEqual(sourceType, "avangate") ? bundleItem.optLong("end_date", -1L) : metadata.optLong("billing_date", -9223372036854775L);
        }
        long nextBillingTime = renewalTime;
        String serviceKind = bundleItem.optString("service_type");
        // A license reports the raw flag, and a subscription goes through the source-specific
        // rules in isAutoRenewing. Any other service type, or a bundle without metadata, is never
        // auto-renewing.
        if (Intrinsics.areEqual(serviceKind, "license") && metadata != null) {
            autoRenewing = metadata.optBoolean("auto_renew");
        } else if (!Intrinsics.areEqual(serviceKind, "subscription") || metadata == null) {
            autoRenewing = false;
        } else {
            autoRenewing = INSTANCE.isAutoRenewing(sourceType, metadata);
        }
        ArrayList sharedAccounts = new ArrayList();
        // The accounts array is read a second time here. Each object entry becomes a SharedAccount
        // holding its role, share id and email, with empty strings where keys are absent.
        JSONArray accountsArray = bundleItem.optJSONArray("accounts");
        if (accountsArray != null) {
            int accountsLength = accountsArray.length();
            for (int i = 0; i < accountsLength; i++) {
                JSONObject account = accountsArray.optJSONObject(i);
                if (account != null) {
                    String email = account.optString("email");
                    String shareId = account.optString("share_id");
                    String role = account.optString("role");
                    Intrinsics.checkNotNull(role);
                    Intrinsics.checkNotNull(email);
                    sharedAccounts.add(new SharedAccount(role, shareId, email));
                }
            }
        }
        String serviceId = bundleItem.optString("service_id");
        Intrinsics.checkNotNullExpressionValue(serviceId, "optString(...)");
        String serviceType = bundleItem.optString("service_type");
        Intrinsics.checkNotNullExpressionValue(serviceType, "optString(...)");
        String bundleId = bundleItem.optString("bundle_id");
        Intrinsics.checkNotNullExpressionValue(bundleId, "optString(...)");
        String type = bundleItem.optString("type");
        Intrinsics.checkNotNullExpressionValue(type, "optString(...)");
        String lifecycle = bundleItem.optString("life_cycle");
        Intrinsics.checkNotNullExpressionValue(lifecycle, "optString(...)");
        String commercialId = bundleItem.optString("commercial_id");
        Intrinsics.checkNotNullExpressionValue(commercialId, "optString(...)");
        int activeSlots = bundleItem.optInt("active_slots");
        int slots = bundleItem.optInt("slots");
        long created = bundleItem.optLong("created");
        // end_date defaults to -1 when absent, unlike the other numeric fields, which default to
        // 0.
        long endDate = bundleItem.optLong("end_date", -1L);
        long serverTime = bundleItem.optLong("server_time");
        String friendlyName = bundleItem.optString("bundle_friendly_name");
        Intrinsics.checkNotNullExpressionValue(friendlyName, "optString(...)");
        String planName = bundleItem.optString("plan_name");
        Intrinsics.checkNotNullExpressionValue(planName, "optString(...)");
        // The msp flag follows the source type. The expired flag is true only for a status of
        // exactly "EXPIRED", and max_shares defaults to 0.
        return new SubscriptionBundle(0L, serviceId, serviceType, bundleId, type, lifecycle, commercialId, activeSlots, slots, created, endDate, serverTime, nextBillingTime, friendlyName, planName, Intrinsics.areEqual(sourceType, "msp"), applications, Intrinsics.areEqual(bundleItem.optString("status"), "EXPIRED"), autoRenewing, sharedAccounts, bundleItem.optInt("max_shares", 0));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original exception propagates unchanged.
        // The RuntimeException return type exists only so callers can write "throw sneakyThrow(e)"
        // and end the branch visibly.
        throw (T) thrown;
    }
}
