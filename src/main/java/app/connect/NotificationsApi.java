/*
 * Adds per-notification requests to the connect/notifications calls inherited from
 * BaseNotifications, all answered through a ResultListener. INSTANCE is the single
 * NotificationsImpl, and the static clear forwards to it. clearNotification wraps the id in a new
 * object, while getInfoById, list and ack pass the caller's JSONObject itself as the request
 * arguments.
 */
package app.connect;

import android.content.Context;

import org.json.JSONObject;

public final class NotificationsApi {
    public static final NotificationsApi.NotificationsImpl INSTANCE = new NotificationsApi.NotificationsImpl();

    public static final void clear(Context context, String id, ResultListener listener) {
        INSTANCE.clearNotification(context, id, listener);
    }

    public static final class NotificationsImpl extends BaseNotifications {
        private NotificationsImpl() {
        }

        public final void clearNotification(Context context, String id, ResultListener listener) {
            ServiceClient.DEFAULT.ensureHandler();

            try {
                JSONObject args = new JSONObject();
                // A null id leaves the object empty, since org.json's put with a null value
                // removes the key; a JSONException from put is rethrown through sneakyThrow.
                args.put("id", id);
                ServiceClient.DEFAULT.sendAndDeliver(context, "connect/notifications", "clear", listener, args, null);
            } catch (Throwable ex) {
                throw sneakyThrow(ex);
            }
        }

        public final void getInfoById(Context context, JSONObject id, ResultListener listener) {
            ServiceClient.DEFAULT.ensureHandler();
            ServiceClient.DEFAULT.sendAndDeliver(context, "connect/notifications", "get_info_by_id", listener, id, null);
        }

        public final void list(Context context, JSONObject args, ResultListener listener) {
            // Only list checks its listener for null; its args, like those of ack and getInfoById,
            // may be null and are passed on as is.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listener, "listener");
            ServiceClient.DEFAULT.ensureHandler();
            ServiceClient.DEFAULT.sendAndDeliver(context, "connect/notifications", "list", listener, args, null);
        }

        public final void ack(Context context, JSONObject args, ResultListener listener) {
            ServiceClient.DEFAULT.ensureHandler();
            ServiceClient.DEFAULT.sendAndDeliver(context, "connect/notifications", "ack", listener, args, null);
        }

        // Rethrows any throwable, checked ones included, without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
