/*
 * Uploads one byte payload at a time in two steps. First a manager request through DownloadApi
 * returns an upload uri and id. Then a background task POSTs the bytes to that uri and expects a
 * JSON reply with a non-empty md5 field. The static uploadCallback also serves as the busy flag,
 * and deliverResult clears it before notifying the one stored UploadCallback, which gets the id on
 * success and an error otherwise. removeProfilePic sends a separate request that carries only an
 * id and the service name.
 */
package app.devices.list;

import app.common2.Logger;
import app.common2.NetUtils;

import app.connect.DataError;
import app.connect.DownloadApi;
import app.connect.ResultListener;

import android.text.TextUtils;

import com.lantavia.centralmgmt.GlobalApp;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceUploader {
    private static final String logTag = "ResourceUploader";
    /**
     * Receives the current upload's result. It stays set after delivery until the next accepted
     * uploadData call replaces it.
     */
    private static UploadCallback listener;
    private static ResultListener uploadCallback = null;

    public static interface UploadCallback {
        void onResult(String id, NetUtils.ResponseError err, boolean ok);
    }

    static String getLogTag() {
        return logTag;
    }

    static void setCallback(ResultListener cb) {
        uploadCallback = cb;
    }

    static Runnable newUploadTask(String uri, byte[] data, String picId) {
        return createUploadTask(uri, data, picId);
    }

    static void deliverResult(String id, NetUtils.ResponseError err, boolean ok) {
        // Cleared before notifying, so the listener may start another upload from inside onResult.
        setCallback(null);
        notifyListener(id, err, ok);
    }

    /**
     * Success with picId needs no error and a non-empty md5 in the reply. The failure paths shown
     * deliver an empty id with an error. Results go to the listener on whichever thread runs this
     * task.
     */
    private static Runnable createUploadTask(String uri, byte[] data, String picId) {
        return new Runnable() {
            @Override
            public void run() {
                String responseString = null;
                String md5 = "";
                NetUtils.ResponseError err = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);

                    conn.setRequestMethod("POST");

                    conn.setRequestProperty("Content-type", "application/octet-stream");
                    // The same time limit applies to connecting and to reading the reply.
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);

                    DataOutputStream stream = new DataOutputStream(conn.getOutputStream());
                    stream.write(data);
                    stream.close();

                    int responseCode = conn.getResponseCode();

                    Logger.logInfo(getLogTag(), "connection RESPONSE HTTP status=" + responseCode);

                    // HttpURLConnection throws an IOException from getInputStream for status 400
                    // and above, so those replies end in the catch branch with code 0.
                    InputStream is = new BufferedInputStream(conn.getInputStream());
                    int responseLength = conn.getContentLength();
                    responseString = NetUtils.readStream(is);
                    is.close();
                    Logger.logInfo(getLogTag(), "connection have result=" + responseString + " contentLength=" + responseLength);

                    // This check therefore catches only other non-200 statuses, such as 201. The
                    // body is still parsed, and a JSON failure replaces this error.
                    if (conn.getResponseCode() != HttpsURLConnection.HTTP_OK) {
                        err = new NetUtils.ResponseError(1, null, 8);
                    }

                    try {
                        JSONObject response = new JSONObject(responseString);
                        // getString throws JSONException when md5 is missing, so a missing field
                        // is reported the same way as a malformed body.
                        md5 = response.getString("md5");
                    } catch (JSONException e) {
                        Logger.logInfo(getLogTag(), "received malformed response=" + responseString);
                        err = new NetUtils.ResponseError(2, null, 8);
                    }
                    conn.disconnect();

                    if (err != null || TextUtils.isEmpty(md5)) {
                        deliverResult("", err, false);
                    } else {
                        deliverResult(picId, null, true);
                    }

                } catch (IOException e) {
                    Logger.logInfo(getLogTag(), "upload failed, reason=" + e.getMessage());
                    err = new NetUtils.ResponseError(0, null, 8);
                    deliverResult("", err, false);
                }
            }
        };
    }

    private static void notifyListener(String id, NetUtils.ResponseError err, boolean ok) {
        if (listener != null) {
            listener.onResult(id, err, ok);
        }
    }

    /**
     * Sends request 46 with the id and service. If building params throws JSONException, the error
     * is printed and the request is still sent.
     */
    static void removeProfilePic(String picId) {
        if (TextUtils.isEmpty(picId)) {
            Logger.logInfo(logTag, "cannot remove picture with empty iconId");
            return;
        }
        if (TextUtils.isEmpty(picId)) {
            Logger.logInfo(logTag, "cannot removeProfilePicAsync: couldn't extract fileId from iconUrl.");
            return;
        }
        Logger.logError(logTag, "removeProfilePicAsync for icon with id=" + picId);

        JSONObject params = new JSONObject();
        try {
            params.put("id", picId);
            params.put("service", "connect-resources");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetUtils.sendRequest(46, null, params);
    }

    /**
     * Returns an error straight away when the request is refused. It returns null once the manager
     * request has started, after which the result arrives through callback. Null data of type
     * tar.gz returns null, and no callback follows.
     */
    public static NetUtils.ResponseError uploadData(byte[] data, UploadCallback callback, String dataType) {
        if (data == null) {
            if (dataType.equals("tar.gz")){
                return null;
            }
            Logger.logInfo(logTag, "uploadDataAsync: ignored request. data is null");
            return new NetUtils.ResponseError(-20004, null, 8);
        }
        Logger.logInfo(logTag, "uploadFileAsync");
        // A non-null uploadCallback means an upload is still running. It is cleared when a result
        // or an error is delivered.
        if (uploadCallback != null) {
            Logger.logInfo(logTag, "uploadDataAsync: ignored request. upload in progress");
            return new NetUtils.ResponseError(-2, null, 8);
        }
        // The listener is replaced only when no upload is running.
        listener = callback;

        JSONObject params = new JSONObject();
        JSONObject metadata = new JSONObject();
        try {
            metadata.put("content_type", dataType);
            // Only the PNG type gets a file_name in the metadata.
            if ("image/png".equals(dataType)){
                metadata.put("file_name", "android_photo_filename.jpeg");
            }
            params.put("metadata", metadata);
            params.put("service", "connect-resources");

        } catch (JSONException e) {
            Logger.logInfo(logTag, "cannot create katastif params, reason=" + e.getMessage());
        }

        uploadCallback = new ResultListener() {
            @Override
            public void onSuccess(Object object) {
                // Kept set until the POST delivers its result, so no new upload starts while this
                // POST is still running.

                if (object instanceof JSONObject) {
                    JSONObject jObj = (JSONObject) object;
                    String uri = jObj.optString("uri");
                    String picId = jObj.optString("id");
                    // When the reply is not a JSONObject or has no uri, the flow falls through to
                    // onError with DataError code 2.
                    if (!TextUtils.isEmpty(uri)) {
                        NetUtils.submitExternalTask(newUploadTask(uri, data, picId));
                        return;
                    }
                }
                onError(new DataError(2, null));
            }

            @Override
            public void onError(DataError error) {
                NetUtils.ResponseError err;
                if (error != null) {
                    err = new NetUtils.ResponseError(error.getId(), error.getExtraData(), 8);
                } else {
                    // A null DataError is reported as -20001, the same code returned when no app
                    // context is available.
                    err = new NetUtils.ResponseError(-20001, null, 8);
                }
                deliverResult("", err, false);
            }
        };
        // Without an app context, the busy flag set just above is cleared again, so a later call
        // can retry.
        if (GlobalApp.getAppContext() != null) {
            DownloadApi.subscriptions.addManagerItem(GlobalApp.getAppContext(), params, uploadCallback);
        } else {
            setCallback(null);
            return new NetUtils.ResponseError(-20001, null, 8);
        }
        return null;
    }
}
