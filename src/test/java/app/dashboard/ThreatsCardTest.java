package app.dashboard;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Threats card without a subscription: its "protected for" counter runs. */
@RunWith(RobolectricTestRunner.class)
public class ThreatsCardTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void threatsCardWithoutSubscriptionCountsTheProtectedTime() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        TextView counter = activity.findViewById(R.id.scan_time);
        long before = Long.parseLong(counter.getText().toString().replaceAll("\\D", ""));
        for (int i = 0; i < 10; i++) TestApp.step();
        long after = Long.parseLong(counter.getText().toString().replaceAll("\\D", ""));
        assertTrue(before + " -> " + after, after > before);
    }
}
