/*
 * Drives the box setup wizard through QuadeTixWizard, which holds the BoxStandIn, the wizard's
 * activity controller and its view model. Each test scripts the box's answers by setting its
 * fields, moves to the internet step with toInternet, and then uses at to get the binding of each
 * SetupStep page, filling its inputs before tapping on. Outcomes are checked against what the box
 * recorded: WAN settings, Wi-Fi network, image type, reboot count and device id. Each test gets a
 * new wizard in setUp, which tearDown stops.
 */
package com.lantavia.centralmgmt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import app.setupbox.BoxStandIn;
import app.setupbox.SetupStep;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixChooseConnectionTypeBinding;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixDefaultConfigurationBinding;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixGenericErrorBinding;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixInternetErrorBinding;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixNoSubscriptionBinding;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixSubscriptionExpiredBinding;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixUpAndRunningBinding;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The box setup wizard, opened from the More tab, against the box and cloud stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class QuadeTixFlowTest {
    private QuadeTixWizard w;
    private BoxStandIn box;

    @Before
    public void setUp() throws Exception {
        w = new QuadeTixWizard();
        box = w.box;
    }

    @After
    public void tearDown() {
        w.stop();
    }

    @Test
    public void fullSetupOverPppoeEndsUpAndRunning() throws Exception {
        // A box subscription ending a year after now, with end_date in epoch seconds (now / 1000 +
        // 86400 × 365). Without it the flow stops at NO_SUBSCRIPTION, as the last test shows.
        TestApp.cloud.list("subscriptions").put(new JSONObject().put("service_id", "s2").put("type", "box")
                .put("active", true).put("end_date", System.currentTimeMillis() / 1000 + 86400 * 365).put("slots", 10));
        // The box reports a PPPoE line with these credentials; the form must be filled with the
        // same pair, since a wrong password is refused, as the next test shows.
        box.ispType = "pppoe";
        box.ispPppoeUser = "home";
        box.ispPppoePassword = "isp-pass";
        // A 2.4 GHz network added to the box's scan, which the network picker then offers.
        box.ssids24.add("Neighbour 2.4");
        w.toInternet();

        FragmentQuadeTixChooseConnectionTypeBinding form = w.at(SetupStep.CHOOSE_CONNECTION_TYPE, FragmentQuadeTixChooseConnectionTypeBinding.class);
        // the box found a PPPoE line: the page opens with that way chosen (its switch on and locked)
        assertTrue(QuadeTixWizard.run(form.secondarySwitch::isChecked));
        form.thirdInput.setText("home");
        form.secondaryInput.setText("isp-pass");
        QuadeTixWizard.tap(form.bottomButton2);

        FragmentQuadeTixDefaultConfigurationBinding config = w.at(SetupStep.DEFAULT_CONFIGURATION, FragmentQuadeTixDefaultConfigurationBinding.class);
        QuadeTixWizard.tap(config.primaryButton);
        ListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertTrue(QuadeTixWizard.run(() -> picker.getAdapter() != null));
        // Clicks the picker's first row; the assertion after it shows that the chosen SSID was
        // written into the second input field.
        picker.performItemClick(picker.getAdapter().getView(0, null, picker), 0, 0);
        assertEquals("Neighbour 2.4", config.secondInputField.getText().toString());
        config.inputField.setText("home-secret-1");
        QuadeTixWizard.tap(config.tertiaryButton);

        w.at(SetupStep.UP_AND_RUNNING, FragmentQuadeTixUpAndRunningBinding.class);
        // After UP_AND_RUNNING, the box holds a PPPoE WAN, the picked SSID under its 2.4 GHz
        // Wi-Fi, the production image and exactly one reboot.
        assertEquals("pppoe", box.wan.getString("type"));
        assertEquals("Neighbour 2.4", box.network.getJSONObject("wifi").getJSONObject("2_4_GHz").getString("ssid"));
        assertEquals("production", box.imageType);
        assertEquals(1, box.reboots);
    }

    @Test
    public void cableWrongPppoePasswordAndNoSubscriptionLeadToTheirPagesAndOnToExpired() throws Exception {
        // With the cable out, the internet check lands on INTERNET_ERROR; plugging it back in
        // before the tap lets the retry pass the check.
        box.wanCablePlugged = false;
        box.ispType = "pppoe";
        box.ispPppoeUser = "home";
        box.ispPppoePassword = "isp-pass";
        w.toInternet();
        FragmentQuadeTixInternetErrorBinding noCable = w.at(SetupStep.INTERNET_ERROR, FragmentQuadeTixInternetErrorBinding.class);
        box.wanCablePlugged = true;
        QuadeTixWizard.tap(noCable.secondaryButton);

        FragmentQuadeTixChooseConnectionTypeBinding form = w.at(SetupStep.CHOOSE_CONNECTION_TYPE, FragmentQuadeTixChooseConnectionTypeBinding.class);
        // the box found a PPPoE line: the page opens with that way chosen (its switch on and locked)
        assertTrue(QuadeTixWizard.run(form.secondarySwitch::isChecked));
        form.thirdInput.setText("home");
        form.secondaryInput.setText("wrong-pass");
        QuadeTixWizard.tap(form.bottomButton2);
        // A wrong password keeps the form open and puts the wrong-credentials text in
        // sectionSubtitle; correcting the password then lets the same button go on.
        assertTrue(QuadeTixWizard.run(() -> form.sectionSubtitle.getVisibility() == View.VISIBLE));
        assertEquals(w.wizard.get().getString(R.string.quadetix_connection_error_pppoe_wrong_credentials), form.sectionSubtitle.getText().toString());
        form.secondaryInput.setText("isp-pass");
        QuadeTixWizard.tap(form.bottomButton2);

        // The seed account's box subscription has expired: the box refuses it, and the cloud refuses the code.
        FragmentQuadeTixNoSubscriptionBinding redeem = w.at(SetupStep.NO_SUBSCRIPTION, FragmentQuadeTixNoSubscriptionBinding.class);
        // The cloud refuses this code, so the input layout shows an error; primaryButton then goes
        // on without a subscription to the default configuration page.
        redeem.inputEdit.setText("ABC1234");
        QuadeTixWizard.tap(redeem.secondaryButton);
        assertTrue(QuadeTixWizard.run(() -> redeem.inputLayout.getError() != null));
        QuadeTixWizard.tap(redeem.primaryButton);

        FragmentQuadeTixDefaultConfigurationBinding config = w.at(SetupStep.DEFAULT_CONFIGURATION, FragmentQuadeTixDefaultConfigurationBinding.class);
        config.secondInputField.setText("Home");
        config.inputField.setText("home-secret-1");
        QuadeTixWizard.tap(config.tertiaryButton);
        QuadeTixWizard.tap(w.at(SetupStep.UP_AND_RUNNING, FragmentQuadeTixUpAndRunningBinding.class).primaryButton);
        w.at(SetupStep.SUBSCRIPTION_EXPIRED, FragmentQuadeTixSubscriptionExpiredBinding.class);
        // An empty device id shows that the box was never bound to the account.
        assertEquals("", box.deviceId);
    }

    @Test
    public void aBoxCommandThatCannotBeSentLeavesTheWizardFreeForTheNext() throws Exception {
        w.toInternet();
        // No box subscription is added to the cloud, so the internet step ends on NO_SUBSCRIPTION.
        w.at(SetupStep.NO_SUBSCRIPTION, FragmentQuadeTixNoSubscriptionBinding.class);
        // set_internet_connection without its settings: the box client refuses to send it, and the wizard says so
        w.vm.executeCommand(4, 6, null);
        FragmentQuadeTixGenericErrorBinding error = w.at(SetupStep.GENERIC_ERROR, FragmentQuadeTixGenericErrorBinding.class);
        assertTrue(error.fourthTitle.getText().toString().contains("3004"));
        // the next command goes out all the same: the internet check passes, and the box asks for the subscription again
        w.vm.executeCommand(2, 0, null);
        w.at(SetupStep.NO_SUBSCRIPTION, FragmentQuadeTixNoSubscriptionBinding.class);
    }
}
