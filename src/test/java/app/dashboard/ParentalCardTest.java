/*
 * Taps the parental card's action button on Home. It then checks that the coming-soon text appears
 * anywhere in the view tree of the latest dialog shown.
 */
package app.dashboard;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Parental card: a tap shows the "coming soon" dialog. */
@RunWith(RobolectricTestRunner.class)
public class ParentalCardTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /**
     * Collects every TextView's text depth-first, so the check needs no view id inside the
     * dialog's layout. A view that is neither a TextView nor a ViewGroup adds nothing.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void tapAndSettle(View view) {
        TestApp.tap(view);
        TestApp.settle();
    }

    @Test
    public void parentalCardSaysComingSoon() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        tapAndSettle(activity.findViewById(R.id.action_button));
        List<String> shown = new ArrayList<>();
        // getLatestDialog is the last dialog Robolectric saw created. Its decor view is the root
        // of everything in the dialog window.
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.single_coming_soon)));
    }
}
