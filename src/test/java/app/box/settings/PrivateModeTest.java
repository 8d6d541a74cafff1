/*
 * Runs the private-mode flow from the Home card against the cloud's settings for box BOX0001. It
 * enables private mode for the first duration offered, checks the expiry the cloud stores and the
 * minutes the page shows, then disables it and checks the expiry. The plan and the speaker are put
 * in the cloud before signing in and starting, so they are present when Home loads.
 */
package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.binding.ScrollPickerBinding;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.databinding.FragmentDisablePrivacyModeBinding;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Private mode from the Home private-mode card: enabled for 30 minutes, the time left shown, disabled. */
@RunWith(RobolectricTestRunner.class)
public class PrivateModeTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** A smart speaker behind the seed box: with the box plan, Home shows the private-mode card. */
    public static JSONObject speaker() throws Exception {
        // box_device_id ties the device to box BOX0001, whose settings until() reads; the other
        // fields fill out the device record.
        return new JSONObject().put("device_id", "SPK01").put("display_name", "Kitchen speaker").put("device_type", "speakers")
                .put("device_os", "linux").put("box_device_id", "BOX0001").put("box_managed", 1).put("onbox", 1).put("created", 1700000000)
                .put("issues", new JSONArray()).put("tasks", new JSONObject())
                .put("mac_vendor", new JSONArray().put(new JSONObject().put("mac", "aa:bb:cc:00:11:22").put("vendor", "Amazon Technologies")));
    }

    private static long until() {
        // Seconds left: the stored privacy_mode_until, in epoch seconds, minus the current time in
        // seconds; the test expects zero or less after disabling.
        return TestApp.cloud.state.optJSONObject("settings").optJSONObject("BOX0001").optLong("privacy_mode_until") - System.currentTimeMillis() / 1000;
    }

    @Test
    public void enableShowTimeLeftDisable() throws Exception {
        TestApp.startCloud().list("subscriptions").put(AnomalyExceptionsTest.boxPlan());
        TestApp.cloud.list("devices").put(speaker());
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        AnomalyExceptionsTest.layout(activity);
        TestApp.tap(activity.findViewById(R.id.privacy_mode_header));
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof PrivacyModeFragment);

        ScrollPickerBinding picker = (ScrollPickerBinding) ((BaseFragment) activity.getCurrentFragment()).bindingRef;
        // Index 0 of the picker is the first duration offered, asserted next to be 30 minutes.
        picker.numberPicker.setValue(0);
        // The label picked is the duration sent.
        assertEquals("30 minutes", picker.numberPicker.getDisplayedValues()[0]);
        TestApp.tap(picker.actionButton);
        assertTrue(TestApp.until(() -> activity.getCurrentFragment() instanceof PrivateModeDisableFragment, 10000));
        TestApp.settle();
        // 30 minutes is 1800 seconds; the 60-second margin absorbs the time the request and
        // navigation took.
        assertTrue(String.valueOf(until()), Math.abs(until() - 1800) < 60);
        FragmentDisablePrivacyModeBinding disable = (FragmentDisablePrivacyModeBinding) ((BaseFragment) activity.getCurrentFragment()).bindingRef;
        // The page must show 29 in the minutes-remaining text, one less than the 30 picked.
        assertEquals(String.format(activity.getString(R.string.private_mode_minutes_remaining), 29L), disable.statusText.getText().toString());

        TestApp.tap(disable.actionButton);
        assertTrue(TestApp.until(() -> activity.getCurrentFragment() instanceof PrivacyModeFragment, 10000));
        // After disabling, the stored expiry must be no later than now.
        assertTrue(until() <= 0);
    }
}
