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
public class ThreatsCardTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void threatsCardWithoutSubscriptionCountsTheProtectedTime() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        TextView counter = activity.findViewById(R.id.scan_time);
        long before = Long.parseLong(counter.getText().toString().replaceAll("\\D", ""));
        for (int i = 0; i < 10; i++) TestApp.step();
        long after = Long.parseLong(counter.getText().toString().replaceAll("\\D", ""));
        assertTrue(before + " -> " + after, after > before);
    }
}
