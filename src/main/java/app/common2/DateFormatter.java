package app.common2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The day keys of the cloud's reports ("yyyy-MM-dd") to and from calendars and epoch millis. */
public final class DateFormatter {
    public static final DateFormatter INSTANCE = new DateFormatter();
    public static final DateFormatter instance = INSTANCE;

    private DateFormatter() {
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public String formatDate(Calendar calendar) {
        return format().format(calendar.getTime());
    }

    public String formatMillis(long millis) {
        return format().format(millis);
    }

    /** The day key as epoch millis at local midnight; 0 when it cannot be parsed. */
    public long formatMillis(String day) {
        return parseDate(day);
    }

    public long parseDate(String day) {
        try {
            return format().parse(day).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
