/*
 * Static accessors over one private SharedPreferences file holding usage counters, rate-prompt
 * state, onboarding, theme and update tracking. The file is opened once when the class loads,
 * through GlobalApp's context, so that context must exist before first use. Writes use apply, so
 * later reads in the process see them at once while the disk write happens in the background. The
 * interval checks save the current time on their first call and count whole days since the stored
 * timestamp.
 */
package app.settings2;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantavia.centralmgmt.GlobalApp;

import org.joda.time.DateTimeUtils;

import java.util.concurrent.TimeUnit;

public final class SettingsPrefs {
    private static final String KEY_INSTALLED_FROM_SHARE = "pref.key.installed.from.share";
    private static final String KEY_LAST_UPDATE_DATE = "pref.key.last.update.date";
    private static final String KEY_LAST_UPDATE_VERSION = "pref.key.last.update.version";
    private static final String KEY_NEWLY_INSTALLED_APP_USAGE = "pref.key.newly.installed.app.usage";
    private static final String KEY_ONBOARDING_SHOWED = "pref.key.onboarding.showed";
    private static final String KEY_RATE_US_DONE = "pref.key.rate.us.done";
    private static final String KEY_RATE_US_REFUSAL = "pref.key.rate.us.refusal";
    private static final String KEY_RATE_US_TIME_DIALOG_DISPLAYED = "pref.key.rate.us.time_dialog.displayed";
    private static final String KEY_THEME = "pref.key.theme";
    private static final String NAME_PREFERENCES = "central.app.settings.prefs";
    public static final int maxCount = 8;
    /**
     * Used only to reach the private instance methods and setTheme.
     */
    public static final SettingsPrefs instance = new SettingsPrefs();
    private static final SharedPreferences prefs = GlobalApp.getAppContext().getSharedPreferences(NAME_PREFERENCES, Context.MODE_PRIVATE);

    private SettingsPrefs() { }

    public static final boolean isInstalledFromShare() {
        return prefs.getBoolean(KEY_INSTALLED_FROM_SHARE, false);
    }

    /**
     * Reads 0 until incrementBrowsingEnterTimes has run.
     */
    public static final int getBrowsingEnterTimes() {
        SharedPreferences sharedPreferences = prefs;
        return sharedPreferences.getInt("pref.key.browsing.activity.enter.times", 0);
    }

    private final int getNewlyInstalledAppUsage() {
        return prefs.getInt(KEY_NEWLY_INSTALLED_APP_USAGE, 0);
    }

    public static final int getRateUsRefusal() {
        SharedPreferences sharedPreferences = prefs;
        return sharedPreferences.getInt(KEY_RATE_US_REFUSAL, 0);
    }

    /**
     * Reads -1 when no theme has been stored.
     */
    public static final int getTheme() {
        return prefs.getInt(KEY_THEME, -1);
    }

    public static final boolean isUpdateNeeded() {
        boolean updateNeeded;
        // True while the stored version is below the constant, including before anything is
        // stored, when it reads 0. setLastUpdateVersion writes the same constant, which makes this
        // false.
        updateNeeded = 31100138 > prefs.getInt(KEY_LAST_UPDATE_VERSION, 0);
        return updateNeeded;
    }

    public static final void incrementBrowsingEnterTimes() {
        // Capped at 100, so once the count reaches 100 later calls write nothing.
        if (getBrowsingEnterTimes() < 100) {
            prefs.edit()
                    .putInt("pref.key.browsing.activity.enter.times", getBrowsingEnterTimes() + 1)
                    .apply();
        }
    }

    public static final void incrementNewlyInstalledAppUsage() {
        SettingsPrefs settingsPrefs = instance;
        if (settingsPrefs.getNewlyInstalledAppUsage() < 100) {
            prefs.edit()
                    .putInt(KEY_NEWLY_INSTALLED_APP_USAGE, settingsPrefs.getNewlyInstalledAppUsage() + 1)
                    .apply();
        }
    }

    /**
     * Unlike the other counters, this one has no cap.
     */
    public static final void incrementRateUsRefusal() {
        prefs.edit()
                .putInt(KEY_RATE_US_REFUSAL, getRateUsRefusal() + 1)
                .apply();
    }

