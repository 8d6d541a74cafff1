/*
 * Holds a router's network settings JSON, fetched through ProfileApi or handed in through load,
 * and turns it into Wi-Fi configuration writes sent through SetupBoxCommands. One busy flag ties
 * the parts together: refresh, load and both submit methods set it, and the two listeners clear it
 * when a reply arrives. While busy is set, every getter returns its default (null, false or
 * "auto"). Results reach SettingsListener: onDone after a settings fetch and onResult after a
 * command status.
 */
package app.setupbox;

import app.box.settings.BoxWifiSettingsFragment;
import app.common2.Logger;
import app.common2.NetUtils;
import app.connect.BoxSettingsApi;
import app.connect.ProfileApi;
import app.connect.DataError;
import app.connect.ResultListener;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

public class RouterSettings {
    public static final String logTag = "RouterSettings";
    /**
     * Fallback DHCP address that submitConfig uses when the current settings carry none; it is a
     * mutable static, so a change affects every instance.
     */
    public static String defaultIp = "172.24.1.0";
    private String address;
    private SettingsListener callback;
    private Context context;
    private boolean busy;
    private boolean pending;
    private JSONObject settings;
    private String token;
    private NetUtils.ResponseError lastResult;
    /**
     * Replies are dropped unless a request is outstanding, so a late reply after reset is ignored.
     * Only status 5 is forwarded to onResult; any other status just clears busy.
     */
    private final SetupBoxCommands.CommandResultListener statusListener = new SetupBoxCommands.CommandResultListener() {
        @Override
        public void onCommandResult(int status, int reqId, String command, Object data) {
            if (!RouterSettings.this.busy) {
                return;
            }

            RouterSettings.this.busy = false;
            if (status == 5 && RouterSettings.this.callback != null) {
                RouterSettings.this.callback.onResult(command, data);
            }
        }
    };
    private final ResultListener responseListener = new ResultListener() {
        @Override
        public void onSuccess(Object result) {
            if (!RouterSettings.this.busy) {
                return;
            }

            RouterSettings.this.busy = false;
            // A ResponseError is kept in lastResult and reported as a failure, a JSONObject
            // replaces the cached settings and is reported as success, and anything else, null
            // included, is logged and reported as a failure.
            if (result instanceof NetUtils.ResponseError) {
                RouterSettings.this.lastResult = (NetUtils.ResponseError) result;
                if (RouterSettings.this.callback != null) {
                    RouterSettings.this.callback.onDone(true);
                }
            } else if (result instanceof JSONObject) {
                RouterSettings.this.settings = (JSONObject) result;
                if (RouterSettings.this.callback != null) {
                    RouterSettings.this.callback.onDone(false);
                    RouterSettings.this.pending = true;
                }
            } else {
                Logger.logError(RouterSettings.logTag, "error: unknown type of response.");
                if (RouterSettings.this.callback != null) {
                    RouterSettings.this.callback.onDone(true);
                }
            }
        }

        @Override
        public void onError(DataError error) {
            RouterSettings.this.busy = false;
            if (RouterSettings.this.callback != null) {
                RouterSettings.this.callback.onDone(true);
            }
        }
    };

    public RouterSettings(Context context, String address, SettingsListener callback) {
        this.context = context;
        this.address = address;
        this.callback = callback;
        this.busy = false;
        SetupUtils.refreshDeviceState();
    }

    /**
     * Returns null when busy, when nothing is loaded or when the dhcp object is missing, and an
     * empty string when the object has no address.
     */
    private String getDhcpAddress(boolean guest) {
        if (!busy && settings != null) {
            JSONObject dhcp = settings.optJSONObject(guest ? "dhcp_guest" : "dhcp");
            if (dhcp == null) {
                return null;
            }
            return dhcp.optString("address");
        }
        return null;
    }

    private void requestNetwork() {
        JSONObject request = NetUtils.buildCommand(address, "com.lantavia.boxse", "network", null);
        ProfileApi.INSTANCE.getSetting(context, responseListener, request);
    }

