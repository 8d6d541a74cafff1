/*
 * Checks that the Home tab's cards still reach the done load state when the account has no
 * devices. The cloud's device list is emptied before sign-in, so the app's first fetch already
 * sees it empty, and card 1 must still be present afterwards.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cards.CardsManager;
import app.common2.LoadState;

import com.lantavia.centralmgmt.TestApp;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An account with no devices: the Home tab's cards still finish loading. */
@RunWith(RobolectricTestRunner.class)
public class EmptyAccountTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void accountWithoutDevicesFinishesLoading() throws Exception {
        TestApp.startCloud();
        // Replaced before signIn and start, so no fetch made by either can return the seed
        // devices.
        TestApp.cloud.state.put("devices", new JSONArray());
        TestApp.signIn();
        TestApp.start(null);
        assertEquals(LoadState.Done.INSTANCE, CardsManager.INSTANCE.getCardStatus().getValue());
        assertTrue(CardsManager.INSTANCE.hasCard(1));
    }
}