    public static final boolean isUpdateIntervalElapsed(int minimumInterval) {
        long now = DateTimeUtils.currentTimeMillis();
        // The default equals now, so when nothing is stored the current time is saved and 0 whole
        // days have passed. The result is then false unless minimumInterval is 0 or less.
        long updateDate = prefs.getLong(KEY_LAST_UPDATE_DATE, now);
        if (updateDate == now) {
            setLastUpdateDate(now);
        }
        return instance.hasElapsedDays(updateDate, minimumInterval);
    }

    // Uses a 10-day interval when the first bit of mask is set.
    public static boolean isUpdateIntervalElapsed$default(int minimumInterval, int mask, Object marker) {
        // The marker argument is ignored. For example, mask 1 checks 10 days whatever
        // minimumInterval is, and mask 0 uses minimumInterval as given.
        return isUpdateIntervalElapsed((mask & 1) != 0 ? 10 : minimumInterval);
    }


    public static final boolean isRateUsDone() {
        SharedPreferences sharedPreferences = prefs;
        return sharedPreferences.getBoolean(KEY_RATE_US_DONE, false);
    }

    public static final boolean isRateUsIntervalElapsed(int minimumInterval) {
        long now = DateTimeUtils.currentTimeMillis();
        // Uses the same first-call pattern as isUpdateIntervalElapsed: an unset time is saved as
        // now, so the first call sees 0 days.
        long lastDate = prefs.getLong(KEY_RATE_US_TIME_DIALOG_DISPLAYED, now);
        if (lastDate == now) {
            setRateUsDialogDisplayedTime(now);
        }
        return instance.hasElapsedDays(lastDate, minimumInterval);
    }

    public static final boolean isRegularUser() {
        // A user counts as regular after incrementNewlyInstalledAppUsage has run at least twice.
        return instance.getNewlyInstalledAppUsage() >= 2;
    }

    private final boolean hasElapsedDays(long date, int minimumInterval) {
        // A stored 0 never counts as elapsed.
        if (date == 0) return false;

        long gapMillis = (DateTimeUtils.currentTimeMillis() - date);
        // toDays truncates. For example, a gap of 47 hours gives 1 day, so an interval of 2 is not
        // met. A stored time in the future gives a negative gap, which is false for any positive
        // interval.
        long days = TimeUnit.MILLISECONDS.toDays(gapMillis);
        return days >= minimumInterval;
    }

    public static final void setInstalledFromShare(boolean isInstalledFromShare) {
        prefs.edit()
                .putBoolean(KEY_INSTALLED_FROM_SHARE, isInstalledFromShare)
                .apply();
    }

    public static final void setLastUpdateDate(long lastUpdateDate) {
        prefs.edit()
                .putLong(KEY_LAST_UPDATE_DATE, lastUpdateDate)
                .apply();
    }

    public static final void setOnboardingShowed() {
        prefs.edit()
                .putBoolean(KEY_ONBOARDING_SHOWED, true)
                .apply();
    }

    public static final void setRateUsDone() {
        SharedPreferences sharedPreferences = prefs;
        sharedPreferences.edit()
                .putBoolean(KEY_RATE_US_DONE, true)
                .apply();
    }

    public static final void setRateUsDialogDisplayedTime(long time) {
        SharedPreferences sharedPreferences = prefs;
        sharedPreferences.edit()
                .putLong(KEY_RATE_US_TIME_DIALOG_DISPLAYED, time)
                .apply();
    }

    public static final void clearOnboardingShowed() {
        prefs.edit()
                .remove(KEY_ONBOARDING_SHOWED)
                .apply();
    }

    public static final void setLastUpdateVersion() {
        prefs.edit()
                .putInt(KEY_LAST_UPDATE_VERSION, 31100138)
                .apply();
    }

    public static final boolean isOnboardingShowed() {
        return prefs.getBoolean(KEY_ONBOARDING_SHOWED, false);
    }

    /**
     * Unlike the other setters this is an instance method, so callers reach it through instance.
     */
    public final void setTheme(int theme) {
        prefs.edit()
                .putInt(KEY_THEME, theme)
                .apply();
    }
}
