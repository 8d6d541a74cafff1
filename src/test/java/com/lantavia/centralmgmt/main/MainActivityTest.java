/*
 * Builds MainActivity directly through Robolectric, without TestApp, so no cloud runs and no user
 * is signed in. One test gives the package manager a browser and then checks that the welcome
 * page's privacy and legal labels start VIEW intents for the two EULA strings. The other passes a
 * launch URI carrying a campaign parameter and expects the quiz page to be shown first.
 */
package com.lantavia.centralmgmt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import app.account.LoginManager;
import app.box.settings.WelcomeFragment;
import app.common2.AuthManager;
import app.settings2.SettingsPrefs;
import app.dashboard.DashboardFragment;
import app.quiz.QuizPresentationFragment;

import cloud.CloudStandIn;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/** The start: Android starts GlobalApp and MainActivity, and MainNavigator picks the first page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() drives create, start and resume, and idle() then runs the posted work, so the page
     * chosen at start is current when it is read.
     */
    private static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void signedOutTheWelcomePageShowsItsTextsAndItsLinksOpenTheBrowser() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        // Registers an activity that answers browsable http VIEW intents, so the link tap has a
        // handler to resolve to; the component names are arbitrary.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addDataScheme("http");
        pm.addActivityIfNotPresent(browser);
        pm.addIntentFilterForActivity(browser, view);
        // Also registers a service for the custom tabs action, so a lookup for a custom-tabs
        // provider finds one.
        ComponentName tabs = new ComponentName("org.example.browser", "org.example.browser.Tabs");
        pm.addServiceIfNotPresent(tabs);
        pm.addIntentFilterForService(tabs, new IntentFilter("android.support.customtabs.action.CustomTabsService"));

        MainActivity activity = start(new Intent(context, MainActivity.class));
        Fragment page = activity.getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof WelcomeFragment);
        View root = page.requireView();
        assertEquals(context.getString(R.string.welcome_privacy), ((TextView) root.findViewById(R.id.label_privacy)).getText().toString());

        // tap first asserts that the label is shown and has a size, so a hidden label fails here
        // instead of being clicked unseen.
        TestApp.tap(root.findViewById(R.id.label_privacy));
        // getNextStartedActivity removes the intent it returns, so the legal label's check below
        // sees only the intent started by that tap.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(context.getString(R.string.WELCOME_EULA_LINK_COM)), opened.getData());

        TestApp.tap(root.findViewById(R.id.label_legal));
        assertEquals(Uri.parse(context.getString(R.string.WELCOME_EULA_LINK_2_COM)),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void aShareCampaignLinkOpensTheQuiz() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse("https://example.invalid/install?campaign=share_apps&src=x"));
        Fragment page = start(intent).getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof QuizPresentationFragment);
    }
}
