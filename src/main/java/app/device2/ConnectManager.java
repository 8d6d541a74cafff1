/*
 * Wraps device and box management calls so each public instance method except listDevices hands
 * its arguments to a DeviceApi, AntitheftCommands or ServiceClient call and passes the returned
 * object through toResult, which turns it into Result.Data or Result.Error. A single shared
 * instance is built by Companion.getOrCreate and held in a static field. Methods that read the
 * context field use the Context given on that first creation, while the others use
 * GlobalApp.getInstance() instead. Checked JSONExceptions raised while building request objects
 * are rethrown unchecked through rethrow, and listDevices returns the raw batch result rather than
 * a Result.
 */
package app.device2;

import app.common2.ExtensionUtils;
import app.common2.Logger;
import app.common2.NetUtils;
import app.common2.Result;


import app.connect.ConnectPrefs;
import app.connect.ConnectTypes;
import app.connect.DataError;
import app.connect.DeviceApi;
import app.connect.AntitheftCommands;
import app.connect.ServiceClient;


import androidx.core.util.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.text.TextUtils;

import com.lantavia.centralmgmt.GlobalApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConnectManager {

    public static final int LIMIT = 8;
    /**
     * Shared instance; stays null until getOrCreate or setInstance stores one.
     */
    private static ConnectManager instance;

    /**
     * Context captured when the shared instance is first built; used by the methods that do not
     * call GlobalApp.getInstance().
     */
    private final Context context;
    /**
     * Log tag, the simple class name, used when enableApp logs.
     */
    private final String tag;

    /**
     * Static access point for getOrCreate.
     */
    public static final Companion factory = new Companion(null);

    public static ConnectManager getInstance() {
        return instance;
    }

    /**
     * Overwrites the shared instance with no check; storing null makes the next getOrCreate build
     * a fresh one.
     */
    public static void setInstance(ConnectManager connectManager) {
        instance = connectManager;
    }

    // A DataError becomes Result.Error, the expected JSON type Result.Data, anything else error -9.
    private static <T> Result<T> toResult(Object taskResult, Class<T> type) {
        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        }
        if (type.isInstance(taskResult)) {
            return new Result.Data<>(type.cast(taskResult));
        }
        // For example a JSONArray returned where a JSONObject is expected, or a null reply, fails
        // isInstance and gives code -9.
        return new Result.Error(DataError.factory.ofCode(-9));
    }

    /**
     * Assigns the static IP suffix to the device's MAC on its box (set_dhcp_settings, ip_allocation).
     */
    public final Result<JSONObject> enableBoxPin(String deviceId, String appId, String boxDeviceId, String macAddress, String ipSuffix) {
        return toResult(DeviceApi.actions.setIpAllocation(GlobalApp.getInstance(), deviceId, appId, boxDeviceId, macAddress, ipSuffix), JSONObject.class);
    }

    /**
     * Removes the static IP of the device's MAC (rm_dhcp_settings, ip_allocation).
     */
    public final Result<JSONObject> setConnectEnabled(String deviceId, String appId, String boxDeviceId, String macAddress) {
        return toResult(DeviceApi.actions.removeDhcpSettings(GlobalApp.getInstance(), deviceId, appId, boxDeviceId, macAddress), JSONObject.class);
    }

    /**
     * Reads the device's static IP allocation (get_dhcp_settings, ip_allocation).
     */
    public final Result<JSONObject> getBoxPin(String deviceId, String appId, String boxDeviceId) {
        return toResult(DeviceApi.actions.getDhcpSettings(GlobalApp.getInstance(), deviceId, appId, boxDeviceId), JSONObject.class);
    }

    public final Result<JSONObject> assignProfile(String deviceId, String profileId, String deviceAccountSid) {
        // An empty or "0" account sid is sent as null
        final String accountSid = !ExtensionUtils.isNotEmpty(deviceAccountSid) || "0".equals(deviceAccountSid) ? null : deviceAccountSid;
        return toResult(DeviceApi.actions.setProfileActive(GlobalApp.getInstance(), deviceId, profileId, accountSid), JSONObject.class);
    }

    public final Result<JSONObject> removePinCode(String deviceId, String profileId) {
        // Deactivates the profile through setProfileInactive; unlike assignProfile, no account sid
        // is sent.
        return toResult(DeviceApi.actions.setProfileInactive(GlobalApp.getInstance(), deviceId, profileId), JSONObject.class);
    }

    /**
     * Removes a port forwarding rule of the box (rm_dhcp_settings, port_fwd).
     */
    public final Result<JSONObject> detachApp(String boxDeviceId, String appId, Integer port, String protocol) {
        return toResult(DeviceApi.actions.removePortForwarding(GlobalApp.getInstance(), boxDeviceId, appId, port, protocol), JSONObject.class);
    }

    /**
     * Adds a port forwarding rule for the device (set_dhcp_settings, port_fwd).
     */
    public final Result<JSONObject> registerMacAddress(String deviceId, String boxDeviceId, String appId, Integer wanPort, Integer lanPort, String protocol) {
        // lanPort is passed ahead of wanPort to setPortForwarding, the reverse of this method's
        // parameter order.
        return toResult(DeviceApi.actions.setPortForwarding(GlobalApp.getInstance(), deviceId, boxDeviceId, appId, lanPort, wanPort, protocol), JSONObject.class);
    }

    /**
     * Reads the port forwarding rules of the device (get_dhcp_settings, port_fwd).
     */
    public final Result<JSONObject> removeAppDevice(String deviceId, String boxDeviceId, String appId) throws JSONException {
        return toResult(DeviceApi.actions.getPortForwardingSettings(GlobalApp.getInstance(), deviceId, boxDeviceId, appId), JSONObject.class);
    }

    public final Result<JSONObject> enableApp(String deviceId, String appId) {

        // TextUtils.isEmpty also covers null, so a null or empty app id returns error -8 without
        // contacting the service.
        if (TextUtils.isEmpty(appId)) {
            Logger.logError(tag, "cannot enable empty app id, check the code");
            return new Result.Error(DataError.factory.ofCode(-8));
        }

        final JSONObject destination = NetUtils.buildConnectDestination(deviceId, "");

        // A failed put is only logged, so the request still goes out, just without app_id.
        try {
            destination.put("app_id", appId);
        } catch (JSONException e) {
            Logger.logInfo(tag, "extra param couldn't be inserted, reason=" + e.getMessage());
        }
        return toResult(DeviceApi.actions.enableApp(context, destination), JSONObject.class);
    }

    public final Result<JSONObject> fetchBmsData(String deviceId) {
        final Object taskResult;
        try {
            // The BMS antitheft status query may reply with a String, which is wrapped below; any
            // other reply goes through toResult.
            taskResult = AntitheftCommands.instance2.getAntitheftStatus(context, deviceId, ConnectTypes.AppId.APP_ID_BMS);
        } catch (JSONException e) {
            throw rethrow(e);
        }
        // A reply string s becomes the object {"result": s} inside Result.Data instead of the -9
        // error toResult would give a String.
        if (taskResult instanceof String) {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result", taskResult);
            } catch (JSONException e) {
                throw rethrow(e);
            }
            return new Result.Data<>(jsonObject);
        }
        return toResult(taskResult, JSONObject.class);
    }

    /**
     * Reads the mobile app pin setting (connect/settings get_one).
     */
    public final Result<JSONObject> fetchBmsPin(String deviceId, String appId) {
        return toResult(DeviceApi.actions.enableAppPin(context, deviceId, appId), JSONObject.class);
    }

    /**
     * Builds one get_traffic_report command per box id, each carrying a connect_destination of
     * that device_id and the fixed box app id, and sends them together in one batch.
     */
    public final Object listDevices(List<String> boxDeviceIds) {
        final List<Pair<String, Object[]>> commandPairs = new ArrayList<>();

        for (String deviceId : boxDeviceIds) {
            final JSONObject connectDestination = new JSONObject();
            try {
                connectDestination.put("device_id", deviceId);
                connectDestination.put("app_id", "com.lantavia.boxse");
            } catch (JSONException e) {
                throw rethrow(e);
            }
            commandPairs.add(new Pair<>("get_traffic_report", new Object[]{"connect_destination", connectDestination}));
        }

        // Returns whatever executeBatch returns, unwrapped; an empty id list produces an empty
        // command list.
        return ServiceClient.DEFAULT.executeBatch(
                GlobalApp.getInstance(),
                "connect/connect_mgmt",
                commandPairs
        );
    }

    /**
     * The only call that expects a JSONArray; a JSONObject reply would become error -9.
     */
    public final Result<JSONArray> getDevices() {
        return toResult(DeviceApi.actions.listAllDevices(context), JSONArray.class);
    }

    public final Result<JSONObject> getDeviceInfo(String deviceId) {
        return toResult(DeviceApi.actions.getDeviceInfo(context, NetUtils.buildConnectDestination(deviceId, "")), JSONObject.class);
    }

    public final Result<JSONObject> getDeviceIssues(String deviceId, JSONObject args) {
        // The caller's args are merged with the device destination by mergeJson before the issues
        // request is sent.
        final JSONObject destination = NetUtils.buildConnectDestination(deviceId, "");
        NetUtils.mergeJson(args, destination);
        return toResult(DeviceApi.actions.getDeviceIssues(context, destination), JSONObject.class);
    }

    /**
     * Asks for issues across all devices, so no destination is built.
     */
    public final Result<JSONObject> getTaskTaskSummary() {
        return toResult(DeviceApi.actions.getAllIssues(context), JSONObject.class);
    }

    public final Result<JSONObject> fixIssues(String deviceId) {
        return toResult(DeviceApi.actions.fixDeviceIssues(context, NetUtils.buildConnectDestination(deviceId, "")), JSONObject.class);
    }

    /**
     * Sends the current paused state: a paused device gets its traffic enabled again.
     */
    public final Result<JSONObject> toggleInternet(String deviceId, boolean paused) {
        return toResult(DeviceApi.actions.setTrafficStatus(context, deviceId, paused), JSONObject.class);
    }

    /**
     * A box (connect) is unregistered from the account; any other device is removed.
     */
    public final Result<JSONObject> removeDeviceFromBox(String deviceId, boolean connect) {
        final Object taskResult = connect
                ? DeviceApi.actions.unregisterBoxSilently(context, deviceId, "com.lantavia.boxse")
                : DeviceApi.actions.removeDevice(context, deviceId);
        return toResult(taskResult, JSONObject.class);
    }

    /**
     * Reads the box's settings (connect/settings get_all).
     */
    public final Result<JSONObject> queryBoxApp(String boxDeviceId, String appId) {
        return toResult(DeviceApi.actions.getAllSettings(GlobalApp.getInstance(), boxDeviceId, appId), JSONObject.class);
    }

    public final Result<JSONObject> updateDeviceSettings(String deviceId, String name, String deviceIcon, Boolean upnpEnabled) {
        // Only a non-empty name or icon and a non-null UPnP flag are sent, so a null argument
        // leaves that setting out of the request.
        final JSONObject destination = ConnectPrefs.buildDestination(deviceId, "");

        try {
            if (ExtensionUtils.isNotEmpty(name)) {
                destination.put("friendly_name", name);
            }

            if (ExtensionUtils.isNotEmpty(deviceIcon)) {
                destination.put("device_icon", deviceIcon);
            }

            if (upnpEnabled != null) {
                destination.put("upnp_enabled", upnpEnabled ? 1 : 0);
            }
        } catch (JSONException e) {
            throw rethrow(e);
        }
        // Sent with GlobalApp's context rather than the stored one.
        return toResult(DeviceApi.actions.setPreferencesRaw(GlobalApp.getInstance(), destination), JSONObject.class);
    }

    private ConnectManager(Context context) {
        super();
        this.context = context;
        this.tag = ConnectManager.class.getSimpleName();
    }

    /**
     * Public entry used by Companion; the marker is ignored and only the context is kept.
     */
    public ConnectManager(Context context, DefaultConstructorMarker defaultConstructorMarker) {
        this(context);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Callers write throw rethrow(e) so the compiler sees the branch end; the generic cast is
        // erased, so the original checked exception propagates and nothing is ever returned.
        throw (T) thrown;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns the stored instance when there is one, ignoring the context argument; otherwise
         * builds one with this context and stores it for later calls.
         */
        public final ConnectManager getOrCreate(Context context) {
            ConnectManager result = ConnectManager.getInstance();

            if (result != null) {
                return result;
            } else {
                // The marker carries no data, so null is passed.
                final DefaultConstructorMarker defaultConstructorMarker = null;
                result = new ConnectManager(context, defaultConstructorMarker);
                ConnectManager.setInstance(result);
                return result;
            }
        }
    }
}
