/*
 * A notification with no extra fields whose description is the parent's notification text.
 */
package notifications;

import org.json.JSONObject;

public final class NewIssuesNotification extends Notification {
    public NewIssuesNotification(final JSONObject json) {
        super(json);
    }

    @Override
    public String getDescription() {
        return super.getNotificationText();
    }
}
