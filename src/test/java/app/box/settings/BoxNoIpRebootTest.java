package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.setupbox.BoxStandIn;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The repair page for no address on the WAN: its reboot link restarts the box, then Refresh finds it online and leaves. */
@RunWith(RobolectricTestRunner.class)
public class BoxNoIpRebootTest {
    @After
    public void tearDown() {
        BoxPages.stop();
    }

    @Test
    public void rebootLinkThenRefresh() throws Exception {
        BoxStandIn box = BoxPages.startBox();
        box.ispType = "static";
        MainActivity activity = BoxPages.home();
        View page = BoxPages.fixIt(activity, R.string.error_no_ip_wan);
        assertEquals(activity.getString(R.string.TITLE_ERROR_NO_IP), ((TextView) page.findViewById(R.id.title)).getText().toString());

        // The link in the text asks first, then reboots the box.
        TextView offer = page.findViewById(R.id.no_ip_message_2);
        ClickableSpan[] links = ((Spanned) offer.getText()).getSpans(0, offer.length(), ClickableSpan.class);
        assertEquals(activity.getString(R.string.INFO_CLICK_HERE_REBOOT), offer.getText().subSequence(
                ((Spanned) offer.getText()).getSpanStart(links[0]), ((Spanned) offer.getText()).getSpanEnd(links[0])).toString());
        links[0].onClick(offer);
        TestApp.step(); // the dialog is drawn
        TestApp.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(TestApp.until(() -> box.reboots == 1, 10000));

        // Restarted, the modem now hands out an address; after the reboot's countdown Refresh finds the box online and leaves.
        box.ispType = "dhcp";
        BoxPages.pass(125);
        assertTrue(activity.getCurrentFragment() instanceof BoxOfflineErrorFragment);
        TestApp.tap(page.findViewById(R.id.button_action));
        assertTrue(BoxPages.pass(30, () -> !(activity.getCurrentFragment() instanceof BoxOfflineErrorFragment)));
    }
}
