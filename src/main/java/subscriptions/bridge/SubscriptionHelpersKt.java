/*
 * Helpers that label the OS type and turn subscription values into strings, using invalid as the
 * marker for a missing value or a non-positive count.
 */
package subscriptions.bridge;

import app.sdk.AndroidGoChecker;

import com.bd.android.connect.subscriptions.SubscriptionManager;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public final class SubscriptionHelpersKt {
    public static final String getAppStoreLabel(Context context, String packageName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        // Both checks must pass; an installed but disabled package still gives Android.
        return (AndroidGoChecker.isPackageInstalled(context, packageName) && AndroidGoChecker.isPackageEnabled(context, packageName)) ? "Android Go" : "Android";
    }

    public static final String getSubscriptionLevel(SubscriptionManager subscriptionManager, String appId) {
        Intrinsics.checkNotNullParameter(subscriptionManager, "subscriptionManager");
        Intrinsics.checkNotNullParameter(appId, "appId");
        String topic = subscriptionManager.getTopic(appId);
        // A null topic becomes invalid, so the result is never null.
        return topic == null ? "invalid" : topic;
    }

    // A non-positive remaining value marks the value as invalid.
    public static final String sanitizeValue(String value, int remaining) {
        // Examples: (abc, 5) gives abc, (abc, 0) gives invalid_abc, and a null value gives invalid
        // whatever the count.
        return remaining > 0 ? value == null ? "invalid" : value : value == null ? "invalid" : "invalid_" + value;
    }
}
