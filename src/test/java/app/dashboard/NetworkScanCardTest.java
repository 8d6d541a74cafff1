package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.cards.CardsManager;
import app.common2.LoadState;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Home tab: the cards CardsManager picks from the stand-in's account, their figures and taps. */
@RunWith(RobolectricTestRunner.class)
public class NetworkScanCardTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    private static void tapAndSettle(View view) {
        view.performClick();
        TestApp.settle();
    }

    @Test
    public void networkScanCardOpensTheScan() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        tapAndSettle(activity.findViewById(R.id.network_scan_card_content));
        assertEquals("NetworkScanFragment", activity.getCurrentFragment().getClass().getSimpleName());
    }
}
