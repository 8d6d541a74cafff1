/*
 * Makes the test cloud's get_threats_v2 handler throw RPC error 32005 on every call and starts the
 * app signed in. It then checks that every card except card 3, the threats card, has finished
 * loading, that card 3 holds a LoadState.Error with code 32005, and that CardsManager's combined
 * status is an Error as well.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cards.CardsManager;
import app.common2.LoadState;

import cloud.CloudStandIn;

import com.lantavia.centralmgmt.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A failing threats answer: the threats card's own error and the dashboard's combined state. */
@RunWith(RobolectricTestRunner.class)
public class CardStatesTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void failedThreatsAnswerFailsTheThreatsCardAndTheDashboard() throws Exception {
        CloudStandIn.Method threats = CloudStandIn.SERVICES.get("connect/seccenter/get_threats_v2");
        // Unlike a one-shot stub, this handler fails on every call for as long as it is installed.
        CloudStandIn.SERVICES.put("connect/seccenter/get_threats_v2", (c, p) -> {
            throw new CloudStandIn.RpcError(32005, "seccenter down");
        });
        try {
            TestApp.startSignedIn();
            LoadState threatsState = null;
            for (CardsManager.CardItem card : CardsManager.INSTANCE.getCards().getValue()) {
                // Only card 3 is recorded; every other card must report a finished load.
                if (card.getCardId() == 3) threatsState = card.getLoadStatus().getValue();
                else assertTrue(card.getCardId() + " " + card.getLoadStatus().getValue(), card.getLoadStatus().getValue().isFinished());
            }
            assertTrue(String.valueOf(threatsState), threatsState instanceof LoadState.Error);
            assertEquals(32005, ((LoadState.Error) threatsState).getError().getCode());
            assertTrue(CardsManager.INSTANCE.getCardStatus().getValue() instanceof LoadState.Error);
        } finally {
            // SERVICES is a static map, so the original handler is put back in finally; otherwise
            // the failing stub would stay in place for later tests in the same process.
            CloudStandIn.SERVICES.put("connect/seccenter/get_threats_v2", threats);
        }
    }
}
