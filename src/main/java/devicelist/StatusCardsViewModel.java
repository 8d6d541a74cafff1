/*
 * Builds the data behind the device status screen and exposes it as LiveData: a list of status
 * cards, a list of tips, and pass-throughs for the device manager's scan state and device flow.
 * refreshStatusCards runs once from the constructor and again on each call, reading the shared
 * DeviceManagerV2 instance. buildTips reads the same manager plus stored preferences and
 * subscriptions. Both publish with postValue, so they may be called off the main thread, and only
 * the newest pending value is delivered. dismissTip edits the current tips, and a one-shot flag
 * lets the interaction event fire at most once per view model.
 */
package devicelist;

import app.analytics.FirebaseTracker;
import app.common2.LoadState;
import app.common2.PrefsStore;
import app.common2.TimeUtils;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.devices2.DeviceCardItem;
import app.devices2.DevicesCardTip;
import app.subscription.SubscriptionBundle;
import app.subscription.SubscriptionManager;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class StatusCardsViewModel extends ViewModel {
    @NonNull
    private final MutableLiveData<List<DeviceCardItem>> statusCards = new MutableLiveData();
    @NonNull
    private final MutableLiveData<List<DevicesCardTip>> tips = new MutableLiveData();
    /**
     * Set by the first trackCardInteraction call and never cleared.
     */
    private boolean interactionTracked;

    /**
     * Cards are built as soon as the view model exists, so observers of getStatusCards get a value
     * without an explicit refresh.
     */
    public StatusCardsViewModel() {
        this.refreshStatusCards();
    }

    /**
     * Card order depends on which device groups are non-empty. With managed devices, PROTECTED
     * comes first, then AT_RISK and DISCONNECTED if present. With no managed devices, AT_RISK (if
     * any) leads, then an empty PROTECTED card, then DISCONNECTED if any. Failing that,
     * DISCONNECTED leads, followed by the empty PROTECTED card. With no devices at all there is a
     * single empty PROTECTED card. For example, 0 managed, 2 at-risk and 1 disconnected device
     * give [AT_RISK(2), PROTECTED(0), DISCONNECTED(1)].
     */
    public final void refreshStatusCards() {
        DeviceManagerV2 manager = DeviceManagerV2.INSTANCE;
        List<DeviceItem> managedDevices = manager.getAllManagedDevices();

        List<DeviceItem> atRiskDevices = manager.getAtRiskDevices();
        List<DeviceItem> disconnectedDevices = manager.getUnprotectedDevices();
        List<DeviceCardItem> cardList = new ArrayList<>();
        Iterator iterator;
        if (!managedDevices.isEmpty()) {
            DeviceCardItem.DeviceCardType cardType = DeviceCardItem.DeviceCardType.PROTECTED;
            Iterable source = managedDevices;
            // The id list is presized from the source size; collectionSizeOrDefault falls back to
            // 10 when the source is not a Collection.
            List deviceIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
            iterator = source.iterator();

            while (iterator.hasNext()) {
                Object device = iterator.next();
                deviceIds.add(((DeviceItem)device).getDeviceId());
            }

            cardList.add(new DeviceCardItem(cardType, deviceIds));
            if (!atRiskDevices.isEmpty()) {
                cardType = DeviceCardItem.DeviceCardType.AT_RISK;
                source = atRiskDevices;
                deviceIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
                iterator = source.iterator();

                while (iterator.hasNext()) {
                    Object device = iterator.next();
                    deviceIds.add(((DeviceItem)device).getDeviceId());
                }

                cardList.add(new DeviceCardItem(cardType, deviceIds));
            }

            if (!disconnectedDevices.isEmpty()) {
                cardType = DeviceCardItem.DeviceCardType.DISCONNECTED;
                source = disconnectedDevices;
                deviceIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
                iterator = source.iterator();

                while (iterator.hasNext()) {
                    Object device = iterator.next();
                    deviceIds.add(((DeviceItem)device).getDeviceId());
                }

                cardList.add(new DeviceCardItem(cardType, deviceIds));
            }
        } else if (!atRiskDevices.isEmpty()) {
            DeviceCardItem.DeviceCardType cardType = DeviceCardItem.DeviceCardType.AT_RISK;
            Iterable source = atRiskDevices;
            List deviceIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
            iterator = source.iterator();

            while (iterator.hasNext()) {
                Object device = iterator.next();
                deviceIds.add(((DeviceItem)device).getDeviceId());
            }

            cardList.add(new DeviceCardItem(cardType, deviceIds));
            // Every branch adds a PROTECTED card, even an empty one, so the posted list is never
            // empty and always contains one.
            cardList.add(new DeviceCardItem(DeviceCardItem.DeviceCardType.PROTECTED, CollectionsKt.emptyList()));
            if (!disconnectedDevices.isEmpty()) {
                cardType = DeviceCardItem.DeviceCardType.DISCONNECTED;
                source = disconnectedDevices;
                deviceIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
                iterator = source.iterator();

                while (iterator.hasNext()) {
                    Object device = iterator.next();
                    deviceIds.add(((DeviceItem)device).getDeviceId());
                }

                cardList.add(new DeviceCardItem(cardType, deviceIds));
            }
        } else if (!disconnectedDevices.isEmpty()) {
            DeviceCardItem.DeviceCardType cardType = DeviceCardItem.DeviceCardType.DISCONNECTED;
            Iterable source = disconnectedDevices;
            List deviceIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
            iterator = source.iterator();

            while (iterator.hasNext()) {
                Object device = iterator.next();
                deviceIds.add(((DeviceItem)device).getDeviceId());
            }

            cardList.add(new DeviceCardItem(cardType, deviceIds));
            cardList.add(new DeviceCardItem(DeviceCardItem.DeviceCardType.PROTECTED, CollectionsKt.emptyList()));
        } else {
            cardList.add(new DeviceCardItem(DeviceCardItem.DeviceCardType.PROTECTED, CollectionsKt.emptyList()));
        }

        this.statusCards.postValue(cardList);
    }

    /**
     * Collects up to five tips, ids 1 to 5 in that order, each with its arguments, and posts the
     * resulting list once.
     */
    public final void buildTips() {
        int count = 0;

        List<DevicesCardTip> list = new ArrayList();
        List<DeviceItem> devices = DeviceManagerV2.INSTANCE.getNonNetworkDevices();
        Iterator<DeviceItem> iterator = devices.iterator();
        // The device with the latest added timestamp.
        DeviceItem lastAddedDevice;
        // Single pass that keeps the first device with the highest created value. Ties keep the
        // earlier device because the comparison is strict; an empty list leaves null.
        if (!iterator.hasNext()) {
            lastAddedDevice = null;
        } else {
            lastAddedDevice = iterator.next();
            if (iterator.hasNext()) {
                long latestTimestamp = lastAddedDevice.getCreated();
                do {
                    DeviceItem candidate = iterator.next();
                    long timestamp = candidate.getCreated();
                    if (latestTimestamp < timestamp) {
                        lastAddedDevice = candidate;
                        latestTimestamp = timestamp;
                    }
                } while (iterator.hasNext());
            }
        }

        // Tip 1 needs a newest device whose id differs from the stored one and whose creation was
        // fewer than 8 days ago. For example, 7 days qualifies and 8 does not.
        if (lastAddedDevice != null && !Intrinsics.areEqual(lastAddedDevice.getDeviceId(), PrefsStore.getInstance().getString("pref.last.new.device.with.tip")) && TimeUtils.daysSince(lastAddedDevice.getCreated()) < 8) {
            Bundle bundle = new Bundle();
            bundle.putString("tip.device.id", lastAddedDevice.getDeviceId());
            list.add(new DevicesCardTip(1, bundle));
        }

        iterator = devices.iterator();

        int issuesCount = 0;
        while (iterator.hasNext()) {
            // Sums active tasks across all non-network devices.
            issuesCount += iterator.next().countActiveTasks();
        }

        int unprotectedCount;
        // An empty list gives 0 directly. Otherwise unsecured devices are counted, and
        // throwCountOverflow fires if the count wraps below zero.
        if (Objects.nonNull(devices) && devices.isEmpty()) {
            unprotectedCount = 0;
        } else {
            iterator = devices.iterator();
            unprotectedCount = 0;

            while (iterator.hasNext()) {
                if (!iterator.next().isSecured() && ++unprotectedCount < 0) {
                    CollectionsKt.throwCountOverflow();
                }
            }
        }

        // For example, 3 active tasks and 2 unsecured devices give 5, so tip 2 is added with 5 as
        // its count.
        int totalIssues = issuesCount + unprotectedCount;
        if (totalIssues > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("tip.issues.count", totalIssues);
            list.add(new DevicesCardTip(2, bundle));
        }

        long lastScanTimestamp = PrefsStore.getInstance().getLongWithDefault("pref.last.manual.scan.timestamp", 0L).longValue();
        int daysSinceLastScan = TimeUtils.daysSince(lastScanTimestamp);
        // Tip 3 carries the day count and the id stored with the last manual scan, and is added
        // only when that scan was fewer than 31 days ago.
        if (daysSinceLastScan < 31) {
            String scannedDeviceId = PrefsStore.getInstance().getString("pref.last.manual.scan.device.id");
            Bundle bundle = new Bundle();
            bundle.putInt("tip.last.scan.days.ago", daysSinceLastScan);
            bundle.putString("tip.device.id", scannedDeviceId);
            list.add(new DevicesCardTip(3, bundle));
        }

        if (!Objects.nonNull(devices) || !devices.isEmpty()) {
            Iterator<DeviceItem> iter = devices.iterator();

            while (iter.hasNext()) {
                DeviceItem device = iter.next();
                // Tip 4 counts secured devices created fewer than 31 days ago, with the same
                // overflow guard as the unsecured count.
                if (device.isSecured() && TimeUtils.daysSince(device.getCreated()) < 31 && ++count < 0) {
                    CollectionsKt.throwCountOverflow();
                }
            }
        }

        if (count > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("tip.protected.count", count);
            list.add(new DevicesCardTip(4, bundle));
        }

        // Tip 5 is added once, as soon as any subscription has not expired, and the scan stops
        // there. Every path hands over the list exactly once.
        List<SubscriptionBundle> subscriptions = SubscriptionManager.getSubscriptions();
        if (Objects.nonNull(subscriptions) && subscriptions.isEmpty()) {
            this.tips.postValue(list);
        } else {
            Iterator<SubscriptionBundle> subscriptionIterator = subscriptions.iterator();

            // Skips expired bundles; reaching the end without finding a live one posts the list
            // without tip 5.
            do {
                if (!subscriptionIterator.hasNext()) {
                    this.tips.postValue(list);
                    return;
                }
            } while (subscriptionIterator.next().isExpiredBundle());

            list.add(new DevicesCardTip(5, null, 2, null));
            this.tips.postValue(list);
        }
    }

    /**
     * Removes only the first tip with a matching id from a copy of the current list, then posts
     * the copy. An unknown id reposts the same tips, and no value yet posts an empty list.
     * getValue does not see a value still queued by postValue, so a dismiss right after buildTips
     * can act on the older list.
     */
    public final void dismissTip(int id) {
        Object currentTips = this.tips.getValue();
        List<DevicesCardTip> existingTips;
        if (currentTips == null) {
            existingTips = CollectionsKt.emptyList();
        } else {
            existingTips = (List)currentTips;
        }

        // Building a new list means the posted value is a different object from the one observers
        // already hold.
        List<DevicesCardTip> newTips = new ArrayList();
        newTips.addAll(existingTips);
        Iterator<DevicesCardTip> iterator = existingTips.iterator();

        while (iterator.hasNext()) {
            DevicesCardTip tip = iterator.next();
            if (tip.getId() == id) {
                newTips.remove(tip);
                break;
            }
        }

        this.tips.postValue(newTips);
    }

    @NonNull
    public final LiveData<List<DeviceCardItem>> getStatusCards() {
        return this.statusCards;
    }

    @NonNull
    public final LiveData<LoadState> getScanStatus() {
        // Returned straight from the shared manager, so all callers observe the same state.
        return DeviceManagerV2.INSTANCE.getStatusLive();
    }


    @NonNull
    public final LiveData<List<DeviceItem>> getDevices() {
        // Each call wraps the flow in a new LiveData, which collects the flow while it has active
        // observers.
        return androidx.lifecycle.FlowLiveDataConversions.asLiveData(DeviceManagerV2.INSTANCE.getDevicesFlow());
    }

    @NonNull
    public final LiveData<List<DevicesCardTip>> getTips() {
        return this.tips;
    }

    public final void disableAlerts() {
        // Only asks the manager to refresh, passing false; no state in this view model changes.
        DeviceManagerV2.INSTANCE.refreshDevices(false);
    }

    public final void trackCardInteraction() {
        if (!this.interactionTracked) {
            this.interactionTracked = true;
            FirebaseTracker.logEvent("devices_status_cards_interaction", null, 2, null);
        }
    }

    public final boolean isInteractionPending() {
        // True until trackCardInteraction has run once.
        return !this.interactionTracked;
    }
}
