/*
 * Sends JSON commands to a setup box over HTTPS. The endpoint is checked against a fixed table of
 * commands, a URL is built from the stored IP, and an AsyncTask is posted through a Handler after
 * an optional delay. The task makes the request through CertManager, wraps status and data into
 * one JSONObject and hands it to the listener. setIpAddress must supply a valid IP before any send
 * succeeds.
 */
package app.setupbox;

import app.common2.CertManager;
import app.common2.Logger;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Patterns;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupBoxCommands2 {
    /**
     * Every task overwrites both fields, so they hold only the latest request across all
     * instances; lastResponse stays the string "null" until a reply is wrapped.
     */
    public static String lastParams;
    public static String lastResponse;
    private boolean enabled;
    private String ip;

    interface Listener {
        void onResponse(int reqId, JSONObject result);
    }

    private static class RequestTask extends AsyncTask<Void, Void, JSONObject> {
        Listener listener;
        Object params;
        String password;
        boolean secure;
        int timeout;
        String url;
        String username;
        int reqId;

        RequestTask(int reqId, String url, int timeout, String username,
                    Object params, String password, Listener listener,
                    boolean secure) {
            this.reqId = reqId;
            this.url = url;
            this.timeout = timeout;
            this.params = params;
            this.listener = listener;
            this.username = username;
            this.password = password;
            this.secure = secure;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected JSONObject doInBackground(Void... args) {
            Logger.logInfo("SetupBoxCommands", "(reqId=" + this.reqId + ")Request With: mURL=" + this.url + " mTimeout=" + this.timeout + "mParams=" + (this.params == null ? "null" : this.params.toString()));
            SetupBoxCommands2.lastResponse = "null";
            SetupBoxCommands2.lastParams = this.params == null ? "null" : this.params.toString();
            Pair<Integer, Object> response = null;
            // The secure flag selects performRequest, and request is used otherwise; both return a
            // status/data Pair.
            if (this.secure) {
                response = CertManager.performRequest(this.reqId, this.url, this.params, this.timeout, false, true, this.username, this.password);
            } else {
                response = CertManager.request(this.reqId, this.url, this.params, this.timeout, false, this.username, this.password);
            }
            // Pair (s, d) becomes {"status": s, "data": d}. If put fails, the partly filled object
            // is still returned.
            JSONObject json = new JSONObject();
            try {
                json.put("status", response.first);
                json.put("data", response.second);
                SetupBoxCommands2.lastResponse = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            this.listener.onResponse(this.reqId, result);
        }
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // 1 = command without params, 2 = command with params, -1 = invalid params, -2 = unknown command
    private static int getCommandCode(String endpoint, boolean hasParams) {
        if (TextUtils.isEmpty(endpoint)) {
            return -2;
        }
        // "/api/reboot" with params gives -1, "/api/update_setup" with params gives 2, and
        // "/api/foo" gives -2; sendCommand accepts only 1 and 2.
        int code = 2;
        switch (endpoint) {
            case "/api/check_internet_connection":
            case "/api/download_image":
            case "/api/flash_image":
            case "/api/get_logs":
            case "/api/get_ssids":
            case "/api/reboot":
            case "/api/status":
                if (hasParams) {
                    code = -1;
                    break;
                }
                code = 1;
                break;
            case "/api/set_authentication":
            case "/api/set_internet_connection":
            case "/api/set_network_properties":
            case "/api/update_setup":
                if (!hasParams) {
                    code = -1;
                    break;
                }
                break;
            default:
                code = -2;
                break;
        }
        return code;
    }

    private static String buildUrl(String ip, String endpoint) {
        if (TextUtils.isEmpty(ip)) {
            return "";
        }
        // The endpoint must begin with a slash. The scheme is https even when the flag selects
        // CertManager.request.
        return "https://" + ip + endpoint;
    }

    private boolean sendCommand(int requestId, String ip, String endpoint, int timeout, final Object params, long delay, String username, String password, Listener listener) {
        if (listener == null) {
            Logger.logInfo("SetupBoxCommands", "listener is null.");
            return false;
        }
        // Checks run in this order: listener, command code, URL. A true result means only that the
        // task was posted.
        int cmdCode = getCommandCode(endpoint, params != null);
        if (cmdCode < 0) {
            Logger.logInfo("SetupBoxCommands", cmdCode == -2 ? "Method not exists" : cmdCode == -1 ? "Invalid parameters" : "Unknown Error");
            return false;
        }
        final String url = buildUrl(ip, endpoint);
        if (TextUtils.isEmpty(url)) {
            Logger.logInfo("SetupBoxCommands", "cannot compose URL. check ip if set.");
            return false;
        }
        // A timeout of zero or less becomes 30000.
        final int finalTimeout = timeout <= 0 ? 30000 : timeout;
        // new Handler() binds to the calling thread's Looper. The URL is fixed here, but enabled
        // is read when the Runnable fires, so a later setIpAddress changes the request method of a
        // task that is already scheduled.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                new RequestTask(requestId, url, finalTimeout, username, params, password, listener, SetupBoxCommands2.this.enabled).execute(new Void[0]);
            }
        }, delay);
        return true;
    }

    boolean sendImmediate(int reqId, String endpoint, Object params, String username, String password, Listener callback) {
        return sendCommand(reqId, this.ip, endpoint, 5000, params, 0, username, password, callback);
    }

    void setIpAddress(String ip, boolean enable) {
        // An empty or malformed IP is ignored and the previous one is kept, but the enabled flag
        // is always updated.
        if (!TextUtils.isEmpty(ip) && Patterns.IP_ADDRESS.matcher(ip).matches()) {
            this.ip = ip;
        }
        setEnabled(enable);
    }

    boolean sendDelayed(int reqId, String endpoint, Object params, long delay, String username, String password, Listener callback) {
        return sendCommand(reqId, this.ip, endpoint, 30000, params, delay, username, password, callback);
    }
}
