package com.lantavia.centralmgmt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.setupbox.SetupStep;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixSupportBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The wizard's support page: the box's logs, fetched from the box and uploaded to the cloud. */
@RunWith(RobolectricTestRunner.class)
public class QuadeTixSupportTest {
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
    public void supportSendsTheBoxLogsToTheCloud() throws Exception {
        w.openPastWelcome();
        w.at(SetupStep.POWER_ON_BOX, com.lantavia.centralmgmt.databinding.PowerOnBoxBinding.class);
        w.wizard.get().findViewById(R.id.button_action).performClick();

        FragmentQuadeTixSupportBinding support = w.at(SetupStep.SUPPORT, FragmentQuadeTixSupportBinding.class);
        support.valueText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_button).performClick();
        assertTrue(QuadeTixWizard.run(() -> TestApp.cloud.state.optJSONObject("uploads") != null));
        assertEquals(1, TestApp.cloud.state.getJSONObject("uploads").length());
        assertTrue(w.box.log.contains("GET get_logs 0"));
        String sent = w.wizard.get().getString(R.string.quadetix_support_retry);
        assertTrue(QuadeTixWizard.run(() -> sent.equals(support.valueText.getText().toString())));
        assertTrue(!support.valueText.isEnabled());
    }
}
