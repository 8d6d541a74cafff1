package notifications;

import com.lantavia.centralmgmt.GlobalApp;

/**
 * Parent of Notification: the type codes that can be posted in the status bar and the generic text.
 */
public abstract class NotificationBase {
    /** Every code Notification.getTypeCode can return: 0 to 4 and 100 to 143. */
    static final int[] notificationIds = new int[49];

    static {
        for (int i = 0; i < 5; i++) notificationIds[i] = i;
        for (int i = 0; i < 44; i++) notificationIds[5 + i] = 100 + i;
    }

    protected abstract int getTitleResId();

    /** True when the notification groups several items, which the details page can expand. */
    public boolean hasMultipleItems() {
        return false;
    }

    /**
     * The generic text of the type, used when a subclass has nothing more specific.
     */
    public String getNotificationText() {
        int titleId = getTitleResId();
        if (titleId <= 0) {
            titleId = 2132018753;
        }
        return GlobalApp.getAppContext().getString(titleId);
    }
}
