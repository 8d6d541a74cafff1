/*
 * Independent static helpers: calendar fields as padded or short strings, JSON reads and
 * conversions that fall back to null or empty values instead of throwing, number grouping and
 * rounding, and a short vibration from a fragment. Most methods null-check their first argument as
 * a receiver named "<this>". getTwoDigitMonth builds on getMonthNumber, and vibrate$default fills
 * in a default duration before calling vibrate.
 */
package app.common2;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExtensionUtils {
    // Returns the earliest position of any delimiter in text, with the delimiter found there.
    public static final kotlin.Pair<Integer, String> findFirstDelimiter(String source, String text, List<String> delimiters) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(delimiters, "delimiters");
        int length = text.length();
        // Only a strictly smaller index replaces the current best, so on a tie the delimiter
        // earlier in the list wins. For "a,b;c" with [";", ","], the ";" at 3 is replaced by the
        // "," at 1, giving (1, ","). With no match the result is (text.length(), ""), and an empty
        // delimiter matches at 0 in non-empty text.
        Iterator<String> it = delimiters.iterator();
        String found = "";
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String delimiter = it.next();
            int index = kotlin.text.StringsKt.indexOf(text, delimiter, 0, false);
            if (index != -1 && index < length) {
                found = delimiter;
                length = index;
            }
        }
        return new kotlin.Pair<>(Integer.valueOf(length), found);
    }

    public static final String getShortWeekdayLetter(Calendar calendar) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(calendar, "<this>");
        // "EEEEE" asks for the narrow weekday form in the device locale, and take(1) keeps only
        // its first character.
        String dayName = new SimpleDateFormat("EEEEE", Locale.getDefault()).format(calendar.getTime());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dayName, "format(...)");
        return kotlin.text.StringsKt.take(dayName, 1);
    }

    public static final String getShortWeekdayName(Calendar calendar) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(calendar, "<this>");
        // Calendar field 7 is DAY_OF_WEEK and style 1 is SHORT, so this gives the abbreviated
        // English name, such as "Mon", whatever the device locale.
        String displayName = calendar.getDisplayName(7, 1, Locale.US);
        return displayName == null ? "" : displayName;
    }

    public static final String getLocaleCode(Locale locale) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(locale, "<this>");
        return locale.getLanguage() + '-' + locale.getCountry();
    }

    public static final int getMonthNumber(Calendar calendar) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(calendar, "<this>");
        // Calendar field 2 is MONTH, which counts from 0, so January gives 1.
        return calendar.get(2) + 1;
    }

    public static final String formatThousands(long value) {
        // Groups digits by three with the default locale's separator, so 1234567 prints as
        // "1,234,567" in an English locale.
        String formatted = new DecimalFormat("#,###").format(value);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
        return formatted;
    }

    public static final String getTwoDigitDay(Calendar calendar) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(calendar, "<this>");
        // Field 5 is DAY_OF_MONTH; single digits are left-padded, so the 7th gives "07".
        int day = calendar.get(5);
        if (day < 10) {
            return "0" + day;
        }
        return String.valueOf(day);
    }

    public static final String getTwoDigitMonth(Calendar calendar) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(calendar, "<this>");
        int month = getMonthNumber(calendar);
        if (month < 10) {
            return "0" + month;
        }
        return String.valueOf(month);
    }

    public static final boolean isNotEmpty(String text) {
        return !(text == null || text.length() == 0);
    }

    public static final Integer optIntOrNull(JSONObject json, String key) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        // has() separates a missing key, which gives null, from a present one. A present value
        // that is not numeric comes back as optInt's fallback 0 rather than null.
        if (!json.has(key)) {
            return null;
        }
        return Integer.valueOf(json.optInt(key));
    }

    public static final Long optLongOrNull(JSONObject json, String key) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        // As with optIntOrNull, only a missing key gives null; a present non-numeric value gives
        // 0.
        if (!json.has(key)) {
            return null;
        }
        return Long.valueOf(json.optLong(key));
    }

    public static final String optStringOrNull(JSONObject json, String key) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        // Only absence yields null; a present key returns optString's text for its value.
        if (!json.has(key)) {
            return null;
        }
        return json.optString(key);
    }

    public static final double roundTo(double value, int precision) {
        double factor = 1.0d;
        // Builds 10^precision by repeated multiplication, so a precision of 0 or less rounds to a
        // whole number.
        for (int index = 0; index < precision; index++) {
            factor *= 10;
        }
        // Math.rint rounds halves to the even neighbour: roundTo(0.25, 1) scales to 2.5, rints to
        // 2.0 and returns 0.2.
        return Math.rint(value * factor) / factor;
    }

    public static final JSONArray toJsonArray(List<String> list) {
        JSONArray jsonArray = new JSONArray();
        // A null list gives an empty array rather than null.
        if (list != null) {
            Iterator<String> it = list.iterator();
            while (it.hasNext()) {
                jsonArray.put(it.next());
            }
        }
        return jsonArray;
    }

    public static final List<String> toStringList(JSONArray array) {
        ArrayList strings = new ArrayList();
        if (array != null) {
            try {
                int length = array.length();
                for (int index = 0; index < length; index++) {
                    String string = array.getString(index);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    strings.add(string);
                }
            } catch (JSONException e) {
                Logger.logError("ExtensionUtils", "Exception decoding list of strings:" + e.getMessage());
            }
        }
        return strings;
    }

    public static final JSONArray parseJsonArray(String json) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "<this>");
        try {
            return new JSONArray(json);
        } catch (JSONException unused) {
            return new JSONArray();
        }
    }

    public static final JSONObject parseJsonObject(String json) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "<this>");
        try {
            return new JSONObject(json);
        } catch (JSONException unused) {
            // Malformed text yields an empty object, so callers cannot tell bad input from "{}".
            return new JSONObject();
        }
    }

    public static void vibrate$default(androidx.fragment.app.Fragment fragment, long durationMillis, int mask, Object obj) {
        // Bit 1 of mask marks the duration as omitted and substitutes 200 ms.
        if ((mask & 1) != 0) {
            durationMillis = 200;
        }
        vibrate(fragment, durationMillis);
    }

    public static final void vibrate(androidx.fragment.app.Fragment fragment, long durationMillis) {
        Object systemService;
        Vibrator vibrator;
        // Nothing happens when the fragment is null, has no context, or the vibrator service is
        // absent.
        if (fragment == null) {
            systemService = null;
        } else {
            Context context = fragment.getContext();
            if (context == null) {
                systemService = null;
            } else {
                systemService = context.getSystemService(Context.VIBRATOR_SERVICE);
            }
        }
        vibrator = systemService instanceof Vibrator ? (Vibrator) systemService : null;
        // API 26 and later take a VibrationEffect at the default amplitude; older releases use the
        // plain duration overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (vibrator == null) {
                return;
            }
            // createOneShot rejects a duration of 0 or less.
            vibrator.vibrate(VibrationEffect.createOneShot(durationMillis, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            if (vibrator == null) {
                return;
            }
            vibrator.vibrate(durationMillis);
        }
    }
}
