/*
 * Builds the data for a threats screen from a shared threats repository and the subscription list.
 * On creation it starts a fetch and takes the oldest subscription activation as the start date. It
 * also maps the repository's recent threats into seven per-day summaries, oldest first, while
 * collecting every distinct reporting device into items. Methods that take a historyIndex read one
 * day's devices for an index into that list, or the all-days items list when given -1. nextItem
 * walks either list with a single shared cursor, index.
 */
package app.threats;

import app.common2.DateFormatter;
import app.common2.DateTimeUtils;
import app.common2.LoadState;

import app.device2.DeviceManagerV2;

import app.device3.DeviceItem;

import app.subscription.PlanCardManager;
import app.subscription.SubscriptionBundle;
import app.subscription.SubscriptionManager;

import app.threats2.CachedThreat;
import app.threats2.ThreatSummary;
import app.threats2.ThreatsRepository;

import com.lantavia.centralmgmt.GlobalApp;

import kotlin.collections.CollectionsKt;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public final class ThreatsViewModel extends ViewModel {

    public static final Companion Companion = new Companion();

    /**
     * Set once when the class is loaded and shared by every instance, so getTickCount counts from
     * then, not from each view model's creation.
     */
    private static final long startTimeMillis = System.currentTimeMillis();
    private ViewState state;
    /**
     * Distinct devices across all threats of the latest mapped emission, in order of first report;
     * rebuilt only inside the history mapping.
     */
    private final List<ThreatSummary.ThreatDevice> items = new ArrayList();
    /**
     * Cursor for nextItem. Starting beyond any list size makes the first call return null and
     * reset to 0, so devices are served only from the second call on.
     */
    private int index = Integer.MAX_VALUE;

    private final LiveData<List<ThreatSummary>> history;
    private final LiveData<LoadState> status;
    private final List<SubscriptionBundle> apps;
    private final DateTime startDate;

    public enum ViewState { NO_SUBSCRIPTION, LOADING, CONTENT }

    public final ViewState getState()            { return state; }

    public ThreatsViewModel() {

        loadData(false);

        apps = SubscriptionManager.getSubscriptionsExcludingIgnored();

        /* MIN_BY: find the subscription with the oldest activation time */
        Iterator<SubscriptionBundle> it = apps.iterator();
        SubscriptionBundle first = null;
        if (it.hasNext()) {
            first = it.next();
            if (it.hasNext()) {
                // Keeps the earliest activation time; the strict comparison leaves the first of
                // several equal times in place. With no subscriptions, first stays null.
                long minTime = first.getActivationTime();
                do {
                    SubscriptionBundle next = it.next();
                    long nextTime = next.getActivationTime();
                    if (minTime > nextTime) {
                        first = next;
                        minTime = nextTime;
                    }
                } while (it.hasNext());
            }
        }

        SubscriptionBundle bundle = first;

        // Activation times are in seconds, hence the multiply by 1000; for example, 1,700,000,000
        // becomes 1,700,000,000,000 ms. Without subscriptions the start is now.
        long startSeconds = bundle != null ? bundle.getActivationTime() : DateTimeUtils.INSTANCE.currentTimeSeconds();
        startDate = new DateTime(startSeconds * 1000L);

        ThreatsRepository repo = ThreatsRepository.INSTANCE;
        status = repo.getStateLiveData();
        // Groups threats by day and collects the distinct devices that reported them
        history = Transformations.map(
                repo.getRecentThreats(),
                threats -> {
                    // A LinkedHashMap keeps days in the order they are first met in the threat
                    // list, keyed by the formatted date string.
                    Map<String, ThreatSummary> grouped = new LinkedHashMap();
                    // Cleared on each emission so the device list mirrors only the current threat
                    // list.
                    items.clear();
                    Iterator<CachedThreat> threatIt = threats.iterator();
                    while (threatIt.hasNext()) {
                        CachedThreat threat = threatIt.next();
                        String dateStr = DateFormatter.INSTANCE.formatMillis(threat.getTimestamp());
                        // A threat on a day already seen adds its type and device to that day's
                        // summary; a new day gets a fresh summary holding this first threat.
                        if (grouped.containsKey(dateStr)) {
                            ThreatSummary existing = grouped.get(dateStr);
                            if (existing != null) {
                                existing.recordThreat(threat.getType());
                            }
                            ThreatSummary existingGrouped = grouped.get(dateStr);
                            if (existingGrouped != null) {
                                existingGrouped.addDevice(threat.getDeviceId());
                            }
                        } else {
                            ThreatSummary summary = new ThreatSummary(dateStr);
                            summary.recordThreat(threat.getType());
                            summary.addDevice(threat.getDeviceId());
                            grouped.put(dateStr, summary);
                        }
                        // Linear scan by device id, so a device that reported on several days is
                        // added once, at its first threat.
                        List<ThreatSummary.ThreatDevice> tmp = items;
                        boolean found = false;
                        if (Objects.nonNull(tmp) && !tmp.isEmpty()) {
                            Iterator<ThreatSummary.ThreatDevice> deviceIt = tmp.iterator();
                            while (deviceIt.hasNext()) {
                                ThreatSummary.ThreatDevice d = deviceIt.next();
                                if (Objects.equals(d.getDeviceId(), threat.getDeviceId())) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                        if (!found) {
                            items.add(ThreatSummary.ThreatDevice.Companion.fromDeviceId(threat.getDeviceId()));
                        }
                    }
                    ArrayList<ThreatSummary> groupedList = new ArrayList();
                    Iterator<Map.Entry<String, ThreatSummary>> entryIt = grouped.entrySet().iterator();
                    while (true) {
                        if (!entryIt.hasNext()) {
                            break;
                        }
                        Map.Entry<String, ThreatSummary> entry = entryIt.next();
                        groupedList.add(entry.getValue());
                    }
                    // Days outside the last week are dropped there, and missing days are padded.
                    return fillLastWeek(groupedList);
                }
        );
    }

    // --- Private Functions ---

    /* Returns one summary per day for the last seven days, creating empty ones where missing */
    private final List<ThreatSummary> fillLastWeek(List<ThreatSummary> summaries) {
        // The window starts six days back, so seven steps of one day end on today: if today
        // formats as day D, the dates run D-6 through D. Days are matched by their formatted
        // string only.
        long currentDate = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6L);
        List<ThreatSummary> filledHistory = new ArrayList();
        while ((long) filledHistory.size() < 7L) {
            String date = DateFormatter.INSTANCE.formatMillis(currentDate);
            Iterator summaryIt = summaries.iterator();
            ThreatSummary match = null;
            while (true) {
                if (!summaryIt.hasNext()) {
                    break;
                }
                ThreatSummary next = (ThreatSummary) summaryIt.next();
                if (Objects.equals(next.getDate(), date)) {
                    match = next;
                    break;
                }
            }

            // A day with no threats gets an empty summary, so the list always has seven entries
            // and the last one is today.
            filledHistory.add(match != null ? match : new ThreatSummary(date));
            currentDate += TimeUnit.DAYS.toMillis(1L);
        }
        return filledHistory;
    }

    // --- Public Functions ---

    public final void setState(ViewState viewState) {
        this.state = viewState;
    }

    /* live history data from the repository */
    public final List<ThreatSummary> getHistoryItems() {
        // Before the first mapped value arrives this is an empty list, so any historyIndex other
        // than -1 would fail in List.get.
        List<ThreatSummary> summaries = (List) history.getValue();
        return summaries != null ? summaries : CollectionsKt.emptyList();
    }

    public final int getItemCount(int historyIndex) {
        // -1 selects the all-days device list; any other value must be a valid index into the
        // seven days.
        return historyIndex != -1 ? ((ThreatSummary) getHistoryItems().get(historyIndex)).getDevices().size() : items.size();
    }

    public final void refresh() {
        // Only records a load time in the repository; it does not start a fetch itself.
        ThreatsRepository.INSTANCE.recordLoadTime();
    }

    public final Period getElapsed() {
        DateTime dateTimeNow = DateTime.now();
        // The result is split into years, months, days and time fields, so a start about 400 days
        // back gives roughly one year, one month and a few days.
        return new Period(startDate, dateTimeNow, PeriodType.yearMonthDayTime());
    }

    /* refresh interval, longer as more months have passed since the start date */
    public final long getRefreshInterval() {
        // Three tiers by whole months since the start date: 0 gives 1000 ms, 1 to 11 give 60000
        // ms, and 12 or more give 3600000 ms. For example, a start five months back yields one
        // minute. A negative count also falls to the hour.
        int months = DateTimeUtils.INSTANCE.countMonthsBetween(startDate.getMillis(), System.currentTimeMillis());
        if (months == 0) {
            return TimeUnit.SECONDS.toMillis(1L);
        } else if (1 <= months && months < 12) {
            return TimeUnit.MINUTES.toMillis(1L);
        } else {
            return TimeUnit.HOURS.toMillis(1L);
        }
    }

    public final long getTickCount() {
        // Integer division of milliseconds since class load by 14; for example, 1400 ms elapsed
        // gives 100.
        return (System.currentTimeMillis() - startTimeMillis) / 14L;
    }

    public final ThreatSummary.ThreatDevice getFirstItem(int historyIndex) {
        if (historyIndex != -1) {
            // An empty device list returns null rather than calling first().
            return !((ThreatSummary) getHistoryItems().get(historyIndex)).getDevices().isEmpty() ? (ThreatSummary.ThreatDevice) CollectionsKt.first(((ThreatSummary) getHistoryItems().get(historyIndex)).getDevices()) : null;
        } else {
            return !items.isEmpty() ? (ThreatSummary.ThreatDevice) CollectionsKt.first(items) : null;
        }
    }

    public final boolean hasMultipleThreats(int historyIndex) {
        // Compares device counts, not threat counts: for -1 the distinct all-days devices,
        // otherwise the chosen day's device list.
        return historyIndex != -1
                ? ((ThreatSummary) getHistoryItems().get(historyIndex)).getDevices().size() > 1
                : items.size() > 1;
    }

    /** Returns whether any subscription bundle matches a known product. */
    public final boolean hasSupportedProduct() {
        List<SubscriptionBundle> subs = SubscriptionManager.getSubscriptions();
        List<String> productIds = CollectionsKt.listOf(
                "com.lantavia.avformac",
                "com.lantavia.cl.av",
                "com.lantavia.cl.avplus.v2",
                "com.lantavia.cl.is",
                "com.lantavia.cl.ts",
                "com.lantavia.ismd",
                "com.lantavia.tsmd",
                "com.lantavia.tsmd.v2",
                "com.lantavia.tsmdvpn",
                "com.lantavia.fp",
                "com.lantavia.fp.av",
                "com.lantavia.fp.is",
                "com.lantavia.bms",
                "com.lantavia.iosbms",
                "com.lantavia.iosprotection",
                "com.lantavia.boxse_tsmd",
                "com.lantavia.box_tsmd",
                "com.lantavia.soho",
                "com.lantavia.premiumsecurity",
                "com.lantavia.premiumsecurity.v2",
                "com.lantavia.premiumsecurityplus",
                "com.lantavia.start_plan",
                "com.lantavia.personal_plan",
                "com.lantavia.family_plan"
        );
        if (Objects.nonNull(subs) && subs.isEmpty()) {
            return false;
        }
        for (SubscriptionBundle bundle : subs) {
            // Bundle ids must match an entry exactly, and the first match ends the scan.
            if (productIds.contains(bundle.getBundleId())) {
                return true;
            }
        }
        return false;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /** Returns the number of devices. */
    public final int getScannedCount() {
        // Counts the device manager's non-network devices, not only the devices that reported
        // threats.
        return DeviceManagerV2.INSTANCE.getNonNetworkDevices().size();
    }

    public static /* synthetic */ ThreatSummary.ThreatDevice nextItem$default(ThreatsViewModel threatsViewModel, int historyIndex, int mask, Object marker) {
        // Bit 1 of mask means the caller gave no index, so -1, the all-days list, is used; marker
        // is ignored.
        return threatsViewModel.nextItem((mask & 1) != 0 ? -1 : historyIndex);
    }

    public final ThreatSummary.ThreatDevice nextItem(int historyIndex) {
        if (historyIndex != -1) {
            ThreatSummary summary = (ThreatSummary) getHistoryItems().get(historyIndex);
            int i = index;
            // An out-of-range cursor resets to 0 and returns null. With two devices, calls on a
            // fresh model return null, device 0, device 1, null, device 0. The same cursor serves
            // every historyIndex, so switching lists mid-walk continues at the old position.
            if (i < 0 || i >= summary.getDevices().size()) {
                index = 0;
                return null;
            }

            ThreatSummary.ThreatDevice device = (ThreatSummary.ThreatDevice) summary.getDevices().get(index);
            index++;
            return device;
        } else {
            int i = index;

            if (i < 0 || i >= items.size()) {
                index = 0;
                return null;
            }
            ThreatSummary.ThreatDevice device = items.get(index);
            index++;
            return device;
        }
    }

    /** Returns the total number of threats in the history. */
    public final long getTotalCount() {
        Iterator<ThreatSummary> it = getHistoryItems().iterator();
        long sum = 0;
        while (it.hasNext()) {
            ThreatSummary summary = it.next();
            // Sums the per-day totals across the seven padded days, so threats older than the week
            // are not counted.
            sum += summary.getTotal();
        }
        return sum;
    }

    public final String getDateTitle(int historyIndex) {
        ThreatSummary summary = (ThreatSummary) getHistoryItems().get(historyIndex);
        Calendar calendar = Calendar.getInstance();
        // The day's formatted string is parsed back to millis so it can be formatted again in the
        // default locale.
        calendar.setTimeInMillis(DateFormatter.INSTANCE.parseDate(summary.getDate()));
        // The last entry is today, because fillLastWeek ends on the current date, so it gets a
        // localized label plus month and day instead of the weekday.
        if (historyIndex == getHistoryItems().size() - 1) {
            String shortDate = new SimpleDateFormat("MMM dd", Locale.getDefault()).format(calendar.getTime());
            String todayLabel = GlobalApp.getAppContext().getString(2132020086);
            return todayLabel + ", " + shortDate;
        }
        return new SimpleDateFormat("EEEE, MMM dd", Locale.getDefault()).format(calendar.getTime());
    }

    /** Returns up to five distinct device names. */
    public final List<String> getDeviceNames() {
        Iterable devices = DeviceManagerV2.INSTANCE.getNonNetworkDevices();
        HashSet seen = new HashSet();
        ArrayList distinctDevices = new ArrayList();
        // Keeps the first device for each name, in the device manager's order; later devices whose
        // name was already seen are skipped.
        for (Object element : devices) {
            DeviceItem it = (DeviceItem) element;
            boolean added = seen.add(it.getName());
            if (added) {
                distinctDevices.add(element);
            }
        }
        Iterable distinctIterable = (Iterable) distinctDevices;
        int n = 5;
        // At most five distinct names are returned; fewer devices give a shorter list.
        Iterable firstDevices = CollectionsKt.take(distinctIterable, n);
        ArrayList<String> names = new ArrayList(CollectionsKt.collectionSizeOrDefault(firstDevices, 10));
        for (Object item : firstDevices) {
            DeviceItem device = (DeviceItem) item;
            names.add(device.getName());
        }
        return names;
    }

    /* observables */
    public final LiveData<List<ThreatSummary>> getHistory() {
        return history;
    }

    public final LiveData<LoadState> getStatus() {
        return status;
    }

    public static void loadData$default(ThreatsViewModel threatsViewModel, boolean force, int mask, Object marker) {
        // Bit 1 of mask means no argument was given, which makes the load unforced.
        if ((mask & 1) != 0) {
            force = false;
        }
        threatsViewModel.loadData(force);
    }

    public final boolean isSyncing() {
        return ThreatsRepository.INSTANCE.shouldRefresh();
    }

    /**
     * Observes subscription changes and reports the subscription bundles to PlanCardManager.
     */
    public final LiveData<List<SubscriptionBundle>> observeApps() {
        return Transformations.map(
                SubscriptionManager.getSubscriptionsLiveData(),
                it -> {
                    // Each emission pushes a list built by toList to PlanCardManager before
                    // passing the original through; this runs only while the returned LiveData is
                    // observed.
                    PlanCardManager.Companion.getInstance().update(CollectionsKt.toList(it));
                    return it;
                }
        );
    }

    /**
     * Fetches threats. If [force] is false, skips fetching when the current state is finished.
     */
    public final void loadData(boolean force) {
        ThreatsRepository repo = ThreatsRepository.INSTANCE;
        // Unforced loads are skipped once the repository reports a finished state, while a forced
        // load always fetches.
        if (!force && repo.getCurrentState().isFinished()) {
            return;
        } else {
            repo.fetchThreats();
        }
    }
}
