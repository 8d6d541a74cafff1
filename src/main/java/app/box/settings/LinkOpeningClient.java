/*
 * Keeps every link a page follows inside the same WebView by loading it there and reporting the
 * navigation as handled.
 */
package app.box.settings;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkOpeningClient extends WebViewClient {
    LinkOpeningClient() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
