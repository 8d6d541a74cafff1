package app.box.settings;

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

/** The no-address repair page: a reboot asked for while Refresh's countdown runs, then the app sent to the background and back. */
@RunWith(RobolectricTestRunner.class)
public class BoxRebootCountdownTest {
    @After
    public void tearDown() {
        BoxPages.stop();
    }

    @Test
    public void rebootDuringRefreshCountdownThenBackground() throws Exception {
        BoxStandIn box = BoxPages.startBox();
        box.ispType = "static";
        MainActivity activity = BoxPages.home();
        View page = BoxPages.fixIt(activity, R.string.error_no_ip_wan);
        TestApp.tap(page.findViewById(R.id.button_action)); // Refresh: its 15 s countdown starts
        // The box's check done (two status reads later), then the reboot link while the countdown runs.
        assertTrue(TestApp.until(() -> checks(box) == 1 && box.log.size() > box.log.indexOf("GET check_internet_connection 0") + 2, 60000));
        TextView offer = page.findViewById(R.id.no_ip_message_2);
        ((Spanned) offer.getText()).getSpans(0, offer.length(), ClickableSpan.class)[0].onClick(offer);
        TestApp.step();
        TestApp.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(TestApp.until(() -> box.reboots == 1, 10000));

        // The refresh countdown's end does not cut the reboot's short.
        BoxPages.pass(20);
        assertTrue(activity.getStatusManager().isShowing());

        // Back from the background, the countdown gone, Refresh asks the box again.
        TestApp.controller.pause().stop().restart().start().resume();
        TestApp.settle();
        long checks = checks(box);
        TestApp.tap(page.findViewById(R.id.button_action));
        assertTrue(BoxPages.pass(15, () -> checks(box) > checks));
    }

    private static long checks(BoxStandIn box) {
        return box.log.stream().filter(line -> line.contains("check_internet_connection")).count();
    }
}
