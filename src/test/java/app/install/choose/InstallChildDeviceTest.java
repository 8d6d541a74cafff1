/*
 * Drives the app against the test cloud. A parental subscription is added to the cloud state, the
 * user signs in, and the test walks through these screens: the More tab's install row, the last
 * product, the children page, the child list and then the first child's device page. Each tap goes
 * through tapAndSettle, and each screen's type is checked before its views are read. The test ends
 * on the share intent, whose text must carry the link the page shows.
 */
package app.install.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.box.settings.UsersJobsTest;
import app.central.box.ExpandableSettingsAdapter.GroupType;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Install the parental product for a child profile, through the child's share link. */
@RunWith(RobolectricTestRunner.class)
public class InstallChildDeviceTest {
    /**
     * JUnit runs this after each test, whether it passed or failed.
     */
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /**
     * Taps a view, lets TestApp settle so the page transition ends, and returns the fragment that
     * is then current; callers check its type before using it.
     */
    private static Fragment tapAndSettle(MainActivity activity, android.view.View view) {
        TestApp.tap(view);
        TestApp.settle();
        return activity.getCurrentFragment();
    }

    @Test
    public void installForAChildSharesTheChildsLink() throws Exception {
        // The plan is put into the cloud state before signIn and start, so the account already
        // holds it when the app reads its subscriptions.
        TestApp.startCloud();
        // A parental plan on the account, for this test only.
        TestApp.cloud.state.getJSONArray("subscriptions").put(new JSONObject(("{'service_id':'pa1','service_type':'subscription',"
                + "'bundle_id':'com.lantavia.nccparental','type':'paid','status':'ACTIVE','slots':3,'active_slots':0,'end_date':4102444800,"
                + "'server_time':1700000000,'source':{'type':'zuora'},'applications':[{'app_id':'com.lantavia.parentaladvisor','countable':1}]}")
                .replace('\'', '"')));
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        Fragment choose = UsersJobsTest.openMoreRow(activity, GroupType.INSTALL_AND_SETUP, 0);
        RecyclerView products = choose.requireView().findViewById(R.id.recycler_view);
        // The product list fills asynchronously, so the test waits up to 15000 ms for more than
        // one row; the parental product is taken to be the last row.
        assertTrue(TestApp.until(() -> products.getAdapter() != null && products.getAdapter().getItemCount() > 1, 15000));
        // With four rows, for example, last is 3.
        int last = products.getAdapter().getItemCount() - 1;
        // The last row may not be bound to a view holder yet, so the test waits for that too.
        assertTrue(TestApp.until(() -> products.findViewHolderForAdapterPosition(last) != null, 15000));
        Fragment children = tapAndSettle(activity, products.findViewHolderForAdapterPosition(last).itemView);
        assertTrue(String.valueOf(children), children instanceof ChildrenProfileFragment);
        // The children page's secondary button leads to the list of child profiles.
        Fragment list = tapAndSettle(activity, children.requireView().findViewById(R.id.secondary_button));
        assertTrue(String.valueOf(list), list instanceof InstallChildListFragment);
        RecyclerView kids = list.requireView().findViewById(R.id.install_list_child_profiles);
        assertTrue(TestApp.until(() -> kids.findViewHolderForAdapterPosition(0) != null, 15000));
        Fragment page = tapAndSettle(activity, kids.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(String.valueOf(page), page instanceof ChooseDeviceFragment);
        TextView link = page.requireView().findViewById(R.id.choose_device_link);
        // The link loads asynchronously; the wait ends only once it ends with /share/p2, the first
        // child's link from the test cloud.
        assertTrue(TestApp.until(() -> link.getText().toString().endsWith("/share/p2"), 15000));
        TestApp.tap(page.requireView().findViewById(R.id.choose_device_send));
        // Send starts a chooser for a result, which Robolectric records instead of launching, so
        // it is read back from the activity's shadow.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT; its EXTRA_TEXT must contain the
        // link shown on the page.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link.getText()));
    }
}
