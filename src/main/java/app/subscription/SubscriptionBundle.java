/*
 * Immutable value object holding one subscription bundle's server-reported fields, plus queries
 * derived from them. Most checks compare a string field with a fixed literal, or match bundleId
 * against hardcoded identifier sets; getProductCode and getBundleMaxShares map bundleId to a short
 * code or a share limit. Time fields are in seconds, and serverTime serves as "now":
 * getDaysRemaining subtracts it from expireTime, or from billingDate when there is no expiry.
 * needsSlotUpgrade combines the days remaining, slot counts and flags read from the shared profile
 * store on each call. equals, hashCode, toString and copy each cover all 21 fields.
 */
package app.subscription;

import app.common2.TimeUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.devices.list.ProfileManager;
import kotlin.collections.CollectionsKt;

public final class SubscriptionBundle {

    /**
     * Server-side identifier; it takes part in equals and hashCode like every other field.
     */
    private final long id;

    private final String serviceId;

    private final String serviceType;

    private final String bundleId;

    private final String type;

    private final String lifecycle;

    private final String commercialId;

    /**
     * Number of slots taken; getInstallCount and getSlotsUsed both return it.
     */
    private final int slotsUsed;
    /**
     * A value of -1 means unlimited: hasFreeSlots returns true for it and getSlotsAvailable passes
     * -1 through.
     */
    private final int totalSlots;

    /**
     * Timestamps in seconds, not milliseconds, as getExpireDateString and getDaysRemaining show.
     */
    private final long activationTime;
    /**
     * A value of -1 means the bundle has no expiry, and getDaysRemaining then falls back on
     * billingDate.
     */
    private final long expireTime;
    /**
     * Reference instant that remaining time is measured against, instead of the device clock.
     */
    private final long serverTime;
    private final long billingDate;

    private final String friendlyName;

    private final String planName;

    private final boolean isMspSubscription;

    /**
     * Per-application entries, searched by appId in getApplicationType and hasPremiumApplication.
     */
    private final List<AppSummary> applications;

    private final boolean isExpired;
    private final boolean hasAutoRenew;

    private final List<SharedAccount> accounts;
    /**
     * Stored share limit; getBundleMaxShares does not read it and derives its limit from bundleId
     * instead.
     */
    private final int maxShares;

    /**
     * Every reference parameter is rejected with an exception when null, so later switches and
     * hashCode calls can dereference the strings without checks. The lists are stored as the
     * references passed in.
     */
    public SubscriptionBundle(long id, String serviceId, String serviceType, String bundleId, String type, String lifecycle, String commercialId, int slotsUsed, int totalSlots, long activationTime, long expireTime, long serverTime, long billingDate, String friendlyName, String planName, boolean isMspSubscription, List<AppSummary> applications, boolean isExpired, boolean hasAutoRenew, List<SharedAccount> accounts, int maxShares) {
        Intrinsics.checkNotNullParameter(serviceId, "serviceId");
        Intrinsics.checkNotNullParameter(serviceType, "serviceType");
        Intrinsics.checkNotNullParameter(bundleId, "bundleId");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(commercialId, "commercialId");
        Intrinsics.checkNotNullParameter(friendlyName, "friendlyName");
        Intrinsics.checkNotNullParameter(planName, "planName");
        Intrinsics.checkNotNullParameter(applications, "applications");
        Intrinsics.checkNotNullParameter(accounts, "accounts");
        this.id = id;
        this.serviceId = serviceId;
        this.serviceType = serviceType;
        this.bundleId = bundleId;
        this.type = type;
        this.lifecycle = lifecycle;
        this.commercialId = commercialId;
        this.slotsUsed = slotsUsed;
        this.totalSlots = totalSlots;
        this.activationTime = activationTime;
        this.expireTime = expireTime;
        this.serverTime = serverTime;
        this.billingDate = billingDate;
        this.friendlyName = friendlyName;
        this.planName = planName;
        this.isMspSubscription = isMspSubscription;
        this.applications = applications;
        this.isExpired = isExpired;
        this.hasAutoRenew = hasAutoRenew;
        this.accounts = accounts;
        this.maxShares = maxShares;
    }

