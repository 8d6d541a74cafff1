/*
 * Signs in through the sign-in flow, opens the account page, then has another app of the same
 * account redeem a code directly on the cloud, and waits for the plan list to grow by one. The
 * test never refreshes the page itself, so the new row must arrive through the cloud's push. It
 * therefore waits until the cloud holds at least five push registrations before the redeem.
 */
package app.subscription;

import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.account.SignInFlowTest;
import app.box.settings.ProfileDetailsFragment;
import app.dashboard.DashboardFragment;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import network.EventStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A plan added to the account elsewhere shows on the account page through the cloud's push. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignInFlowTest.PlayServices.class)
public class SubscriptionPushTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void aCodeRedeemedElsewhereShowsOnTheAccountPageAfterItsPush() throws Exception {
        MainActivity activity = SignInFlowTest.startSignedOut();
        SignInFlowTest.signIn(activity, TestApp.PASSWORD);
        assertTrue(TestApp.until(() -> activity.getCurrentFragment() instanceof DashboardFragment, 15000));
        assertTrue(TestApp.until(() -> TestApp.cloud.state.optJSONArray("push_registrations") != null
                && TestApp.cloud.state.optJSONArray("push_registrations").length() >= 5, 15000));
        TestApp.tap(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_profile).getActionView());
        TestApp.settle();
        Fragment page = activity.getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof ProfileDetailsFragment);
        RecyclerView plans = page.requireView().findViewById(R.id.available_list);
        // The count taken before the redeem, so the check below needs exactly one new row.
        int before = plans.getAdapter().getItemCount();

        // Another app of the account redeems a code.
        TestApp.cloud.state.put("redeem_codes", new JSONObject().put("GOOD-12345", new JSONObject().put("subscription",
                new JSONObject("{'service_id':'r1','service_type':'subscription','bundle_id':'com.lantavia.tsmd','bundle_friendly_name':'Total Security','type':'paid','status':'ACTIVE',"
                        + "'slots':5,'active_slots':0,'end_date':4102444800,'server_time':1700000000,'source':{'type':'zuora'},"
                        + "'applications':[{'app_id':'com.lantavia.cl','slots':{'min':1,'max':5},'app_params':{'level':'ts'}}]}"))));
        // A different device id marks the other app, and this account's user token makes the
        // redeem land on the same account.
        JSONObject otherApp = new JSONObject().put("user_token", TestApp.cloud.userToken()).put("device_id", "OTHERAPP");
        // The redeem goes straight to the cloud through EventStore rather than this app's screens,
        // with dry_run false so that it takes effect.
        new EventStore().call("connect/subscription", "redeem", new JSONObject().put("redeem_code", "GOOD-12345").put("dry_run", false), otherApp);

        // Polls until the push has refreshed the list with the redeemed plan.
        assertTrue(TestApp.until(() -> plans.getAdapter().getItemCount() == before + 1, 15000));
    }
}
