/*
 * Builds an Android notification channel from an id, name and importance, without registering it.
 */
package notifications;

import android.app.NotificationChannel;

public final class NotificationChannels {
	public static NotificationChannel createChannel(String channelId, CharSequence channelName, int channelImportance) {
		// Channel settings take effect only after passing it to
		// NotificationManager.createNotificationChannel.
		NotificationChannel nc = new NotificationChannel(channelId, channelName, channelImportance);
		return nc;
	}
}