    // -9223372036854775L marks a missing billing date
    private final boolean hasBillingDate() {
        return this.billingDate != -9223372036854775L;
    }

    /**
     * getDaysRemaining, isRecurrent and getExpireDateString all depend on this -1 convention.
     */
    private final boolean hasExpiration() {
        return this.expireTime != -1;
    }

    /**
     * Reads the global profile store at call time, so a result built on it can change without this
     * bundle changing.
     */
    private final boolean isServiceEnabled() {
        return !ProfileManager.getProfileStore().isFlagUnset();
    }

    /**
     * Also read fresh on each call; needsSlotUpgrade combines it with isServiceEnabled.
     */
    private final boolean isServiceActive() {
        return ProfileManager.getProfileStore().isFlagEnabled();
    }

    public final String getFriendlyName() {
        return this.friendlyName;
    }

    public final int getInstallCount() {
        return this.slotsUsed;
    }

    public final int getTotalSlots() {
        return this.totalSlots;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Looks up the level of one fixed application id and compares it case-insensitively by
     * upper-casing with Locale.ROOT, so the user's locale cannot change the letters. For example,
     * a level of "lite" becomes "LITE" and returns true. An absent entry gives null and returns
     * false.
     */
    public final boolean isLite() {
        String applicationType = getApplicationType("com.lantavia.cl");
        if (applicationType == null || !Intrinsics.areEqual(applicationType.toUpperCase(Locale.ROOT), "LITE")) {
            return false;
        }
        return true;
    }

    /**
     * For example, 3 used of 5 gives true, 5 of 5 gives false, and totalSlots -1 gives true
     * regardless of usage.
     */
    public final boolean hasFreeSlots() {
        int i = this.totalSlots;
        return i == -1 || this.slotsUsed < i;
    }

    /**
     * Exact, case-sensitive match against 17 bundle identifiers; any other id, including ones
     * handled by getProductCode, counts as not premium.
     */
    public final boolean isPremiumBundle() {
        switch (this.bundleId) {
            case "com.lantavia.premiumsecurityplus":
            case "com.lantavia.tsmd.v2":
            case "com.lantavia.tsmdvpn":
            case "com.lantavia.fp":
            case "com.lantavia.start_plan":
            case "com.lantavia.family_plan":
            case "com.lantavia.cl.av":
            case "com.lantavia.cl.is":
            case "com.lantavia.cl.ts":
            case "com.lantavia.ultimate_plan":
            case "com.lantavia.premiumsecurity":
            case "com.lantavia.ismd":
            case "com.lantavia.soho":
            case "com.lantavia.tsmd":
            case "com.lantavia.personal_plan":
            case "com.lantavia.premiumsecurity.v2":
            case "com.lantavia.cl.avplus.v2":
                return true;
            default:
                return false;
        }
    }

    public final boolean isEndUser() {
        return Intrinsics.areEqual(this.type, "end_user");
    }

    public final boolean isExpiredBundle() {
        return this.isExpired;
    }

    public final boolean isFree() {
        return Intrinsics.areEqual(this.type, "free");
    }

    public final boolean isLicense() {
        return Intrinsics.areEqual(this.serviceType, "license");
    }

    public final boolean isMspBundle() {
        return this.isMspSubscription;
    }

    public final boolean isNfr() {
        return Intrinsics.areEqual(this.type, "nfr");
    }

    /**
     * Keeps scanning past an entry whose appId matches but whose level is not "premium", so with
     * duplicate entries any premium one wins. The level comparison is case-sensitive, unlike
     * isLite.
     */
    public final boolean hasPremiumApplication(String appId) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        for (AppSummary appSummary : this.applications) {
            if (Intrinsics.areEqual(appId, appSummary.getAppId()) && Intrinsics.areEqual(appSummary.getLevel(), "premium")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when lifecycle is exactly "recurrent", or when an expiry, a billing date and auto-renew
     * are all present. For example, expireTime 1700000000 with a billing date set and hasAutoRenew
     * true gives true; the same data with expireTime -1 gives false unless lifecycle says
     * "recurrent".
     */
    public final boolean isRecurrent() {
        return Intrinsics.areEqual(this.lifecycle, "recurrent") || (hasExpiration() && hasBillingDate() && this.hasAutoRenew);
    }

    /**
     * Requires both one of two box bundle ids and isRecurrent, so a non-recurring box bundle gives
     * false.
     */
    public final boolean isBoxTsmd() {
        return (Intrinsics.areEqual(this.bundleId, "com.lantavia.box_tsmd") || Intrinsics.areEqual(this.bundleId, "com.lantavia.boxse_tsmd")) && isRecurrent();
    }

    public final boolean isSubscription() {
        return Intrinsics.areEqual(this.serviceType, "subscription");
    }

    public final boolean isTrial() {
        return Intrinsics.areEqual(this.type, "trial");
    }

    /**
     * Returns false at once only when the service is enabled but not active. Otherwise the bundle
     * must be one of ten listed ids with more than 30 days left; an unknown remaining time (-1)
     * fails that test.
     */
    public final boolean needsSlotUpgrade() {
        if (!isServiceEnabled() || isServiceActive()) {
            // The identifier list is rebuilt on every call; its contents differ from the
            // isPremiumBundle set.
            if (CollectionsKt.listOf(new String[]{"com.lantavia.cl.av", "com.lantavia.cl.avplus.v2", "com.lantavia.cl.is", "com.lantavia.ismd", "com.lantavia.cl.ts", "com.lantavia.tsmd", "com.lantavia.tsmd.v2", "com.lantavia.bms", "com.lantavia.iosbms", "com.lantavia.avformac"}).contains(this.bundleId) && getDaysRemaining() > 30) {
                int i = this.totalSlots;
                // Upgrade is suggested for single-slot bundles, or for bundles of at most 5 slots
                // with 2 or fewer free. For example, 3 of 5 used leaves 2 free and gives true, 2
                // of 5 leaves 3 and gives false, and 9 of 10 gives false because the total exceeds
                // 5.
                if (i == 1 || (i - this.slotsUsed <= 2 && i <= 5)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Applies the same null checks as the constructor and returns a new instance; list arguments
     * are shared, not duplicated.
     */
    public final SubscriptionBundle copy(long id, String serviceId, String serviceType, String bundleId, String type, String lifecycle, String commercialId, int slotsUsed, int totalSlots, long activationTime, long expireTime, long serverTime, long billingDate, String friendlyName, String planName, boolean isMspSubscription, List<AppSummary> applications, boolean isExpired, boolean hasAutoRenew, List<SharedAccount> accounts, int maxShares) {
        Intrinsics.checkNotNullParameter(serviceId, "serviceId");
        Intrinsics.checkNotNullParameter(serviceType, "serviceType");
        Intrinsics.checkNotNullParameter(bundleId, "bundleId");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(commercialId, "commercialId");
        Intrinsics.checkNotNullParameter(friendlyName, "friendlyName");
        Intrinsics.checkNotNullParameter(planName, "planName");
        Intrinsics.checkNotNullParameter(applications, "applications");
        Intrinsics.checkNotNullParameter(accounts, "accounts");
        return new SubscriptionBundle(id, serviceId, serviceType, bundleId, type, lifecycle, commercialId, slotsUsed, totalSlots, activationTime, expireTime, serverTime, billingDate, friendlyName, planName, isMspSubscription, applications, isExpired, hasAutoRenew, accounts, maxShares);
    }

    /**
     * Each mask bit, from 1 for id doubling up to 1048576 for maxShares in declaration order,
     * makes the copy take that field from the source bundle instead of the argument. For example,
     * mask 272 (16 + 256) keeps the source's type and totalSlots.
     */
    public static /* synthetic */ SubscriptionBundle copy$default(SubscriptionBundle bundle, long id, String serviceId, String serviceType, String bundleId, String type, String lifecycle, String commercialId, int slotsUsed, int totalSlots, long activationTime, long expireTime, long serverTime, long billingDate, String friendlyName, String planName, boolean isMspSubscription, List applications, boolean isExpired, boolean hasAutoRenew, List accounts, int maxShares, int mask, Object marker) {
        long newId = (mask & 1) != 0 ? bundle.id : id;
        String newServiceId = (mask & 2) != 0 ? bundle.serviceId : serviceId;
        String newServiceType = (mask & 4) != 0 ? bundle.serviceType : serviceType;
        String newBundleId = (mask & 8) != 0 ? bundle.bundleId : bundleId;
        String newType = (mask & 16) != 0 ? bundle.type : type;
        String newLifecycle = (mask & 32) != 0 ? bundle.lifecycle : lifecycle;
        String newCommercialId = (mask & 64) != 0 ? bundle.commercialId : commercialId;
        int newSlotsUsed = (mask & 128) != 0 ? bundle.slotsUsed : slotsUsed;
        int newTotalSlots = (mask & 256) != 0 ? bundle.totalSlots : totalSlots;
        long newActivationTime = (mask & 512) != 0 ? bundle.activationTime : activationTime;
        long newExpireTime = (mask & 1024) != 0 ? bundle.expireTime : expireTime;
        long newServerTime = (mask & 2048) != 0 ? bundle.serverTime : serverTime;
        long newBillingDate = (mask & 4096) != 0 ? bundle.billingDate : billingDate;
        String newFriendlyName = (mask & 8192) != 0 ? bundle.friendlyName : friendlyName;
        return bundle.copy(newId, newServiceId, newServiceType, newBundleId, newType, newLifecycle, newCommercialId, newSlotsUsed, newTotalSlots, newActivationTime, newExpireTime, newServerTime, newBillingDate, newFriendlyName, (mask & 16384) != 0 ? bundle.planName : planName, (32768 & mask) != 0 ? bundle.isMspSubscription : isMspSubscription, (65536 & mask) != 0 ? bundle.applications : applications, (131072 & mask) != 0 ? bundle.isExpired : isExpired, (mask & 262144) != 0 ? bundle.hasAutoRenew : hasAutoRenew, (mask & 524288) != 0 ? bundle.accounts : accounts, (mask & 1048576) != 0 ? bundle.maxShares : maxShares);
    }

    public final List<SharedAccount> getAccounts() {
        return this.accounts;
    }

    public final long getActivationTime() {
        return this.activationTime;
    }

    public final List<AppSummary> getApplications() {
        return this.applications;
    }

    public final long getBillingDate() {
        return this.billingDate;
    }

    public final String getBundleId() {
        return this.bundleId;
    }

    /**
     * Maps a bundle identifier to a short product code. Unknown identifiers return an empty
     * string, never null.
     */
    public final String getProductCode() {
        switch (this.bundleId) {
            case "com.lantavia.dataprivacy":
                return "data_privacy";
            case "com.lantavia.premiumsecurityplus":
                return "premium_security_plus";
            case "com.lantavia.avformac":
                return "avfm";
            case "com.lantavia.securepass":
                return "secure_pass";
            case "com.lantavia.idtheftstandard":
                return "idtheft";
            case "com.lantavia.box_tsmd":
                return "box";
            case "com.lantavia.tsmd.v2":
                return "ts_v2";
            case "com.lantavia.tsmdvpn":
                return "tsmdvpn";
            case "com.lantavia.ultimatesecurityplusus":
                return "ultimate_security_plus";
            case "com.lantavia.iosprotection":
                return "wp_ios";
            case "com.lantavia.ultimatesecurityplusus.v2":
                return "ultimate_security_plus_v2";
            case "com.lantavia.fp":
                return "fp";
            case "com.lantavia.secureidentity":
                return "secure_identity";
            case "com.lantavia.ultimatesecurityus":
                return "ultimate_security";
            case "com.lantavia.start_plan":
                return "start";
            case "com.lantavia.family_plan":
                return "family";
            case "com.lantavia.iossecurity":
                return "bms_ios";
            case "com.lantavia.cl.av":
                return "av";
            case "com.lantavia.cl.is":
                return "is";
            case "com.lantavia.cl.ts":
                return "ts_old";
            case "com.lantavia.fp.av":
                return "fp_av";
            case "com.lantavia.fp.is":
                return "fp_is";
            case "com.lantavia.avfree":
                return "avfree";
            case "com.lantavia.avlite":
                return "avlite";
            case "com.lantavia.ultimatesecurityeu.v2":
                return "ultimate_security_eu_v2";
            case "com.lantavia.ultimatesecurityus.v2":
                return "ultimate_security_v2";
            case "com.lantavia.vpnsoho":
                return "soho_vpn";
            case "com.lantavia.iosbms":
                return "iosbms";
            case "com.lantavia.ultimate_plan":
                return "ultimate";
            case "com.lantavia.premiumsecurity":
                return "premium_s";
            case "com.lantavia.ismd":
                return "ismd";
            case "com.lantavia.soho":
                return "soho";
            case "com.lantavia.tsmd":
                return "ts";
            case "com.lantavia.bms":
                return "bms_and";
            case "com.lantavia.hva":
                return "hva";
            case "com.lantavia.vpn":
                // The only bundle-dependent case here; it checks the applications list, so the
                // same bundle id gives "premium_vpn" when its vpn entry has level "premium" and
                // "vpn" otherwise.
                return hasPremiumApplication("com.lantavia.vpn") ? "premium_vpn" : "vpn";
            case "com.lantavia.personal_plan":
                return "personal";
            case "com.lantavia.boxse_tsmd":
                return "box_v2";
            case "com.lantavia.idtheftpremium":
                return "idtheft_premium";
            case "com.lantavia.premiumsecurity.v2":
                return "premium_s_v2";
            case "com.lantavia.cl.avplus.v2":
                return "av_v2";
            default:
                return "";
        }
    }

    /**
     * Compares all 21 fields. Strings and lists go through Intrinsics.areEqual, so list equality
     * follows List.equals and thus the element types' own equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubscriptionBundle)) {
            return false;
        }
        SubscriptionBundle subscriptionBundle = (SubscriptionBundle) obj;
        if (this.id != subscriptionBundle.id || !Intrinsics.areEqual(this.serviceId, subscriptionBundle.serviceId) || !Intrinsics.areEqual(this.serviceType, subscriptionBundle.serviceType) || !Intrinsics.areEqual(this.bundleId, subscriptionBundle.bundleId) || !Intrinsics.areEqual(this.type, subscriptionBundle.type) || !Intrinsics.areEqual(this.lifecycle, subscriptionBundle.lifecycle) || !Intrinsics.areEqual(this.commercialId, subscriptionBundle.commercialId) || this.slotsUsed != subscriptionBundle.slotsUsed || this.totalSlots != subscriptionBundle.totalSlots || this.activationTime != subscriptionBundle.activationTime || this.expireTime != subscriptionBundle.expireTime || this.serverTime != subscriptionBundle.serverTime || this.billingDate != subscriptionBundle.billingDate) {
            return false;
        }
        if (!Intrinsics.areEqual(this.friendlyName, subscriptionBundle.friendlyName) || !Intrinsics.areEqual(this.planName, subscriptionBundle.planName) || this.isMspSubscription != subscriptionBundle.isMspSubscription) {
            return false;
        }
        if (!Intrinsics.areEqual(this.applications, subscriptionBundle.applications) || this.isExpired != subscriptionBundle.isExpired || this.hasAutoRenew != subscriptionBundle.hasAutoRenew) {
            return false;
        }
        if (Intrinsics.areEqual(this.accounts, subscriptionBundle.accounts)) {
            return this.maxShares == subscriptionBundle.maxShares;
        }
        return false;
    }

    public final long getExpireTime() {
        return this.expireTime;
    }

    /**
     * Folds the same fields in the same order with multiplier 31, so equal bundles hash equally.
     * Calling hashCode directly on the strings and lists relies on the constructor's non-null
     * checks.
     */
    @Override
    public int hashCode() {
        int result = Long.hashCode(this.id);
        result = result * 31 + this.serviceId.hashCode();
        result = result * 31 + this.serviceType.hashCode();
        result = result * 31 + this.bundleId.hashCode();
        result = result * 31 + this.type.hashCode();
        result = result * 31 + this.lifecycle.hashCode();
        result = result * 31 + this.commercialId.hashCode();
        result = result * 31 + this.slotsUsed;
        result = result * 31 + this.totalSlots;
        result = result * 31 + Long.hashCode(this.activationTime);
        result = result * 31 + Long.hashCode(this.expireTime);
        result = result * 31 + Long.hashCode(this.serverTime);
        result = result * 31 + Long.hashCode(this.billingDate);
        result = result * 31 + this.friendlyName.hashCode();
        result = result * 31 + this.planName.hashCode();
        result = result * 31 + Boolean.hashCode(this.isMspSubscription);
        result = result * 31 + this.applications.hashCode();
        result = result * 31 + Boolean.hashCode(this.isExpired);
        result = result * 31 + Boolean.hashCode(this.hasAutoRenew);
        result = result * 31 + this.accounts.hashCode();
        return result * 31 + this.maxShares;
    }

    public final String getDisplayName() {
        return this.friendlyName;
    }

    public final String getCommercialId() {
        return this.commercialId;
    }

    /**
     * Converts seconds to milliseconds (expireTime × 1000) before formatting. An exception is
     * thrown if the formatter returns null.
     */
    public final String getExpireDateString() {
        String expireDate = TimeUtils.formatDateWithStyle(this.expireTime * TimeUnit.SECONDS.toMillis(1L), "", 2);
        Intrinsics.checkNotNullExpressionValue(expireDate, "formatDateWithStyle(...)");
        return expireDate;
    }

    /**
     * For example, totalSlots 5 with 3 used gives 2. The result is negative if usage exceeds the
     * total, and -1 stays -1 for unlimited.
     */
    public final int getSlotsAvailable() {
        int i = this.totalSlots;
        return i == -1 ? -1 : i - this.slotsUsed;
    }

    public final boolean isAutoRenew() {
        return this.hasAutoRenew;
    }

    /**
     * Returns whatever the factory's icon lookup yields for this bundle and its id; nothing here
     * computes an ordering.
     */
    public final int getProductPriority() {
        return SubscriptionItemFactory.instance.getIconRes(this, this.bundleId);
    }

    public final long getId() {
        return this.id;
    }

    /**
     * Returns the level of the first entry whose appId matches, or null when no entry matches or
     * the list is empty.
     */
    public final String getApplicationType(String appId) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        for (AppSummary appSummary : this.applications) {
            if (Intrinsics.areEqual(appSummary.getAppId(), appId)) {
                return appSummary.getLevel();
            }
        }
        return null;
    }

    public final String getLifecycle() {
        return this.lifecycle;
    }

    public final int getMaxShares() {
        return this.maxShares;
    }

    public final String getPlanName() {
        return this.planName;
    }

    @Override
    public String toString() {
        long id = this.id;
        String serviceId = this.serviceId;
        String serviceType = this.serviceType;
        String bundleId = this.bundleId;
        String type = this.type;
        String lifecycle = this.lifecycle;
        String commercialId = this.commercialId;
        int slotsUsed = this.slotsUsed;
        int totalSlots = this.totalSlots;
        long activationTime = this.activationTime;
        long expireTime = this.expireTime;
        long serverTime = this.serverTime;
        long billingDate = this.billingDate;
        String friendlyName = this.friendlyName;
        String planName = this.planName;
        boolean isMspSubscription = this.isMspSubscription;
        List<AppSummary> applications = this.applications;
        boolean isExpired = this.isExpired;
        boolean hasAutoRenew = this.hasAutoRenew;
        List<SharedAccount> accounts = this.accounts;
        int maxShares = this.maxShares;
        return "SubscriptionBundle(id=" + id + ", serviceId=" + serviceId + ", serviceType=" + serviceType + ", bundleId=" + bundleId + ", type=" + type + ", lifecycle=" + lifecycle + ", commercialId=" + commercialId + ", slotsUsed=" + slotsUsed + ", totalSlots=" + totalSlots + ", activationTime=" + activationTime + ", expireTime=" + expireTime + ", serverTime=" + serverTime + ", billingDate=" + billingDate + ", friendlyName=" + friendlyName + ", planName=" + planName + ", isMspSubscription=" + isMspSubscription + ", applications=" + applications + ", isExpired=" + isExpired + ", hasAutoRenew=" + hasAutoRenew + ", accounts=" + accounts + ", maxShares=" + maxShares + ")";
    }

    /**
     * Hardcoded per bundle id; any id not listed, including unknown ones, gets 5. The maxShares
     * field is not consulted.
     */
    public final int getBundleMaxShares() {
        switch (this.bundleId) {
            case "com.lantavia.premiumsecurityplus":
                return 2;
            case "com.lantavia.tsmd.v2":
                return 2;
            case "com.lantavia.tsmdvpn":
                return 2;
            case "com.lantavia.fp":
                return 2;
            case "com.lantavia.ultimatesecurityplusus":
                return 1;
            case "com.lantavia.ultimatesecurityplusus.v2":
                return 1;
            case "com.lantavia.start_plan":
                return 4;
            case "com.lantavia.family_plan":
                return 2;
            case "com.lantavia.ultimatesecurityus":
                return 1;
            case "com.lantavia.vpn":
                return 2;
            case "com.lantavia.ultimate_plan":
                return 2;
            case "com.lantavia.premiumsecurity":
                return 2;
            case "com.lantavia.tsmd":
                return 2;
            case "com.lantavia.personal_plan":
                return 2;
            case "com.lantavia.boxse_tsmd":
                return 2;
            case "com.lantavia.iosbms":
                return 3;
            case "com.lantavia.premiumsecurity.v2":
                return 2;
            case "com.lantavia.ultimatesecurityeu.v2":
                return 1;
            case "com.lantavia.ultimatesecurityus.v2":
                return 1;
            default:
                return 5;
        }
    }

    /**
     * Measures from serverTime to expireTime, or to billingDate when there is no expiry, and
     * truncates toward zero. For example, expireTime 1000000 minus serverTime 740800 is 259200 s,
     * giving 3 days. A missing billing date gives -1.
     */
    public final int getDaysRemaining() {
        long remainingSeconds;
        if (hasExpiration()) {
            remainingSeconds = this.expireTime - this.serverTime;
        } else {
            long billing = this.billingDate;
            remainingSeconds = billing == -9223372036854775L ? -1 : billing - this.serverTime;
        }
        if (remainingSeconds != -1) {
            return (int) TimeUnit.SECONDS.toDays(remainingSeconds);
        }
        return -1;
    }

    public final long getServerTime() {
        return this.serverTime;
    }

    public final String getServiceId() {
        return this.serviceId;
    }

    public final String getServiceType() {
        return this.serviceType;
    }

    public final int getSlotsUsed() {
        return this.slotsUsed;
    }

    /**
     * Only mask bits 131072 and 262144 are honoured here; they default isExpired and hasAutoRenew
     * to false. Every other field must be passed explicitly.
     */
    public /* synthetic */ SubscriptionBundle(long id, String serviceId, String serviceType, String bundleId, String type, String lifecycle, String commercialId, int slotsUsed, int totalSlots, long activationTime, long expireTime, long serverTime, long billingDate, String friendlyName, String planName, boolean isMspSubscription, List applications, boolean isExpired, boolean hasAutoRenew, List accounts, int maxShares, int mask, DefaultConstructorMarker marker) {
        this(id, serviceId, serviceType, bundleId, type, lifecycle, commercialId, slotsUsed, totalSlots, activationTime, expireTime, serverTime, billingDate, friendlyName, planName, isMspSubscription, applications, (mask & 131072) != 0 ? false : isExpired, (mask & 262144) != 0 ? false : hasAutoRenew, accounts, maxShares);
    }
}
