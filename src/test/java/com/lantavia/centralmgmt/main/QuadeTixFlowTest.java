package com.lantavia.centralmgmt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import app.cyvibex.BaseSetupFragment;
import app.quadetix.QuadeTixSharedViewModel;
import app.setupbox.BoxStandIn;
import app.setupbox.SetupStep;
import app.setupbox.SetupUtils;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixChooseConnectionTypeBinding;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixDefaultConfigurationBinding;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixInternetErrorBinding;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixNoSubscriptionBinding;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixPowerOffModemBinding;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixSubscriptionExpiredBinding;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixUpAndRunningBinding;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixWelcomeBinding;
import com.lantavia.centralmgmt.databinding.PowerOnBoxBinding;
import com.lantavia.centralmgmt.databinding.PowerOnModemBinding;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.binding.ActionTileBinding;
import app.binding.ProgressPanelBinding;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The box setup wizard, opened from the More tab, against the box and cloud stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class QuadeTixFlowTest {
    private BoxStandIn box;
    private ActivityController<QuadeTixActivity> wizard;
    private QuadeTixSharedViewModel vm;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        box = BoxStandIn.start(443);
        box.trustInThisJvm();
        TestApp.startSignedIn();
        box.cloudSubscription = TestApp.cloud::hasBoxSubscription;
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration boxWifi = new WifiConfiguration();
        boxWifi.SSID = "\"Lantavia BOX 1234\"";
        shadowOf(wifi.getConnectionInfo()).setNetworkId(wifi.addNetwork(boxWifi));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        box.stop();
        TestApp.stop();
        for (String key : new String[]{"javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword"}) {
            System.clearProperty(key);
        }
    }

    @Test
    public void fullSetupOverPppoeEndsUpAndRunning() throws Exception {
        TestApp.cloud.list("subscriptions").put(new JSONObject().put("service_id", "s2").put("type", "box")
                .put("active", true).put("end_date", System.currentTimeMillis() / 1000 + 86400 * 365).put("slots", 10));
        box.ispType = "pppoe";
        box.ispPppoeUser = "home";
        box.ispPppoePassword = "isp-pass";
        box.ssids24.add("Neighbour 2.4");
        openWizardToInternet();

        FragmentQuadeTixChooseConnectionTypeBinding form = at(SetupStep.CHOOSE_CONNECTION_TYPE, FragmentQuadeTixChooseConnectionTypeBinding.class);
        form.secondarySwitch.setChecked(true);
        form.thirdInput.setText("home");
        form.secondaryInput.setText("isp-pass");
        form.bottomButton2.performClick();

        FragmentQuadeTixDefaultConfigurationBinding config = at(SetupStep.DEFAULT_CONFIGURATION, FragmentQuadeTixDefaultConfigurationBinding.class);
        config.primaryButton.performClick();
        ListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertTrue(run(() -> picker.getAdapter() != null));
        picker.performItemClick(picker.getAdapter().getView(0, null, picker), 0, 0);
        assertEquals("Neighbour 2.4", config.secondInputField.getText().toString());
        config.inputField.setText("home-secret-1");
        config.tertiaryButton.performClick();

        at(SetupStep.UP_AND_RUNNING, FragmentQuadeTixUpAndRunningBinding.class);
        assertEquals("pppoe", box.wan.getString("type"));
        assertEquals("Neighbour 2.4", box.network.getJSONObject("wifi").getJSONObject("2_4_GHz").getString("ssid"));
        assertEquals("production", box.imageType);
        assertEquals(1, box.reboots);
    }

    @Test
    public void cableWrongPppoePasswordAndNoSubscriptionLeadToTheirPagesAndOnToExpired() throws Exception {
        box.wanCablePlugged = false;
        box.ispType = "pppoe";
        box.ispPppoeUser = "home";
        box.ispPppoePassword = "isp-pass";
        openWizardToInternet();
        FragmentQuadeTixInternetErrorBinding noCable = at(SetupStep.INTERNET_ERROR, FragmentQuadeTixInternetErrorBinding.class);
        box.wanCablePlugged = true;
        noCable.secondaryButton.performClick();

        FragmentQuadeTixChooseConnectionTypeBinding form = at(SetupStep.CHOOSE_CONNECTION_TYPE, FragmentQuadeTixChooseConnectionTypeBinding.class);
        form.secondarySwitch.setChecked(true);
        form.thirdInput.setText("home");
        form.secondaryInput.setText("wrong-pass");
        form.bottomButton2.performClick();
        assertTrue(run(() -> form.sectionSubtitle.getVisibility() == View.VISIBLE));
        assertEquals(wizard.get().getString(R.string.quadetix_connection_error_pppoe_wrong_credentials), form.sectionSubtitle.getText().toString());
        form.secondaryInput.setText("isp-pass");
        form.bottomButton2.performClick();

        // The seed account's box subscription has expired: the box refuses it, and the cloud refuses the code.
        FragmentQuadeTixNoSubscriptionBinding redeem = at(SetupStep.NO_SUBSCRIPTION, FragmentQuadeTixNoSubscriptionBinding.class);
        redeem.inputEdit.setText("ABC1234");
        redeem.secondaryButton.performClick();
        assertTrue(run(() -> redeem.inputLayout.getError() != null));
        redeem.primaryButton.performClick();

        FragmentQuadeTixDefaultConfigurationBinding config = at(SetupStep.DEFAULT_CONFIGURATION, FragmentQuadeTixDefaultConfigurationBinding.class);
        config.secondInputField.setText("Home");
        config.inputField.setText("home-secret-1");
        config.tertiaryButton.performClick();
        at(SetupStep.UP_AND_RUNNING, FragmentQuadeTixUpAndRunningBinding.class).primaryButton.performClick();
        at(SetupStep.SUBSCRIPTION_EXPIRED, FragmentQuadeTixSubscriptionExpiredBinding.class);
        assertEquals("", box.deviceId);
    }

    /** More tab, setup row: the check opens the wizard; welcome, the power pages, the box Wi-Fi, the internet check. */
    private void openWizardToInternet() {
        SetupUtils.runConnectionCheck();
        MainActivity main = TestApp.controller.get();
        Intent[] started = new Intent[1];
        assertTrue(run(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(QuadeTixActivity.class.getName())));
        wizard = Robolectric.buildActivity(QuadeTixActivity.class, started[0]).setup();
        vm = new ViewModelProvider(wizard.get()).get(QuadeTixSharedViewModel.class);
        FragmentQuadeTixWelcomeBinding welcome = at(SetupStep.WELCOME, FragmentQuadeTixWelcomeBinding.class);
        welcome.checkBox.setChecked(true);
        welcome.actionButton.performClick();
        at(SetupStep.POWER_ON_BOX, PowerOnBoxBinding.class).nextButton.performClick();
        at(SetupStep.POWER_OFF_MODEM, FragmentQuadeTixPowerOffModemBinding.class).nextButton.performClick();
        at(SetupStep.CONNECT_TO_WIFI, ActionTileBinding.class).actionButton.performClick();
        wizard.pause().resume();
        at(SetupStep.POWER_ON_MODEM, PowerOnModemBinding.class).nextButton.performClick();
        at(SetupStep.CONNECT_TO_INTERNET, ProgressPanelBinding.class).actionButton.performClick();
    }

    /** Waits for the wizard to show the page, and returns its view binding. */
    private <T extends ViewBinding> T at(SetupStep step, Class<T> type) {
        assertTrue("at " + page() + " waiting for " + step, run(() -> page() == step));
        ViewPager pager = wizard.get().findViewById(R.id.pager);
        run(() -> pager.getCurrentItem() == step.ordinal());
        BaseSetupFragment page = (BaseSetupFragment) pager.getAdapter().instantiateItem(pager, step.ordinal());
        return type.cast(page.getViewBinding());
    }

    private SetupStep page() {
        Integer index = vm.getIndexUpdates().getValue();
        return index == null ? null : SetupStep.values()[index];
    }

    /** Runs the main looper in 250 ms steps (the wizard polls the box every 5 s) until the condition holds. */
    private static boolean run(BooleanSupplier condition) {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }
}
