package notifications;

final class NotificationStore {
    /** Receives the icon resource of a notification, -1 for none. */
    interface IconSink {
        void setIcon(int iconRes);
    }
}
