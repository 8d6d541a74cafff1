/*
 * Notification for the "issues_fixed" type. The constructor reads the device name, device id and
 * fixed-issue count from the payload's data object. The user text and the description text then
 * each pick a plural string form from that count.
 */
package notifications;

import android.content.res.Resources;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Notification used to inform users that issues on a device were fixed
 */
public
final class IssuesFixedNotification extends Notification {
    private int fixedIssuesCount;

    public
    IssuesFixedNotification(@NotNull JSONObject json) {
        super(json);

        // This default is overwritten below: optInt yields 0 when "fixed_issues_count" is missing
        // or not numeric, so the final count can be 0.
        fixedIssuesCount = 1;
        // extractDataJson falls back to notification_params, or to a new empty object, so data is
        // never null here.
        JSONObject data = NotificationFactory.extractDataJson(json);
        setDeviceName(data.optString("deviceName"));
        setDeviceId(data.optString("device_id"));
        fixedIssuesCount = data.optInt("fixed_issues_count");
    }

    @Override
    public
    String getUserText() {
        Resources resources = GlobalApp.getAppContext().getResources();
        // The count selects the plural form and also fills the first format argument; the device
        // name fills the second.
        String userText = resources
                .getQuantityString(R.plurals.issues_fixed, fixedIssuesCount, fixedIssuesCount, getDeviceName());

        return userText;
    }

    @Override
    public
    String getDescriptionText() {
        Resources resources = GlobalApp.getAppContext().getResources();
        String description = resources
                .getQuantityString(R.plurals.issues_fixed_description, fixedIssuesCount, fixedIssuesCount);

        return description;
    }

    @Override
    protected
    String getChannelId() {
        return "bit_channel_info";
    }
}
