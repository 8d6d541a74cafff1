/*
 * Mirrors the account's subscription bundles, trial bundles and load state in static fields, fed
 * by LiveData observers on a repository that is created lazily on first use. It answers ownership
 * questions by scanning those cached lists. startObserving must be called before the lists fill;
 * until then the has* queries and the lookups see an empty list and return false or null. Loading,
 * redeeming and redeem-code calls pass straight through to the repository, while the box purchase
 * link and its confirmation dialog are built from the cached bundles. stopObserving detaches the
 * observers, and reset empties the subscription list and puts the state back to Loading.
 */
package app.subscription;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import app.common2.DialogHelper;
import app.common2.LoadState;
import app.common2.Logger;
import app.common2.Result;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.coroutines.Continuation;

import android.content.Context;
import android.content.DialogInterface;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.data.cache.CacheDatabase;
import com.lantavia.centralmgmt.main.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public final class SubscriptionManager {
    public static final SubscriptionManager INSTANCE = new SubscriptionManager();
    public static final int $stable = 8;
    /**
     * Built on the first getManager call from the cache database DAO and the API instance for the
     * application context; later calls reuse the same value.
     */
    private static final Lazy manager = LazyKt.lazy(() -> createManager());
    /**
     * Copy-on-write lists let readers iterate a snapshot while the observer callbacks replace the
     * content with clear and addAll.
     */
    private static final CopyOnWriteArrayList<SubscriptionBundle> subscriptions = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<SubscriptionBundle> trialSubscriptions = new CopyOnWriteArrayList<>();
    /**
     * Starts as Loading and returns to it through resetState; onStateChanged overwrites it with
     * each redeem-state value.
     */
    private static LoadState planState = LoadState.Loading.INSTANCE;
    private static final CopyOnWriteArrayList<CommercialDetails> products = new CopyOnWriteArrayList();

    /**
     * Each observer forwards to a handler that replaces one cached list or the state. They are
     * kept in fields so that stopObserving can remove the same instances it registered.
     */
    private static final Observer<List<CommercialDetails>> productsObserver = list -> onProductsChanged(list);
    private static final Observer<List<SubscriptionBundle>> subscriptionsObserver = list -> onSubscriptionsChanged(list);
    private static final Observer<List<SubscriptionBundle>> trialObserver = list -> onTrialsChanged(list);

    private static final Observer<LoadState> stateObserver = it -> onStateChanged(it);
    /**
     * Compared against bundle ids, not app ids, in getSubscriptionsExcludingIgnored.
     */
    private static final List<String> ignoredAppIds = CollectionsKt.listOf("com.lantavia.avfree", "com.lantavia.iossecurity", "com.lantavia.vpn", "com.lantavia.vpnsoho", "com.lantavia.nccparental", "com.lantavia.dataprivacy", "com.lantavia.secureidentity", "com.lantavia.hva", "com.lantavia.securepass");

    private SubscriptionManager() {
    }

    private final SubscriptionsRepository getManager() {
        return (SubscriptionsRepository) manager.getValue();
    }

    /**
     * Needs the cache database and a non-null application context; the context check throws if
     * GlobalApp.getAppContext returns null.
     */
    private static final SubscriptionsRepository createManager() {
        SubscriptionsRepository.Companion companion = SubscriptionsRepository.Companion;
        SubscriptionDao dao = CacheDatabase.Companion.getDatabase().getDailyUsageDao();
        SubscriptionApi.Companion apiCompanion = SubscriptionApi.Companion;
        Context context = GlobalApp.getAppContext();
        Intrinsics.checkNotNullExpressionValue(context, "getAppContext(...)");
        return companion.getOrCreateInstance(dao, apiCompanion.getInstance(context));
    }

    public static final LiveData<List<SubscriptionBundle>> getSubscriptionsLiveData() {
        return INSTANCE.getManager().getSubscriptionsLiveData();
    }

    public static final LiveData<LoadState> getStateLiveData() {
        return INSTANCE.getManager().getRedeemState();
    }

    public static final int getSubscriptionCount() {
        // Reflects only what the subscriptions observer has delivered, not the repository itself.
        return subscriptions.size();
    }

    public static final boolean hasApp(String appId) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        // Uses findSubscriptionByAppId, so any bundle that lists the app counts, whether its slots
        // are full or not.
        return findSubscriptionByAppId(appId) != null;
    }

    public static final boolean hasClassicAntivirus() {
        // True for either of the two classic antivirus app ids.
        return hasApp("com.lantavia.cl.av") || hasApp("com.lantavia.cl.avplus.v2");
    }

    public static final boolean hasBms() {
        return hasApp("com.lantavia.bms");
    }

    public static final boolean hasClassicSuite() {
        return hasApp("com.lantavia.cl");
    }

    public static final boolean hasInternetSecurity() {
        return hasApp("com.lantavia.cl.is");
    }

    public static final boolean hasParentalAdvisor() {
        // Also true when the bundle id itself matches, even if no bundle lists the app.
        return hasApp("com.lantavia.parentaladvisor") || findSubscriptionByBundleId("com.lantavia.nccparental") != null;
    }

    public static final boolean hasFullProtection() {
        return hasApp("com.lantavia.fp");
    }

    public static final boolean hasSecurePass() {
        return hasApp("com.lantavia.securepass");
    }

    public static final boolean hasVpn() {
        return hasApp("com.lantavia.vpn") || findSubscriptionByBundleId("com.lantavia.vpn") != null;
    }

    public static final boolean hasBoxSecureEdition() {
        return hasApp("com.lantavia.boxse");
    }

    /**
     * True when a box bundle (box_tsmd or boxse_tsmd) of the account has not expired.
     */
    public static final boolean hasActiveBoxSubscription() {
        for (SubscriptionBundle bundle : subscriptions) {
            if ((Intrinsics.areEqual(bundle.getBundleId(), "com.lantavia.box_tsmd") || Intrinsics.areEqual(bundle.getBundleId(), "com.lantavia.boxse_tsmd")) && !bundle.isExpiredBundle()) {
                return true;
            }
        }
        return false;
    }

    public static final boolean hasAntivirusForMac() {
        return hasApp("com.lantavia.avformac");
    }

    public static final boolean hasFreeAntivirus() {
        return hasApp("com.lantavia.avfree");
    }

    public static final boolean hasIosProtection() {
        return hasApp("com.lantavia.iosprotection");
    }

    /**
     * Considers only the four checks hasClassicSuite, hasBms, hasAntivirusForMac and
     * hasIosProtection.
     */
    public static final boolean hasAnyProtection() {
        return hasClassicSuite() || hasBms() || hasAntivirusForMac() || hasIosProtection();
    }

    public static final boolean isReady() {
        return INSTANCE.getManager().isVersionFour();
    }

    /**
     * Stops at the first of fifteen checks that matches, and each check scans the cached bundles
     * again.
     */
    public static final boolean hasAnyPlan() {
        return hasApp("com.lantavia.cl") || hasApp("com.lantavia.cl.is")
                || hasApp("com.lantavia.cl.ts")
                || hasApp("com.lantavia.start_plan")
                || hasApp("com.lantavia.family_plan")
                || hasApp("com.lantavia.personal_plan")
                || hasApp("com.lantavia.ultimate_plan")
                || hasParentalAdvisor()
                || hasApp("com.lantavia.box_tsmd")
                || hasBoxSecureEdition()
                || hasApp("com.lantavia.boxse_tsmd")
                || hasApp("com.lantavia.tsmd")
                || hasApp("com.lantavia.tsmd.v2")
                || hasApp("com.lantavia.fp")
                || hasApp("com.lantavia.fp.is");
    }

    public static final void refreshSubscriptions() {
        // Asks the repository to reload; the results arrive through the observers registered in
        // startObserving, not as a return value.
        INSTANCE.getManager().loadSubscriptions();
    }

    public static final void openBoxSubscriptionLink() {
        // Prefers the bundle for that app id that has free slots. When the chosen bundle has none,
        // or no bundle exists, a generic link with an empty type, an empty commercial id and zero
        // days is built instead.
        SubscriptionBundle boxSeBundle = findSubscriptionByAppId("com.lantavia.boxse_tsmd");
        Context activeContext = GlobalApp.getAppContext();
        Intrinsics.checkNotNullExpressionValue(activeContext, "getAppContext(...)");
        // Nothing opens unless the application context is a GlobalApp, which supplies the
        // language, and a MainActivity instance is available.
        if (activeContext instanceof GlobalApp) {
            String lang = ((GlobalApp) activeContext).getLanguagePreference();
            String link = boxSeBundle != null && boxSeBundle.hasFreeSlots() ?
                    SubsHelper.buildBuyLink(boxSeBundle.getBundleId(),
                            boxSeBundle.getType(), boxSeBundle.getCommercialId(),
                            boxSeBundle.getDaysRemaining(), lang)
                    : SubsHelper.buildBuyLink("com.lantavia.boxse_tsmd",
                    "", "", 0, lang);
            MainActivity activity = MainActivity.getActivity();
            if (activity != null) {
                DialogHelper.openUrl(link, activity, true);
                // Logged only after the link has been handed to an activity.
                Logger.logInfo("SubscriptionManagerV2",
                        "openLinkForBoxSubscription=" + link);
            }
        }
    }

    public static final Object fetchSubscription(
            String code,
            Continuation<? super Result<SubscriptionBundle>> continuation
    ) {
        // Follows the Kotlin suspend convention: the result either comes through the continuation
        // or is returned directly.
        return INSTANCE.getManager().redeem(code, continuation);
    }

    public static final void invalidateCache() {
        // The same repository load as refreshSubscriptions, but with its flag set to true.
        INSTANCE.getManager().loadSubscriptions(true);
    }

    public static final void showBoxSubscriptionDialog(Context context) {
        // A null context returns without showing anything.
        if (context == null) {
            return;
        }
        // The positive button opens the box purchase link and the negative one does nothing; the
        // texts come from resource ids.
        DialogHelper.showConfirmDialog(
                context,
                context.getString(2132018761),
                context.getString(2132018767),
                context.getString(2132019863),
                context.getString(2132017749),
                false,
                (dialog, which) -> onOpenSubscriptionClicked(dialog, which),
                (dialog, which) -> onCancelClicked(dialog, which)
        );
    }

    private static final void onOpenSubscriptionClicked(DialogInterface dialog, int which) {
        openBoxSubscriptionLink();
    }

    private static final void onCancelClicked(DialogInterface dialog, int which) {
        // no-op
    }

    /**
     * The observers are registered forever and stay attached until stopObserving removes them. The
     * active-subscriptions LiveData is what feeds the trial list.
     */
    public static final void startObserving() {
        SubscriptionManager instance = INSTANCE;
        instance.getManager().getSubscriptionsLiveData().observeForever(subscriptionsObserver);
        instance.getManager().getActiveSubscriptions().observeForever(trialObserver);
        instance.getManager().getRedeemState().observeForever(stateObserver);
    }

    /**
     * Clears only the subscriptions list; the trial bundles and products keep their content, and
     * the observers stay registered.
     */
    public static final void reset() {
        SubscriptionManager instance = INSTANCE;
        instance.getManager().reset();
        subscriptions.clear();
        instance.resetState();
    }

    public static final void stopObserving() {
        SubscriptionManager instance = INSTANCE;
        instance.getManager().getSubscriptionsLiveData().removeObserver(subscriptionsObserver);
        instance.getManager().getActiveSubscriptions().removeObserver(trialObserver);
        instance.getManager().getRedeemState().removeObserver(stateObserver);
    }

    private static final void onProductsChanged(List<CommercialDetails> list) {
        Intrinsics.checkNotNullParameter(list, "it");
        // An empty list is ignored, so the previous products stay in place.
        if (!list.isEmpty()) {
            products.clear();
            products.addAll(list);
        }
    }

    private static final void onSubscriptionsChanged(List<SubscriptionBundle> list) {
        Intrinsics.checkNotNullParameter(list, "it");
        // Unlike the products handler, an empty list here does replace the cache and leaves it
        // empty.
        subscriptions.clear();
        subscriptions.addAll(list);
    }

    private static final void onTrialsChanged(List<SubscriptionBundle> list) {
        Intrinsics.checkNotNullParameter(list, "it");
        trialSubscriptions.clear();
        trialSubscriptions.addAll(list);
    }

    private static final void onStateChanged(LoadState state) {
        Intrinsics.checkNotNullParameter(state, "it");
        planState = state;
    }

    /**
     * A null id returns null without scanning.
     */
    public static final CommercialDetails findProduct(String commercialId) {
        if (commercialId == null) {
            return null;
        }
        return findProductByCommercialId(commercialId);
    }

    /**
     * Maps the level to its code, so 2 gives "TS", then returns the first premium bundle that has
     * any app whose upper-cased level equals that code. A level outside 1 to 6 maps to an empty
     * code, so only apps with an empty level match.
     */
    public static final SubscriptionBundle findSubscriptionByLevel(int level) {
        String levelCode = INSTANCE.levelIdToCode(level);
        for (SubscriptionBundle subscription : (Iterable<SubscriptionBundle>)
                (getSubscriptions().stream().filter(SubscriptionBundle::isPremiumBundle)).collect(Collectors.toList())) {
            for (AppSummary app : subscription.getApplications()) {
                String appLevel = app.getLevel().toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(appLevel, "toUpperCase(...)");
                if (Intrinsics.areEqual(appLevel, levelCode)) {
                    return subscription;
                }
            }
        }
        return null;
    }

    public static final CommercialDetails findProductByCommercialId(String commercialId) {
        Intrinsics.checkNotNullParameter(commercialId, "commercialId");
        // Linear scan in which the first product with an equal commercial id wins.
        Iterator<CommercialDetails> iterator = products.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        while (iterator.hasNext()) {
            CommercialDetails product = iterator.next();
            if (Intrinsics.areEqual(product.getCommercialId(), commercialId)) {
                return product;
            }
        }
        return null;
    }

    public static final int levelCodeToId(String levelCode) {
        Intrinsics.checkNotNullParameter(levelCode, "levelCode");
        String code = levelCode.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(code, "toUpperCase(...)");
        // Matches by hash code first and confirms with equals, since different strings can share a
        // hash. The input is upper-cased with the root locale, so "ts" also gives 2. Unknown codes
        // give 0, and the ids 1 to 6 round-trip with levelIdToCode.
        switch (code.hashCode()) {
            case 2346:
                if (code.equals("IS")) return 3;
                break;
            case 2687:
                if (code.equals("TS")) return 2;
                break;
            case 68869:
                if (code.equals("EPP")) return 4;
                break;
            case 2101:
                if (code.equals("AV")) return 1;
                break;
            case 2336942:
                if (code.equals("LITE")) return 6;
                break;
            case 1922469422:
                if (code.equals("EPP_PRIVACY")) return 5;
                break;
        }
        return 0;
    }

    /**
     * The inverse of levelCodeToId for 1 to 6; any other id gives an empty string.
     */
    private String levelIdToCode(int levelId) {
        return switch (levelId) {
            case 1 -> "AV";
            case 2 -> "TS";
            case 3 -> "IS";
            case 4 -> "EPP";
            case 5 -> "EPP_PRIVACY";
            case 6 -> "LITE";
            default -> "";
        };
    }

    public static final LoadState getState() {
        // planState holds the latest value from the redeem-state observer, or Loading before one
        // arrives and after resetState.
        return (LoadState) planState;
    }

    public static final String getStatus() {
        return INSTANCE.getManager().getRedeemCode();
    }

    public static final Object fetchSubscriptionState(Continuation<? super Result<String>> continuation) {
        return INSTANCE.getManager().fetchRedeemCode(continuation);
    }

    public static final List<SubscriptionBundle> getSubscriptionsExcludingIgnored() {
        // Builds a new list on each call and drops the bundles whose bundle id appears in
        // ignoredAppIds; the cached list itself is left untouched.
        List<SubscriptionBundle> subscriptions = getSubscriptions();
        Iterable source = subscriptions;
        Collection result = new ArrayList();
        Iterator iterator = source.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            SubscriptionBundle subscriptionBundle = (SubscriptionBundle) element;
            if (!ignoredAppIds.contains(subscriptionBundle.getBundleId())) {
                result.add(element);
            }
        }
        return (List) result;
    }

    public static final List<SubscriptionBundle> getSubscriptions() {
        // Returns the shared cached list itself, so a caller that modifies it changes what every
        // other query sees.
        return subscriptions;
    }

    public final boolean hasActiveClassic() {
        return INSTANCE.findActiveClassic() != null;
    }

    public final boolean hasSubscriptions() {
        return !subscriptions.isEmpty();
    }

    public final boolean hasAnySubscriptionOrTrial() {
        // Also true when only trial bundles are cached.
        return !subscriptions.isEmpty() || !trialSubscriptions.isEmpty();
    }

    public final void resetState() {
        planState = LoadState.Loading.INSTANCE;
    }

    public final boolean isDeviceInBoxSe(String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        java.util.concurrent.CopyOnWriteArrayList<SubscriptionBundle> subscriptionList = subscriptions;
        // Scans every cached bundle and every app with the box secure edition app id, and returns
        // true on an exact device id match in that app's device list. An empty cache, bundle or
        // device list is skipped, which leads to false when nothing matches.
        if (Objects.nonNull(subscriptionList) && subscriptionList.isEmpty()) {
            return false;
        }
        Iterator iterator = subscriptionList.iterator();
        while (iterator.hasNext()) {
            SubscriptionBundle bundle = (SubscriptionBundle) iterator.next();
            List<AppSummary> applications = bundle.getApplications();
            if (Objects.nonNull(applications) && applications.isEmpty()) {
                continue;
            }
            Iterator iterator2 = applications.iterator();
            while (iterator2.hasNext()) {
                AppSummary app = (AppSummary) iterator2.next();
                if (Intrinsics.areEqual(app.getAppId(), "com.lantavia.boxse")) {
                    List<String> devices = app.getDevices();
                    if (Objects.nonNull(devices) && devices.isEmpty()) {
                        continue;
                    }
                    Iterator iterator3 = devices.iterator();
                    while (iterator3.hasNext()) {
                        if (Intrinsics.areEqual((String) iterator3.next(), deviceId)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public final SubscriptionBundle findActiveClassic() {
        // Only the one bundle that findSubscriptionByAppId picks is tested for expiry, so the
        // result is null when that bundle has expired.
        SubscriptionBundle sub = findSubscriptionByAppId("com.lantavia.cl");
        if (sub != null && !sub.isExpiredBundle()) {
            return sub;
        }
        return null;
    }

    public final List<SubscriptionBundle> getNonTrialSubscriptions() {
        // Starts from the list without ignored bundles, then drops those whose type is exactly
        // "trial"; the comparison is case-sensitive.
        List<SubscriptionBundle> subs = getSubscriptionsExcludingIgnored();
        Iterable source = subs;
        Collection result = new ArrayList();
        Iterator iterator = source.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            SubscriptionBundle bundle = (SubscriptionBundle) element;
            if (!Intrinsics.areEqual(bundle.getType(), "trial")) {
                result.add(element);
            }
        }
        return (List) result;
    }

    public static final SubscriptionBundle findSubscriptionByBundleId(String bundleId) {
        Intrinsics.checkNotNullParameter(bundleId, "bundleId");
        // Returns the first bundle in list order with an equal bundle id, or null when none
        // matches, including before the observers fill the list.
        Iterator<SubscriptionBundle> iterator = subscriptions.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        while (iterator.hasNext()) {
            SubscriptionBundle bundle = iterator.next();
            if (Intrinsics.areEqual(bundle.getBundleId(), bundleId)) {
                return bundle;
            }
        }
        return null;
    }

    /**
     * Instance method reached through INSTANCE, as SubscriptionListItem.hasLocalService does; it
     * returns the first bundle with an equal service id, or null.
     */
    public final SubscriptionBundle findSubscriptionByServiceId(String serviceId) {
        Intrinsics.checkNotNullParameter(serviceId, "serviceId");
        Iterator<SubscriptionBundle> iterator = subscriptions.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        while (iterator.hasNext()) {
            SubscriptionBundle bundle = iterator.next();
            if (Intrinsics.areEqual(bundle.getServiceId(), serviceId)) {
                return bundle;
            }
        }
        return null;
    }

    public static final SubscriptionBundle findSubscriptionByAppId(String appId) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        Iterator<SubscriptionBundle> iterator = subscriptions.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        // Holds the most recent matching bundle that has no free slots, and is returned only when
        // no matching bundle with free slots turns up.
        SubscriptionBundle foundInSubscriptionWithCapacity = null;
        while (iterator.hasNext()) {
            SubscriptionBundle bundle = iterator.next();
            for (AppSummary app : bundle.getApplications()) {
                if (!Intrinsics.areEqual(app.getAppId(), appId)) {
                    continue;
                }
                // A bundle with free slots is returned at once; otherwise the scan goes on.
                // Example: if bundles A and C both list the app but are full, and B does not list
                // it, C is returned. If B listed the app and had free slots, B would be returned
                // instead.
                if (!bundle.hasFreeSlots()) {
                    foundInSubscriptionWithCapacity = bundle;
                } else {
                    return bundle;
                }
            }
        }
        return foundInSubscriptionWithCapacity;
    }
}
