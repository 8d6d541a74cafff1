/*
 * Holds one subscription row's fixed data and derives display values from it: a status label, date
 * strings, account counts and whether the row counts as fully enabled. getLabel combines the
 * activation time, the trial flag, the remaining days and a lookup into SubscriptionManager's
 * cached bundle list through hasLocalService, so its result depends on what that manager has
 * loaded when it is called. Date text is built by turning the stored second timestamps into
 * milliseconds before formatting. equals, hashCode and toString cover all twenty-two constructor
 * values but not the fixed exclusion list.
 */
package app.subscription;

import kotlin.jvm.internal.Intrinsics;

import app.common2.TimeUtils;
import app.devices.list.ProfileManager;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class SubscriptionListItem {
    private final long activationTimeSec;
    private final boolean hasAutoRenew;
    private final int iconResId;
    private final String lifeCycle;
    private final String serviceId;
    private final String bundleId;
    private final String description;
    private final String title;
    private final int used;
    /**
     * A value of -1 means unlimited to hasFreeSlots, which then reports free capacity whatever
     * used holds.
     */
    private final int slots;
    /**
     * Seconds since the epoch; getExpirationDateText uses it only when it is positive and
     * otherwise falls back to billingDateSec.
     */
    private final long expireTimeSec;
    private final long billingDateSec;
    /**
     * Compared against the 30-day threshold in getLabel, where 29 qualifies for EXPIRING and 30
     * does not.
     */
    private final int remainingDays;
    private final SubscriptionType type;
    private final boolean isFree;
    private final boolean isRecurring;
    private final boolean isTrial;
    private final boolean isMspSubscription;
    private final String planName;
    /**
     * An entry counts as active only when its share id is non-null; both countActiveAccounts and
     * getPrimaryAccountId apply that test.
     */
    private final List<SharedAccount> accounts;
    private final int maxShares;
    private final List<ApplicationCategory> appsCategories;
    /**
     * Bundle ids for which isNotExcluded returns false; the list is the same for every instance
     * and is left out of equals, hashCode and toString.
     */
    private final List<String> excludedBundleIds = kotlin.collections.CollectionsKt.listOf(
            "com.lantavia.dataprivacy",
            "com.lantavia.secureidentity",
            "com.lantavia.securepass",
            "com.lantavia.idtheftstandard",
            "com.lantavia.idtheftpremium"
    );

    public SubscriptionListItem(String serviceId,
                                String bundleId,
                                String description,
                                String title,
                                int iconResId,
                                int used,
                                int slots,
                                long activationTimeSec,
                                long expireTimeSec,
                                int remainingDays,
                                SubscriptionType type,
                                boolean isFree,
                                boolean isRecurring,
                                long billingDateSec,
                                boolean isTrial,
                                String planName,
                                boolean isMspSubscription,
                                String lifeCycle,
                                boolean hasAutoRenew,
                                List<SharedAccount> accounts,
                                int maxShares,
                                List<ApplicationCategory> appsCategories) {
        // These checks throw on a null argument before any field is set; planName is the only
        // reference parameter that may be null.
        Intrinsics.checkNotNullParameter(serviceId, "serviceId");
        Intrinsics.checkNotNullParameter(bundleId, "bundleId");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(lifeCycle, "lifeCycle");
        Intrinsics.checkNotNullParameter(accounts, "accounts");
        Intrinsics.checkNotNullParameter(appsCategories, "appsCategories");
        this.serviceId = serviceId;
        this.bundleId = bundleId;
        this.description = description;
        this.title = title;
        this.iconResId = iconResId;
        this.used = used;
        this.slots = slots;
        this.activationTimeSec = activationTimeSec;
        this.expireTimeSec = expireTimeSec;
        this.remainingDays = remainingDays;
        this.type = type;
        this.isFree = isFree;
        this.isRecurring = isRecurring;
        this.billingDateSec = billingDateSec;
        this.isTrial = isTrial;
        this.planName = planName;
        this.isMspSubscription = isMspSubscription;
        this.lifeCycle = lifeCycle;
        this.hasAutoRenew = hasAutoRenew;
        // The lists are stored as given, so later changes the caller makes to them show up in this
        // item's counts and equality.
        this.accounts = accounts;
        this.maxShares = maxShares;
        this.appsCategories = appsCategories;
    }

    /**
     * Multiplies the activation seconds by 1000 to get milliseconds and treats the item as new
     * when TimeUtils.daysBetween of now and that instant is below one.
     */
    private boolean isNewActivation() {
        return app.common2.TimeUtils.daysBetween(
                System.currentTimeMillis(),
                this.activationTimeSec * TimeUnit.SECONDS.toMillis(1L)
        ) < 1L;
    }

    public final String getBundleId() {
        return this.bundleId;
    }

    public final String getDescription() {
        return this.description;
    }

    /**
     * The checks run in priority order: a new activation beats a trial, and a trial beats
     * expiring. EXPIRING needs all of these: no local service, either a non-MSP subscription or a
     * linked provider, not free, and fewer than 30 remaining days. Example: a paid, non-MSP,
     * non-trial item activated days ago with remainingDays 12 and no local service gets EXPIRING,
     * while the same item with isFree true gets NO_LABEL.
     */
    public final SubscriptionLabel getLabel() {
        if (isNewActivation()) {
            return SubscriptionLabel.NEW;
        }
        if (isTrial) {
            return SubscriptionLabel.TRIAL;
        } else if (!hasLocalService()
                && (!isMspSubscription || ProfileManager.getProfileStore().isProviderLinked()) && !isFree && remainingDays < getExpiringDaysThreshold()) {
            return SubscriptionLabel.EXPIRING;
        }
        return SubscriptionLabel.NO_LABEL;
    }

    public final String getServiceId() {
        return this.serviceId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final SubscriptionType getType() {
        return this.type;
    }

    public final long getExpireTimeSec() {
        return this.expireTimeSec;
    }

    public final List<ApplicationCategory> getAppsCategories() {
        return this.appsCategories;
    }

    public final int getRemainingDays() {
        return this.remainingDays;
    }

    public final String getPlanName() {
        return this.planName;
    }

    public final boolean hasAutoRenew() {
        return this.hasAutoRenew;
    }

    public final int getMaxShares() {
        return this.maxShares;
    }

    /**
     * Counts the accounts that have a non-null share id; an empty list yields 0.
     */
    public final int countActiveAccounts() {
        int count = 0;
        for (SharedAccount account : accounts) {
            if (account.getShareId() != null) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Returns the email of the first account that has a share id and the exact role "primary", or
     * null when none matches, which includes an empty list.
     */
    public final String getPrimaryAccountId() {
        for (SharedAccount account : accounts) {
            if (account.getShareId() != null &&
                    Intrinsics.areEqual(account.getRole(), "primary")) {
                return account.getEmail();
            }
        }
        return null;
    }

    /**
     * Six listed bundle ids are never fully enabled and one is always fully enabled; any other
     * bundle falls back to hasFreeSlots, so the answer then depends on slot usage.
     */
    public final boolean isFullyEnabled() {
        switch (bundleId) {
            case "com.lantavia.box_tsmd":
            case "com.lantavia.hva":
            case "com.lantavia.avfree":
            case "com.lantavia.idtheftstandard":
            case "com.lantavia.dataprivacy":
            case "com.lantavia.idtheftpremium":
                return false;
            case "com.lantavia.securepass":
                return true;
        }
        return hasFreeSlots();
    }

    // Free when not all slots are used (or unlimited), else when any category still has room
    private boolean hasFreeSlots() {
        // Example: used 5 of slots 5 with one category at 2 of 3 slots still returns true; with
        // every category full and used equal to slots it returns false.
        return used < slots || slots == -1 ||
                appsCategories.stream().anyMatch(category ->
                        category.getSlotsUsed() < category.getMaxSlots());
    }

    private int getExpiringDaysThreshold() {
        return 30;
    }

    /**
     * Formats only when billingDateSec differs from the constant it is compared with, so zero or
     * negative values are still formatted here, unlike in getExpirationDateText.
     */
    public final String getBillingDateText() {
        if (billingDateSec != -9223372036854775L) {
            String date = app.common2.TimeUtils.formatDateWithStyle(
                    billingDateSec * TimeUnit.SECONDS.toMillis(1L), "", 2);
            Intrinsics.checkNotNull(date);
            return date;
        }
        return "";
    }

    public final String getExpirationDateText() {
        // Non-positive timestamps count as absent. A positive expireTimeSec wins, then a positive
        // billingDateSec, and otherwise the text is empty. Example: expireTimeSec 0 and
        // billingDateSec 1000 formats the billing time.
        Long expire = expireTimeSec > 0 ? expireTimeSec : null;
        Long billing = billingDateSec > 0 ? billingDateSec : null;
        long dateToUse = expire != null ? expire : (billing != null ? billing : -1);
        if (dateToUse == -1) {
            return "";
        }
        String date = formatDate(dateToUse);
        return date != null ? date : "";
    }

    public final String getLifeCycle() {
        return this.lifeCycle;
    }

    public final boolean isNotExcluded() {
        // Exact, case-sensitive match against the five excluded bundle ids.
        return !excludedBundleIds.contains(bundleId);
    }

    /**
     * Looks up the bundle with the same service id in SubscriptionManager's cached list. The
     * result is false when no bundle is loaded for that id, and otherwise whatever that bundle's
     * isBoxTsmd reports.
     */
    public final boolean hasLocalService() {
        SubscriptionBundle bundle =
                SubscriptionManager.INSTANCE.findSubscriptionByServiceId(serviceId);
        return bundle != null && bundle.isBoxTsmd();
    }


    @Override
    public String toString() {
        return "SubscriptionListItem(serviceId=" + serviceId +
                ", bundleId=" + bundleId +
                ", description=" + description +
                ", title=" + title +
                ", iconResId=" + iconResId +
                ", used=" + used +
                ", slots=" + slots +
                ", activationTimeSec=" + activationTimeSec +
                ", expireTimeSec=" + expireTimeSec +
                ", remainingDays=" + remainingDays +
                ", type=" + type +
                ", isFree=" + isFree +
                ", isRecurring=" + isRecurring +
                ", billingDateSec=" + billingDateSec +
                ", isTrial=" + isTrial +
                ", planName=" + planName +
                ", isMspSubscription=" + isMspSubscription +
                ", lifeCycle=" + lifeCycle +
                ", hasAutoRenew=" + hasAutoRenew +
                ", accounts=" + accounts +
                ", maxShares=" + maxShares +
                ", appsCategories=" + appsCategories + ")";
    }

    @Override
    public int hashCode() {
        // Combines every constructor value in declaration order with the usual 31 multiplier,
        // which matches the fields equals compares; planName adds 0 when it is null.
        int result = serviceId.hashCode();
        result = 31 * result + bundleId.hashCode();
        result = 31 * result + description.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + iconResId;
        result = 31 * result + used;
        result = 31 * result + slots;
        result = 31 * result + Long.hashCode(activationTimeSec);
        result = 31 * result + Long.hashCode(expireTimeSec);
        result = 31 * result + remainingDays;
        result = 31 * result + type.hashCode();
        result = 31 * result + Boolean.hashCode(isFree);
        result = 31 * result + Boolean.hashCode(isRecurring);
        result = 31 * result + Long.hashCode(billingDateSec);
        result = 31 * result + Boolean.hashCode(isTrial);
        result = 31 * result + (planName == null ? 0 : planName.hashCode());
        result = 31 * result + Boolean.hashCode(isMspSubscription);
        result = 31 * result + lifeCycle.hashCode();
        result = 31 * result + Boolean.hashCode(hasAutoRenew);
        result = 31 * result + accounts.hashCode();
        result = 31 * result + maxShares;
        result = 31 * result + appsCategories.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true first, and any object that is not a SubscriptionListItem,
        // including null, is unequal.
        if (this == other) return true;
        if (!(other instanceof SubscriptionListItem)) return false;
        SubscriptionListItem that = (SubscriptionListItem) other;
        // Intrinsics.areEqual handles the nullable planName, and the list fields compare through
        // their own equals.
        if (!Intrinsics.areEqual(this.serviceId, that.serviceId)) return false;
        if (!Intrinsics.areEqual(this.bundleId, that.bundleId)) return false;
        if (!Intrinsics.areEqual(this.description, that.description)) return false;
        if (!Intrinsics.areEqual(this.title, that.title)) return false;
        if (this.iconResId != that.iconResId) return false;
        if (this.used != that.used) return false;
        if (this.slots != that.slots) return false;
        if (this.activationTimeSec != that.activationTimeSec) return false;
        if (this.expireTimeSec != that.expireTimeSec) return false;
        if (this.remainingDays != that.remainingDays) return false;
        if (this.type != that.type) return false;
        if (this.isFree != that.isFree) return false;
        if (this.isRecurring != that.isRecurring) return false;
        if (this.billingDateSec != that.billingDateSec) return false;
        if (this.isTrial != that.isTrial) return false;
        if (!Intrinsics.areEqual(this.planName, that.planName)) return false;
        if (this.isMspSubscription != that.isMspSubscription) return false;
        if (!Intrinsics.areEqual(this.lifeCycle, that.lifeCycle)) return false;
        if (this.hasAutoRenew != that.hasAutoRenew) return false;
        if (!Intrinsics.areEqual(this.accounts, that.accounts)) return false;
        if (this.maxShares != that.maxShares) return false;
        return Intrinsics.areEqual(this.appsCategories, that.appsCategories);
    }

    /**
     * Formats a timestamp (given in seconds) with the format "MMM d, y".
     */
    private String formatDate(long seconds) {
        // A new formatter on each call picks up the default locale current at that moment, so
        // month names follow the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d, y", Locale.getDefault());
        return sdf.format(new Date(seconds * TimeUnit.SECONDS.toMillis(1L)));
    }

    public enum SubscriptionType {
        LICENSE, SUBSCRIPTION;

        /**
         * Built from values(), so the constants are also exposed as a Kotlin entries list in
         * declaration order.
         */
        private static final EnumEntries<SubscriptionType> entries
                = EnumEntriesKt.enumEntries(values());
    }

    public enum SubscriptionLabel {
        /**
         * The constants are listed in the same order in which getLabel tests its cases.
         */
        NEW, TRIAL, EXPIRING, NO_LABEL;

        private static final EnumEntries<SubscriptionLabel> entries
                = EnumEntriesKt.enumEntries(values());
    }

    public final boolean isMspSubscription() {
        return isMspSubscription;
    }

    public final boolean isTrial() {
        return isTrial;
    }
}
