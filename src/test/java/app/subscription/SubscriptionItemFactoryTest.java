/*
 * Checks how SubscriptionItemFactory orders parsed plans and which rows it builds from a single
 * plan. Bundles are built from JSON text through SubscriptionParser, with single quotes turned
 * into double quotes before parsing, and every bundle made by bundle() shares one bundle id and a
 * store source. Row titles are compared by reading getCategoryTitle from each item. App labels
 * come from the factory's own name resources, so the expected strings follow the app's resources
 * rather than fixed text.
 */
package app.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order of plans and the rows each parsed plan gives. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionItemFactoryTest {
    private static final SubscriptionItemFactory F = SubscriptionItemFactory.instance;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * s is spliced in after the source field, so it must be one or more comma-separated key/value
     * pairs without outer braces.
     */
    private static SubscriptionBundle bundle(String id, String s) throws Exception {
        return SubscriptionParser.INSTANCE.parseBundle(new JSONObject(("{'service_id':'" + id + "','bundle_id':'com.lantavia.tsmd',"
                + "'source':{'type':'gplay'}," + s + "}").replace('\'', '"')));
    }

    /**
     * One countable application with a slot range of 1 to max, written with single quotes so
     * bundle() can convert them.
     */
    private static String app(String id, int max) {
        return "{'app_id':'" + id + "','countable':1,'slots':{'min':1,'max':" + max + "}}";
    }

    private String label(SubscriptionBundle b, String id) {
        return context.getString(F.getAppNameRes(b, id));
    }

    /**
     * Every item must be an ApplicationCategory, or the cast throws and the test fails.
     */
    private static List<String> titles(List<?> items) {
        List<String> out = new ArrayList<>();
        for (Object i : items) out.add(((ApplicationCategory) i).getCategoryTitle());
        return out;
    }

    @Test
    public void licencesComeFirstThenEarlierExpiryOrBillingDateThenEarlierActivation() throws Exception {
        SubscriptionBundle late = bundle("late", "'service_type':'subscription','end_date':100,'created':5");
        SubscriptionBundle licence = bundle("licence", "'service_type':'license','end_date':300");
        SubscriptionBundle billed = bundle("billed", "'service_type':'subscription','metadata':{'billing_date':50}");
        SubscriptionBundle early = bundle("early", "'service_type':'subscription','end_date':100,'created':1");
        // licence has service_type license and comes first; billed sorts by its billing date 50,
        // ahead of the end date 100 that early and late share; those two tie on 100 and split on
        // created, 1 before 5.
        List<?> sorted = F.sortSubscriptions(Arrays.asList(late, licence, billed, early));
        assertEquals(Arrays.asList(licence, billed, early, late), sorted);
    }

    @Test
    public void moreThanTwoMainAppsCollapseIntoOneRowInGroupOrderAndParentalHasNone() throws Exception {
        SubscriptionBundle b = bundle("b", "'applications':[" + app("com.lantavia.vpn", 5) + "," + app("com.lantavia.cl.ts", 3) + ","
                + app("com.lantavia.parentaladvisor", 1) + "," + app("com.lantavia.box", 1) + "," + app("com.lantavia.tsmd", 7) + ","
                + app("com.lantavia.cl", 4) + "]");
        // Six apps go in, and the assertion expects three rows: the main apps fold into one row,
        // and the parental app yields no row of its own.
        List<?> items = F.getItems(b, context);
        assertEquals(Arrays.asList(context.getString(2132017277), context.getString(2132019762), label(b, "com.lantavia.vpn")),
                titles(items));
        // The second row reports 7, which is the max given for the tsmd entry and not any other
        // app's max.
        assertEquals(7, ((ApplicationCategory) items.get(1)).getMaxSlots());
    }

    @Test
    public void theTwoFamilyPacksShowTheirOwnProductNames() throws Exception {
        // These bundles carry only a service id and a bundle id; the two family pack ids must map
        // to different product name strings.
        SubscriptionBundle av = SubscriptionParser.INSTANCE.parseBundle(new JSONObject("{\"service_id\":\"a\",\"bundle_id\":\"com.lantavia.fp.av\"}"));
        SubscriptionBundle is = SubscriptionParser.INSTANCE.parseBundle(new JSONObject("{\"service_id\":\"i\",\"bundle_id\":\"com.lantavia.fp.is\"}"));
        assertNotEquals(context.getString(SubscriptionItemFactory.getProductNameRes(av)),
                context.getString(SubscriptionItemFactory.getProductNameRes(is)));
    }

    @Test
    public void twoMainAppsKeepARowEachWithTheirStatus() throws Exception {
        SubscriptionBundle b = bundle("b", "'applications':[" + app("com.lantavia.vpn", 5) + "," + app("com.lantavia.cl.ts", 3) + ","
                + app("com.lantavia.cl", 4) + "]");
        List<?> items = F.getItems(b, context);
        assertEquals(Arrays.asList(label(b, "com.lantavia.cl"), label(b, "com.lantavia.cl.ts"),
                label(b, "com.lantavia.vpn")), titles(items));
        // With only two main apps, the first row is the cl app with its own max of 4, and its
        // description ends with a status string in brackets.
        ApplicationCategory cl = (ApplicationCategory) items.get(0);
        assertEquals(4, cl.getMaxSlots());
        assertEquals(true, cl.getCategoryDescription().endsWith(" (" + context.getString(2132019315) + ")"));
    }
}
