/*
 * Adds an active trial subscription to the cloud, signs in and starts the app, then checks that
 * card 5 is present and named with the security category. A tap on the purchase area goes through
 * the install page, which starts a view intent at once. The test reads that intent from the
 * activity's shadow and checks its action and the start of its data.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.cards.CardsManager;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Trial card: shown while the account's trial runs; a card opens the install flow of its product. */
@RunWith(RobolectricTestRunner.class)
public class TrialCardTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void runningTrialShowsTheTrialCardThatOpensTheInstallFlow() throws Exception {
        TestApp.startCloud();
        TestApp.cloud.list("subscriptions").put(new JSONObject("{'service_id':'t1','service_type':'subscription','bundle_id':'com.lantavia.tsmd.v2',"
                + "'type':'trial','status':'ACTIVE','slots':5,'active_slots':0,'end_date':4102444800,'server_time':1700000000,"
                + "'applications':[{'app_id':'com.lantavia.cl','countable':1}]}"));
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        assertTrue(CardsManager.INSTANCE.hasCard(5));
        assertEquals(activity.getString(R.string.category_security), ((TextView) activity.findViewById(R.id.purchase_name)).getText().toString());
        TestApp.tap(activity.findViewById(R.id.purchase_area));
        TestApp.settle();
        // The install page opens the product's install link at once (then leaves the flow).
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(String.valueOf(open.getData()), String.valueOf(open.getData()).startsWith("http://127.0.0.1:"));
    }
}
