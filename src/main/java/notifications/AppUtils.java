package notifications;

final class AppUtils {
    /** A notification was acknowledged: one less unread. */
    static void onNotificationRead() {
        NotificationFeed.decrementUnreadCount();
    }
}
