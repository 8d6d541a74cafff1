/*
 * Checks how SubscriptionParser turns cloud JSON into bundles: current-format bundles, older
 * per-app items grouped by bundle id, the auto-renew and billing-date rules, and replies to redeem
 * and trial calls. JSON is written with single quotes, and json() converts them before parsing. V4
 * is one full current-format bundle. Comparisons rely on the equality of AppSummary, SharedAccount
 * and TrialResult.
 */
package app.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.common2.RedeemError;
import app.common2.Result;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionParserTest {
    private static final SubscriptionParser P = SubscriptionParser.INSTANCE;

    private static JSONObject json(String s) throws Exception {
        return new JSONObject(s.replace('\'', '"'));
    }

    /**
     * Its usage_summary also lists a vpn device, and no listed application owns that device.
     */
    private static final String V4 = "{'service_id':'svc1','service_type':'subscription','bundle_id':'com.lantavia.tsmd.v2',"
            + "'type':'paid','life_cycle':'active','commercial_id':'c1','active_slots':2,'slots':5,'created':100,"
            + "'end_date':2000,'server_time':150,'bundle_friendly_name':'Total','plan_name':'Plan','status':'EXPIRED',"
            + "'source':{'type':'gplay'},'metadata':{'auto_renew':true,'billing_date':1800},'max_shares':3,"
            + "'applications':[{'app_id':'com.lantavia.cl','countable':1,'slots':{'min':1,'max':5},'app_params':{'level':'TS'}},"
            + "{'app_id':'com.lantavia.devicemanagement','countable':1},{'app_id':'com.lantavia.securepass','countable':1}],"
            + "'accounts':[{'email':'a@b.c','share_id':'sh1','role':'owner',"
            + "'usage_summary':[{'app_id':'com.lantavia.cl','slot_id':'dev1'},{'app_id':'com.lantavia.vpn','slot_id':'dev2'}]}]}";

    @Test
    public void v4BundleKeepsAllowedIdsAndReadsTheFieldsTheAppUses() throws Exception {
        // com.other.plan is not an id the parser keeps, so only one bundle remains.
        JSONArray arr = new JSONArray().put(json(V4)).put(json("{'bundle_id':'com.other.plan'}"));
        List<SubscriptionBundle> bundles = P.parseBundles(arr);
        assertEquals(1, bundles.size());
        SubscriptionBundle b = bundles.get(0);
        assertEquals("svc1", b.getServiceId());
        assertEquals(2, b.getSlotsUsed());
        assertEquals(5, b.getTotalSlots());
        assertEquals(2000, b.getExpireTime());
        // For a gplay source the billing date is the metadata billing_date 1800, not the end date
        // 2000.
        assertEquals(1800, b.getBillingDate());
        assertTrue(b.isExpiredBundle());
        assertTrue(b.isAutoRenew());
        assertFalse(b.isMspBundle());
        assertEquals(3, b.getMaxShares());
        assertEquals(Collections.singletonList(new SharedAccount("owner", "sh1", "a@b.c")), b.getAccounts());
        // devicemanagement dropped; securepass never countable; device ids come from usage_summary
        assertEquals(Arrays.asList(
                new AppSummary("com.lantavia.cl", true, 1, 5, "TS", Collections.singletonList("dev1")),
                new AppSummary("com.lantavia.securepass", false, 0, 0, "", Collections.emptyList())), b.getApplications());
    }

    /**
     * Builds a bundle from only a service type, a source type and a raw metadata object.
     */
    private static boolean autoRenew(String serviceType, String source, String metadata) throws Exception {
        return P.parseBundle(json("{'service_type':'" + serviceType + "','source':{'type':'" + source + "'},'metadata':" + metadata + "}")).isAutoRenew();
    }

    @Test
    public void autoRenewFollowsServiceTypeAndSource() throws Exception {
        // A gplay or appstore subscription does not auto-renew even with the flag set; zuora
        // follows the presence of billing_date instead of auto_renew; web follows auto_renew; a
        // license renews and a trial does not.
        assertFalse(autoRenew("subscription", "gplay", "{'auto_renew':true}"));
        assertFalse(autoRenew("subscription", "appstore", "{'auto_renew':true}"));
        assertTrue(autoRenew("subscription", "zuora", "{'billing_date':5}"));
        assertFalse(autoRenew("subscription", "zuora", "{'auto_renew':true}"));
        assertTrue(autoRenew("subscription", "web", "{'auto_renew':true}"));
        assertTrue(autoRenew("license", "gplay", "{'auto_renew':true}"));
        assertFalse(autoRenew("trial", "web", "{'auto_renew':true}"));
    }

    @Test
    public void billingDateComesFromEndDateForAvangateAndFromTheMonthlyTerm() throws Exception {
        // For avangate the billing date is end_date 77, and metadata billing_date 5 is ignored.
        assertEquals(77, P.parseBundle(json("{'end_date':77,'source':{'type':'avangate'},'metadata':{'billing_date':5}}")).getBillingDate());
        // The renewal math depends on the default time zone, so it is fixed to UTC and restored in
        // finally so that other tests keep theirs.
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            JSONObject meta = json("{'platform_term_start_date':1769817600}"); // 2026-01-31
            // The term start is in seconds but now is in milliseconds, and the result comes back
            // in seconds.
            assertEquals(1772236800L, P.getNextRenewalTime(meta, 1770000000000L)); // 2026-02-28, first renewal not passed
            // Both results fall on the last day of their month, because a start on the 31st has no
            // matching day in February or April.
            assertEquals(1777507200L, P.getNextRenewalTime(meta, 1776211200000L)); // now 2026-04-15 -> 2026-04-30
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void v3ItemsAreGroupedIntoBundlesByBundleId() throws Exception {
        // Two items share the cl.is bundle id, one has an id the parser drops, and one is a vpn
        // item with devices -1.
        JSONArray arr = new JSONArray()
                .put(json("{'bundle_id':'com.lantavia.cl.is','app_id':'com.lantavia.cl','devices':3,'active_devices':1,'expiry':900,'app_params':{'level':'IS'},'active_device_ids':['d1']}"))
                .put(json("{'bundle_id':'com.other','app_id':'x','devices':1}"))
                .put(json("{'bundle_id':'com.lantavia.vpn','app_id':'com.lantavia.vpn','devices':-1,'expiry':50}"))
                .put(json("{'bundle_id':'com.lantavia.cl.is','app_id':'com.lantavia.devicemanagement','devices':5,'active_devices':4,'expiry':400,'commercial_id':'cm','source':{'type':'msp'}}"));
        List<SubscriptionBundle> bundles = P.parseSubscriptionBundles(arr);
        // com.other is dropped and the two cl.is items merge, which leaves two bundles whose ids
        // are numbered service_id_v3_ in output order.
        assertEquals(2, bundles.size());
        SubscriptionBundle is = bundles.get(0);
        assertEquals("service_id_v3_0", is.getServiceId());
        assertEquals("com.lantavia.cl.is", is.getBundleId());
        assertEquals(900, is.getExpireTime()); // latest expiry of the group
        assertEquals(4, is.getSlotsUsed()); // the rest from the last item
        assertEquals(5, is.getTotalSlots());
        assertEquals("cm", is.getCommercialId());
        assertTrue(is.isMspBundle());
        // Only the cl app is listed, since devicemanagement is dropped as in V4; devices 3 becomes
        // the max with a min of 0, and active_device_ids gives the device list.
        assertEquals(Collections.singletonList(new AppSummary("com.lantavia.cl", true, 0, 3, "IS", Collections.singletonList("d1"))), is.getApplications());
        assertEquals("service_id_v3_1", bundles.get(1).getServiceId());
        // The vpn item with devices -1 gives an app that is not countable.
        assertFalse(bundles.get(1).getApplications().get(0).getCountable());
    }

    /**
     * The casts throw unless r is an error carrying a RedeemError.
     */
    private static String reason(Result<?> r) {
        return ((RedeemError) ((Result.Error<?>) r).getError()).getReason();
    }

    @Test
    public void redeemReplyGivesTheFirstBundleOrAnError() throws Exception {
        // A good reply yields its first bundle, a, without looking at the second.
        Result<SubscriptionBundle> ok = P.parseSubscriptions(json("{'subscriptions':[{'service_id':'a','bundle_id':'com.lantavia.cl.is'},{'service_id':'b'}]}"), false);
        assertEquals("a", ((Result.Data<SubscriptionBundle>) ok).getResponse().getServiceId());
        // A reason in the reply is not always passed on: this reply maps to ERROR_WRONG_PLAN,
        // while INVALID_CODE below comes through as given.
        assertEquals("ERROR_WRONG_PLAN", reason(P.parseSubscriptions(json("{'reason':'r','subscriptions':[{'bundle_id':'com.lantavia.cl.is'},{'bundle_id':'com.lantavia.family_plan'}]}"), false)));
        assertEquals("INVALID_CODE", reason(P.parseSubscriptions(json("{'reason':'INVALID_CODE','subscriptions':[]}"), false)));
        // With the flag true the bundle comes from data, not subscriptions; when data is missing,
        // the reply's reason is returned.
        Result<SubscriptionBundle> addon = P.parseSubscriptions(json("{'data':{'service_id':'d'},'subscriptions':[{'service_id':'s'}]}"), true);
        assertEquals("d", ((Result.Data<SubscriptionBundle>) addon).getResponse().getServiceId());
        assertEquals("NO_DATA", reason(P.parseSubscriptions(json("{'reason':'NO_DATA','subscriptions':[{'service_id':'s'}]}"), true)));
    }

    @Test
    public void trialReplyCarriesTheNewBundleWhenPresent() throws Exception {
        JSONObject bundle = json("{'service_id':'t1','type':'trial'}");
        // Here the subscriptions key holds one object rather than an array; when the key is
        // absent, the first field is still true and the bundle is null.
        assertEquals(new SubscriptionParser.TrialResult(true, null, P.parseBundle(bundle)),
                P.parseTrialResult(new JSONObject().put("subscriptions", bundle)));
        assertEquals(new SubscriptionParser.TrialResult(true, null, null), P.parseTrialResult(new JSONObject()));
    }
}
