/*
 * A notification that reads a product name and a device id from the data object of its JSON. It
 * writes both back when serialized and shows the product inside a localized note.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONException;
import org.json.JSONObject;

class CompetitiveProductNotification extends Notification {
    private final String product;

    CompetitiveProductNotification(JSONObject json) {
        super(json);
        JSONObject jsonData = NotificationFactory.extractDataJson(json);
        // optString yields an empty string for a missing key, so product is never null.
        this.product = jsonData.optString("product");
        setDeviceId(jsonData.optString("device_id"));
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_push_notif;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        // Adds the two fields on top of the parent's output, so they survive a round trip through
        // the constructor. A JSONException is only printed, and the partly filled JSON is still
        // returned.
        JSONObject jsonData = NotificationFactory.getOrCreateDataJson(json);
        if (jsonData != null) {
            try {
                jsonData.put("product", this.product);
                jsonData.put("device_id", getDeviceId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    @Override
    public SpannableString getSpannableNote() {
        Context context = GlobalApp.getAppContext();
        // Without an application context no note is built and the caller receives null.
        if (context == null) return null;
        return new SpannableString(String.format(context.getString(R.string.notification_product_info), product));
    }
}
