/*
 * Checks SubscriptionManager's entitlement lookups against bundles placed directly in the list
 * that getSubscriptions returns, and checks the connect SDK's recheck of an app's subscription
 * after a push. add parses a bundle and appends it to that shared list, so each later call in a
 * test sees every bundle added so far, in order. clear empties the list after each test so bundles
 * do not leak into the next one. Only the push test starts the cloud and signs in.
 */
package app.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lantavia.centralmgmt.TestApp;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Entitlement rules over parsed bundles, fed through the shared list getSubscriptions() returns;
 * the SDK's subscription check again on a push for the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionManagerTest {
    /**
     * The list is static shared state, so a bundle added here stays until clear runs.
     */
    private static SubscriptionBundle add(String bundle) throws Exception {
        SubscriptionBundle b = SubscriptionParser.INSTANCE.parseBundle(new JSONObject(bundle.replace('\'', '"')));
        SubscriptionManager.getSubscriptions().add(b);
        return b;
    }

    private static String app(String id) {
        // One application at level ts with up to 3 slots, spliced into a bundle's JSON.
        return "'applications':[{'app_id':'" + id + "','app_params':{'level':'ts'},'slots':{'max':3}}]";
    }

    @After
    public void clear() {
        SubscriptionManager.getSubscriptions().clear();
        TestApp.stop();
    }

    @Test
    public void aPushForAnAppChecksItsSubscriptionAgain() throws Exception {
        TestApp.startCloud();
        TestApp.signIn();
        com.bd.android.connect.subscriptions.SubscriptionManager sdk = com.bd.android.connect.subscriptions.SubscriptionManager.getInstance();
        // The first check registers the app id with the SDK; while no plan includes the app, it
        // has no subscription token.
        sdk.checkSubscription(false, null, "com.lantavia.cl");
        assertTrue(TestApp.until(() -> sdk.getAppIds().contains("com.lantavia.cl"), 15000));
        assertNull(sdk.getSubscriptionToken("com.lantavia.cl"));

        // A plan with the app is added to the account elsewhere, and the cloud pushes to the app.
        TestApp.cloud.list("subscriptions").put(new JSONObject().put("bundle_id", "com.lantavia.tsmd").put("service_id", "s7")
                .put("end_date", 4102444800L).put("applications", new JSONArray().put(new JSONObject().put("app_id", "com.lantavia.cl"))));
        // The push names the changed event and the app it targets, and the test then waits for the
        // SDK's token for that app to follow the new plan.
        JSONObject push = new JSONObject().put("event", "subscription_changed").put("connect_target", new JSONObject().put("app_id", "com.lantavia.cl"));
        FirebaseMessaging.deliver(RuntimeEnvironment.getApplication(), Collections.singletonMap("content", push.toString()));
        // The SDK's token for the app becomes the bundle id of the plan that now covers it.
        assertTrue(TestApp.until(() -> "com.lantavia.tsmd".equals(sdk.getSubscriptionToken("com.lantavia.cl")), 15000));
    }

    @Test
    public void appLookupPrefersABundleWithFreeSlotsElseTheLastFullOne() throws Exception {
        // Before any bundle is added there is no classic suite.
        assertFalse(SubscriptionManager.hasClassicSuite());
        add("{'service_id':'f1','slots':1,'active_slots':1," + app("com.lantavia.cl") + "}");
        SubscriptionBundle full2 = add("{'service_id':'f2','slots':2,'active_slots':2,'status':'EXPIRED'," + app("com.lantavia.cl") + "}");
        // f1 and f2 are both full (1 of 1 and 2 of 2 slots used), so the last full one, f2, is
        // returned.
        assertSame(full2, SubscriptionManager.findSubscriptionByAppId("com.lantavia.cl"));
        assertNull(SubscriptionManager.INSTANCE.findActiveClassic()); // the chosen bundle is expired
        SubscriptionBundle free = add("{'service_id':'fr','slots':3,'active_slots':1," + app("com.lantavia.cl") + "}");
        // fr has 1 of 3 slots used, so once it is added it wins over both full bundles.
        assertSame(free, SubscriptionManager.findSubscriptionByAppId("com.lantavia.cl"));
        assertTrue(SubscriptionManager.INSTANCE.hasActiveClassic());
        assertTrue(SubscriptionManager.hasAnyProtection());
    }

    @Test
    public void boxAndVpnEntitlementsReadBundleIds() throws Exception {
        // Box entitlement skips the expired box_tsmd bundle, while boxse_tsmd with no status
        // counts as active.
        add("{'bundle_id':'com.lantavia.box_tsmd','status':'EXPIRED'}");
        assertFalse(SubscriptionManager.hasActiveBoxSubscription());
        add("{'bundle_id':'com.lantavia.boxse_tsmd'}");
        assertTrue(SubscriptionManager.hasActiveBoxSubscription());
        assertFalse(SubscriptionManager.hasVpn());
        add("{'bundle_id':'com.lantavia.vpn'}");
        assertTrue(SubscriptionManager.hasVpn());
    }

    @Test
    public void nonTrialListDropsIgnoredBundlesAndTrials() throws Exception {
        // Of three bundles only the paid tsmd one remains: avfree is dropped by its bundle id, and
        // the other tsmd by its trial type.
        SubscriptionBundle paid = add("{'bundle_id':'com.lantavia.tsmd','type':'paid'}");
        add("{'bundle_id':'com.lantavia.avfree','type':'paid'}");
        add("{'bundle_id':'com.lantavia.tsmd','type':'trial'}");
        assertEquals(Arrays.asList(paid), SubscriptionManager.INSTANCE.getNonTrialSubscriptions());
    }

    @Test
    public void levelLookupSearchesPremiumBundlesOnly() throws Exception {
        add("{'bundle_id':'com.lantavia.vpn'," + app("com.lantavia.cl") + "}");
        // The vpn bundle lists the cl app, yet the lookup by level 2 still returns null.
        assertNull(SubscriptionManager.findSubscriptionByLevel(2));
        SubscriptionBundle premium = add("{'bundle_id':'com.lantavia.tsmd.v2'," + app("com.lantavia.cl") + "}");
        // tsmd.v2 is searched, and levelCodeToId maps the app's level code ts to the id that the
        // lookup takes.
        assertSame(premium, SubscriptionManager.findSubscriptionByLevel(SubscriptionManager.levelCodeToId("ts")));
    }

    @Test
    public void deviceIsInBoxSeOnlyWhenTheBoxseAppListsIt() throws Exception {
        // A device counts only by its slot id under the boxse app's usage; d1 is used by a
        // different app, so it does not count.
        add("{'applications':[{'app_id':'com.lantavia.cl'},{'app_id':'com.lantavia.boxse'}],"
                + "'accounts':[{'usage_summary':[{'app_id':'com.lantavia.cl','slot_id':'d1'},{'app_id':'com.lantavia.boxse','slot_id':'d2'}]}]}");
        assertTrue(SubscriptionManager.INSTANCE.isDeviceInBoxSe("d2"));
        assertFalse(SubscriptionManager.INSTANCE.isDeviceInBoxSe("d1"));
    }
}