    // Returns the band's settings object, or null when it is missing
    private JSONObject getBand(String wifiKey, boolean is5Ghz) {
        // Callers check that settings is non-null first; getBand("wifi_guest", true), for example,
        // returns the "5_GHz" object under "wifi_guest".
        JSONObject wifi = settings.optJSONObject(wifiKey);
        if (wifi == null) {
            return null;
        }
        return wifi.optJSONObject(is5Ghz ? "5_GHz" : "2_4_GHz");
    }

    private String getWifiPassword(boolean guest, boolean is5Ghz) {
        if (!busy && settings != null) {
            JSONObject band = getBand(guest ? "wifi_guest" : "wifi", is5Ghz);
            if (band == null) {
                return null;
            }
            // A null fallback makes a missing password come back as null instead of the empty
            // string that optString would otherwise give.
            return band.optString("password", null);
        }
        return null;
    }

    private boolean hasCloudSession() {
        // Passed as the first argument of buildWifiSettingsJson.
        return DeviceManagerV2.INSTANCE.isDeviceActive(address);
    }

    public boolean useDefaultPassword(boolean guest, boolean is5Ghz) {
        if (!busy && settings != null) {
            JSONObject band = getBand(guest ? "wifi_guest" : "wifi", is5Ghz);
            if (band != null && band.optBoolean("use_default_password", false)) {
                return true;
            }
        }
        return false;
    }

    public boolean isHiddenSsid(boolean guest, boolean is5Ghz) {
        if (!busy && settings != null) {
            JSONObject band = getBand(guest ? "wifi_guest" : "wifi", is5Ghz);
            if (band != null && band.optBoolean("hidden_ssid", false)) {
                return true;
            }
        }
        return false;
    }

    public String getChannel(boolean is5Ghz) {
        if (!busy && settings != null) {
            // Reads the main network only. A missing band gives "auto", but a band without a
            // channel key gives an empty string.
            JSONObject band = getBand("wifi", is5Ghz);
            if (band == null) {
                return "auto";
            }
            return band.optString("channel");
        }
        return "auto";
    }

    public boolean isWifiEnabled(boolean guest, boolean is5Ghz) {
        if (!busy && settings != null) {
            JSONObject band = getBand(guest ? "wifi_guest" : "wifi", is5Ghz);
            if (band != null && band.optBoolean("enabled")) {
                return true;
            }
        }
        return false;
    }

    public String getToken() {
        return token;
    }

    public String getSsid(boolean guest, boolean is5Ghz) {
        if (!busy && settings != null) {
            JSONObject band = getBand(guest ? "wifi_guest" : "wifi", is5Ghz);
            if (band == null) {
                return null;
            }
            return band.optString("ssid");
        }
        return null;
    }

    /**
     * busy is set before onSuccess is called directly, because that listener ignores replies while
     * busy is false, so the JSON takes the same path as a fetched reply. A null json leaves
     * settings null and reports onDone(true).
     */
    public void load(JSONObject json, String token) {
        this.settings = json;
        this.busy = true;
        this.pending = false;
        this.token = token;
        responseListener.onSuccess(json);
    }

