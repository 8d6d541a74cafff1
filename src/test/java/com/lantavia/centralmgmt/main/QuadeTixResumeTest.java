/*
 * Leaves the wizard at the connection type page and destroys its activity, while the box keeps its
 * state. SetupUtils.runConnectionCheck then shows a dialog, and tapping its positive button starts
 * an intent that the test hands to QuadeTixWizard.open. The reopened wizard must show PPPoE chosen
 * again and carry the credentials through to the default configuration page, with the box's WAN
 * set to PPPoE.
 */
package com.lantavia.centralmgmt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import app.setupbox.SetupStep;
import app.setupbox.SetupUtils;

import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixChooseConnectionTypeBinding;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixDefaultConfigurationBinding;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The wizard left halfway and opened again from the More tab continues where the box is. */
@RunWith(RobolectricTestRunner.class)
public class QuadeTixResumeTest {
    private QuadeTixWizard w;

    @Before
    public void setUp() throws Exception {
        w = new QuadeTixWizard();
    }

    @After
    public void tearDown() {
        w.stop();
    }

    @Test
    public void theWizardOpenedAgainContinuesAtTheConnectionTypeWithPppoe() throws Exception {
        // A box subscription valid for a year, so the flow reaches the connection type page rather
        // than NO_SUBSCRIPTION.
        TestApp.cloud.list("subscriptions").put(new JSONObject().put("service_id", "s2").put("type", "box")
                .put("active", true).put("end_date", System.currentTimeMillis() / 1000 + 86400 * 365).put("slots", 10));
        w.box.ispType = "pppoe";
        w.box.ispPppoeUser = "home";
        w.box.ispPppoePassword = "isp-pass";
        w.toInternet();
        // The box found a PPPoE line: the form comes with PPPoE chosen.
        assertTrue(w.at(SetupStep.CHOOSE_CONNECTION_TYPE, FragmentQuadeTixChooseConnectionTypeBinding.class).secondarySwitch.isChecked());
        // Takes the controller through pause, stop and destroy in lifecycle order, so no wizard
        // activity remains when the check runs.
        w.wizard.pause().stop().destroy();

        // The box now has a full setup on its first image: the check asks, and continuing opens the wizard at the box's step.
        SetupUtils.runConnectionCheck();
        assertTrue(QuadeTixWizard.run(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        QuadeTixWizard.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // started() returns the intent launched by the dialog's button; its command id extra tells
        // the reopened wizard where to continue.
        Intent resume = QuadeTixWizard.started();
        assertEquals(2, resume.getIntExtra("arg.setup.command.id", 0));
        w.open(resume);

        FragmentQuadeTixChooseConnectionTypeBinding form = w.at(SetupStep.CHOOSE_CONNECTION_TYPE, FragmentQuadeTixChooseConnectionTypeBinding.class);
        // The PPPoE choice is back after the reopen, so it comes from the box's answer, not from
        // state kept by the destroyed activity.
        assertTrue(form.secondarySwitch.isChecked());
        form.thirdInput.setText("home");
        form.secondaryInput.setText("isp-pass");
        QuadeTixWizard.tap(form.bottomButton2);
        w.at(SetupStep.DEFAULT_CONFIGURATION, FragmentQuadeTixDefaultConfigurationBinding.class);
        // The PPPoE WAN type on the box shows that the resumed wizard sent the form's settings to
        // it.
        assertEquals("pppoe", w.box.wan.getString("type"));
    }
}
