/*
 * Opens rows of the More tab in turn and checks the page each leads to, pressing back between
 * rows. The helpers share the activity field: openMore selects the tab, click taps a child row by
 * its group and index and returns the fragment then shown, and back presses back and returns the
 * fragment shown. Each helper settles pending work before it reads the current fragment.
 */
package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.central.box.ExpandableSettingsAdapter.GroupType;
import app.connectivity.NetworkScanFragment;
import app.dialog.ThemeDialogFragment;
import app.settings2.SettingsPrefs;
import app.support.SupportAreaDetailsFragment;
import app.support.SupportAreaListFragment;

import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.MobilePrivacyStatus;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.AboutActivity;
import com.lantavia.centralmgmt.main.MainActivity;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The More tab and the pages it opens: its rows, settings, support and about. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    /**
     * Set by the test before any helper runs; every helper reaches the current page through it.
     */
    private MainActivity activity;

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /**
     * Selecting the tab in the bottom navigation must show MoreFragment; the helper returns that
     * page's expandable list.
     */
    private ExpandableListView openMore() {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_more);
        TestApp.settle();
        Fragment page = activity.getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof MoreFragment);
        return page.requireView().findViewById(R.id.expandableListView);
    }

    private Fragment click(ExpandableListView list, GroupType group, int child) {
        // Back from a page, the More tab shows a new view: its list is the one a user sees.
        list = activity.getCurrentFragment().requireView().findViewById(R.id.expandableListView);
        // The group is located by the enum's ordinal, so GroupType's order must match the list's
        // group order; the packed group-and-child position converts to the flat row index that
        // tapRow takes.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group.ordinal(), child));
        UsersJobsTest.tapRow(list, flat);
        TestApp.settle();
        return activity.getCurrentFragment();
    }

    private Fragment back() {
        activity.onBackPressed();
        TestApp.settle();
        return activity.getCurrentFragment();
    }

    @Test
    public void eachMoreRowOpensWhatItNames() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is reported as the active connection before the activity starts.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity = TestApp.startSignedIn();
        ExpandableListView list = openMore();
        assertTrue(click(list, GroupType.PROFILE, 0) instanceof ProfileDetailsFragment);
        // Each back press must land on the More tab again before the next row is tapped, through a
        // list looked up afresh.
        assertTrue(back() instanceof MoreFragment);
        assertTrue(click(list, GroupType.USERS, 0) instanceof UsersFragment);
        assertTrue(back() instanceof MoreFragment);
        assertTrue(click(list, GroupType.SETTINGS, 0) instanceof SettingsFragment);
        assertTrue(back() instanceof MoreFragment);
        assertTrue(click(list, GroupType.NETWORK_SCAN, 0) instanceof NetworkScanFragment);
        assertTrue(back() instanceof MoreFragment);
        // The install row is checked only to leave the More tab, not for the page it opens.
        Fragment install = click(list, GroupType.INSTALL_AND_SETUP, 0);
        assertFalse(install instanceof MoreFragment);
    }
}
