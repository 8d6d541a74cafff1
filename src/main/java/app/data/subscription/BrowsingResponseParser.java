/*
 * Turns scan-report JSON into CachedBrowsingInfo rows. The top level is keyed by formatted date,
 * each day object is keyed by hour, and each hour object holds scanned_pages and blocked_pages.
 * parseWeek walks seven dates and calls parseDay for each date that is present. hasScannedPages
 * checks a single day. Every row gets id 0, which the DAO insert binds as NULL.
 */
package app.data.subscription;

import app.common2.DateFormatter;

import app.common2.ListUtils;

import kotlin.collections.CollectionsKt;

import kotlin.comparisons.ComparisonsKt;

import kotlin.sequences.SequencesKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class BrowsingResponseParser {
    /**
     * A single shared instance; the class holds no state.
     */
    public static final BrowsingResponseParser instance = new BrowsingResponseParser();

    private BrowsingResponseParser() {
    }

    public final List<CachedBrowsingInfo> parseDay(final JSONObject dayObject, final String date) {
        final List<CachedBrowsingInfo> hours = new ArrayList<CachedBrowsingInfo>();
        final Iterator<String> keys = dayObject.keys();
        // Hour keys are visited in numeric order
        for (final String hour : CollectionsKt.sortedWith(SequencesKt.toList(SequencesKt.asSequence(keys)), new Comparator<String>() {
			@Override
            public final int compare(final String a, final String b) {
                // Keys are compared by their parsed integer value, so "10" sorts after "9" instead
                // of before it as plain strings would.
                return ComparisonsKt.compareValues(ListUtils.parseIntOrDefault$default(a, 0, 1, null), ListUtils.parseIntOrDefault$default(b, 0, 1, null));
            }
        })) {

            // Hours whose value is not a JSON object are skipped, and missing count fields read as
            // 0 through optLong.
            final JSONObject value = dayObject.optJSONObject(hour);
            if (value != null) {
				final long scanned = value.optLong("scanned_pages");
				final long blocked = value.optLong("blocked_pages");
				hours.add(new CachedBrowsingInfo(0L, date, ListUtils.parseIntOrDefault$default(hour, 0, 1, null), scanned, blocked));
            }
        }
        return hours;
    }

	public static final boolean hasScannedPages(final JSONObject dayObject) {
        final Iterator<String> keys = dayObject.keys();
        for (final String hour : CollectionsKt.sortedWith(SequencesKt.toList(SequencesKt.asSequence(keys)), new Comparator<String>() {
			@Override
            public final int compare(final String a, final String b) {
                return ComparisonsKt.compareValues(ListUtils.parseIntOrDefault$default(a, 0, 1, null), ListUtils.parseIntOrDefault$default(b, 0, 1, null));
            }
        })) {
            final JSONObject value = dayObject.optJSONObject(hour);
            // Stops at the first hour with more than 0 scanned pages; an empty day object returns
            // false.
            if (value != null && value.optLong("scanned_pages") > 0) {
				return true;
            }
        }
        return false;
    }

    // Default-argument bridge: bit 2 of the mask means calendarEndDate was omitted and defaults to now
    public static List<CachedBrowsingInfo> parseWeek$default(final BrowsingResponseParser thisArg, final JSONObject response, Calendar calendarEndDate, final int mask, final Object marker) {
        if ((mask & 0x2) != 0x0) {
            calendarEndDate = Calendar.getInstance();
        }
        return thisArg.parseWeek(response, calendarEndDate);
    }

    // Builds entries for the seven days ending on calendarEndDate; the calendar is moved while walking the days
    public final List<CachedBrowsingInfo> parseWeek(final JSONObject response, final Calendar calendarEndDate) {
        final List<CachedBrowsingInfo> days = new ArrayList<CachedBrowsingInfo>();
        // Field 7 is Calendar.DAY_OF_WEEK, which add treats as days, so this moves back six days
        // to the first day of the window.
        calendarEndDate.add(7, -6);
        int i = 7;
        do {
            final String date = DateFormatter.instance.formatDate(calendarEndDate);
            // A missing date, or one whose value isn't an object, gets a single zero row at hour
            // 0, but an empty day object adds no rows at all.
            if (response.has(date)) {
                final JSONObject dayObject = response.optJSONObject(date);
                if (dayObject != null) {

                    days.addAll(parseDay(dayObject, date));
                } else {
                    days.add(new CachedBrowsingInfo(0L, date, 0, 0L, 0L));
                }
            } else {
                days.add(new CachedBrowsingInfo(0L, date, 0, 0L, 0L));
            }
            // Six days back and seven forward leave the caller's calendar one day after the
            // original end date, e.g. a Sunday end date comes back as Monday.
            calendarEndDate.add(7, 1);
            --i;
        } while (i > 0);
        return days;
    }
}
