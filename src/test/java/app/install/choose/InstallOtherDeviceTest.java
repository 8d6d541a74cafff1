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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 12, job 5: install protection on another device, through a share link from the cloud, then its confirmation. */
@RunWith(RobolectricTestRunner.class)
public class InstallOtherDeviceTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** The More tab's install row, then its first product: the product page. */
    static Fragment openProduct(MainActivity activity) throws Exception {
        Fragment choose = UsersJobsTest.openMoreRow(activity, GroupType.INSTALL_AND_SETUP, 0);
        RecyclerView products = choose.requireView().findViewById(R.id.recycler_view);
        assertTrue(TestApp.until(() -> products.findViewHolderForAdapterPosition(0) != null, 15000));
        TestApp.tap(products.findViewHolderForAdapterPosition(0).itemView);
        TestApp.settle();
        Fragment product = activity.getCurrentFragment();
        return product;
    }

    @Test
    public void installOnAnotherDeviceSharesTheCloudsLink() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        Fragment product = openProduct(activity);
        assertTrue(String.valueOf(product), product instanceof InstallProductFragment);
        TestApp.tap(product.requireView().findViewById(R.id.footer_section));
        TestApp.settle();
        Fragment page = activity.getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof ChooseDeviceFragment);
        TextView link = page.requireView().findViewById(R.id.choose_device_link);
        assertTrue(TestApp.until(() -> link.getText().toString().contains("/share/"), 15000));
        TestApp.tap(page.requireView().findViewById(R.id.choose_device_send));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link.getText()));
        // Back from the chooser, the flow confirms the link was sent.
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, null);
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof InstallConfirmationFragment);
    }
}
