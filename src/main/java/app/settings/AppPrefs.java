/*
 * Static accessors read and write a few flags and a login timestamp in one PrefsStore, which the
 * static initializer fetches once, so every call shares it. When a key has no stored value, the
 * getters fall back to defaults: the card notification flag is on, and the share-card-closed and
 * open-share flags are off. isLoginOlderThan reads the stored login time and hands it to the
 * private age check on INSTANCE.
 */
package app.settings;

import app.common2.PrefsStore;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeUtils;

public final class AppPrefs {
    
    private static final PrefsStore prefs;
    public static final AppPrefs INSTANCE = new AppPrefs();



    static{
        prefs = PrefsStore.getInstance();
    }

    private AppPrefs() {

    }

    public static final void setCardLetNotif(boolean enabled) {
        prefs.putBoolean("pref.key.card.let.notif", enabled);
    }

    public static final boolean isCardLetNotifEnabled() {
        return prefs.getBooleanWithDefault("pref.key.card.let.notif", true);
    }

    public static final void setLoginDate(long loginDate) {
        prefs.putLong("pref.key.login.date", loginDate);
    }

    public static final boolean isLoginOlderThan(int days) {
        // A missing login date reads as 0, which the age check treats as never older.
        long loginDate = prefs.getLongWithDefault("pref.key.login.date", 0L);
        return INSTANCE.isOlderThanDays(loginDate, days);
    }

    // Uses 10 days when bit 0 of the mask marks the argument as defaulted.
    public static boolean isLoginOlderThan$default(int days, int mask, Object obj) {
        if ((mask & 1) != 0) {
            days = 10;
        }
        return AppPrefs.isLoginOlderThan(days);
    }

    public static final void setShareCardClosed(boolean closed) {
        prefs.putBoolean("pref.key.share.card.closed", closed);
    }

    public static final boolean isShareCardClosed() {
        return prefs.getBooleanWithDefault("pref.key.share.card.closed", false);
    }

    public static final void setOpenShare(boolean openShare) {
        prefs.putBoolean("pref.key.open.share", openShare);
    }

    public static final boolean isOpenShare() {
        return prefs.getBooleanWithDefault("pref.key.open.share", false);
    }

    private final boolean isOlderThanDays(long timestamp, int days) {
        if (timestamp == 0) {
            return false;
        }
        // toDays truncates, so 9.9 days elapsed becomes 9 and isLoginOlderThan(10) is false; at
        // exactly 10 days it is true. A timestamp in the future gives a negative difference, which
        // is never at least a non-negative day count.
        return TimeUnit.MILLISECONDS.toDays(DateTimeUtils.currentTimeMillis() - timestamp) >= ((long) days);
    }
}
