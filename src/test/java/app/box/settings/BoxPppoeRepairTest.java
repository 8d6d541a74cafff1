package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.setupbox.BoxStandIn;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The repair page for wrong PPPoE credentials: a missing field, credentials the ISP refuses, then the right ones saved and the line up. */
@RunWith(RobolectricTestRunner.class)
public class BoxPppoeRepairTest {
    @After
    public void tearDown() {
        BoxPages.stop();
    }

    @Test
    public void wrongCredentialsReplacedAndConnected() throws Exception {
        BoxStandIn box = BoxPages.startBox();
        box.ispType = "pppoe";
        box.ispPppoeUser = "anna@isp.example";
        box.ispPppoePassword = "line-pass-1";
        box.wan.put("type", "pppoe").put("username", "anna@isp.example").put("password", "old-pass");
        MainActivity activity = BoxPages.home();
        View page = BoxPages.fixIt(activity, R.string.error_pppoe_dns);
        assertEquals(activity.getString(R.string.ERROR_PPPOE), ((TextView) page.findViewById(R.id.title)).getText().toString());
        EditText user = page.findViewById(R.id.username_input), password = page.findViewById(R.id.password_input);
        View connect = page.findViewById(R.id.button_action);

        // An empty field is named under the fields and nothing goes to the box.
        TestApp.tap(connect);
        assertEquals(activity.getString(R.string.ENTER_PPPOE_USERNAME), ((TextView) page.findViewById(R.id.password_error)).getText().toString());
        assertTrue(box.log.toString(), !box.log.toString().contains("set_internet_connection"));

        // Credentials the ISP refuses: saved, but the box's check fails and the page says so.
        user.setText("anna@isp.example");
        password.setText("wrong-pass");
        TestApp.tap(connect);
        String refused = activity.getString(R.string.box_save_failure_pppoe);
        assertTrue(BoxPages.pass(40, () -> BoxPages.shows(activity.getWindow().getDecorView(), refused)));
        assertEquals("wrong-pass", box.wan.getString("password"));

        // The right ones: saved, the box's check passes, the progress closes and the box stops asking.
        password.setText("line-pass-1");
        TestApp.tap(connect);
        BoxPages.pass(40);
        assertEquals("line-pass-1", box.wan.getString("password"));
        assertTrue(!activity.getStatusManager().isShowing());
        int reads = box.log.size();
        BoxPages.pass(30);
        assertEquals(box.log.toString(), reads, box.log.size());
    }
}
