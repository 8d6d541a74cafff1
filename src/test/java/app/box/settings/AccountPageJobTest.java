/*
 * The dashboard's avatar opens the account page, which lists the account's plans. One plan is put
 * on the cloud before sign-in and must show as a single row. A second plan added later must appear
 * after the page's pull-to-refresh.
 */
package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account page from the dashboard avatar, its plans. */
@RunWith(RobolectricTestRunner.class)
public class AccountPageJobTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /**
     * Builds plan JSON with single quotes, which org.json's parser accepts; the id goes into both
     * service_id and the friendly name, so bundle("t1") and bundle("t2") are two plans.
     */
    private static String bundle(String id) {
        return "{'service_id':'" + id + "','bundle_id':'com.lantavia.tsmd','bundle_friendly_name':'Total Security " + id + "','type':'paid','status':'ACTIVE','slots':5,'active_slots':1,"
                + "'end_date':4102444800,'server_time':1700000000,'source':{'type':'zuora'},"
                + "'applications':[{'app_id':'com.lantavia.cl','slots':{'min':1,'max':5},'app_params':{'level':'ts'}}]}";
    }

    @Test
    public void theAvatarOpensTheAccountWithItsPlansAndARefreshShowsANewOne() throws Exception {
        // The plan is put on the cloud before sign-in, so the first fetch already finds it.
        TestApp.startCloud();
        TestApp.cloud.list("subscriptions").put(new JSONObject(bundle("t1")));
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        TestApp.settle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The profile item uses an action view, so the tap goes to that view rather than to the
        // menu item.
        TestApp.tap(toolbar.getMenu().findItem(R.id.menu_profile).getActionView());
        TestApp.settle();
        Fragment page = activity.getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof ProfileDetailsFragment);
        TextView name = activity.findViewById(R.id.user_info);
        assertEquals("Alex", name.getText().toString());
        RecyclerView plans = page.requireView().findViewById(R.id.available_list);
        // One plan gives exactly one visible row.
        assertTrue(TestApp.until(() -> plans.getChildCount() == 1 && plans.getChildAt(0).isShown(), 10000));
        // A plan added on the cloud shows after the page's pull-to-refresh.
        TestApp.cloud.list("subscriptions").put(new JSONObject(bundle("t2")));
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener, and
        // setRefreshing would not call it, so the listener is read by reflection and called
        // directly.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.requireView().findViewById(R.id.swipe_layout))).onRefresh();
        // After the refresh, the list shows both plans.
        assertTrue(TestApp.until(() -> plans.getChildCount() == 2, 10000));
    }
}
