package app.common2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import app.connect.AccountApi;
import app.connect.ConnectPrefs;
import app.connect.DataError;
import app.connect.DownloadApi;
import app.connect.ResultListener;
import app.connect.ServiceClient;

import com.lantavia.centralmgmt.GlobalApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Cloud requests by numeric request id, answered on the main thread through a ResponseCallback:
 * the result (a JSONObject or JSONArray) on success, a ResponseError otherwise.
 */
public final class NetUtils {
    private static final String TAG = "NetUtils";
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static boolean sdkDebug = true;

    private NetUtils() {
    }

    public interface ResponseCallback {
        void onResult(Object data, int reqType);
    }

    /** A failed request: the error id, the cloud's error details and the request id. */
    public static class ResponseError {
        public final int errorId;
        public final JSONObject extraData;
        public final int reqType;

        public ResponseError(int errorId, JSONObject extraData, int reqType) {
            this.errorId = errorId;
            this.extraData = extraData;
            this.reqType = reqType;
        }

        /** The cloud's code in extraData (data.code, data.err_code, then code), or -1. */
        public int getErrorCode() {
            return new DataError(errorId, extraData).getCode();
        }

        @Override
        public String toString() {
            return "ResponseError{id=" + errorId + " req=" + reqType + " extra=" + extraData + "}";
        }
    }

    /** Sends request id with params; the service and method come from the id. */
    public static void sendRequest(final int id, final ResponseCallback callback, final JSONObject params) {
        final Context context = GlobalApp.getAppContext();
        if (id == 18) {
            // The password change goes to the login host.
            AccountApi.accounts.changeUser(context, params, listenerFor(id, callback));
            return;
        }
        final String service;
        final String method;
        switch (id) {
            case 11: service = "connect/user_info"; method = "setInfo"; break;
            case 21: service = "connect/settings"; method = "get_all"; break;
            case 23: service = "connect/user_info"; method = "profile_set_active"; break;
            case 40: service = "connect/user_info"; method = "profiles_update"; break;
            case 42: service = "connect/user_info"; method = "profile_set_inactive"; break;
            case 46: service = "katastif/manager"; method = "remove"; break;
            case 58: service = "connect/connect_mgmt"; method = "get_client_certificate"; break;
            case 72: service = "connect/settings"; method = "set_one"; break;
            default: service = "connect/settings"; method = "get_one"; break;
        }
        if (sdkDebug) Logger.logInfo(TAG, "request " + id + " " + service + "/" + method);
        executor.submit(() -> deliver(ServiceClient.DEFAULT.requestSync(context, service, method, params, null), id, callback));
    }

    /** Reads one setting (connect/settings get_one) of an app on a device; answers with request id 48. */
    public static void sendDefaultRequest(ResponseCallback callback, String deviceId, String appId, String settingName) {
        requestData(callback, deviceId, appId, settingName, 48);
    }

    /** Reads one setting (connect/settings get_one) of an app on a device; answers with the given id. */
    public static void requestData(ResponseCallback callback, String deviceId, String appId, String settingName, int id) {
        sendRequest(id, callback, buildSettingJson(deviceId, appId, settingName, null));
    }

    /** Redeems an activation code (dryRun only checks it); answers with request id 60. */
    public static void redeemCode(final String code, final ResponseCallback callback, final boolean dryRun) {
        executor.submit(() -> deliver(DownloadApi.subscriptions.redeemCode(GlobalApp.getAppContext(), code, dryRun), 60, callback));
    }

    private static ResultListener listenerFor(final int id, final ResponseCallback callback) {
        return new ResultListener() {
            @Override
            public void onSuccess(Object output) {
                if (callback != null) callback.onResult(output, id);
            }

            @Override
            public void onError(DataError error) {
                if (callback != null) callback.onResult(toError(error, id), id);
            }
        };
    }

    private static void deliver(final Object result, final int id, final ResponseCallback callback) {
        if (callback == null) return;
        final Object data = result instanceof DataError ? toError((DataError) result, id)
                : result == null ? new ResponseError(-1, null, id) : result;
        mainHandler.post(() -> callback.onResult(data, id));
    }

    private static ResponseError toError(DataError error, int id) {
        return error == null ? new ResponseError(-1, null, id) : new ResponseError(error.getId(), error.getExtraData(), id);
    }

    public static void submitExternalTask(Runnable task) {
        executor.submit(task);
    }

    /** {"connect_destination":{"device_id":..,"app_id":..}} */
    public static JSONObject buildConnectDestination(String deviceId, String appId) {
        return ConnectPrefs.buildDestination(deviceId, appId);
    }

    /** The destination plus setting_name and setting_value, each left out when null. */
    public static JSONObject buildSettingJson(String deviceId, String appId, String settingName, Object value) {
        JSONObject params = buildConnectDestination(deviceId, appId);
        try {
            params.putOpt("setting_name", settingName);
            params.putOpt("setting_value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public static JSONObject buildCommand(String deviceId, String appId, String settingName, Object value) {
        return buildSettingJson(deviceId, appId, settingName, value);
    }

    /** Copies every key of source into target. */
    public static void mergeJson(JSONObject source, JSONObject target) {
        if (source == null || target == null) return;
        try {
            for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                String key = keys.next();
                target.put(key, source.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** A response is a success unless it is an error or a reply with status "error"; null counts only when nullable. */
    public static boolean isSuccessResponse(Object response, boolean nullable) {
        if (response == null) return nullable;
        if (response instanceof JSONObject && "error".equals(((JSONObject) response).optString("status"))) return false;
        return !(response instanceof ResponseError) && !(response instanceof DataError);
    }

    public static boolean isSuccess(Object response) {
        return isSuccessResponse(response, false);
    }

    public static boolean isSuccess(Object response, boolean nullable) {
        return isSuccessResponse(response, nullable);
    }

    public static boolean isOnline(Context context) {
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static void disableSdkDebugFlag() {
        sdkDebug = false;
    }

    public static String getThreadId() {
        return "[" + Thread.currentThread().getId() + "] ";
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toString("UTF-8");
    }

    /** An asset parsed as a JSON object, or an empty object when it cannot be read. */
    public static JSONObject loadJsonAsset(String name) {
        try (InputStream in = GlobalApp.getAppContext().getAssets().open(name)) {
            return new JSONObject(readStream(in));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
