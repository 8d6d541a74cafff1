/*
 * Exposes display values for the announcement screen from a notification looked up by id in
 * NotificationFeed. The constructor looks the notification up once and keeps it only if it is a
 * DeviceProtectedNotification. Every getter then picks between two values: it uses the
 * notification's data or flag when present, and a fixed fallback when the notification is absent
 * or the field is null.
 */
package announcement;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import notifications.DeviceProtectedNotification;
import notifications.Notification;
import notifications.NotificationFeed;


public final class AnnouncementViewModel extends AndroidViewModel {
    private final Application application;
    private final DeviceProtectedNotification notification;

    public AnnouncementViewModel(Application app, String notificationId) {
        super(app);
        this.application = app;
        Notification findNotification = NotificationFeed.findNotification(notificationId);
        // Any other notification type, or no match, leaves the field null, which every getter
        // treats as the fallback case.
        this.notification = (DeviceProtectedNotification) (!(findNotification instanceof DeviceProtectedNotification) ? null : findNotification);
    }

    /**
     * The style resource is chosen by isNewDeviceProtected; the icon and button getters follow the
     * same rule, so all three switch together.
     */
    public final int getLayoutTheme() {
        DeviceProtectedNotification deviceProtectedNotification = this.notification;
        if (deviceProtectedNotification == null || !deviceProtectedNotification.isNewDeviceProtected()) {
            return 2132018963;
        }
        return 2132018966;
    }

    public final String getTitle() {
        String deviceName;
        DeviceProtectedNotification deviceProtectedNotification = this.notification;
        // Falls back to a string resource when there is no notification or it has no device name.
        if (deviceProtectedNotification == null || (deviceName = deviceProtectedNotification.getDeviceName()) == null) {
            return this.application.getString(2132019528);
        }
        return deviceName;
    }

    public final String getDescription() {
        String subtype;
        DeviceProtectedNotification deviceProtectedNotification = this.notification;
        // A missing notification or a null subtype gives an empty string, which the fragment
        // reports as notification_type.
        if (deviceProtectedNotification == null || (subtype = deviceProtectedNotification.getSubtype()) == null) {
            return "";
        }
        return subtype;
    }

    public final int getIconTheme() {
        DeviceProtectedNotification deviceProtectedNotification = this.notification;
        if (deviceProtectedNotification == null || !deviceProtectedNotification.isNewDeviceProtected()) {
            return 2132018964;
        }
        return 2132018967;
    }

    public final int getButtonTheme() {
        DeviceProtectedNotification deviceProtectedNotification = this.notification;
        if (deviceProtectedNotification == null || !deviceProtectedNotification.isNewDeviceProtected()) {
            return 2132018965;
        }
        return 2132018968;
    }
}
