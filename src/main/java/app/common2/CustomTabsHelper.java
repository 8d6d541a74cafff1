package app.common2;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;

/** Finds the browser package that can show a Custom Tab. */
public final class CustomTabsHelper {
    public static final CustomTabsHelper INSTANCE = new CustomTabsHelper();

    private CustomTabsHelper() {
    }

    /** The package of the default (or else any) browser that supports Custom Tabs, or null. */
    public String getCustomTabsPackage(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}
