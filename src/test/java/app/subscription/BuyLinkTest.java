/*
 * Drives the app from sign-in to the box settings page and checks that confirming the anomaly
 * row's dialog launches a view intent for the shop link. The cloud is started and the account
 * signed in before the activity starts, and each tap is followed by settle so the next lookup sees
 * the fragment or dialog that tap produced. The link is checked in two parts: a fixed prefix built
 * from a string resource plus query parameters, then a token that must appear in the cloud's
 * login_tokens list.
 */
package app.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.box.settings.BoxSettingsFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The box subscription link: the box settings hub's anomaly row, without the secure edition, offers the shop. */
@RunWith(RobolectricTestRunner.class)
public class BuyLinkTest {
    /**
     * Runs after each test so the cloud, sign-in and activity do not carry into the next test.
     */
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void anomalyRowWithoutThePlanOpensTheShopLinkWithTheAccountsToken() throws Exception {
        TestApp.startCloud();
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_devices);
        TestApp.settle();
        // Opens the first row of the devices list; the assertion below shows that row leads to a
        // box whose settings menu exists.
        TestApp.tap(((RecyclerView) activity.getCurrentFragment().requireView().findViewById(R.id.content_list)).getChildAt(0));
        TestApp.settle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.boxSettings, 0);
        TestApp.settle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof BoxSettingsFragment);
        TestApp.tap(activity.getCurrentFragment().requireView().findViewById(R.id.box_settings_btn_anomaly));
        TestApp.settle();
        // The anomaly row answers with an alert dialog, and its positive button is what starts the
        // shop link.
        TestApp.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TestApp.settle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Everything before the token is fixed, so the remainder of the data string after this
        // prefix is the token alone.
        String prefix = activity.getString(R.string.d_activate) + "&d=0&sep=central_android&lang=en_US&token=";
        assertTrue(intent.getDataString(), intent.getDataString().startsWith(prefix));
        // the token the stand-in issued to this account
        assertTrue(TestApp.cloud.list("login_tokens").toString().contains("\"" + intent.getDataString().substring(prefix.length()) + "\""));
    }
}
