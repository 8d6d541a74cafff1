package com.lantavia.centralmgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.account.LoginManager;
import app.settings2.SettingsPrefs;

import cloud.CloudStandIn;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.lantavia.centralmgmt.main.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Test harness: the cloud stand-in, a Wi-Fi connection, the seed user signed in, MainActivity started. */
public final class TestApp {
    public static final String USER = "parent@example.com";
    public static final String PASSWORD = "Secret-123";
    public static CloudStandIn cloud;
    public static ActivityController<MainActivity> controller;

    private TestApp() {
    }

    /**
     * Starts the cloud stand-in and gives the device a Wi-Fi connection and the Play Services tag.
     * The choreographer is paused: the threats card's counter reposts itself every 14 ms, and an
     * unpaused choreographer advances the clock on each frame, so the looper would never go idle.
     */
    public static CloudStandIn startCloud() throws Exception {
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        cloud = CloudStandIn.start(18642, new File("stubs/cloud/cloud_seed.json"));
        // The user has seen the list before: its newest notification was shown, so the feed's load at
        // sign-in leaves the app on Home (an unseen newest one brings the Notifications tab forward).
        // (PrefsStore's file, written through the context: a test's application may not have started yet.)
        context.getSharedPreferences("bd.central", Context.MODE_PRIVATE).edit().putString("prefs.notifications.last.showed",
                cloud.list("notifications").getJSONObject(0).getJSONObject("app_fields").getString("notification_id")).commit();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        Bundle metaData = new Bundle();
        metaData.putInt("com.google.android.gms.version", GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
        return cloud;
    }

    /** Signs the seed user in through the app's LoginManager and marks the onboarding as seen. */
    public static void signIn() {
        SettingsPrefs.setOnboardingShowed();
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        LoginManager.getInstance().loginUser(USER, PASSWORD, code::set);
        until(() -> code.get() != Integer.MIN_VALUE, 15000);
        assertEquals(200, code.get());
    }

    /** Starts the cloud, signs in and starts MainActivity as Android does, then lets it settle. */
    public static MainActivity startSignedIn() throws Exception {
        startCloud();
        signIn();
        return start(null);
    }

    /** Starts signed in on Home, taps the view with the given id and returns the page then shown. */
    public static Fragment tapOnHome(int viewId) throws Exception {
        MainActivity activity = startSignedIn();
        tap(activity.findViewById(viewId));
        settle();
        return activity.getCurrentFragment();
    }

    /** Taps the view as a user does: fails unless it is shown and laid out with a size. */
    public static void tap(View view) {
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    /** Starts MainActivity (intent may be null) and lets it settle. */
    public static MainActivity start(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(MainActivity.class, intent != null ? intent : new Intent(context, MainActivity.class)).setup();
        settle();
        return controller.get();
    }

    /** Runs the main looper (a frame each step) and waits for background work for about 1.5 s. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            step();
            sleep(50);
        }
        step();
    }

    /** Runs what the main looper has due and one frame. */
    public static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds or the time is up; returns whether it holds. */
    public static boolean until(BooleanSupplier condition, long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; sleep(50)) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return condition.getAsBoolean();
    }

    /** Stops the cloud stand-in. */
    public static void stop() {
        if (cloud != null) {
            cloud.stop();
            cloud = null;
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