    public boolean refresh() {
        // Returns true while a fetch is running, without starting another; returns false only when
        // there is no address or no callback.
        if (busy) {
            return true;
        }
        pending = false;
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        if (callback == null) {
            return false;
        }
        busy = true;
        // Off the main thread, including threads with no Looper, the request is posted to the main
        // Looper. busy is already set, so a second refresh in the meantime returns early.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> requestNetwork());
        } else {
            requestNetwork();
        }
        return true;
    }

    public void reset() {
        context = null;
        address = null;
        callback = null;
        busy = false;
        pending = false;
    }

    public void saveSettings(JSONObject settings, String token, BoxWifiSettingsFragment.WifiResultListener listener) {
        // Adapts the generic ResultListener to the fragment's listener. Success carries no result,
        // and errors pass the DataError through. Neither this nor pushSettings touches busy.
        BoxSettingsApi.saveSettings(this.context, new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                listener.onSuccess();
            }

            @Override
            public void onError(DataError error) {
                listener.onResult(error);
            }
        }, token, settings);
    }

    public void pushSettings(JSONObject settings, String token, BoxWifiSettingsFragment.WifiResultListener listener) {
        BoxSettingsApi.pushSettings(this.context, new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                listener.onSuccess();
            }

            @Override
            public void onError(DataError error) {
                listener.onResult(error);
            }
        }, token, settings);
    }

    public void submitSetup(String guestSsid, String guestPassword, Boolean guestEnabled) {
        // All current values are read before busy is set, because every getter returns its default
        // once busy is true; setting busy earlier would send nulls and "auto" for both bands.
        if (callback != null && !busy) {
            SetupBoxCommands client = new SetupBoxCommands(SetupUtils.getGatewayAddress(context), this.statusListener, true);
            String ssid24 = getSsid(false, false);
            String password24 = getWifiPassword(false, false);
            boolean enabled24 = isWifiEnabled(false, false);
            boolean hidden24 = isHiddenSsid(false, false);
            String channel24 = getChannel(false);
            boolean useDefaultPassword24 = useDefaultPassword(false, false);
            String dhcpAddress = getDhcpAddress(false);
            String ssid5 = getSsid(false, true);
            String password5 = getWifiPassword(false, true);
            boolean enabled5 = isWifiEnabled(false, true);
            boolean hidden5 = isHiddenSsid(false, true);
            String channel5 = getChannel(true);
            boolean useDefaultPassword5 = useDefaultPassword(false, true);
            String guestDhcpAddress = getDhcpAddress(true);
            JSONObject request = SetupUtils.buildWifiSettingsJson(hasCloudSession(), ssid24, password24, enabled24, hidden24, channel24, useDefaultPassword24, dhcpAddress, ssid5, password5, enabled5, hidden5, channel5, useDefaultPassword5, guestSsid, guestPassword, guestEnabled, guestDhcpAddress);
            client.markRestartPending();
            busy = true;
            client.setNetworkProperties(0, request);
        }
    }

    public boolean submitConfig(String ssid24, String password24, boolean enabled24, boolean hidden24, String channel24, boolean useDefaultPassword24, String ssid5, String password5, boolean enabled5, boolean hidden5, String channel5, boolean useDefaultPassword5) {
        // Returns false without a callback, true while a request is outstanding, and otherwise the
        // result of setNetworkProperties. The guest name and password come from the 2.4 GHz guest
        // band, and guest counts as enabled if either guest band is.
        if (callback == null) {
            return false;
        }
        if (busy) {
            return true;
        }
        SetupBoxCommands client = new SetupBoxCommands(SetupUtils.getGatewayAddress(context), statusListener, true);
        String guestSsid = getSsid(true, false);
        String guestPassword = getWifiPassword(true, false);
        boolean guestEnabled = isWifiEnabled(true, false) || isWifiEnabled(true, true);
        String guestDhcpAddress = getDhcpAddress(true);
        String currentDhcpAddress = getDhcpAddress(false);
        // With no dhcp object, getDhcpAddress returns null and defaultIp is used; an empty address
        // string falls back the same way.
        String dhcpAddress = TextUtils.isEmpty(currentDhcpAddress) ? defaultIp : currentDhcpAddress;
        JSONObject request = SetupUtils.buildWifiSettingsJson(hasCloudSession(), ssid24, password24, enabled24, hidden24, channel24, useDefaultPassword24, dhcpAddress, ssid5, password5, enabled5, hidden5, channel5, useDefaultPassword5, guestSsid, guestPassword, guestEnabled, guestDhcpAddress);
        client.markRestartPending();
        busy = true;
        return client.setNetworkProperties(0, request);
    }

    public interface SettingsListener {
        void onResult(String command, Object data);
        void onDone(boolean failed);
    }
}
