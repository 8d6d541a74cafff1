/*
 * Checks when RatingPolicy.shouldShowRating allows the rate-us prompt, going by the usage count,
 * refusals, done flag and last shown time in SettingsPrefs and by whether SubscriptionManager
 * holds a subscription. Before each test the preferences are wiped and one subscription parsed
 * from an empty bundle is added. One usage is counted and the prompt is dated four days back, so
 * each test starts one usage short of the prompt. clear empties the static subscription list
 * afterwards.
 */
package app.rating;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import app.common2.DateTimeUtils;
import app.settings2.SettingsPrefs;
import app.subscription.SubscriptionManager;
import app.subscription.SubscriptionParser;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingPolicyTest {
    private static final RatingPolicy POLICY = RatingPolicy.INSTANCE;

    @Before
    public void subscribedFirstStart() throws Exception {
        // SettingsPrefs opens its preferences once per class load: clear them for each test.
        Field prefs = SettingsPrefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        ((SharedPreferences) prefs.get(null)).edit().clear().commit();
        // An entry parsed from an empty JSON object is enough to count as a subscription here.
        SubscriptionManager.getSubscriptions().add(SubscriptionParser.INSTANCE.parseBundle(new JSONObject()));
        SettingsPrefs.incrementNewlyInstalledAppUsage();
        shownDaysAgo(4);
    }

    private static void shownDaysAgo(int days) {
        // Uses the DateTimeUtils clock, e.g. 4 days puts the last showing 345600000 ms before now.
        SettingsPrefs.setRateUsDialogDisplayedTime(DateTimeUtils.currentTimeMillis() - TimeUnit.DAYS.toMillis(days));
    }

    @After
    public void clear() {
        SubscriptionManager.getSubscriptions().clear();
    }

    @Test
    public void needsARegularUserWithASubscription() {
        // One usage is not enough; a second usage allows the prompt, and an empty subscription
        // list blocks it again.
        assertFalse(POLICY.shouldShowRating());
        SettingsPrefs.incrementNewlyInstalledAppUsage();
        assertTrue(POLICY.shouldShowRating());
        SubscriptionManager.getSubscriptions().clear();
        assertFalse(POLICY.shouldShowRating());
    }

    @Test
    public void thePromptWaitsThreeDaysAfterItWasLastShown() {
        SettingsPrefs.incrementNewlyInstalledAppUsage();
        assertTrue(POLICY.shouldShowRating());
        // Shown two days ago is too recent, while the four days set in setup pass.
        shownDaysAgo(2);
        assertFalse(POLICY.shouldShowRating());
    }

    @Test
    public void threeRefusalsStopThePrompt() {
        SettingsPrefs.incrementNewlyInstalledAppUsage();
        SettingsPrefs.incrementRateUsRefusal();
        SettingsPrefs.incrementRateUsRefusal();
        // Two refusals still allow the prompt; the third stops it.
        assertTrue(POLICY.shouldShowRating());
        SettingsPrefs.incrementRateUsRefusal();
        assertFalse(POLICY.shouldShowRating());
    }

    @Test
    public void aDoneRatingStopsThePrompt() {
        SettingsPrefs.incrementNewlyInstalledAppUsage();
        assertTrue(POLICY.shouldShowRating());
        // Once the rating is marked done the prompt stays off.
        SettingsPrefs.setRateUsDone();
        assertFalse(POLICY.shouldShowRating());
    }
}
