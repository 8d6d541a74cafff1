package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import app.setupbox.BoxStandIn;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The repair page for an IP conflict (the modem hands the box's WAN side the box's own LAN network): a new LAN address saved. */
@RunWith(RobolectricTestRunner.class)
public class BoxLanConflictRepairTest {
    @After
    public void tearDown() {
        BoxPages.stop();
    }

    @Test
    public void lanMovedOffTheWanNetwork() throws Exception {
        BoxStandIn box = BoxPages.startBox();
        box.wanNetwork = "172.24.1.0";
        MainActivity activity = BoxPages.home();
        View page = BoxPages.fixIt(activity, R.string.error_ip_conflict);
        EditText lan = page.findViewById(R.id.edit_lan_ipv4);
        assertEquals("172.24.1.0", lan.getText().toString());
        View connect = page.findViewById(R.id.button_action);
        lan.setText("10.0.5");
        assertTrue(!connect.isEnabled());

        // An address in the WAN's network: the box refuses it, the page stays and says why.
        lan.setText("172.24.1.5");
        TestApp.tap(connect);
        String sameNetwork = activity.getString(R.string.box_save_failure_lan);
        assertTrue(BoxPages.pass(20, () -> BoxPages.shows(activity.getWindow().getDecorView(), sameNetwork)));
        assertTrue(activity.getCurrentFragment() instanceof BoxOfflineErrorFragment);

        // Another network: saved; when the countdown ends the page leaves for Home.
        lan.setText("10.0.5.1");
        TestApp.tap(connect);
        assertTrue(BoxPages.pass(40, () -> !(activity.getCurrentFragment() instanceof BoxOfflineErrorFragment)));
        assertEquals("10.0.5.1", box.network.getJSONObject("dhcp").getString("address"));
    }
}
