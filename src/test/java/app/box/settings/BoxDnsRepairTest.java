package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.setupbox.BoxStandIn;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The repair page for DNS servers that do not answer: the box's server replaced in the DNS editor, saved, back to Home. */
@RunWith(RobolectricTestRunner.class)
public class BoxDnsRepairTest {
    @After
    public void tearDown() {
        BoxPages.stop();
    }

    @Test
    public void deadServerReplacedAndSaved() throws Exception {
        BoxStandIn box = BoxPages.startBox();
        box.customDns.put("192.0.2.53");
        box.deadDns.add("192.0.2.53");
        MainActivity activity = BoxPages.home();
        View page = BoxPages.fixIt(activity, R.string.error_invalid_dns);

        // The editor lists the box's server; Connect is offered once it is changed to a well-formed one.
        EditText server = ((ListView) page.findViewById(R.id.dns_listview_ipv4)).getChildAt(0).findViewById(R.id.one_dns_edit);
        assertEquals("192.0.2.53", server.getText().toString());
        View connect = page.findViewById(R.id.button_action);
        server.setText("192.0.2.");
        assertTrue(!connect.isEnabled());
        server.setText("192.0.2.1");
        assertTrue(connect.isEnabled());
        TestApp.tap(connect);

        // The box takes the server; the page leaves for Home, which says where the user came from.
        String redirected = activity.getString(R.string.boxdiag_redirected);
        assertTrue(BoxPages.pass(20, () -> BoxPages.shows(activity.getWindow().getDecorView(), redirected)));
        assertEquals("[\"192.0.2.1\"]", box.customDns.toString());
        assertTrue(!(activity.getCurrentFragment() instanceof BoxOfflineErrorFragment));
    }
}
