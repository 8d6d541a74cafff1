/*
 * Turns a flat list of parsed subscription entries into SubscriptionBundle records.
 * createSubscriptions groups the entries by bundle id with groupByKey, keeping first-seen order,
 * and builds one bundle per group with createSubscription. Each bundle takes most fields from the
 * group's last entry, but takes its expiry from getLatestExpiry across the whole group. Bundles
 * with the excluded bundle id are dropped, and entries with that app id are left out of each
 * bundle's app list. The class keeps no state and is reached through INSTANCE.
 */
package app.subscription;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class SubscriptionBuilder {
    public static final SubscriptionBuilder INSTANCE = new SubscriptionBuilder();

    /**
     * Orders entries by expiry, ascending.
     */
    private static final class ExpiryComparator<T> implements Comparator {
        @Override
        public final int compare(Object t, Object t2) {
            return ComparisonsKt.compareValues(Long.valueOf(((SubscriptionParser.Subscription) t).getExpiry()), Long.valueOf(((SubscriptionParser.Subscription) t2).getExpiry()));
        }
    }

    private SubscriptionBuilder() {
    }


    public final long getLatestExpiry(List<SubscriptionParser.Subscription> apps) {
        // Sorting ascending puts the largest expiry last; e.g. expiries 300, 100, 200 sort to 100,
        // 200, 300, and 300 is returned. sortedWith returns a new list, so the input order is
        // untouched.
        List comparator = CollectionsKt.sortedWith(apps, new ExpiryComparator());
        if ((!comparator.isEmpty())) {
            return ((SubscriptionParser.Subscription) CollectionsKt.last(comparator)).getExpiry();
        }
        // An empty list yields this fixed fallback value.
        return -9223372036854775L;
    }

    /**
     * The LinkedHashMap keeps bundle ids in first-seen order, and each group keeps input order;
     * e.g. A1, B1, A2 gives A: [A1, A2], B: [B1].
     */
    public final Map<String, List<SubscriptionParser.Subscription>> groupByKey(List<SubscriptionParser.Subscription> apps) {
        Map map = new LinkedHashMap();
        for (SubscriptionParser.Subscription appItemAppItem : apps) {
            if (map.containsKey(appItemAppItem.getBundleId())) {
                List list = (List) map.get(appItemAppItem.getBundleId());
                if (list != null) {
                    list.add(appItemAppItem);
                }
            } else {
                map.put(appItemAppItem.getBundleId(), CollectionsKt.mutableListOf(appItemAppItem));
            }
        }
        return map;
    }

    /**
     * Returns null for an empty group. Otherwise the group's last entry is treated as the most
     * recent and supplies the bundle's fields.
     */
    public final SubscriptionBundle createSubscription(int index, List<SubscriptionParser.Subscription> apps) {
        if (apps.isEmpty()) {
            return null;
        }
        SubscriptionParser.Subscription mostRecent = CollectionsKt.last(apps);
        List arrayList = new ArrayList();
        Iterator it = apps.iterator();
        while (it.hasNext()) {
            SubscriptionParser.Subscription appItem = (SubscriptionParser.Subscription) it.next();
            if (!Objects.equals(appItem.getAppId(), "com.lantavia.devicemanagement")) {
                // Each summary is countable unless devices is -1, with minimum slots 0 and maximum
                // slots equal to the device count.
                arrayList.add(new AppSummary(appItem.getAppId(), appItem.getDevices() != -1, 0, appItem.getDevices(), appItem.getLevel(), appItem.getDevicesId()));
            }
        }
        // The id joins a fixed prefix with the group index. The expiry is the latest in the group,
        // not necessarily the last entry's.
        SubscriptionBundle subscriptionBundleCreateSubscription = new SubscriptionBundle(
                0L,
                "service_id_v3_" + index, "license",
                mostRecent.getBundleId(),
                mostRecent.getType(), mostRecent.getLifecycle(),
                mostRecent.getCommercialId(),
                mostRecent.getActiveDevices(), mostRecent.getDevices(),
                mostRecent.getLastUpdate(),
                INSTANCE.getLatestExpiry(apps),
                mostRecent.getServerTime(), -9223372036854775L, "",
                mostRecent.getPlanName(), mostRecent.isMspSubscription(), arrayList, false, false, CollectionsKt.emptyList(), 0,
                393216, null);
        return subscriptionBundleCreateSubscription;
    }

    public final List<SubscriptionBundle> createSubscriptions(List<SubscriptionParser.Subscription> appItems) {
        List arrayList = new ArrayList();
        int i = 0;
        // The index advances for every group, including groups skipped below, so ids can have
        // gaps; e.g. groups X, the excluded id, Y get indexes 0 and 2.
        Iterator<List<SubscriptionParser.Subscription>> it = INSTANCE.groupByKey(appItems).values().iterator();
        while (it.hasNext()) {
            int i2 = i + 1;
            SubscriptionBundle subscriptionBundleCreateSubscription = INSTANCE.createSubscription(i, (List) it.next());
            if (subscriptionBundleCreateSubscription != null && !Objects.equals(subscriptionBundleCreateSubscription.getBundleId(), "com.lantavia.devicemanagement")) {
                arrayList.add(subscriptionBundleCreateSubscription);
            }
            i = i2;
        }
        return arrayList;
    }
}
