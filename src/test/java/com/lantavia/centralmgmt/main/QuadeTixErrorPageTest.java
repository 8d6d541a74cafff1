package com.lantavia.centralmgmt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.setupbox.SetupStep;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixGenericErrorBinding;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixSupportBinding;
import com.lantavia.centralmgmt.databinding.PowerOnModemBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The wizard's generic error page: its code, the steps it lists, details, contact us, reset to factory and retry. */
@RunWith(RobolectricTestRunner.class)
public class QuadeTixErrorPageTest {
    private QuadeTixWizard w;

    @Before
    public void setUp() throws Exception {
        w = new QuadeTixWizard();
    }

    @After
    public void tearDown() {
        w.stop();
    }

    /** Welcome and the power pages (the wizard checks the Wi-Fi), then back from the Wi-Fi settings (it checks again). */
    private FragmentQuadeTixGenericErrorBinding toBoxWifiCheck() {
        w.toBoxWifiCheck();
        return w.at(SetupStep.GENERIC_ERROR, FragmentQuadeTixGenericErrorBinding.class);
    }

    @Test
    public void detailsSupportResetAndRetry() throws Exception {
        // The box refuses the app's setup package as too large: 2001, details in the browser, or the Wi-Fi settings.
        w.box.maxSetupPackage = 16;
        FragmentQuadeTixGenericErrorBinding error = toBoxWifiCheck();
        assertTrue(error.fourthTitle.getText().toString().contains("2001"));
        shadowOf(w.wizard.get()).clearNextStartedActivities();
        QuadeTixWizard.tap(error.firstActionButton);
        Intent details = shadowOf(w.wizard.get()).getNextStartedActivity();
        assertEquals(w.wizard.get().getString(R.string.setup_didnt_finish_txt_error_details), details.getDataString());
        QuadeTixWizard.tap(error.secondActionButton);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(w.wizard.get()).getNextStartedActivity().getAction());
        w.wizard.get().onBackPressed();
        QuadeTixWizard.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_exit));
        assertTrue(w.wizard.get().isFinishing());
        w.box.maxSetupPackage = Integer.MAX_VALUE;

        // The phone does not trust the box's certificate: 1003, contact us and reset to factory.
        for (String key : new String[]{"javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword"}) {
            System.clearProperty(key);
        }
        error = toBoxWifiCheck();
        assertTrue(error.fourthTitle.getText().toString().contains("1003"));
        QuadeTixWizard.tap(error.secondActionButton);
        w.at(SetupStep.SUPPORT, FragmentQuadeTixSupportBinding.class);
        w.wizard.get().onBackPressed();
        QuadeTixWizard.tap(w.at(SetupStep.GENERIC_ERROR, FragmentQuadeTixGenericErrorBinding.class).firstActionButton);
        w.at(SetupStep.RESET_TO_FACTORY, com.lantavia.centralmgmt.databinding.FragmentQuadeTixResetBinding.class);
        w.wizard.get().onBackPressed();
        assertTrue(w.wizard.get().isFinishing());

        // Trusted again but on the home Wi-Fi: 1001 with its steps; back on the box's Wi-Fi, retry goes on.
        w.box.trustInThisJvm();
        QuadeTixWizard.joinWifi("\"Home\"");
        error = toBoxWifiCheck();
        assertTrue(error.fourthTitle.getText().toString().contains("1001"));
        assertEquals(View.VISIBLE, error.footerContainer.getVisibility());
        QuadeTixWizard.joinWifi("\"Lantavia BOX 1234\"");
        QuadeTixWizard.tap(error.firstActionButton);
        w.at(SetupStep.POWER_ON_MODEM, PowerOnModemBinding.class);
        assertEquals("full", w.box.setupType);
    }
}
