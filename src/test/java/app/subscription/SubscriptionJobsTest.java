/*
 * Runs three More-tab jobs end to end against the test cloud: redeeming an activation code,
 * sharing the app, and installing protection on this device. Each test starts a signed-in app and
 * drives it by taps. It waits with TestApp.until, for up to 15 seconds, for asynchronous cloud
 * replies before asserting, and uses TestApp.settle to run pending work between steps. Cloud-side
 * effects are checked by reading TestApp.cloud.state, and launched intents through the Robolectric
 * shadow of the activity. Navigation to a More row reuses UsersJobsTest.openMoreRow.
 */
package app.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import app.box.settings.ActivationCodeFragment;
import app.install.choose.InstallProductFragment;
import app.install.choose.InstallChooseFragment;
import app.box.settings.ShareCardDialogFragment;
import app.box.settings.UsersJobsTest;
import app.central.box.ExpandableSettingsAdapter.GroupType;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import com.lantavia.centralmgmt.fragments.install.AppSharedEvent;
import com.lantavia.centralmgmt.fragments.install.ShareBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Activation code, share, install on this device, from the app's start through the More tab. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest {
    /**
     * Collects every AppSharedEvent posted on the default EventBus while it is registered, so the
     * share test can count them.
     */
    public static class SharedListener {
        final List<AppSharedEvent> shared = new ArrayList<>();

        @Subscribe
        public void onShared(AppSharedEvent event) {
            shared.add(event);
        }
    }

    /**
     * Runs after each test so the app and cloud of one test do not leak into the next.
     */
    @After
    public void tearDown() {
        TestApp.stop();
    }

    /**
     * The activation code page as the More tab's row opens it. The row is hidden while the account's
     * profile has no email (ExpandableSettingsAdapter), which it lacks from a fresh start here, so
     * the row's own navigation call is made.
     */
    private static Fragment openActivationCode(MainActivity activity) {
        // settle lets the fragment transaction finish before the current fragment is read.
        activity.openFragment(ActivationCodeFragment.class, null);
        TestApp.settle();
        return activity.getCurrentFragment();
    }

    @Test
    public void aBadActivationCodeShowsTheMessageForTheCloudsReason() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        Fragment page = openActivationCode(activity);
        assertTrue(String.valueOf(page), page instanceof ActivationCodeFragment);
        ((EditText) page.requireView().findViewById(R.id.code_entry)).setText("WRONG-1234");
        TestApp.tap(page.requireView().findViewById(R.id.submit_button));
        TextView error = page.requireView().findViewById(R.id.error_text_view);
        String expected = activity.getString(R.string.onboarding_subscriptions_coupon_error_invalid);
        // The error text is set only after the cloud replies, so it is polled rather than read at
        // once.
        assertTrue(TestApp.until(() -> expected.contentEquals(error.getText()), 15000));
    }

    @Test
    public void sharingTheAppOpensTheChooserWithTheAppLink() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        UsersJobsTest.openMoreRow(activity, GroupType.SHARE_APP, 0);
        ShareCardDialogFragment sheet = null;
        // The share sheet is a child fragment of the current page; the last match wins, and if
        // none is found the tap below throws.
        for (Fragment f : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof ShareCardDialogFragment) sheet = (ShareCardDialogFragment) f;
        }
        TestApp.tap(sheet.requireView().findViewById(R.id.action_button));
        // The sheet starts the chooser for a result, so the next activity started for result is
        // read, not the plain next started one.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end with a newline followed by the app link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://links.example/app"));
        // The chooser reports the picked app through its callback, which the app posts as an event.
        SharedListener listener = new SharedListener();
        EventBus.getDefault().register(listener);
        // The system sends the callback the app gave the chooser, filled in with the picked app.
        PendingIntent callback = PendingIntent.getBroadcast(activity, 921, new Intent(activity, ShareBroadcastReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        // The fill-in intent adds EXTRA_CHOSEN_COMPONENT, as the system does once the user picks
        // an app.
        callback.send(activity, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.example.mail", "com.example.mail.Compose")));
        TestApp.settle();
        // Unregistering keeps the listener off the default bus for later tests; one chooser
        // callback must yield exactly one event.
        EventBus.getDefault().unregister(listener);
        assertEquals(1, listener.shared.size());
    }

    @Test
    public void aValidActivationCodeIsRedeemedOnTheCloud() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        // A code that exists for this test only.
        TestApp.cloud.state.put("redeem_codes", new JSONObject().put("GOOD-12345", new JSONObject().put("subscription",
                new JSONObject("{'service_id':'r1','service_type':'subscription','bundle_id':'com.lantavia.cl.is','type':'paid','status':'ACTIVE',"
                        + "'slots':3,'active_slots':0,'end_date':4102444800,'server_time':1700000000,'source':{'type':'zuora'},"
                        + "'applications':[{'app_id':'com.lantavia.cl','countable':1,'slots':{'min':1,'max':3},'app_params':{'level':'IS'}}]}"))));
        Fragment page = openActivationCode(activity);
        ((EditText) page.requireView().findViewById(R.id.code_entry)).setText("GOOD-12345");
        TestApp.tap(page.requireView().findViewById(R.id.submit_button));
        // Polls the cloud's own record of the code until it is marked used.
        assertTrue(TestApp.until(() -> TestApp.cloud.state.optJSONObject("redeem_codes").optJSONObject("GOOD-12345").optBoolean("used"), 15000));
        // The redeemed plan is appended to the account's subscriptions list, landing at index 1
        // after the plan at index 0.
        assertEquals("r1", TestApp.cloud.state.getJSONArray("subscriptions").getJSONObject(1).getString("service_id"));
        // Then the page shows the redeemed plan's summary.
        View summary = page.requireView().findViewById(R.id.result_container);
        assertTrue(TestApp.until(() -> summary.getVisibility() == View.VISIBLE, 15000));
        // Its "Done" leads to the dashboard.
        TestApp.settle();
        // The same submit button now acts as Done.
        TestApp.tap(page.requireView().findViewById(R.id.submit_button));
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof app.dashboard.DashboardFragment);
    }

    @Test
    public void installProtectionForTheOwnerLeadsToInstallOnThisDevice() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        // The first row of the install-and-setup group opens the product chooser.
        Fragment choose = UsersJobsTest.openMoreRow(activity, GroupType.INSTALL_AND_SETUP, 0);
        assertTrue(String.valueOf(choose), choose instanceof InstallChooseFragment);
        RecyclerView products = choose.requireView().findViewById(R.id.recycler_view);
        // The product list fills from the cloud asynchronously, so the first view holder is polled
        // for before it is tapped.
        assertTrue(TestApp.until(() -> products.findViewHolderForAdapterPosition(0) != null, 15000));
        TestApp.tap(products.findViewHolderForAdapterPosition(0).itemView);
        TestApp.settle();
        Fragment page = activity.getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof InstallProductFragment);
        // On this device: the store link the cloud gives for the product, with the app's referrer.
        TestApp.tap(page.requireView().findViewById(R.id.header_section));
        // The store intent starts only once the cloud returns the link, so peek is polled first,
        // because it does not consume the intent.
        assertTrue(TestApp.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 15000));
        Intent store = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the end of the link is checked: the product id and the URL-encoded utm_source
        // referrer.
        assertTrue(store.getDataString(), store.getDataString().endsWith("/install?id=com.lantavia.bms&referrer=utm_source%3Dcentral_app"));
    }
}
