/*
 * Wraps the "connect.global" SharedPreferences behind one process-wide instance that init must
 * create. getInstance throws an uninitialized-property exception until init has run, and
 * isInitialized lets callers check first. Calling init again replaces the instance. Setters write
 * with apply, so values are saved in the background, while getters read straight from the prefs.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

// Access Shared ConnectPrefs from anywhere
public final class ConnectPrefs {

    public static final Companion INSTANCE = new Companion(null);
    private final SharedPreferences prefs;
    private static ConnectPrefs sInstance;

    private ConnectPrefs(final Context context) {
        this.prefs = context.getSharedPreferences("connect.global", Context.MODE_PRIVATE);
    }

    /**
     * Forwards to the private constructor; Companion.init uses it.
     */
    public ConnectPrefs(final Context context, DefaultConstructorMarker defaultConstructorMarker) {
        this(context);
    }

    public static final ConnectPrefs getInstance() {
        return INSTANCE.getInstance();
    }

    public static final void init(final Context context) {
        INSTANCE.init(context);
    }

    public final void setActivityId(String activityId) {
        this.prefs.edit().putString("activity_id", activityId).apply();
    }

    public final String getAppId() {
        // Yields null when no app id has been stored.
        return this.prefs.getString("app_id", null);
    }

    public final void setAppId(String appId) {
        this.prefs.edit().putString("app_id", appId).apply();
    }

    public final boolean isManagementApp() {
        return this.prefs.getBoolean("management_app", false);
    }

    public final void setManagementApp(boolean managementApp) {
        this.prefs.edit().putBoolean("management_app", managementApp).apply();
    }

    public final String getServiceId() {
        return this.prefs.getString("service_id", null);
    }

    public final void setServiceId(String serviceId) {
        this.prefs.edit().putString("service_id", serviceId).apply();
    }

    public final void clearServiceId() {
        // Passing null to putString removes the key, so getServiceId then yields null.
        setServiceId(null);
    }

    public final void setReportEnabled(boolean reportEnabled) {
        this.prefs.edit().putBoolean("report_enabled", reportEnabled).apply();
    }

    public final void clear() {
        this.prefs.edit().clear().apply();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Throws instead of returning when init has not run yet; the return after it is never
         * reached.
         */
        public final ConnectPrefs getInstance() {
            ConnectPrefs connectPrefs = ConnectPrefs.sInstance;
            if (connectPrefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sInstance");
                return null;
            }
            return connectPrefs;
        }

        public final void init(final Context ctx) {
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            // Keeps the given context inside the new instance.
            ConnectPrefs.sInstance = new ConnectPrefs(ctx, null);
        }

        public final boolean isInitialized() {
            return ConnectPrefs.sInstance != null;
        }
    }
}
