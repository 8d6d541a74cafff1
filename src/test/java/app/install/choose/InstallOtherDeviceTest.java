/*
 * Checks the device-choice page that a product opens for installing on another device. Its link
 * must belong to the product that opened it, and its Send button must start a chooser over a send
 * intent with that link. A RESULT_OK from the chooser must then lead to the confirmation page. A
 * password-manager subscription is added to the test cloud before sign-in. openProduct is shared
 * with the share-link error test; the switching part runs while the test holds the lock on the
 * cloud state.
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

/** Install protection on another device, through a share link from the cloud, then its confirmation. */
@RunWith(RobolectricTestRunner.class)
public class InstallOtherDeviceTest {
    @After
    public void tearDown() {
        // Runs after each test, whether it passed or failed.
        TestApp.stop();
    }

    /** The More tab's install row, then its first product: the product page. */
    static Fragment openProduct(MainActivity activity) throws Exception {
        // Row 0 of the More tab's install group opens the product choice page.
        Fragment choose = UsersJobsTest.openMoreRow(activity, GroupType.INSTALL_AND_SETUP, 0);
        RecyclerView products = choose.requireView().findViewById(R.id.recycler_view);
        // Product rows bind asynchronously, so this waits up to 15000 ms for row 0's view holder.
        assertTrue(TestApp.until(() -> products.findViewHolderForAdapterPosition(0) != null, 15000));
        TestApp.tap(products.findViewHolderForAdapterPosition(0).itemView);
        TestApp.settle();
        // Whatever fragment is current after the tap is returned; callers check that it is the
        // product page.
        Fragment product = activity.getCurrentFragment();
        return product;
    }

    @Test
    public void installOnAnotherDeviceSharesTheCloudsLink() throws Exception {
        TestApp.startCloud();
        // org.json's parser takes the single-quoted strings as they stand, so no quote swap is
        // needed here.
        TestApp.cloud.list("subscriptions").put(new JSONObject("{'service_id':'r1','service_type':'subscription','bundle_id':'com.lantavia.securepass',"
                + "'type':'paid','status':'ACTIVE','slots':3,'active_slots':0,'end_date':4102444800,'server_time':1700000000,'source':{'type':'zuora'},"
                + "'applications':[{'app_id':'com.lantavia.securepass','countable':1,'slots':{'min':1,'max':3}}]}"));
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        // While the cloud holds the first product's link, the user backs out and opens the Password Manager's: it keeps its own link.
        synchronized (TestApp.cloud.state) {
            // While this test holds the lock on cloud.state, any cloud answer that needs that lock
            // waits, so the first product's link cannot reach the page before the second product
            // is opened.
            TestApp.tap(openProduct(activity).requireView().findViewById(R.id.footer_section));
            TestApp.settle();
            // Two Back presses return from the device choice to the product list, whose
            // recycler_view the next lines read.
            activity.onBackPressed();
            activity.onBackPressed();
            TestApp.settle();
            RecyclerView products = activity.getCurrentFragment().requireView().findViewById(R.id.recycler_view);
            // Row 2 is the product opened second, and its footer is tapped next.
            TestApp.tap(products.findViewHolderForAdapterPosition(2).itemView);
            TestApp.settle();
            TestApp.tap(activity.getCurrentFragment().requireView().findViewById(R.id.footer_section));
            TestApp.settle();
        }
        // Outside the lock, the held cloud answers can now arrive before the checks run.
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof ChooseDeviceFragment);
        // The link field must show the pm_install_share_link text, not the late link of the first
        // product.
        assertEquals(activity.getString(R.string.pm_install_share_link), ((TextView) activity.findViewById(R.id.choose_device_link)).getText().toString());
        // Three Back presses unwind the pages opened above, so openProduct starts again from the
        // More tab.
        for (int i = 0; i < 3; i++) activity.onBackPressed();
        TestApp.settle();
        Fragment product = openProduct(activity);
        assertTrue(String.valueOf(product), product instanceof InstallProductFragment);
        TestApp.tap(product.requireView().findViewById(R.id.footer_section));
        TestApp.settle();
        Fragment page = activity.getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof ChooseDeviceFragment);
        TextView link = page.requireView().findViewById(R.id.choose_device_link);
        // The cloud's link arrives asynchronously, hence the wait for a /share/ path.
        assertTrue(TestApp.until(() -> link.getText().toString().contains("/share/"), 15000));
        TestApp.tap(page.requireView().findViewById(R.id.choose_device_send));
        // The chooser is started for a result, so the activity's shadow records it to be read
        // back.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link.getText()));
        // Back from the chooser, the flow confirms the link was sent.
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, null);
        TestApp.settle();
        // The RESULT_OK delivered above moves the flow on to the confirmation page.
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof InstallConfirmationFragment);
    }
}
