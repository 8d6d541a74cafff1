/*
 * Seeds the test cloud with an active box subscription and a single home threat, signs in and
 * starts the app, then checks the browsing card's totals, its chart and its blocked count. A tap
 * on the card's second text opens ScannedWebPagesFragment, where the selected day's numbers and
 * the one blocked page are checked.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing card: a week of scanned and blocked pages from the stand-in, shown with its chart; a tap opens the blocked pages per day. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingCardTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void browsingCardSumsTheWeekAndOpensTheBlockedPagesOfTheDay() throws Exception {
        // The seed has to change after startCloud and before signIn and start, so the app loads
        // the subscription and the threat with the account.
        TestApp.startCloud();
        // The card needs an active box subscription; the seed's "browsing" gives 200 + 300 scanned, 4 + 5 blocked.
        TestApp.cloud.list("subscriptions").put(new JSONObject("{'service_id':'b1','service_type':'subscription','bundle_id':'com.lantavia.box_tsmd',"
                + "'type':'paid','status':'ACTIVE','slots':10,'active_slots':1,'end_date':4102444800,'server_time':1700000000,"
                + "'applications':[{'app_id':'com.lantavia.box','countable':1}]}"));
        // This malicious URL for DEV0001 with hours_ago 0 is the only row the blocked pages list
        // is expected to show.
        TestApp.cloud.list("home_threats").put(new JSONObject("{'threat_type':'malicious_url','object_type':'url','object':'http://bad.example/page','device_id':'DEV0001','hours_ago':0}"));
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        // The scanned total is 200 + 300 = 500.
        assertEquals("500", ((TextView) activity.findViewById(R.id.thirdText)).getText().toString());
        // The blocked text is the string resource with "#" replaced by the week's blocked total, 4
        // + 5 = 9.
        assertEquals(activity.getString(R.string.webPages_chart_bubble_blocked_cardBrowsingBlockedText_text).replace("#", "9"),
                ((TextView) activity.findViewById(R.id.firstText)).getText().toString());
        for (int id : new int[]{R.id.thirdText, R.id.firstText, R.id.browsingChartView}) {
            View shown = activity.findViewById(id);
            // Each view must be shown and have a nonzero size, not merely exist in the layout.
            assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        }

        TestApp.tap(activity.findViewById(R.id.secondText));
        TestApp.settle();
        // The fragment is compared by its simple class name.
        assertEquals("ScannedWebPagesFragment", activity.getCurrentFragment().getClass().getSimpleName());
        // The selected day is the one with 200 scanned pages and 4 blocked ones.
        assertEquals("200", ((TextView) activity.findViewById(R.id.selected_day_active)).getText().toString());
        assertEquals("4", ((TextView) activity.findViewById(R.id.selected_summary_data)).getText().toString());
        ListView list = activity.findViewById(R.id.home_listview);
        // This waits up to 10 seconds for exactly one row.
        assertTrue(TestApp.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
        assertEquals("http://bad.example/page", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.idTextLabel)).getText().toString());
    }
}
