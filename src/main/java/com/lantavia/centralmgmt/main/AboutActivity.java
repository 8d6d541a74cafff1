package com.lantavia.centralmgmt.main;

import app.analytics.AdobeAnalytics;
import app.common2.DeviceInfo;
import app.common2.DialogHelper;
import app.common2.Logger;
import app.setupbox.SetupUtils;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import java.util.Calendar;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = AboutActivity.class.getSimpleName();
    /**
     * True only while the licenses panel is visible; it is set in onClick and cleared in
     * onBackPressed.
     */
    private boolean licensesShown = false;

    @Override
    public void onBackPressed() {
        // While licenses are shown, back swaps the panels back and keeps the activity open; only a
        // second back press finishes it.
        if (licensesShown) {
            findViewById(R.id.licensesContainer).setVisibility(View.GONE);
            findViewById(R.id.aboutContainer).setVisibility(View.VISIBLE);
            licensesShown = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The licenses view is filled each time it is opened by loading the bundled HTML asset
            // into the WebView.
            case R.id.shareLink:
                licensesShown = true;
                findViewById(R.id.licensesContainer).setVisibility(View.VISIBLE);
                findViewById(R.id.aboutContainer).setVisibility(View.GONE);
                ((WebView) findViewById(R.id.licensesWebView)).loadUrl("file:///android_asset/licenses.html");
                break;
            case R.id.privacyLink:
                // The language code is formatted into the string resource, so the privacy URL
                // follows the current setup language.
                String link = getString(R.string.privacy_link, SetupUtils.getLanguageCode());
                DialogHelper.openUrl(link, this, true);
                Logger.logInfo(TAG, "Privacy link=" + link);
                break;
            // This case fires only when opened from settings, because onCreate registers the terms
            // listener only in that case.
            case R.id.termsLink:
                String terms = getString(R.string.terms_link, SetupUtils.getLanguageCode());
                DialogHelper.openUrl(terms, this, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        GlobalApp.initActivity(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
            // A transparent background with an empty title lets the background image show through
            // the action bar.
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }

        // Background.
        ImageView image = findViewById(R.id.backgroundImage);
        // OutOfMemoryError is caught so that an image too large for memory only leaves the
        // background blank instead of crashing the screen.
        try {
            image.setImageResource(R.drawable.bg_splash);
        } catch (OutOfMemoryError ex) {
            // Image too big
            Logger.logError(TAG, "Background image is too big. Exception:" + ex.getMessage());
        }

        // Version
        TextView appVersionTextView = findViewById(R.id.appVersion);
        String versionName = "";
        // If DeviceInfo.appVersion is null or empty, versionName stays empty and the version line
        // is hidden.
        if (!TextUtils.isEmpty(DeviceInfo.appVersion)) {
            versionName = getString(R.string.app_version) + " " + DeviceInfo.appVersion;
        }
        if (versionName.length() > 0) {
            appVersionTextView.setText(versionName);
            appVersionTextView.setVisibility(View.VISIBLE);
        } else {
            appVersionTextView.setVisibility(View.GONE);
        }

        // Copyright
        final String copyright = getString(R.string.copyright, Calendar.getInstance().get(Calendar.YEAR));
        ((TextView) findViewById(R.id.copyrightText)).setText(copyright);

        findViewById(R.id.privacyLink).setOnClickListener(this);
        findViewById(R.id.shareLink).setOnClickListener(this);


        // When launched with the from_settings extra, the terms link is shown and wired, and the
        // version line is hidden even if a version is available.
        if (getIntent().getBooleanExtra("from_settings", false)) {
            findViewById(R.id.termsLayout).setVisibility(View.VISIBLE);
            View termsLink = (TextView)findViewById(R.id.termsLink);
            termsLink.setVisibility(View.VISIBLE);
            termsLink.setOnClickListener(this);

            appVersionTextView.setVisibility(View.GONE);
        }


        AdobeAnalytics.trackState("app:central:appinfo");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow goes through onBackPressed, so it also closes an open licenses panel first.
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdobeAnalytics.reset();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdobeAnalytics.initializeWithApp();
    }
}
