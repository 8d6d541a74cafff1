package app.startup;

import android.content.Context;

import org.joda.time.DateTimeZone;

import java.util.TimeZone;

/** Start-up set-up of the date library: Joda-Time follows the device's time zone. */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Context context) {
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
    }
}
