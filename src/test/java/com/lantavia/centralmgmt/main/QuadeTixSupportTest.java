/*
 * Drives the setup wizard through QuadeTixWizard to the box Wi-Fi check and opens the support page
 * from the modem page. It then confirms a log upload: after the dialog's yes, the cloud holds
 * exactly one upload and the box's request log shows the get_logs call. The support link also
 * turns into the disabled retry text. A new wizard helper is made before the test and stopped
 * after it, which stops the box, the app and the trust store properties.
 */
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
        // Support from the modem page (from the earlier pages it offers no logs to send).
        w.toBoxWifiCheck();
        w.at(SetupStep.POWER_ON_MODEM, com.lantavia.centralmgmt.databinding.PowerOnModemBinding.class);
        // The modem page's action button leads to the support page, and at() then waits until the
        // wizard reports that step.
        QuadeTixWizard.tap(w.wizard.get().findViewById(R.id.button_action));

        FragmentQuadeTixSupportBinding support = w.at(SetupStep.SUPPORT, FragmentQuadeTixSupportBinding.class);
        QuadeTixWizard.tap(support.valueText);
        QuadeTixWizard.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes_button));
        // The upload is not immediate, so run() keeps idling the main looper until the cloud state
        // gains an uploads object, or gives up after its tries.
        assertTrue(QuadeTixWizard.run(() -> TestApp.cloud.state.optJSONObject("uploads") != null));
        assertEquals(1, TestApp.cloud.state.getJSONObject("uploads").length());
        assertTrue(w.box.log.contains("GET get_logs 0"));
        String sent = w.wizard.get().getString(R.string.quadetix_support_retry);
        // The link text only changes once the upload is done, so this also waits, and the text
        // must then equal the quadetix_support_retry string.
        assertTrue(QuadeTixWizard.run(() -> sent.equals(support.valueText.getText().toString())));
        assertTrue(!support.valueText.isEnabled());
    }
}
