package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.common2.NetworkChangedEvent;
import app.threats.ThreatsFragment;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Threats card: without a subscription its "protected for" counter runs; with a plan, the week's threats on its chart, a day's counts by type, the device. */
@RunWith(RobolectricTestRunner.class)
public class ThreatsCardTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** The threats card on the home tab. */
    static View threatsCard(MainActivity activity) {
        View card = null;
        for (Fragment f : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof ThreatsFragment) card = f.requireView();
        }
        return card;
    }

    /** An internet-security plan on the account, so the card charts threats. */
    static void addPlan() throws Exception {
        TestApp.cloud.list("subscriptions").put(new JSONObject("{'service_id':'r1','service_type':'subscription','bundle_id':'com.lantavia.cl.is',"
                + "'type':'end_user','status':'ACTIVE','slots':3,'active_slots':1,'end_date':4102444800,'server_time':1700000000,"
                + "'applications':[{'app_id':'com.lantavia.cl','countable':1}]}"));
    }

    /** Taps the chart's bar of the day the threat was met (today's, or the day before it). */
    static void pressDayOf(View chart, JSONObject threat) throws Exception {
        boolean today = LocalDate.now().equals(LocalDate.ofInstant(Instant.ofEpochMilli(threat.getLong("timestamp")), ZoneId.systemDefault()));
        float x = chart.getWidth() * ((today ? 6 : 5) + 0.5f) / 7, y = chart.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void threatsCardCountsTheProtectedTimeThenChartsTheWeeksThreatsWithAPlan() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        TextView counter = activity.findViewById(R.id.scan_time);
        long before = Long.parseLong(counter.getText().toString().replaceAll("\\D", ""));
        for (int i = 0; i < 10; i++) TestApp.step();
        long after = Long.parseLong(counter.getText().toString().replaceAll("\\D", ""));
        assertTrue(before + " -> " + after, after > before);

        // A plan is bought and a phishing page met an hour ago; the network coming back refreshes Home.
        addPlan();
        JSONObject phishing = new JSONObject("{'threat_type':'phishing','device_id':'DEV0001','hours_ago':1}");
        TestApp.cloud.list("home_threats").put(phishing);
        EventBus.getDefault().post(new NetworkChangedEvent(true));
        View card = threatsCard(activity);
        // The seed's two threats and the new one, all on Sam's phone.
        TextView total = card.findViewById(R.id.stats_title);
        assertTrue(total.getText().toString(), TestApp.until(() -> "3".equals(total.getText().toString()), 15000));
        assertEquals("Sam's phone", ((TextView) card.findViewById(R.id.filter_label)).getText().toString());

        // A tap on the phishing page's day on the chart lists that day's threats by type.
        View chart = card.findViewById(R.id.threats_chart);
        assertTrue(TestApp.until(() -> chart.isShown() && chart.getHeight() > 0, 5000));
        pressDayOf(chart, phishing);
        TestApp.settle();
        RecyclerView types = card.findViewById(R.id.threats_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < types.getChildCount(); i++) {
            rows.add(((TextView) types.getChildAt(i).findViewById(R.id.threat_item_title)).getText() + " "
                    + ((TextView) types.getChildAt(i).findViewById(R.id.threat_item_subtitle)).getText());
        }
        assertTrue(rows.toString(), rows.contains("1 " + activity.getString(R.string.threat_type_phising)));
    }
}
