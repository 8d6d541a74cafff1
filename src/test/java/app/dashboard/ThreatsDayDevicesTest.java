package app.dashboard;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Threats card with a plan: a pressed day met on two devices turns its label through those two only. */
@RunWith(RobolectricTestRunner.class)
public class ThreatsDayDevicesTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void aPressedDaysLabelTurnsThroughThatDaysDevicesOnly() throws Exception {
        TestApp.startCloud();
        ThreatsCardTest.addPlan();
        // The box meets a threat with the seed's newest one (Sam's phone); an unknown device's lies days before.
        JSONObject onBox = new JSONObject("{'threat_type':'phishing','device_id':'BOX0001','hours_ago':2}");
        TestApp.cloud.list("home_threats").put(onBox).put(new JSONObject("{'threat_type':'phishing','device_id':'DEV0404','hours_ago':60}"));
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        View card = ThreatsCardTest.threatsCard(activity);
        TextView total = card.findViewById(R.id.stats_title), label = card.findViewById(R.id.filter_label);
        assertTrue(total.getText().toString(), TestApp.until(() -> "4".equals(total.getText().toString()), 15000));
        View chart = card.findViewById(R.id.threats_chart);
        assertTrue(TestApp.until(() -> chart.isShown() && chart.getHeight() > 0, 5000));

        ThreatsCardTest.pressDayOf(chart, onBox);
        // The label turns every 2 s; over 9 s it has shown each of the day's devices.
        Set<String> shown = new LinkedHashSet<>();
        TestApp.until(() -> shown.add(label.getText().toString()) && false, 9000);
        assertTrue(shown.toString(), shown.contains("...Home box...") && shown.contains("...Sam's phone..."));
        assertTrue(shown.toString(), !shown.contains("..." + activity.getString(R.string.unidentified_device) + "..."));
    }
}
