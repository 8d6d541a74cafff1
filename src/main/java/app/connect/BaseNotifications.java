/*
 * Sends argument-free count, mark_all_as_read and clear_all requests to connect/notifications and
 * delivers each result to the caller's ResultListener. Every method calls ensureHandler before
 * sendAndDeliver and passes null for both trailing arguments.
 */
package app.connect;

import android.content.Context;

public class BaseNotifications {
    /**
     * Holds a BaseNotificationsHelper, whose private constructor keeps this the only helper
     * object.
     */
    public static final BaseNotifications.BaseNotificationsHelper instance = new BaseNotifications.BaseNotificationsHelper();

    public final void count(Context context, ResultListener listener) {
        ServiceClient.DEFAULT.ensureHandler();
        ServiceClient.DEFAULT.sendAndDeliver(context, "connect/notifications", "count", listener, null, null);
    }

    public final void markAllAsRead(Context context, ResultListener listener) {
        ServiceClient.DEFAULT.ensureHandler();
        ServiceClient.DEFAULT.sendAndDeliver(context, "connect/notifications", "mark_all_as_read", listener, null, null);
    }

    public final void clearAll(Context context, ResultListener listener) {
        ServiceClient.DEFAULT.ensureHandler();
        ServiceClient.DEFAULT.sendAndDeliver(context, "connect/notifications", "clear_all", listener, null, null);
    }

    public static final class BaseNotificationsHelper extends BaseNotifications {
        private BaseNotificationsHelper() {
        }
    }
}
