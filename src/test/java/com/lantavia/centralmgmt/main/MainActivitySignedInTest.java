/*
 * Uses TestApp.startSignedIn to reach the signed-in start, then checks that the first page is
 * DashboardFragment, with a visible bottom bar of four items and Home selected. It counts the
 * dashboard's cards, switches to Devices and back with a settle after each switch, and expects the
 * same count, so cards are neither lost nor added twice by the round trip.
 */
package com.lantavia.centralmgmt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.dashboard.DashboardFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signed in, MainNavigator opens the Home tab with the four tabs below it; Home keeps its cards after a tab switch. */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySignedInTest {
    @After
    public void tearDown() {
        // Stops the CloudStandIn that startSignedIn started and clears TestApp.cloud.
        TestApp.stop();
    }

    @Test
    public void signedInTheAppOpensOnHomeWithFourTabs() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        Fragment page = activity.getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof DashboardFragment);
        BottomNavigationView tabs = activity.findViewById(R.id.navigation);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        Menu menu = tabs.getMenu();
        assertEquals(4, menu.size());
        assertEquals(R.id.menu_dashboard, tabs.getSelectedItemId());
        // The count is taken before any tab switch, and the cards > 0 check keeps the final
        // comparison from passing as zero equals zero.
        int cards = ((ViewGroup) activity.findViewById(R.id.cardsContainer)).getChildCount();
        assertTrue(cards > 0);
        tabs.setSelectedItemId(R.id.menu_devices);
        TestApp.settle();
        tabs.setSelectedItemId(R.id.menu_dashboard);
        TestApp.settle();
        // Back on Home, its cards are shown again.
        assertEquals(cards, ((ViewGroup) activity.findViewById(R.id.cardsContainer)).getChildCount());
    }
}
