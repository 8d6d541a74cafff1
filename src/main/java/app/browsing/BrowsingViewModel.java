/*
 * Turns the browsing repository's per-date records into one chart entry per day and answers
 * index-based questions about those entries for the UI. The constructor maps the repository's item
 * LiveData through groupBrowsingInfo, shares its load status and starts a load, so observers of
 * browsingItems receive grouped lists whenever the repository publishes. The getters read the
 * latest grouped value and treat a missing value as an empty list. Any index outside the list,
 * such as -1 for no selection, asks for the total over all days.
 */
package app.browsing;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.common2.DateFormatter;
import app.common2.ExtensionUtils;
import app.common2.LoadState;
import app.data.subscription.BrowsingItem;
import app.data.subscription.BrowsingRepository;
import app.data.subscription.CachedBrowsingInfo;

import com.lantavia.centralmgmt.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class BrowsingViewModel extends AndroidViewModel {

    private final Application application;
    /**
     * Mapped LiveData that has no value until it is observed and the source emits, which is why
     * getItems falls back to an empty list.
     */
    private final LiveData<List<BrowsingItem>> browsingItems;
    private final LiveData<LoadState> accessState;

    public BrowsingViewModel(Application app) {
        super(app);
        BrowsingRepository browsingRepository;

        Intrinsics.checkNotNullParameter(app, "app");

        this.application = app;
        browsingRepository = BrowsingRepository.INSTANCE;
        this.browsingItems = Transformations.map(browsingRepository.getItems(),
                list -> groupBrowsingInfo(list));
        // The repository's own status LiveData is handed out, so both sides see the same load
        // progress.
        this.accessState = browsingRepository.getLoadStatus();
        // loads with the parameter's default value
        browsingRepository.loadBrowsingData(false);
    }

    /**
     * Runs on every repository emission and rebuilds the whole grouping from scratch, so no state
     * carries over between emissions.
     */
    private static final List groupBrowsingInfo(List browsingInfoList) {
        Intrinsics.checkNotNullParameter(browsingInfoList, "browsingInfo");
        // LinkedHashMap keeps days in the order their first record appears; getDayLabel depends on
        // this because it labels the last entry as today.
        Map dateItemMap = new LinkedHashMap();

        for (CachedBrowsingInfo cachedInfo : (List<CachedBrowsingInfo>) browsingInfoList) {
            String date = cachedInfo.getDate();

            if (dateItemMap.containsKey(date)) {
                BrowsingItem item = (BrowsingItem) dateItemMap.get(date);
                if (item != null) {
                    item.accumulate(cachedInfo.getScanned(), cachedInfo.getBlocked());
                }
            } else {
                // The first record of a day seeds the scanned count with the larger of scanned and
                // blocked, e.g. scanned 3 and blocked 5 gives 5, so scanned never starts below
                // blocked; later records for that day go through accumulate.
                long finalValue = cachedInfo.getBlocked() > cachedInfo.getScanned()
                        ? cachedInfo.getBlocked()
                        : cachedInfo.getScanned();
                dateItemMap.put(date, new BrowsingItem(finalValue, cachedInfo.getBlocked(), date));
            }
        }

        return CollectionsKt.toList((Iterable) dateItemMap.values());
    }

    private final List<BrowsingItem> getItems() {
        List<BrowsingItem> items = this.browsingItems.getValue();
        return items != null ? items : CollectionsKt.emptyList();
    }

    public final long getDurationAt(int index) {
        boolean isValidIndex;
        List<BrowsingItem> items = getItems();

        // Example: with 7 days, index 2 returns day 2's blocked count, while -1 or 7 return the
        // sum over all 7 days.
        isValidIndex = index >= 0 && index < items.size();
        long totalBlocked = 0;

        if (isValidIndex) {
            return items.get(index).getBlocked();
        }

        for (BrowsingItem item : items) {
            totalBlocked += item.getBlocked();
        }

        return totalBlocked;
    }

    public final LiveData<List<BrowsingItem>> getBrowsingItems() {
        return this.browsingItems;
    }

    public final String getDayLabel(int index) {
        boolean isValidIndex;
        String formattedString;

        List<BrowsingItem> items = getItems();

        isValidIndex = index >= 0 && index < items.size();

        if (isValidIndex) {
            BrowsingItem item = items.get(index);
            Calendar calendar = Calendar.getInstance();
            // The stored date string is turned into epoch milliseconds by DateFormatter before
            // Calendar can format it.
            long millis = DateFormatter.instance.formatMillis(item.getDate());

            calendar.setTimeInMillis(millis);

            // The last grouped day is shown as the today string followed by month and day; every
            // earlier day gets its weekday name.
            if (index == items.size() - 1) {
                formattedString = new SimpleDateFormat("MMM dd", Locale.getDefault())
                        .format(calendar.getTime());
                return application.getString(R.string.today) + ", " + formattedString;
            }

            formattedString = new SimpleDateFormat("EEEE, MMM dd", Locale.getDefault())
                    .format(calendar.getTime());
            return formattedString;
        }

        return "";
    }

    public final LiveData<LoadState> getAccessState() {
        return this.accessState;
    }

    public final String getFormattedDuration(int mode) {
        long totalScanned = 0;
        boolean isValidMode;
        List<BrowsingItem> items = getItems();

        isValidMode = (mode >= 0 && mode < items.size());

        if (isValidMode) {
            totalScanned = items.get(mode).getScanned();
        } else {
            for (BrowsingItem item : items) {
                totalScanned += item.getScanned();
            }
        }
        final long MILLIONS = 1_000_000L;
        final long MAX_VALUE = 999_999_999L;
        final int DECIMAL_PLACES = 3;

        // Below one million the full count is formatted with separators; up to 999,999,999 it is
        // shown in millions, e.g. 1,234,567 becomes 1.234567 rounded to three places plus "M";
        // anything larger is capped at "999+M".
        return totalScanned < MILLIONS
                ? ExtensionUtils.formatThousands(totalScanned)
                : totalScanned <= MAX_VALUE
                ? ExtensionUtils.roundTo((double) totalScanned / 1_000_000.0d, DECIMAL_PLACES) + "M"
                : "999+M";
    }
}
