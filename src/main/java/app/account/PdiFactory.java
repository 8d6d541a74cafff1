/*
 * Builds the PDI object that authenticates account calls from the user token, the stored device id
 * and an app id. It returns null when the device id or the token is missing.
 */
package app.account;

import utils.ConnectException;
import utils.SdkUtils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PdiFactory {

    public static JSONObject buildPdi(String app_id) {
        return buildPdiWithToken(app_id, AccountPrefs.getInstance().getUserToken());
    }

    public static JSONObject buildPdiWithToken(String app_id, String token) {
        // An empty app id throws ConnectException instead of returning null.
        if (TextUtils.isEmpty(app_id)) throw new ConnectException("getSpecificPdi - appId cannot be null or empty");

        String deviceId = AccountPrefs.getInstance().getDeviceId();

        if (deviceId != null && token != null) {
            try {
                JSONObject pdi = new JSONObject();
                pdi.put("user_token", token);
                pdi.put("device_id", deviceId);
                pdi.put("app_id", app_id);
                return pdi;
            } catch (JSONException jsonEx) {
                SdkUtils.logError("BdPdi", "JSONException : " + jsonEx);
            }
        }
        return null;
    }
}
