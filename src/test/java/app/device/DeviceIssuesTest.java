/*
 * Checks the issues page of a PC with two issues on one app, of which only one is fixable. The
 * details footer shows the at-risk title for two issues, and its action opens
 * DeviceIssuesFragment. That page splits the issues into a fixable list and an item list of one
 * each. Fix all drops the fixable issue from the cloud record. The test then waits for the page to
 * hide its fix-all group and progress bar and checks the adapter's count at the moment the removal
 * is announced. Finally it goes back and waits for the footer to change.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.SignInFlowTest;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Device issues, opened from device details: the list and "fix all". Each test class runs in its own JVM: the app keeps its devices in static singletons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignInFlowTest.PlayServices.class)
public class DeviceIssuesTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void issuesListAndFixAll() throws Exception {
        // Both issues belong to DEVI01 and the same app; issue 1 has fixable 1 and issue 4 has
        // fixable 0, which is why each list below holds exactly one.
        org.json.JSONArray issues = new org.json.JSONArray()
                .put(new JSONObject().put("device_id", "DEVI01").put("app_id", "com.lantavia.avfree").put("issue_id", 1).put("fixable", 1).put("severity", 2))
                .put(new JSONObject().put("device_id", "DEVI01").put("app_id", "com.lantavia.avfree").put("issue_id", 4).put("fixable", 0).put("severity", 1));
        JSONObject pc = DevicesTabTest.device("DEVI01", "Den PC", 1).put("issues", issues);
        // The count 2 set here is the quantity that selects the plural at-risk title checked
        // below.
        pc.getJSONObject("protection_status").put("issues", 2);
        // The push variant is used because the fix's result reaches the page by push.
        MainActivity activity = DevicesTabTest.openDevicesTabWithPush(pc);
        View page = DeviceDetailsTest.openDetails(activity, "Den PC");
        TextView footer = page.findViewById(R.id.footer_label);
        // Quantity 2 selects the plural form, and the second 2 fills its number into the text.
        String atRisk = activity.getResources().getQuantityString(R.plurals.status_protection_at_risk_title, 2, 2);
        assertEquals(atRisk, footer.getText().toString());
        TestApp.tap(page.findViewById(R.id.action_button));
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof DeviceIssuesFragment);
        DevicesTabTest.layout(activity);
        View issuesPage = activity.getCurrentFragment().getView();
        assertEquals(1, ((RecyclerView) issuesPage.findViewById(R.id.second_list)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) issuesPage.findViewById(R.id.item_list)).getAdapter().getItemCount());
        RecyclerView.Adapter<?> fixable = ((RecyclerView) issuesPage.findViewById(R.id.second_list)).getAdapter();
        // An array, so the observer can record a value for the assertion made after it.
        int[] countWhenRemoved = {-1};
        fixable.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                // Records the count at the moment the removal is announced; 0 means the adapter
                // already held the shortened list.
                countWhenRemoved[0] = fixable.getItemCount();
            }
        });
        TestApp.tap(issuesPage.findViewById(R.id.action_row));
        // The cloud record is left with only the unfixable issue, so its length goes from 2 to 1.
        assertTrue(TestApp.until(() -> pc.optJSONArray("issues").length() == 1, 10000));
        // The fix's result comes by push: the page leaves "fixing", and with no fixable issue left the fix-all part goes.
        assertTrue(TestApp.until(() -> issuesPage.findViewById(R.id.second_group).getVisibility() == View.GONE
                && issuesPage.findViewById(R.id.progress_bar).getVisibility() == View.GONE, 10000));
        // The removal is announced once the adapter holds the new list.
        assertEquals(0, countWhenRemoved[0]);
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestApp.settle();
        // The reloaded details page is polled until its footer text is no longer the at-risk
        // title.
        assertTrue(TestApp.until(() -> !atRisk.equals(((TextView) activity.getCurrentFragment().getView().findViewById(R.id.footer_label)).getText().toString()), 10000));
    }
}
