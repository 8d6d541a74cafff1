package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.AnimationHandler;
import android.view.View;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Threats card with a plan and a week without threats: its placeholder's colour cycle ends with the card. */
@RunWith(RobolectricTestRunner.class)
public class ThreatsPlaceholderTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void thePlaceholdersColourCycleStopsWhenTheAppCloses() throws Exception {
        TestApp.startCloud();
        ThreatsCardTest.addPlan();
        JSONArray threats = TestApp.cloud.list("home_threats");
        while (threats.length() > 0) threats.remove(0);
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        View since = ThreatsCardTest.threatsCard(activity).findViewById(R.id.alert_count);
        assertTrue(TestApp.until(since::isShown, 15000));

        // The app is closed: no animator of the card's placeholder runs on.
        TestApp.controller.pause().stop().destroy();
        TestApp.settle();
        assertEquals(0, AnimationHandler.getAnimationCount());
    }
}
