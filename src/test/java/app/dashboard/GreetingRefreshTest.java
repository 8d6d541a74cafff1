/*
 * Signs in through the welcome page's own flow, waits for the dashboard, and waits for its title
 * to greet the user by name. It then adds a device to the cloud and drives a pull to refresh,
 * expecting the first card's count to rise by one. pullToRefresh is shared with
 * ProfilesRefreshTest, and atRiskCount waits for a list row before reading it.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.SignInFlowTest;
import app.settings2.SettingsPrefs;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home tab after a sign-in from the welcome page: the greeting by name, and pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class GreetingRefreshTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /**
     * Reads the count of the list's first card, which this test treats as the at-risk card. It
     * waits up to 10 s for a row because the list fills asynchronously, and it fails the test if
     * no row appears.
     */
    private static String atRiskCount(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(TestApp.until(() -> list.getChildCount() > 0, 10000));
        return ((TextView) list.getChildAt(0).findViewById(R.id.status_card_count)).getText().toString();
    }

    /** Pulls the home tab's list down as a finger does, and waits until the refresh has finished. */
    static void pullToRefresh(MainActivity activity) throws Exception {
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        // SwipeRefreshLayout keeps its listener in a private field with no getter, so reflection
        // is used to call onRefresh as a finger's pull would. setRefreshing(true) first turns on
        // the spinner a real gesture shows, and the wait below then depends on the refresh work
        // turning it off again, within 15 s.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(TestApp.until(() -> !refresh.isRefreshing(), 15000));
        TestApp.settle();
    }

    @Test
    public void greetsTheUserByNameAndPullToRefreshReloadsTheCards() throws Exception {
        TestApp.startCloud();
        SettingsPrefs.setOnboardingShowed();
        MainActivity activity = TestApp.start(null);
        SignInFlowTest.signIn(activity, TestApp.PASSWORD);
        assertTrue(TestApp.until(() -> activity.getCurrentFragment() instanceof DashboardFragment, 15000));
        TextView title = activity.findViewById(R.id.text_title);
        assertTrue(title.getText() + "", TestApp.until(() -> title.getText().toString().equals(activity.getString(R.string.welcome_title, "Alex")), 15000));
        int before = Integer.parseInt(atRiskCount(activity));

        JSONArray devices = TestApp.cloud.state.getJSONArray("devices");
        // Copies the last device's JSON so the new entry carries the same state, and gives it a
        // new id so it counts as a separate device. For example, a count of 2 before the refresh
        // must read 3 after it.
        devices.put(new JSONObject(devices.getJSONObject(devices.length() - 1).toString()).put("device_id", "DEV0009"));
        pullToRefresh(activity);
        assertEquals(String.valueOf(before + 1), atRiskCount(activity));
    }
}
