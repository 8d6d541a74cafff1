/*
 * Sets up an account that should get the share card: a protected computer and an active end-user
 * subscription are added to the cloud, and the login and last-update dates are moved eleven days
 * back. The test checks that card 10 is present, taps the card's button, and expects the share
 * dialog to be showing, the open-share flag to be set, and card 10 to be gone. The find helper
 * searches the whole fragment tree because the card and the dialog sit at different depths.
 */
package app.dashboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.box.settings.ShareCardDialogFragment;
import app.cards.CardsManager;
import app.settings.AppPrefs;
import app.settings2.SettingsPrefs;
import app.sharecard.ShareCardFragment;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The share card on Home after 10 days with an end-user plan and a secured device; its button opens the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareCardTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /**
     * Searches each fragment and then its child fragments, depth-first. Returns the first instance
     * found in that order, or null when there is none anywhere in the tree.
     */
    private static <T> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void oldLoginWithAPlanAndASecuredDeviceShowsTheShareCardThatOpensTheShareSheet() throws Exception {
        TestApp.startCloud();
        TestApp.cloud.list("devices").put(new JSONObject().put("device_id", "DEVW01").put("display_name", "Office laptop")
                .put("device_type", "computer").put("device_os", "windows").put("agent_status", 2).put("created", 1700000000)
                .put("issues", new JSONArray()).put("tasks", new JSONObject())
                .put("protection_status", new JSONObject().put("protected", 1).put("protection_app", "com.lantavia.cl")));
        TestApp.cloud.list("subscriptions").put(new JSONObject("{'service_id':'r1','service_type':'subscription','bundle_id':'com.lantavia.cl.is',"
                + "'type':'end_user','status':'ACTIVE','slots':3,'active_slots':1,'end_date':4102444800,'server_time':1700000000,"
                + "'applications':[{'app_id':'com.lantavia.cl','countable':1,'slots':{'min':1,'max':3}}]}"));
        TestApp.signIn();
        // Eleven days rather than ten keeps both dates clearly past a ten-day mark, even if time
        // passes before the cards are built.
        long elevenDaysAgo = System.currentTimeMillis() - 11 * 24 * 3600_000L;
        // Set after signIn and before start, so the first build of the cards reads these dates.
        AppPrefs.setLoginDate(elevenDaysAgo);
        SettingsPrefs.setLastUpdateDate(elevenDaysAgo);
        MainActivity activity = TestApp.start(null);
        assertTrue(CardsManager.INSTANCE.hasCard(10));
        ShareCardFragment card = find(activity.getSupportFragmentManager(), ShareCardFragment.class);
        TestApp.tap(card.requireView().findViewById(R.id.action_button));
        TestApp.settle();
        ShareCardDialogFragment sheet = find(activity.getSupportFragmentManager(), ShareCardDialogFragment.class);
        assertNotNull(sheet);
        assertTrue(sheet.getDialog().isShowing() && AppPrefs.isOpenShare());
        // Opening the share sheet is expected to take the card off Home.
        assertFalse(CardsManager.INSTANCE.hasCard(10));
    }
}
