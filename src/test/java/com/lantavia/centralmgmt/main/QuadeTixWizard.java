package com.lantavia.centralmgmt.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import app.binding.ActionTileBinding;
import app.binding.ProgressPanelBinding;
import app.box.settings.BoxPages;
import app.cyvibex.BaseSetupFragment;
import app.quadetix.QuadeTixSharedViewModel;
import app.setupbox.BoxStandIn;
import app.setupbox.SetupStep;
import app.setupbox.SetupUtils;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixPowerOffModemBinding;
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixWelcomeBinding;
import com.lantavia.centralmgmt.databinding.PowerOnBoxBinding;
import com.lantavia.centralmgmt.databinding.PowerOnModemBinding;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The setup wizard against the box stand-in: the phone on the box's Wi-Fi, signed in, the wizard opened as the More tab's setup row opens it. */
final class QuadeTixWizard {
    final BoxStandIn box;
    ActivityController<QuadeTixActivity> wizard;
    QuadeTixSharedViewModel vm;

    QuadeTixWizard() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        box = BoxStandIn.start(443);
        box.trustInThisJvm();
        TestApp.startSignedIn();
        box.cloudSubscription = TestApp.cloud::hasBoxSubscription;
        BoxPages.onBoxWifi();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The phone joins the Wi-Fi network of this SSID (quoted, as Android keeps it). */
    static void joinWifi(String ssid) {
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration network = new WifiConfiguration();
        network.SSID = ssid;
        shadowOf(wifi.getConnectionInfo()).setNetworkId(wifi.addNetwork(network));
    }

    void stop() {
        box.stop();
        TestApp.stop();
        for (String key : new String[]{"javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword"}) {
            System.clearProperty(key);
        }
    }

    /** More tab, setup row: the check on the box; returns the wizard intent that MainActivity starts. */
    Intent check() {
        SetupUtils.runConnectionCheck();
        return started();
    }

    /** Waits for MainActivity to start the wizard, and returns its intent. */
    static Intent started() {
        MainActivity main = TestApp.controller.get();
        Intent[] started = new Intent[1];
        assertTrue(run(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(QuadeTixActivity.class.getName())));
        return started[0];
    }

    void open(Intent intent) {
        wizard = Robolectric.buildActivity(QuadeTixActivity.class, intent).setup();
        vm = new ViewModelProvider(wizard.get()).get(QuadeTixSharedViewModel.class);
    }

    /** Opens the wizard as the More tab's setup row does (the check on the box), and passes its welcome page ("Next" waits for the agreement). */
    void openPastWelcome() {
        open(check());
        FragmentQuadeTixWelcomeBinding welcome = at(SetupStep.WELCOME, FragmentQuadeTixWelcomeBinding.class);
        assertFalse("Next before the agreement is ticked", welcome.actionButton.isEnabled());
        tap(welcome.checkBox);
        assertTrue(welcome.actionButton.isEnabled());
        tap(welcome.actionButton);
    }

    /**
     * Opened past the welcome page: the power pages, then the box Wi-Fi page. While its wheel turns (it checks the
     * phone's Wi-Fi) the page hides its button: a user goes to the Wi-Fi settings and comes back.
     */
    void toBoxWifiCheck() {
        openPastWelcome();
        tap(at(SetupStep.POWER_ON_BOX, PowerOnBoxBinding.class).nextButton);
        tap(at(SetupStep.POWER_OFF_MODEM, FragmentQuadeTixPowerOffModemBinding.class).nextButton);
        at(SetupStep.CONNECT_TO_WIFI, ActionTileBinding.class);
        wizard.pause().resume();
    }

    /** Past the box Wi-Fi and the modem page, then the internet check. */
    void toInternet() {
        toBoxWifiCheck();
        tap(at(SetupStep.POWER_ON_MODEM, PowerOnModemBinding.class).nextButton);
        tap(at(SetupStep.CONNECT_TO_INTERNET, ProgressPanelBinding.class).actionButton);
    }

    /** Taps the view as a user does, once its page shows it (the pages animate their controls in). */
    static void tap(View view) {
        run(view::isShown);
        TestApp.tap(view);
    }

    /** Waits for the wizard to show the page, and returns its view binding. */
    <T extends ViewBinding> T at(SetupStep step, Class<T> type) {
        if (!run(() -> page() == step)) {
            throw new AssertionError("at " + page() + " waiting for " + step);
        }
        ViewPager pager = wizard.get().findViewById(R.id.pager);
        run(() -> pager.getCurrentItem() == step.ordinal());
        BaseSetupFragment page = (BaseSetupFragment) pager.getAdapter().instantiateItem(pager, step.ordinal());
        return type.cast(page.getViewBinding());
    }

    SetupStep page() {
        Integer index = vm.getIndexUpdates().getValue();
        return index == null ? null : SetupStep.values()[index];
    }

    /** Runs the main looper in 250 ms steps (the wizard polls the box every 5 s) until the condition holds. */
    static boolean run(BooleanSupplier condition) {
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
