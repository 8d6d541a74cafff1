package app.subscription;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.trial.TrialPagerFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Trial eligibility, asked when a Windows device with the free antivirus loads its details; the trial card's badge shows it. */
@RunWith(RobolectricTestRunner.class)
public class TrialEligibilityTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** Opens the device's details from the Devices tab, goes back Home and returns the trial card's badge. */
    private static String badgeAfterDetails(MainActivity activity, String expected) {
        BottomNavigationView nav = activity.findViewById(R.id.navigation);
        nav.setSelectedItemId(R.id.menu_devices);
        TestApp.settle();
        RecyclerView list = activity.getCurrentFragment().requireView().findViewById(R.id.content_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.deviceNameTextView);
            if (name != null && name.getText().toString().equals("Free PC")) TestApp.tap(row);
        }
        TestApp.settle();
        assertEquals("DeviceDetailsFragment", activity.getCurrentFragment().getClass().getSimpleName());
        nav.setSelectedItemId(R.id.menu_dashboard);
        TestApp.settle();
        TestApp.until(() -> expected.equals(badge(activity)), 10000);
        return badge(activity);
    }

    /** The trial card's badge, in the card fragment the dashboard shows. */
    private static String badge(MainActivity activity) {
        for (Fragment f : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof TrialPagerFragment && f.getView() != null) {
                TextView badge = f.getView().findViewById(R.id.purchase_text);
                return badge == null ? null : badge.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void theStandInsAnswerDecidesTheTrialBadge() throws Exception {
        TestApp.startCloud();
        JSONObject trial = new JSONObject("{'service_id':'t1','service_type':'subscription','bundle_id':'com.lantavia.tsmd.v2',"
                + "'type':'trial','status':'ACTIVE','slots':5,'active_slots':0,'end_date':4102444800,'server_time':1700000000,"
                + "'applications':[{'app_id':'com.lantavia.cl','countable':1}]}");
        TestApp.cloud.list("subscriptions").put(trial);
        TestApp.cloud.list("devices").put(new JSONObject().put("device_id", "DEVAV1").put("display_name", "Free PC")
                .put("device_type", "computer").put("device_os", "windows").put("created", 1700000000)
                .put("issues", new JSONArray()).put("tasks", new JSONObject())
                .put("apps", new JSONArray().put(new JSONObject("{'app_id':'com.lantavia.avfree','state':1,'enable':1,'installed_version':'1.0'}"))));
        int owned = TestApp.cloud.list("subscriptions").length();
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        // Eligible: the stand-in holds a trial under the setting's id.
        TestApp.cloud.state.put("trials", new JSONObject().put(activity.getString(R.string.trial_service_id), trial));
        String tryTrial = activity.getString(R.string.product_try_trial_badge);
        assertEquals(tryTrial, badgeAfterDetails(activity, tryTrial));
        // Not eligible any more: the stand-in refuses, the badge offers to buy.
        TestApp.cloud.state.remove("trials");
        String buy = activity.getString(R.string.product_buy_badge);
        assertEquals(buy, badgeAfterDetails(activity, buy));
        // The check is a dry run: the account gains no subscription.
        assertEquals(owned, TestApp.cloud.list("subscriptions").length());
    }
}
