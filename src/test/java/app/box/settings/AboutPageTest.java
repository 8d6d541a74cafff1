package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.setupbox.SetupUtils;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.AboutActivity;
import com.lantavia.centralmgmt.main.MainActivity;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About from Settings: version, copyright, the privacy link and the licences page from its asset. */
@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void aboutShowsVersionAndCopyrightAndOpensPrivacyAndLicences() throws Exception {
        MainActivity main = TestApp.startSignedIn();
        SettingsPageTest.openSettings(main);
        // Row 4 of the Settings list is the About row.
        SettingsPageTest.tap(SettingsPageTest.row(main, 4));
        // The intent the Settings row started is taken from the shadow's record.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup drives the activity through create, start and resume.
        Activity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        TestApp.settle(); // the page is drawn

        assertTrue(((TextView) about.findViewById(R.id.appVersion)).getText().toString().startsWith(about.getString(R.string.app_version)));
        assertEquals(about.getString(R.string.copyright, Calendar.getInstance().get(Calendar.YEAR)), ((TextView) about.findViewById(R.id.copyrightText)).getText().toString());
        TestApp.tap(about.findViewById(R.id.privacyLink));
        // The link opens a view of privacy_link formatted with the current language code.
        assertEquals(about.getString(R.string.privacy_link, SetupUtils.getLanguageCode()), shadowOf(about).getNextStartedActivity().getDataString());
        // The share link reveals the licences container and loads licenses.html from the app's
        // assets.
        TestApp.tap(about.findViewById(R.id.shareLink));
        assertEquals(View.VISIBLE, about.findViewById(R.id.licensesContainer).getVisibility());
        assertEquals("file:///android_asset/licenses.html", shadowOf((WebView) about.findViewById(R.id.licensesWebView)).getLastLoadedUrl());
    }
}
