/*
 * Turns a list of subscription bundles into at most three trial ("primary") cards and at most
 * three shareable ("secondary") cards. update hands non-null bundles to rebuildCards, which
 * filters them by product id and license state into two candidate lists. selectPrimaryPlans and
 * selectSecondaryPlans order those candidates. buildPrimaryCards and buildSecondaryCards then drop
 * same-group duplicates and fill the two card lists with localized titles, icons, percentages and
 * call-to-action text. The card lists belong to the manager, are cleared and refilled in place on
 * each rebuild, and are returned directly by their getters; one shared instance is created lazily
 * through Companion.getInstance.
 */
package app.subscription;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import app.subscriptions.SubscriptionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PlanCardManager {

    /**
     * Entry point for the shared manager; the static instance field it reads and writes starts out
     * null.
     */
    public static final Companion Companion = new Companion(null);
    public static final int MAX_ITEMS = 8;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates and stores a manager on the first call while the static field is still null, so
         * later calls return that same object until setInstance stores a different one.
         */
        public static final PlanCardManager getInstance() {
            PlanCardManager instance = PlanCardManager.getInstance();
            if (instance == null) {
                instance = new PlanCardManager();
                PlanCardManager.setInstance(instance);
            }
            return instance;
        }
    }

    private static PlanCardManager instance;

    /**
     * Raw accessor that returns null until Companion.getInstance or setInstance has stored a
     * manager.
     */
    public static PlanCardManager getInstance() {
        return instance;
    }

    public static void setInstance(PlanCardManager planCardManager) {
        instance = planCardManager;
    }

    /**
     * Trial cards written only by buildPrimaryCards; the getter hands out this same list object,
     * so a caller holding it sees each later rebuild.
     */
    private final ArrayList<SubscriptionItem> primaryCards;
    /**
     * Shareable cards written only by buildSecondaryCards and exposed the same way as
     * primaryCards.
     */
    private final ArrayList<SubscriptionItem> secondaryCards;
    /**
     * Ids whose free subscriptions still qualify for the secondary list in rebuildCards; a free
     * subscription with any other id is not added there.
     */
    private final List<String> excludedPackages;

    public PlanCardManager() {
        this.primaryCards = new ArrayList<>();
        this.secondaryCards = new ArrayList<>();
        this.excludedPackages = new ArrayList<>(Arrays.asList(
                "com.lantavia.iossecurity",
                "com.lantavia.iosprotection",
                "com.lantavia.avlite"
        ));
    }

    public final ArrayList<SubscriptionItem> getPrimaryCards() {
        return primaryCards;
    }

    public final ArrayList<SubscriptionItem> getSecondaryCards() {
        return secondaryCards;
    }

    /**
     * The `^ true` negates isEmpty, so this is true when either list holds at least one card from
     * the last rebuild.
     */
    public final boolean hasCards() {
        return (primaryCards.isEmpty() ^ true) || (secondaryCards.isEmpty() ^ true);
    }

    /**
     * A null argument leaves both card lists as they were, while an empty list runs a rebuild with
     * no candidates and so clears both.
     */
    public final void update(List<SubscriptionBundle> bundles) {
        if (bundles != null) {
            rebuildCards(bundles);
        }
    }

    /**
     * The start plan has its own fixed title. Every other id goes through formatDescription with
     * the ProtectYourData template and ProtectDevice fallback, so an id that formatDescription
     * does not list gets an empty title.
     */
    private final String getPrimaryTitle(String productId) {
        if (Intrinsics.areEqual(productId, "com.lantavia.start_plan")) {
            String startTitle = GlobalApp.getAppContext()
                    .getString(R.string.dashboardSubscriptionCardTitleStartPlan);
            Intrinsics.checkNotNull(startTitle);
            return startTitle;
        }
        String template = GlobalApp.getAppContext().getString(
                R.string.dashboardSubscriptionCardTitleProtectYourData
        );
        Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
        String fallback = GlobalApp.getAppContext().getString(
                R.string.dashboardSubscriptionCardTitleProtectDevice
        );
        Intrinsics.checkNotNullExpressionValue(fallback, "getString(...)");
        return formatDescription(productId, template, fallback);
    }

    /**
     * Mirrors getPrimaryTitle for secondary cards: the desktop start-plan title, the
     * YourPlanIncludes template and the SharePlan fallback.
     */
    private final String getSecondaryTitle(String productId) {
        if (Intrinsics.areEqual(productId, "com.lantavia.start_plan")) {
            String startTitle = GlobalApp.getAppContext()
                    .getString(R.string.dashboardSubscriptionCardTitleStartPlanDesktop);
            Intrinsics.checkNotNull(startTitle);
            return startTitle;
        }
        String template = GlobalApp.getAppContext().getString(
                R.string.dashboardSubscriptionCardTitleYourPlanIncludes
        );
        Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
        String fallback = GlobalApp.getAppContext().getString(
                R.string.dashboardSubscriptionCardTitleSharePlan
        );
        Intrinsics.checkNotNullExpressionValue(fallback, "getString(...)");
        return formatDescription(productId, template, fallback);
    }

    /**
     * Single-product plans get the template filled with the product's name,
     * bundle plans get the fallback and unknown product ids an empty string.
     */
    private final String formatDescription(String productId, String template, String fallback) {
        // Switching on a String throws NullPointerException when productId is null. Example:
        // "com.lantavia.cl.av" fills the template with the ProtectPc product name, while
        // "com.lantavia.ultimate_plan" returns the fallback as is, without formatting.
        switch (productId) {
            case "com.lantavia.bms":
                return formatDescriptionLocalized(template, R.string.dashboardSubscriptionCardTitleBmsAndroid);

            case "com.lantavia.iosbms":
                return formatDescriptionLocalized(template, R.string.dashboardSubscriptionCardTitleIosBms);

            case "com.lantavia.iossecurity":
                return formatDescriptionLocalized(template, R.string.dashboardSubscriptionCardTitleBmsIos);

            case "com.lantavia.iosprotection":
                return formatDescriptionLocalized(template, R.string.dashboardSubscriptionCardTitleBmsIos);

            case "com.lantavia.avformac":
                return formatDescriptionLocalized(template, R.string.dashboardSubscriptionCardTitleProtectMac);

            case "com.lantavia.cl.av":
            case "com.lantavia.avlite":
                return formatDescriptionLocalized(template, R.string.dashboardSubscriptionCardTitleProtectPc);

            case "com.lantavia.start_plan":
            case "com.lantavia.cl.avplus.v2":
            case "com.lantavia.cl.is":
            case "com.lantavia.cl.ts":
                return formatDescriptionLocalized(template, R.string.dashboardSubscriptionCardTitleProtectPc);

            case "com.lantavia.fp":
            case "com.lantavia.family_plan":
            case "com.lantavia.personal_plan":
            case "com.lantavia.vpn":
            case "com.lantavia.premiumsecurity":
            case "com.lantavia.premiumsecurity.v2":
            case "com.lantavia.premiumsecurityplus":
            case "com.lantavia.ultimatesecurityus":
            case "com.lantavia.ultimatesecurityus.v2":
            case "com.lantavia.ultimatesecurityeu.v2":
            case "com.lantavia.ultimatesecurityplusus":
            case "com.lantavia.ultimatesecurityplusus.v2":
            case "com.lantavia.boxse_tsmd":
            case "com.lantavia.tsmd":
            case "com.lantavia.tsmd.v2":
            case "com.lantavia.tsmdvpn":
            case "com.lantavia.ultimate_plan":
                return fallback;

            default:
                return "";
        }
    }

    /**
     * Looks up the localized product name by resource id and substitutes it into the template's
     * format specifier, using the default locale.
     */
    private final String formatDescriptionLocalized(String template, int localectResId) {
        String template_param = GlobalApp.getAppContext()
                .getString(localectResId);
        return String.format(template, template_param);
    }

    /**
     * Checks ids one by one against the Android, iOS, start, Mac and desktop icons; the first
     * match wins.
     */
    private final int getPlanIconRes(String productId) {
        if (Intrinsics.areEqual(productId, "com.lantavia.bms"))
            return R.drawable.dashboard_subscription_card_plan_icon_android;

        if (Intrinsics.areEqual(productId, "com.lantavia.iosbms"))
            return R.drawable.dashboard_subscription_card_plan_icon_ios;

        if (Intrinsics.areEqual(productId, "com.lantavia.iosprotection"))
            return R.drawable.dashboard_subscription_card_plan_icon_ios;

        if (Intrinsics.areEqual(productId, "com.lantavia.iossecurity"))
            return R.drawable.dashboard_subscription_card_plan_icon_ios;

        if (Intrinsics.areEqual(productId, "com.lantavia.start_plan"))
            return R.drawable.dashboard_subscription_card_plan_icon_start;

        if (Intrinsics.areEqual(productId, "com.lantavia.avformac"))
            return R.drawable.dashboard_subscription_card_plan_icon_antivirus_format;

        if (Intrinsics.areEqual(productId, "com.lantavia.cl.av"))
            return R.drawable.dashboard_subscription_card_plan_icon_antivirus_phone;

        if (Intrinsics.areEqual(productId, "com.lantavia.cl.ts"))
            return R.drawable.dashboard_subscription_card_plan_icon_antivirus_phone;

        if (Intrinsics.areEqual(productId, "com.lantavia.cl.is"))
            return R.drawable.dashboard_subscription_card_plan_icon_antivirus_phone;

        if (Intrinsics.areEqual(productId, "com.lantavia.cl.avplus.v2"))
            return R.drawable.dashboard_subscription_card_plan_icon_antivirus_phone;

        if (Intrinsics.areEqual(productId, "com.lantavia.avlite"))
            return R.drawable.dashboard_subscription_card_plan_icon_antivirus_phone;

        // Any id not matched above, including bundle plans such as "com.lantavia.tsmd" or
        // "com.lantavia.vpn", gets the premium security icon.
        return R.drawable.dashboard_subscription_card_plan_icon_premium_security;
    }

    /**
     * Produces the short code stored on each card. Ids with no case here, such as all the
     * ultimatesecurity ids, get "not_handled".
     */
    private final String getPlanShortName(String productId) {
        switch (productId) {
            case "com.lantavia.avformac": return "AVfM";
            case "com.lantavia.bms": return "BMS_And";
            case "com.lantavia.boxse_tsmd": return "BOX_v2";
            case "com.lantavia.cl.av": return "AV";
            case "com.lantavia.cl.avplus.v2": return "AV_v2";
            case "com.lantavia.cl.is": return "IS";
            case "com.lantavia.cl.ts": return "TS_old";
            case "com.lantavia.family_plan": return "family";
            case "com.lantavia.fp": return "FP";
            case "com.lantavia.iosbms": return "iOSBMS";
            case "com.lantavia.iossecurity": return "BMS_iOS";
            case "com.lantavia.iosprotection": return "WP_iOS";
            case "com.lantavia.personal_plan": return "personal";
            case "com.lantavia.premiumsecurity": return "Premium_S";
            case "com.lantavia.premiumsecurity.v2": return "Premium_S_v2";
            case "com.lantavia.premiumsecurityplus": return "Premium_Security_Plus";
            case "com.lantavia.start_plan": return "start";
            case "com.lantavia.tsmd": return "TS";
            case "com.lantavia.tsmd.v2": return "TS_v2";
            case "com.lantavia.tsmdvpn": return "tsmsdvpn";
            case "com.lantavia.ultimate_plan": return "ultimate";
            case "com.lantavia.vpn": return "Premium_VPN";

            default:
                return "not_handled";
        }
    }

    /**
     * Gate for trial cards in rebuildCards. Ids such as iosbms, fp, premiumsecurity, vpn and
     * avlite pass isKnownPlan but are absent here, so they never become primary cards.
     */
    private final boolean isEligiblePlan(String productId) {
        switch (productId) {
            case "com.lantavia.avformac":
            case "com.lantavia.tsmd.v2":
            case "com.lantavia.tsmdvpn":
            case "com.lantavia.ultimatesecurityplusus":
            case "com.lantavia.iosprotection":
            case "com.lantavia.ultimatesecurityplusus.v2":
            case "com.lantavia.ultimatesecurityus":
            case "com.lantavia.start_plan":
            case "com.lantavia.family_plan":
            case "com.lantavia.iossecurity":
            case "com.lantavia.cl.av":
            case "com.lantavia.cl.is":
            case "com.lantavia.cl.ts":
            case "com.lantavia.ultimatesecurityeu.v2":
            case "com.lantavia.ultimatesecurityus.v2":
            case "com.lantavia.ultimate_plan":
            case "com.lantavia.tsmd":
            case "com.lantavia.bms":
            case "com.lantavia.personal_plan":
            case "com.lantavia.boxse_tsmd":
            case "com.lantavia.cl.avplus.v2":
                return true;

            default:
                return false;
        }
    }

    /**
     * Gate for the secondary list. Every id isKnownPlan accepts is listed here, so only vpn
     * depends on anything besides the id.
     */
    private final boolean isVisibleSubscription(SubscriptionBundle subscription) {
        switch (subscription.getBundleId()) {
            case "com.lantavia.avformac":
            case "com.lantavia.tsmd.v2":
            case "com.lantavia.tsmdvpn":
            case "com.lantavia.ultimatesecurityplusus":
            case "com.lantavia.iosbms":
            case "com.lantavia.iosprotection":
            case "com.lantavia.ultimatesecurityplusus.v2":
            case "com.lantavia.ultimatesecurityus":
            case "com.lantavia.start_plan":
            case "com.lantavia.family_plan":
            case "com.lantavia.iossecurity":
            case "com.lantavia.cl.av":
            case "com.lantavia.cl.is":
            case "com.lantavia.cl.ts":
            case "com.lantavia.ultimatesecurityeu.v2":
            case "com.lantavia.ultimatesecurityus.v2":
            case "com.lantavia.ultimate_plan":
            case "com.lantavia.tsmd":
            case "com.lantavia.bms":
            case "com.lantavia.personal_plan":
            case "com.lantavia.boxse_tsmd":
            case "com.lantavia.cl.avplus.v2":
                return true;

            case "com.lantavia.premiumsecurity":
            case "com.lantavia.premiumsecurity.v2":
            case "com.lantavia.premiumsecurityplus":
            case "com.lantavia.fp":
                return true;

            // The vpn bundle is visible only when it does not report the vpn premium application;
            // `true ^ x` is simply `!x`.
            case "com.lantavia.vpn":
                return true ^ subscription.hasPremiumApplication("com.lantavia.vpn");

            case "com.lantavia.avlite":
                return true;

            default:
                return false;
        }
    }

    /**
     * Outer filter in rebuildCards: a subscription whose id is not listed here is skipped
     * entirely, whatever its trial or license state.
     */
    private final boolean isKnownPlan(String productId) {
        switch (productId) {
            case "com.lantavia.premiumsecurityplus":
            case "com.lantavia.avformac":
            case "com.lantavia.tsmd.v2":
            case "com.lantavia.tsmdvpn":
            case "com.lantavia.ultimatesecurityplusus":
            case "com.lantavia.iosprotection":
            case "com.lantavia.ultimatesecurityplusus.v2":
            case "com.lantavia.fp":
            case "com.lantavia.ultimatesecurityus":
            case "com.lantavia.start_plan":
            case "com.lantavia.family_plan":
            case "com.lantavia.iossecurity":
            case "com.lantavia.cl.av":
            case "com.lantavia.cl.is":
            case "com.lantavia.cl.ts":
            case "com.lantavia.avlite":
            case "com.lantavia.ultimatesecurityeu.v2":
            case "com.lantavia.ultimatesecurityus.v2":
            case "com.lantavia.iosbms":
            case "com.lantavia.ultimate_plan":
            case "com.lantavia.premiumsecurity":
            case "com.lantavia.tsmd":
            case "com.lantavia.bms":
            case "com.lantavia.vpn":
            case "com.lantavia.personal_plan":
            case "com.lantavia.boxse_tsmd":
            case "com.lantavia.premiumsecurity.v2":
            case "com.lantavia.cl.avplus.v2":
                return true;

            default:
                return false;
        }
    }

    /**
     * Multi-product plans. isSamePlanGroup treats all of them as one group, so dedupe keeps at
     * most one bundle, and selectSecondaryPlans also picks a single bundle.
     */
    private final boolean isBundlePlan(String productId) {
        switch (productId) {
            case "com.lantavia.premiumsecurityplus":
            case "com.lantavia.tsmd.v2":
            case "com.lantavia.tsmdvpn":
            case "com.lantavia.ultimatesecurityplusus":
            case "com.lantavia.ultimatesecurityplusus.v2":
            case "com.lantavia.fp":
            case "com.lantavia.ultimatesecurityus":
            case "com.lantavia.family_plan":
            case "com.lantavia.ultimatesecurityeu.v2":
            case "com.lantavia.ultimatesecurityus.v2":
            case "com.lantavia.ultimate_plan":
            case "com.lantavia.premiumsecurity":
            case "com.lantavia.tsmd":
            case "com.lantavia.personal_plan":
            case "com.lantavia.boxse_tsmd":
            case "com.lantavia.premiumsecurity.v2":
                return true;

            default:
                return false;
        }
    }

    /**
     * Recognizes three groups: any two bundle plans, the two iOS security ids, and the desktop
     * start/cl ids. Example: tsmd with family_plan gives true, while bms with iosbms gives false,
     * so both of those can still appear. Identical ids outside these groups are caught by
     * dedupePlans' own equality check.
     */
    private final boolean isSamePlanGroup(String productId1, String productId2) {
        if (isBundlePlan(productId1) && isBundlePlan(productId2)) {
            return true;
        }

        if ((Intrinsics.areEqual(productId1, "com.lantavia.iosprotection") ||
                Intrinsics.areEqual(productId1, "com.lantavia.iossecurity")) && (Intrinsics.areEqual(productId2, "com.lantavia.iosprotection") ||
                Intrinsics.areEqual(productId2, "com.lantavia.iossecurity"))) {
            return true;
        }

        if ((Intrinsics.areEqual(productId1, "com.lantavia.start_plan") ||
                Intrinsics.areEqual(productId1, "com.lantavia.cl.ts") ||
                Intrinsics.areEqual(productId1, "com.lantavia.cl.is") ||
                Intrinsics.areEqual(productId1, "com.lantavia.cl.av") ||
                Intrinsics.areEqual(productId1, "com.lantavia.cl.avplus.v2"))
                &&
                (Intrinsics.areEqual(productId2, "com.lantavia.start_plan") ||
                        Intrinsics.areEqual(productId2, "com.lantavia.cl.ts") ||
                        Intrinsics.areEqual(productId2, "com.lantavia.cl.is") ||
                        Intrinsics.areEqual(productId2, "com.lantavia.cl.av") ||
                        Intrinsics.areEqual(productId2, "com.lantavia.cl.avplus.v2")
                )) {
            return true;
        }

        return false;
    }

    private final void rebuildCards(List<SubscriptionBundle> subscriptionList) {
        List<SubscriptionBundle> primaryList = new ArrayList<>();
        List<SubscriptionBundle> secondaryList = new ArrayList<>();

        for (SubscriptionBundle subscription : subscriptionList) {
            if (isKnownPlan(subscription.getBundleId())) {
                // A trial needs an eligible id and more than zero days left; an expired trial or
                // an ineligible id yields no primary candidate.
                if (subscription.isTrial() && isEligiblePlan(subscription.getBundleId())
                        && subscription.getDaysRemaining() > 0) {
                    primaryList.add(subscription);
                }
                // Checked independently of the trial test above, so one subscription can be a
                // candidate in both lists.
                if (subscription.isNfr() || subscription.isEndUser() || (subscription.isFree() &&
                        excludedPackages.contains(subscription.getBundleId()))) {
                    int slotsLeft = subscription.getSlotsAvailable();
                    // A slot count of -1 is treated as unlimited here and in buildSecondaryCards.
                    // A count of 0, or any other negative value, keeps the subscription out of the
                    // list.
                    if (isVisibleSubscription(subscription) && (slotsLeft == -1 || slotsLeft > 0)) {
                        secondaryList.add(subscription);
                    }
                }
            }
        }
        // Selection runs before building, and dedupe happens inside the build step, so the order
        // chosen here decides which member of each plan group survives.
        buildPrimaryCards(selectPrimaryPlans(primaryList));
        buildSecondaryCards(selectSecondaryPlans(secondaryList));
    }

    /**
     * Keeps the first item for each id (and, with checkSimilar, each plan group) in input order.
     * Example: [tsmd, family_plan, bms] becomes [tsmd, bms], because family_plan shares the bundle
     * group with tsmd.
     */
    private final List<SubscriptionBundle> dedupePlans(List<SubscriptionBundle> list, boolean checkSimilar) {
        ArrayList<SubscriptionBundle> output = new ArrayList<>();
        for (SubscriptionBundle item : list) {
            boolean skip = false;
            for (SubscriptionBundle outputItem : output) {
                if (Intrinsics.areEqual(outputItem.getBundleId(), item.getBundleId()) ||
                        (checkSimilar && isSamePlanGroup(outputItem.getBundleId(), item.getBundleId()))) {
                    skip = true;
                    break;
                }
            }
            if (!skip) {
                output.add(item);
            }
        }
        return output;
    }

    private final void buildPrimaryCards(List<SubscriptionBundle> subscriptionList) {
        // The input arrives sorted by days remaining, most first, so each group keeps its trial
        // with the most days left.
        List<SubscriptionBundle> processedList = dedupePlans(subscriptionList, true);
        primaryCards.clear();
        int cardsOnScreen = 0;
        for (SubscriptionBundle subscription : processedList) {
            String title = getPrimaryTitle(subscription.getBundleId());
            int iconRes = getPlanIconRes(subscription.getBundleId());
            int daysRemaining = subscription.getDaysRemaining();
            // Uses a seven-day scale: 3 days gives 3/7*100 = 42.86, rounded up to 43; 10 days
            // gives 142.86, rounded up to 143 and then clamped to 100.
            double progressRaw = daysRemaining / (double) 7;
            double progressRaw_p = progressRaw * 100;
            int progress = (int) Math.ceil(progressRaw_p);
            if (progress > 100) progress = 100;
            else if (progress < 0) progress = 0;

            // The plural text is used only above 1 day; exactly 1 day takes the singular resource.
            String ctaTitle = GlobalApp.getAppContext().getString(
                    subscription.getDaysRemaining() > 1 ? R.string.dashboardSubscriptionCardCtaDaysLeftPlural : R.string.dashboardSubscriptionCardCtaDaysLeftSingular
            );
            Intrinsics.checkNotNullExpressionValue(ctaTitle, "getString(...)");

            String plan_duration_template = GlobalApp.getAppContext().getString(
                    subscription.getDaysRemaining() > 1 ? R.string.dashboardSubscriptionCardCtaDaysRemainPlural : R.string.dashboardSubscriptionCardCtaDaysRemainSingular
            );
            Intrinsics.checkNotNullExpressionValue(plan_duration_template, "getString(...)");

            // The days count fills the duration template's format specifier, with the same
            // singular/plural choice as the CTA title.
            String plan_duration = String.format(plan_duration_template, subscription.getDaysRemaining());

            // Type 1 marks a primary card; the progress percentage and the formatted duration
            // travel with the bundle itself.
            SubscriptionItem card = new SubscriptionItem(
                    1, title, iconRes, subscription, progress,
                    ctaTitle, plan_duration, null, getPlanShortName(subscription.getBundleId()));

            primaryCards.add(card);

            cardsOnScreen += 1;
            // Stops after three cards, so lower-ranked candidates never appear.
            if (cardsOnScreen == 3) break;
        }
    }

    /**
     * sortedWith returns a new list and leaves the input untouched. The comparator puts the most
     * days remaining first, and because the sort is stable, ties keep their input order.
     */
    public final List<SubscriptionBundle> selectPrimaryPlans(List<SubscriptionBundle> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        List<SubscriptionBundle> sortedList = CollectionsKt.sortedWith(list, new ProgressComparator<>());
        return CollectionsKt.toMutableList(sortedList);
    }

    /**
     * Produces at most one bundle plan, placed first, followed by every non-bundle candidate.
     */
    public final List<SubscriptionBundle> selectSecondaryPlans(List<SubscriptionBundle> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // Base order is bundleMaxShares ascending, with ties broken by slotsUsed ascending; the
        // later stable sorts fall back on this order for ties.
        list = CollectionsKt.sortedWith(list, new FallbackComparator<>(new NameComparator<>()));

        List<SubscriptionBundle> outputList = new ArrayList<>();

        List<SubscriptionBundle> groupedBundles = new ArrayList<>();
        for (SubscriptionBundle bundle : list) {
            if (isBundlePlan(bundle.getBundleId())) groupedBundles.add(bundle);
        }

        groupedBundles = CollectionsKt.toMutableList(groupedBundles);
        // When several bundle plans qualify, only the one with the most available slots is kept.
        // Because -1 is numerically smallest, an unlimited bundle ranks after any bundle with a
        // positive count.
        if (!groupedBundles.isEmpty()) {
            if (groupedBundles.size() > 1) {
                outputList.add(CollectionsKt.first(CollectionsKt.sortedWith(groupedBundles, new RemainingComparator<>())));
            } else {
                outputList.add(CollectionsKt.first(groupedBundles));
            }
        }

        // Non-bundle plans keep their base order here and are then re-sorted by available slots,
        // highest first.
        List<SubscriptionBundle> custompackages = new ArrayList<>();
        for (SubscriptionBundle bundle : list) {
            if (!isBundlePlan(bundle.getBundleId())) custompackages.add(bundle);
        }

        List<SubscriptionBundle> r = CollectionsKt.sortedWith(custompackages, new RemainingDescComparator<>());
        outputList.addAll(r);
        return outputList;
    }

    private final void buildSecondaryCards(List<SubscriptionBundle> subscriptionList) {
        // Bundle duplicates are already gone, so this mainly collapses the iOS and desktop groups
        // to the entry that ranked first by free slots.
        List<SubscriptionBundle> processedList = dedupePlans(subscriptionList, true);

        if (processedList.size() > 1) {
            // Final display order is bundleMaxShares ascending. The stable sort keeps the
            // slot-based order among equal values, and this order decides which three cards are
            // shown.
            CollectionsKt.sortWith(processedList, new TitleComparator<>());
        }
        secondaryCards.clear();
        int cardsOnScreen = 0;
        for (SubscriptionBundle subscription : processedList) {
            String title = getSecondaryTitle(subscription.getBundleId());
            int iconRes = getPlanIconRes(subscription.getBundleId());
            int remainingRaw = subscription.getSlotsAvailable();

            // Percentage of shares still free: -1 gives 100; 2 of 5 gives 40; 1 of 3 gives 33.3,
            // rounded up to 34. A zero total gives 0, which avoids dividing by zero.
            int remaining = 0;
            if (remainingRaw == -1) remaining = 100;
            else if (remainingRaw <= -2 || subscription.getTotalSlots() == 0) remaining = 0;
            else remaining = (int) Math.ceil(remainingRaw / (double) subscription.getTotalSlots() * 100);

            String ctaTitle = GlobalApp.getAppContext().getString(R.string.dashboardSubscriptionCardCtaYouCanShareIt);
            Intrinsics.checkNotNullExpressionValue(ctaTitle, "getString(...)");

            String ctaDesc;
            // Unlimited slots, or more than 25, show the limitless text with no number. Counts
            // from 2 to 25 use the plural template and a count of 1 the singular one, each filled
            // with the count.
            if (remainingRaw == -1 || remainingRaw > 25) {
                ctaDesc = GlobalApp.getAppContext().getString(R.string.dashboardSubscriptionCardCtaSlimitlessLeft);
                Intrinsics.checkNotNull(ctaDesc);
            } else {
                ctaDesc = GlobalApp.getAppContext().getString(remainingRaw > 1 ? R.string.dashboardSubscriptionCardCtaSlotsLeftPlural : R.string.dashboardSubscriptionCardCtaSlotLeft);
                Intrinsics.checkNotNullExpressionValue(ctaDesc, "getString(...)");

                ctaDesc = String.format(ctaDesc, remainingRaw);
            }

            // Type 2 marks a secondary card, carrying the free-share percentage where primary
            // cards carry trial progress.
            SubscriptionItem card = new SubscriptionItem(
                    2, title, iconRes, subscription, remaining,
                    ctaTitle, ctaDesc, null, getPlanShortName(subscription.getBundleId()));

            secondaryCards.add(card);

            cardsOnScreen += 1;
            // Limits the secondary list to three cards, the same as the primary one.
            if (cardsOnScreen == 3) break;
        }
    }

    /**
     * Orders by bundleMaxShares ascending, the same key as NameComparator; compareValues places
     * null before any non-null value.
     */
    private static class TitleComparator<T> implements Comparator<SubscriptionBundle> {
        @Override
        public final int compare(SubscriptionBundle a, SubscriptionBundle b) {
            return ComparisonsKt.compareValues(
                    a.getBundleMaxShares(),
                    b.getBundleMaxShares()
            );
        }
    }
    /**
     * Reverses the arguments so the bundle with more days remaining sorts first.
     */
    private static class ProgressComparator<T> implements Comparator<SubscriptionBundle> {
        @Override
        public final int compare(SubscriptionBundle a, SubscriptionBundle b) {
            return ComparisonsKt.compareValues(
                    b.getDaysRemaining(),
                    a.getDaysRemaining()
            );
        }
    }
    private static class NameComparator<T> implements Comparator<SubscriptionBundle> {
        @Override
        public final int compare(SubscriptionBundle a, SubscriptionBundle b) {
            return ComparisonsKt.compareValues(
                    a.getBundleMaxShares(),
                    b.getBundleMaxShares()
            );
        }
    }
    /**
     * Uses the delegate's result unless it is a tie, then orders by slotsUsed ascending, fewer
     * used slots first.
     */
    private static class FallbackComparator<T> implements Comparator<SubscriptionBundle> {
        private final Comparator<SubscriptionBundle> delegate;
        public FallbackComparator(Comparator<SubscriptionBundle> delegate) {
            this.delegate = delegate;
        }

        @Override
        public final int compare(SubscriptionBundle a, SubscriptionBundle b) {
            int res = delegate.compare(a, b);
            if (res != 0) return res;
            return ComparisonsKt.compareValues(a.getSlotsUsed(), b.getSlotsUsed());
        }
    }
    /**
     * Orders by slotsAvailable descending, so the highest count comes first and -1 (unlimited)
     * after every positive count.
     */
    private static class RemainingComparator<T> implements Comparator<SubscriptionBundle> {
        @Override
        public final int compare(SubscriptionBundle a, SubscriptionBundle b) {
            return ComparisonsKt.compareValues(
                    b.getSlotsAvailable(),
                    a.getSlotsAvailable()
            );
        }
    }
    /**
     * Same descending slotsAvailable order as RemainingComparator, applied to the non-bundle
     * plans.
     */
    private static class RemainingDescComparator<T> implements Comparator<SubscriptionBundle> {
        @Override
        public final int compare(SubscriptionBundle a, SubscriptionBundle b) {
            return ComparisonsKt.compareValues(
                    b.getSlotsAvailable(),
                    a.getSlotsAvailable()
            );
        }
    }
}
