/*
 * Shows one web page in a WebView, taking its address from the "url" argument. Setup sets the
 * toolbar icon, installs LinkOpeningClient so followed links stay in the view, enables JavaScript
 * and loads the address. Exceptions during WebView setup are sent to crash logging instead of
 * propagating. The address is then saved in preferences as the last article read, and an analytics
 * state is recorded. Back presses reset the toolbar before the base handling runs.
 */
package app.box.settings;

import app.analytics.AdobeAnalytics;
import app.common2.CrashUtils;
import app.common2.PrefsStore;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lantavia.centralmgmt.R;

public final class WebPageFragment extends BaseFragment {
    public static final Companion Companion = new Companion();
    public static final int DEFAULT_LEVEL = 8;
    private WebView webView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_industry_article;
    }

    @Override
    public boolean handleBackPress() {
        // Undoes the toolbar icon set in onActivityCreated before the base back handling runs.
        this.mainActivity.resetToolbar();
        return super.handleBackPress();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mainActivity.setToolbarIcon(R.drawable.industry_news);
        this.pageTitle = " ";
        String articleUrl = "";
        this.webView = (WebView) findChildView(R.id.webview);
        Bundle args = getArguments();
        // Without arguments or a "url" entry, the initial value of articleUrl is what gets loaded
        // and stored.
        if (args != null) {
            String url = args.getString("url");
            if (url != null) {
                articleUrl = url;
            }
        }
        // Only the WebView setup is inside the try, so the preference write and analytics below
        // still run when setup throws.
        try {
            WebView webView = this.webView;
            if (webView != null) {
                webView.setWebViewClient(new LinkOpeningClient());
            }
            WebView settingsView = this.webView;
            if (settingsView != null) {
                WebSettings settings = settingsView.getSettings();
                if (settings != null) {
                    settings.setJavaScriptEnabled(true);
                }
            }
            WebView loadingView = this.webView;
            if (loadingView != null) {
                loadingView.loadUrl(articleUrl);
            }
        } catch (Exception e) {
            CrashUtils.logMessage("WebView exception", "WebViewFragment: onActivityCreated");
            CrashUtils.logException(e);
        }
        // Stored even if loading failed, because this line runs after the catch.
        PrefsStore.getInstance().putString("pref.last.industrt_news_article_read", articleUrl);
        AdobeAnalytics.trackState("app:central:activity:experiment:details");
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
