/*
 * Binds a FrameLayout root to a single required WebView. The root comes either from an existing
 * view through bind or from inflate, which builds it from a fixed layout and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebPageBinding implements ViewBinding {
    public final WebView webView;

    private final FrameLayout rootView;

    private WebPageBinding(FrameLayout frameLayout, WebView webView) {
        this.rootView = frameLayout;
        this.webView = webView;
    }

    public static WebPageBinding bind(View view) {
        // A view under this id that is not a WebView throws ClassCastException here, and a root
        // that is not a FrameLayout does the same at the return below.
        WebView webView = (WebView) ViewBindings.findChildViewById(view, 2131363807);
        if (webView != null) {
            return new WebPageBinding((FrameLayout) view, webView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131363807)));
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static WebPageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(2131558571, viewGroup, false);
        // When z is true, viewGroup must be non-null. When z is false, the root is returned
        // detached.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
