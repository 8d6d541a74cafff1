/*
 * Holds helpers that the other device tests share, plus one end-to-end test of the Devices tab.
 * openDevicesTab and openDevicesTabWithPush seed TestApp.cloud with two computers, any extra
 * devices or plans, and a fresh online time for the box. They then sign in and show the tab. names
 * and layout read the list after running a frame. The single test reuses one activity for search,
 * the status-card filter, pull to refresh, a push change and the add action. Each step must leave
 * the list unfiltered for the next.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.SignInFlowTest;
import app.device2.DevicesRepository;

import com.google.android.material.bottomnavigation.BottomNavigationView;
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

/** The Devices tab, reached from the bottom navigation, against the stand-in's devices. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTabTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** Starts signed in with the box online, two more devices (one protected) and the devices and plans given, and opens the Devices tab. */
    static MainActivity openDevicesTab(JSONObject... more) throws Exception {
        // The cloud has to exist before its lists are seeded, and seeding comes before sign-in so
        // that the first device load sees these entries.
        TestApp.startCloud();
        TestApp.cloud.list("devices").put(device("DEVT01", "Study PC", 1)).put(device("DEVT02", "Kitchen TV", 0));
        // An item with a bundle_id counts as a plan and goes into subscriptions; any other item is
        // a device.
        for (JSONObject item : more) TestApp.cloud.list(item.has("bundle_id") ? "subscriptions" : "devices").put(item);
        // find looks BOX0001 up among the cloud's devices, and setting its online time to now
        // makes the box read as online.
        TestApp.cloud.find("devices", "device_id", "BOX0001").put("box_online_ts", System.currentTimeMillis());
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_devices);
        TestApp.settle();
        return activity;
    }

    /** As openDevicesTab, signed in through the welcome page's form, which registers the app for push. */
    static MainActivity openDevicesTabWithPush(JSONObject... more) throws Exception {
        // Here the devices are seeded after the signed-out start but before the form sign-in, so
        // the first load after sign-in lists them.
        MainActivity activity = SignInFlowTest.startSignedOut();
        TestApp.cloud.list("devices").put(device("DEVT01", "Study PC", 1)).put(device("DEVT02", "Kitchen TV", 0));
        for (JSONObject item : more) TestApp.cloud.list(item.has("bundle_id") ? "subscriptions" : "devices").put(item);
        TestApp.cloud.find("devices", "device_id", "BOX0001").put("box_online_ts", System.currentTimeMillis());
        SignInFlowTest.signIn(activity, TestApp.PASSWORD);
        // Waits up to 15 s for at least five push registrations before moving on to the tab.
        assertTrue(TestApp.until(() -> TestApp.cloud.state.optJSONArray("push_registrations") != null
                && TestApp.cloud.state.optJSONArray("push_registrations").length() >= 5, 15000));
        TestApp.tap(activity.findViewById(R.id.menu_devices));
        TestApp.settle();
        return activity;
    }

    /** Pulls the Devices list down (its refresh). */
    static void pullToRefresh(MainActivity activity) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener, so the helper
        // calls onRefresh directly and runs the refresh without a swipe gesture.
        SwipeRefreshLayout refresh = activity.getCurrentFragment().getView().findViewById(R.id.refresh_layout);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    static JSONObject device(String id, String name, int protectedFlag) throws Exception {
        // A box-managed Linux computer on BOX0001 with empty issues and tasks. In the test below,
        // DEVT01 with protectedFlag 1 is the only device the protected card counts.
        return new JSONObject().put("device_id", id).put("display_name", name).put("device_type", "computer")
                .put("device_os", "linux").put("box_managed", 1).put("onbox", 1).put("box_device_id", "BOX0001")
                .put("created", 1700000000).put("issues", new org.json.JSONArray()).put("tasks", new JSONObject())
                .put("protection_status", new JSONObject().put("protected", protectedFlag).put("protection_app", "com.lantavia.avfree"));
    }

    /** The names the list shows, after a layout pass. */
    static List<String> names(MainActivity activity) {
        layout(activity);
        // Only rows that are laid out are children, so rows scrolled off screen are left out.
        RecyclerView list = activity.getCurrentFragment().getView().findViewById(R.id.content_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.deviceNameTextView)).getText().toString());
        }
        return names;
    }

    /** Runs a frame: the window lays itself out at the screen's size. */
    static void layout(MainActivity activity) {
        // One step is enough, because the test only needs the frame's layout.
        TestApp.step();
    }

    @Test
    public void listSearchFilterRefreshPushAndAddDevice() throws Exception {
        MainActivity activity = openDevicesTab();
        // Two of these devices come from the cloud's starting data, and the expected list is in
        // alphabetical order.
        assertEquals(List.of("Home box", "Kitchen TV", "Sam's phone", "Study PC"), names(activity));

        // Search applies on submit.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        menu.findItem(R.id.action_search).expandActionView();
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("kitchen", true);
        TestApp.settle();
        assertEquals(List.of("Kitchen TV"), names(activity));
        // Collapsing the search clears it, so the card and refresh steps see all four devices
        // again.
        menu.findItem(R.id.action_search).collapseActionView();
        TestApp.settle();

        // More than three devices: the status cards; the protected card filters the list.
        View page = activity.getCurrentFragment().getView();
        ViewGroup cards = page.findViewById(R.id.left_panel);
        assertEquals(View.VISIBLE, cards.getVisibility());
        View protectedCard = cards.findViewById(R.id.bottom_binding);
        // The count is 1, and the filter below leaves only Study PC, the one seeded with
        // protectedFlag 1.
        assertEquals("1", ((TextView) protectedCard.findViewById(R.id.device_card_amount)).getText().toString());
        TestApp.tap(protectedCard);
        TestApp.settle();
        assertEquals(List.of("Study PC"), names(activity));
        // A second tap on the same card switches its filter off again.
        TestApp.tap(protectedCard);
        TestApp.settle();

        // Pull to refresh lists a device added in the cloud.
        TestApp.cloud.list("devices").put(device("DEVT03", "Garage cam", 0));
        SwipeRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Each poll calls names, which runs a frame, so the list can rebind while the test waits.
        assertTrue(TestApp.until(() -> names(activity).contains("Garage cam"), 10000));

        // A push "device changed" event reloads that device from the cloud.
        TestApp.cloud.find("devices", "device_id", "DEVT02").put("display_name", "Living room TV");
        // The cloud entry is renamed first, so the reload that the event triggers fetches the new
        // name; processEvent returns 1 for this type-1 event.
        assertEquals(1, DevicesRepository.processEvent(1, "DEVT02", ""));
        assertTrue(TestApp.until(() -> names(activity).contains("Living room TV"), 10000));

        // "Add device" opens the install flow.
        Object before = activity.getCurrentFragment();
        // Runs the add action as if its menu item were tapped.
        menu.performIdentifierAction(R.id.action_add, 0);
        TestApp.settle();
        assertNotEquals(before, activity.getCurrentFragment());
        // The fragment's string is the failure message, so a failing run shows which page opened
        // instead.
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment().getClass().getSimpleName().startsWith("InstallChoose"));
    }
}
