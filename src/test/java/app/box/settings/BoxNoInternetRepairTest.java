package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.setupbox.BoxStandIn;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The repair page for a box online that cannot reach its cloud: Refresh says so while it still cannot, and leaves once it can. */
@RunWith(RobolectricTestRunner.class)
public class BoxNoInternetRepairTest {
    @After
    public void tearDown() {
        BoxPages.stop();
    }

    @Test
    public void refreshUntilTheCloudAnswers() throws Exception {
        BoxStandIn box = BoxPages.startBox();
        box.cloudReachable = false;
        MainActivity activity = BoxPages.home();
        View page = BoxPages.fixIt(activity, R.string.error_no_internet_conn);
        assertEquals(activity.getString(R.string.INTERNET_ERROR_TITLE), ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The reboot link sits where the text marks it.
        Spanned text = (Spanned) ((TextView) page.findViewById(R.id.no_internet_message_2)).getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals(activity.getString(R.string.INFO_CLICK_HERE_REBOOT), text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());

        // Still no cloud: the box's check ends with the page's message, and the page stays.
        View refresh = page.findViewById(R.id.button_action);
        TestApp.tap(refresh);
        String noInternet = activity.getString(R.string.INTERNET_ERROR);
        assertTrue(BoxPages.pass(30, () -> BoxPages.shows(activity.getWindow().getDecorView(), noInternet)));
        assertTrue(activity.getCurrentFragment() instanceof BoxOfflineErrorFragment);

        // The cloud answers again: Refresh leaves for Home.
        box.cloudReachable = true;
        TestApp.tap(refresh);
        assertTrue(BoxPages.pass(30, () -> !(activity.getCurrentFragment() instanceof BoxOfflineErrorFragment)));
    }
}
