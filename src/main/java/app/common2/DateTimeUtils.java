package app.common2;

import android.content.Context;

import java.util.Calendar;

/** Clock reads and month counts, beside the formatting in TimeUtils. */
public final class DateTimeUtils {
    public static final DateTimeUtils INSTANCE = new DateTimeUtils();

    private DateTimeUtils() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long currentTimeSeconds() {
        return TimeUtils.currentTimeSeconds();
    }

    public static String getRelativeTime(Context context, long timestamp) {
        return TimeUtils.getRelativeTime(context, timestamp);
    }

    /** Whole calendar months from start to end (millis); a month counts once its day is reached. */
    public static int countMonthsBetween(long startMillis, long endMillis) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startMillis);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endMillis);
        int months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        return end.get(Calendar.DAY_OF_MONTH) < start.get(Calendar.DAY_OF_MONTH) ? months - 1 : months;
    }
}
