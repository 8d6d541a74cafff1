/*
 * Checks where the scan result list, built by the ui ScanViewModel from DeviceDetails, places the
 * box card or the trial card, depending on which bundle sits in the static SubscriptionManager
 * list. Each test adds one subscription with own and builds hosts whose device type comes from a
 * parsed HvaDevice. It then calls shown, which hands the hosts to onScanResultsReady, runs the
 * main looper and reads the list LiveData. The subscription list outlives each test, so clear
 * empties it afterwards.
 */
package app.networkscan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.network2.DeviceDetails;
import app.network2.HvaDevice;
import app.networkscan.ui.ScanViewModel;
import app.subscription.SubscriptionManager;
import app.subscription.SubscriptionParser;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where the scan's result list puts the box, trial and upgrade cards, by the account's subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class ScanCardsTest {
    /**
     * Fully qualified because the imported ScanViewModel is the ui view model; these two are the
     * network2 card values expected inside the list.
     */
    private static final app.network2.ScanViewModel BOX = app.network2.ScanViewModel.BOX_NO_CTA;
    private static final app.network2.ScanViewModel TRIAL = app.network2.ScanViewModel.FREE_TRIAL_NO_IOTS;
    private final ScanViewModel model = new ScanViewModel(RuntimeEnvironment.getApplication());

    @After
    public void clear() {
        SubscriptionManager.getSubscriptions().clear();
    }

    private static void own(String app) throws Exception {
        // Single quotes are swapped for double quotes to make valid JSON; bundle_id and app_id
        // both take the given name.
        SubscriptionManager.getSubscriptions().add(SubscriptionParser.INSTANCE.parseBundle(
                new JSONObject(("{'service_id':'s','bundle_id':'" + app + "','applications':[{'app_id':'" + app + "'}]}").replace('\'', '"'))));
    }

    /** A host the cloud identified as this type. */
    private static DeviceDetails host(int n, String type) {
        // The address comes from n, so host(3, "tv") gets 127.0.2.3.
        DeviceDetails host = new DeviceDetails("127.0.2." + n);
        // One device_type entry with trust_score 1; model, name and OS lists stay empty.
        host.applyHvaDevice(new Gson().fromJson(("{'device_type':[{'value':'" + type + "','trust_score':1}],"
                + "'device_model':[],'device_name':[],'device_os':[]}").replace('\'', '"'), HvaDevice.class));
        return host;
    }

    private List<Object> shown(DeviceDetails... hosts) {
        model.onScanResultsReady(new ArrayList<>(Arrays.asList(hosts)));
        // Runs the tasks queued on the main thread, so the value set through onScanResultsReady is
        // in place before getValue reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return model.getScanResultsList().getValue();
    }

    @Test
    public void aBoxAccountSeesTheBoxCardAfterTheFirstTwoDevices() throws Exception {
        own("com.lantavia.boxse");
        DeviceDetails a = host(1, "phone"), b = host(2, "tv"), c = host(3, "tv");
        // With three devices the box card follows the second; with one device it simply follows
        // that device.
        assertEquals(Arrays.asList(a, b, BOX, c), shown(a, b, c));
        assertEquals(Arrays.asList(a, BOX), shown(a));
    }

    @Test
    public void aFreeAccountSeesATrialCardOnlyOnceThreeDevicesAreOfOneKind() throws Exception {
        own("com.lantavia.avfree");
        DeviceDetails a = host(1, "phone"), b = host(2, "computer"), c = host(3, "tablet"), tv = host(4, "tv");
        // Phone, computer and tablet put the trial card third; with a tv in place of the tablet no
        // card appears, nor with one device.
        assertEquals(Arrays.asList(a, b, TRIAL, c), shown(a, b, c));
        assertEquals(Arrays.asList(a, b, tv), shown(a, b, tv));
        assertEquals(Arrays.asList(a), shown(a));
    }
}
