/*
 * Formats epoch-millisecond timestamps as locale-dependent date, time and relative "ago" text,
 * parses such text back, and counts whole days between moments. Failures are marked by sentinels
 * instead of exceptions. parseTimestamp returns seconds with Long.MIN_VALUE / 1000 as its error
 * flag, and daysSince and elapsedSince accept that flag. The formatters treat
 * -9223372036854775000, which is that flag times 1000, as unset. Timestamps later than now are
 * logged and treated as now, and getTimeAgo hands moments a week or older to getRelativeTime.
 */
package app.common2;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lantavia.centralmgmt.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"checkstyle:RedundantModifier", "unused", "checkstyle:MagicNumber"})
public class TimeUtils {
    private static final String TAG = "TimeUtils";
    public static long UNSET_TIME = -1;

    public static String formatDate(long timestamp) {
        return formatDateOrDefault(timestamp, "-");
    }
    public static String formatDateOrDefault(long timestamp, String defaultString) {
        return formatDateWithStyle(timestamp, defaultString, DateFormat.LONG);
    }
    public static String formatDateWithStyle(long timestamp, String defaultString, int style) {
        return formatDateInternal(timestamp, defaultString, null, style);
    }
    public static String formatDateWithPattern(long timestamp, String defaultString, String pattern) {
        return formatDateInternal(timestamp, defaultString, pattern, -1);
    }

    // Timestamps at or below the sentinel give defaultString. A style other than -1 overrides any
    // pattern, and with neither the platform default date format is used; formatDate(t), for
    // example, uses the LONG style with "-" as default.
    private static String formatDateInternal(long timestamp, String defaultString, String pattern, int style) {
        String result = defaultString;
        if (timestamp > -9223372036854775000L) {
            DateFormat dateFormat = DateFormat.getDateInstance();
            if (pattern != null) {
                dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            }
            if (style != -1) {
                dateFormat = DateFormat.getDateInstance(style, Locale.getDefault());
            }
            try {
                result = dateFormat.format(new Date(timestamp));
            } catch (NumberFormatException ignored) {
                // result keeps the default string
            }
        }
        return result;
    }

    // Locale strings containing "ja_", such as ja_JP, use the token resources, while others, a
    // bare "ja" included, use the "ago" resources; units other than 1 to 3 give an empty string.
    private static String getTimeUnitLabel(Context context, int unitId) {
        String langCode = Locale.getDefault().toString();
        if (langCode.contains("ja_")) {
            switch (unitId) {
                case 1: // minute
                    return context.getResources().getString(R.string.minute_token);
                case 2: // hour
                    return context.getResources().getString(R.string.hour_token);
                case 3: // day
                    return context.getResources().getString(R.string.day_token);
                default:
                    break;
            }
        }

        switch (unitId) {
            case 1:
                return context.getResources().getString(R.string.minute_ago);
            case 2:
                return context.getResources().getString(R.string.hour_ago);
            case 3:
                return context.getResources().getString(R.string.day_ago);
            default:
                break;
        }
        return "";
    }

    public static Long currentTimeSeconds() {
        return System.currentTimeMillis() / TimeUnit.SECONDS.toMillis(1);
    }

