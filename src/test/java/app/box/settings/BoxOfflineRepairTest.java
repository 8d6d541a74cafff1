package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The offline repair page from the Home card's "fix it": the box's WAN cable unplugged, then plugged in and refreshed. */
@RunWith(RobolectricTestRunner.class)
public class BoxOfflineRepairTest {
    @After
    public void tearDown() {
        BoxPages.stop();
    }

    @Test
    public void cableUnpluggedThenPluggedInAndRefreshed() throws Exception {
        BoxPages.startBox().wanCablePlugged = false;
        MainActivity activity = BoxPages.home();

        // The Home card shows the box's error; its "fix it" opens the repair page for that cause.
        View page = BoxPages.fixIt(activity, R.string.error_cable_unplugged);
        assertEquals(activity.getString(R.string.ERROR_CABLE_WAN_TITLE), ((TextView) page.findViewById(R.id.title)).getText().toString());

        // The cable plugged in, Refresh asks the box to check its internet; when the countdown ends the page leaves for Home.
        BoxPages.box.wanCablePlugged = true;
        TestApp.tap(page.findViewById(R.id.button_action));
        for (int i = 0; i < 4 && activity.getCurrentFragment() instanceof BoxOfflineErrorFragment; i++) {
            BoxPages.pass(5);
        }
        assertTrue(BoxPages.box.log.toString(), BoxPages.box.log.toString().contains("check_internet_connection"));
        assertTrue(String.valueOf(activity.getCurrentFragment()), !(activity.getCurrentFragment() instanceof BoxOfflineErrorFragment));
    }
}
