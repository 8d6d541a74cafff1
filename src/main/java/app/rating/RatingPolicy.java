package app.rating;

import app.settings2.SettingsPrefs;
import app.subscription.SubscriptionManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class RatingPolicy {
    public static final RatingPolicy INSTANCE = new RatingPolicy();

    private RatingPolicy() {}

    /**
     * Every condition must hold: remote flag on, a subscription, a regular user, at least 3 days
     * since the prompt was last shown (the first check starts the count), fewer than 3 refusals,
     * not yet rated.
     */
    public final boolean shouldShowRating() {
        return FirebaseRemoteConfig.getInstance().getBoolean("android_enable_rate_us")
                && SubscriptionManager.INSTANCE.hasSubscriptions()
                && SettingsPrefs.isRegularUser()
                && SettingsPrefs.isRateUsIntervalElapsed(3)
                && SettingsPrefs.getRateUsRefusal() < 3
                && !SettingsPrefs.isRateUsDone();
    }
}