    public static Date parseDate(String dateStr, long defaultValue) {
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        // An empty string, the "-" that formatDate shows for unset, or unparseable text returns
        // Date(defaultValue).
        if (dateStr.length() > 0 && !dateStr.equals("-")) {
            try {
                return dateFormat.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return new Date(defaultValue);
    }

    public static Long daysBetween(long earliestMoment, long laterMoment) {
        // The order of the arguments does not matter and partial days are dropped: 36 hours apart
        // gives 1.
        long difference = Math.abs(laterMoment - earliestMoment);
        return TimeUnit.MILLISECONDS.toDays(difference);
    }

    /** Whole days since a moment given in epoch seconds. */
    public static int elapsedSince(long epochSeconds) {
        // The error flag passes through unchanged so daysSince can recognise it and return -1; any
        // other value is turned into milliseconds, so a moment 90000 seconds ago gives 1.
        return daysSince(epochSeconds == Long.MIN_VALUE / 1000 ? epochSeconds : epochSeconds * 1000);
    }

    public static int daysSince(long cmpTime) {
        if (cmpTime == Long.MIN_VALUE / 1000) {
            return -1;
        }
        long currentDate = System.currentTimeMillis();
        long diffInMs = currentDate - cmpTime;
        // Future moments count the same as past ones, and the result is floored: 1.5 days either
        // way gives 1.
        double diffInDays = 1.0 * diffInMs / (24.0 * 60.0 * 60.0 * 1000.0);
        if (diffInDays < 0) {
            diffInDays = -diffInDays;
        }
        return (int) Math.floor(diffInDays);
    }

    public static String getRelativeTime(Context context, long timestamp) {
        if (context == null) {
            return "";
        }
        long currentTime = System.currentTimeMillis();
        if (timestamp > currentTime) {
            // Filter future moments
            Logger.logWarning(TAG, "avoided future:" + (timestamp - currentTime));
        }
        // Anything in the future or under one second old becomes the "just now" string; older
        // moments get the platform relative span with the date shown and months abbreviated.
        if (timestamp <= currentTime && currentTime - timestamp >= 1000) {
            return DateUtils.getRelativeTimeSpanString(Math.min(timestamp, currentTime), currentTime, 0,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH).toString();
        } else {
            Logger.logWarning(TAG, "avoided future:" + (timestamp - currentTime));
            return context.getString(R.string.event_just_now);
        }
    }

    public static String getTimeAgo(Context context, long timestamp) {
        long currentTimestamp = System.currentTimeMillis();
        long diff = currentTimestamp - timestamp;

        if (diff < 0) {
            Logger.logWarning(TAG, "avoided future:" + (timestamp - currentTimestamp));
            diff = 0;
        }

        if (context == null) {
            return "";
        }
        String template;
        long diffValue;
        // Under a minute, including clamped future moments, reads as 1 minute. After that come
        // whole minutes, hours and days by truncation, so 3 h 25 min gives 3 with the hour label.
        // From seven days on, getRelativeTime takes over. The label is used as the format string
        // with diffValue as its one argument.
        if (diff < 60 * 1000) {
            template = getTimeUnitLabel(context, 1);
            diffValue = 1;
        } else if (diff < 60 * 60 * 1000) {
            template = getTimeUnitLabel(context, 1);
            diffValue = diff / (60 * 1000);
        } else if (diff < 24 * 60 * 60 * 1000) {
            template = getTimeUnitLabel(context, 2);
            diffValue = diff / (60 * 60 * 1000);
        } else if (diff < 7 * 24 * 60 * 60 * 1000) {
            template = getTimeUnitLabel(context, 3);
            diffValue = diff / (24 * 60 * 60 * 1000);
        } else {
            return getRelativeTime(context, timestamp);
        }
        return String.format(template, diffValue);
    }

    public static String formatDateTime(long timestamp) {
        long currentTime = System.currentTimeMillis();
        if (timestamp > currentTime) {
            // filter future timestamps
            Logger.logWarning(TAG, "avoided future:" + (timestamp - currentTime));
        }
        // Future moments are shown as now; the result joins day, abbreviated month and year with a
        // 24-hour time.
        Date date = new Date(Math.min(timestamp, currentTime));
        SimpleDateFormat foramtDay = new SimpleDateFormat("dd MMM yyyy, ", Locale.getDefault());
        SimpleDateFormat formatHour = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return foramtDay.format(date) + formatHour.format(date);
    }

    public static String formatTimeAndDate(long timestamp) {
        // The unset sentinel gives an empty string; otherwise the short time comes before the
        // medium date, both per the default locale.
        if (timestamp == -9223372036854775000L) {
            return "";
        }
        long currentTime = System.currentTimeMillis();
        if (timestamp > currentTime) {
            // filter future timestamps
            Logger.logWarning(TAG, "avoided future:" + (timestamp - currentTime));
        }
        Date date = new Date(Math.min(timestamp, currentTime));
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());

        return timeFormat.format(date) + " " + dateFormat.format(date);
    }

    public static long parseTimestamp(String format, String time) {
        // Returns whole seconds since the epoch, or this flag for empty input or text that does
        // not fit format.
        long errorFlag = Long.MIN_VALUE / 1000;
        if (TextUtils.isEmpty(format) || TextUtils.isEmpty(time)) {
            return errorFlag;
        }
        long timestamp;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(time));
            timestamp = calendar.getTimeInMillis() / 1000;
        } catch (ParseException e) {
            timestamp = errorFlag;
            e.printStackTrace();
        }
        return timestamp;
    }
}
