package app.device2;

import app.common2.ExtensionUtils;
import app.common2.Logger;
import app.common2.NetUtils;
import app.common2.Result;

import I7.q_2;

import app.connect.ConnectPrefs;
import app.connect.ConnectTypes;
import app.connect.DataError;
import app.connect.DeviceApi;
import app.connect.AntitheftCommands;
import app.connect.ServiceClient;

import X7.j_2;

import app.pool.d_2;

import android.content.Context;
import android.text.TextUtils;

import com.lantavia.centralmgmt.GlobalApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts DeviceApi and related calls into Result values. A DataError becomes Result.Error, the
 * expected JSON type becomes Result.Data, and anything else becomes an error. One shared instance
 * is kept and reached through factory.getOrCreate.
 */
public final class ConnectManager {

    public static final int LIMIT = 8;
    /**
     * Set by getOrCreate or setInstance. Once it is set, the Context passed to getOrCreate is
     * ignored.
     */
    private static ConnectManager instance;

    private final Context context;
    private final String tag;

    public static final Companion factory = new Companion(null);

    public static ConnectManager getInstance() {
        return instance;
    }

    /**
     * Replaces the shared instance; passing null makes the next getOrCreate build a new one with
     * that call's context.
     */
    public static void setInstance(ConnectManager connectManager) {
        instance = connectManager;
    }

    /**
     * Some calls pass GlobalApp.getInstance() and others pass the stored context; the choice is
     * per method and is kept as is.
     */
    public final Result<JSONObject> assignStaticIp(String deviceId, String appId, String boxDeviceId, String macAddress, String ipSuffix) {
        final Object taskResult = DeviceApi.actions.setIpAllocation(
                GlobalApp.getInstance(),
                deviceId, appId, boxDeviceId, macAddress, ipSuffix
        );
        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        }
        if (taskResult instanceof JSONObject) {
            return new Result.Data<>((JSONObject) taskResult);
        }
        // Any other result, including null, is reported as error -9.
        return new Result.Error(DataError.factory.create(-9));
    }

    public final Result<JSONObject> assignProfile(String deviceId, String profileId, String boxDeviceId) {
        // An empty or "0" attached device id is sent as null
        final String attachedDeviceId = !ExtensionUtils.isNotEmpty(boxDeviceId) || "0".equals(boxDeviceId) ? null : boxDeviceId;

        final Object taskResult = DeviceApi.actions.setProfileActive(
                GlobalApp.getInstance(),
                deviceId, profileId, attachedDeviceId
        );

        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        }
        if (taskResult instanceof JSONObject) {
            return new Result.Data<>((JSONObject) taskResult);
        }
        return new Result.Error(DataError.factory.create(-9));
    }

    public final Result<JSONObject> detachApp(String deviceId, String appId, String boxDeviceId) {
        final Object taskResult = DeviceApi.actions.getDhcpSettings(
                GlobalApp.getInstance(),
                deviceId, appId, boxDeviceId
        );

        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        }
        if (taskResult instanceof JSONObject) {
            return new Result.Data<>((JSONObject) taskResult);
        }

        return new Result.Error(DataError.factory.create(-9));
    }

    public final Result<JSONObject> enableApp(String deviceId, String appId) {

        // Rejects a null or empty app id before any request is made, returning error -8.
        if (TextUtils.isEmpty(appId)) {
            Logger.logError(tag, "cannot enable empty app id, check the code");
            return new Result.Error(DataError.factory.create(-8));
        }

        final JSONObject destination = NetUtils.buildConnectDestination(deviceId, "");

        try {
            // The app id is added to the destination after it is built.
            destination.put("app_id", appId);
        } catch (JSONException e) {
            // If the put fails, it is only logged and the request is still sent, without app_id.
            Logger.logInfo(tag, "extra param couldn't be inserted, reason=" + e.getMessage());
        }

        final Object taskResult = DeviceApi.actions.enableApp(context, destination);
        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        }
        if (taskResult instanceof JSONObject) {
            return new Result.Data<>((JSONObject) taskResult);
        }
        return new Result.Error(DataError.factory.create(-9));
    }

    public final Result<JSONObject> activateConnect(String deviceId) {
        // Unlike enableApp, this destination names the connect_mgmt app.
        final JSONObject destination = NetUtils.buildConnectDestination(deviceId, "com.lantavia.connect_mgmt");
        final Object taskResult = DeviceApi.actions.activateConnect(context, destination);

        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        }

        if (taskResult instanceof JSONObject) {
            return new Result.Data<>((JSONObject) taskResult);

        }
        return new Result.Error(DataError.factory.create(-9));
    }

    public final Result<Boolean> setUpnpEnabled(String deviceId, boolean enabled) {

        // A DataError becomes an error. A JSON reply yields Data with whatever isSuccessResponse
        // reports, with false as its second argument, so a failed response can arrive as
        // Data(false) rather than as an error.
        final Object taskResult = DeviceApi.actions.setTrafficStatus(GlobalApp.getInstance(), deviceId, enabled);

        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        } else {
            if (taskResult instanceof JSONObject) {
                return new Result.Data<>(NetUtils.isSuccessResponse((JSONObject) taskResult, false));
            }
        }
        // A reply that is not JSON maps to createUnknown here, not to -9 as in most other methods.
        return new Result.Error(DataError.factory.createUnknown());
    }

    public final Result<JSONObject> fetchBmsData(String deviceId) {
        final Object taskResult = AntitheftCommands.instance2.getAntitheftStatus(context, deviceId, ConnectTypes.AppId.APP_ID_BMS);

        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        } else if (taskResult instanceof JSONObject) {
            return new Result.Data<>((JSONObject) taskResult);
        }
        // A plain string reply is wrapped as {"result": <string>}, so callers always receive a
        // JSONObject.
        if (taskResult instanceof String) {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result", taskResult);
            } catch (JSONException e) {
                throw rethrow(e);
            }
            return new Result.Data<>(jsonObject);
        }
        // Any other reply type, including null, maps to createUnknown.
        return new Result.Error(DataError.factory.createUnknown());
    }

    public final Result<JSONObject> fetchDeviceReport(String deviceId, String boxDeviceId,
                                                      String appId, int timestamp, int limit,
                                                      String reportProto) {

        final Object taskResult = DeviceApi.actions.fetchDeviceReport(
                GlobalApp.getInstance(),
                deviceId, boxDeviceId, appId, timestamp, limit, reportProto
        );
        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        } else if (taskResult instanceof JSONObject) {
            return new Result.Data<>((JSONObject) taskResult);
        }
        return new Result.Error(DataError.factory.create(-9));
    }


    /**
     * Returns the raw executeBatch result instead of a Result. It queues one get_traffic_report
     * command per box id, in list order, so an empty list gives an empty batch.
     */
    public final Object fetchTrafficReports(List<String> boxDeviceIds) {
        final List<d_2> commandPairs = new ArrayList<>();

        for (String deviceId : boxDeviceIds) {
            final JSONObject connectDestination = new JSONObject();
            try {
                connectDestination.put("device_id", deviceId);
                // Each destination targets the boxse app on its own box device.
                connectDestination.put("app_id", "com.lantavia.boxse");
            } catch (JSONException e) {
                throw rethrow(e);
            }

            final Object[] params = q_2.o(
                    "connect_destination", connectDestination
            ).toArray(new Object[0]);

            final String commandName = "get_traffic_report";
            commandPairs.add(new d_2(commandName, params));
        }

        return ServiceClient.DEFAULT.executeBatch(
                GlobalApp.getInstance(),
                "connect/connect_mgmt",
                commandPairs
        );
    }

    public final Result<JSONObject> fetchProfile(String deviceId, String profileId) {
        final Object taskResult = DeviceApi.actions.setProfileInactive(GlobalApp.getInstance(), deviceId, profileId);
        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        } else if (taskResult instanceof JSONObject) {
            return new Result.Data<>((JSONObject) taskResult);

        }
        return new Result.Error(DataError.factory.create(-9));
    }

    public final Result<JSONObject> fetchTrafficLog(String boxDeviceId, String appId, int timestamp, String reportProto) {
        final Object taskResult = DeviceApi.actions.fetchTrafficLog(GlobalApp.getInstance(), boxDeviceId, appId, timestamp, reportProto);
        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        } else if (taskResult instanceof JSONObject) {
            return new Result.Data<>((JSONObject) taskResult);
        }
        return new Result.Error(DataError.factory.create(-9));
    }

    public final Result<JSONObject> listDevices() {
        final Object taskResult = DeviceApi.actions.getAllIssues(context);

        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        } else if (taskResult instanceof JSONObject) {
            return new Result.Data<>((JSONObject) taskResult);
        }

        return new Result.Error(DataError.factory.create(-9));
    }

    public final Result<JSONArray> fetchDeviceList() {
        final Object taskResult = DeviceApi.actions.listAllDevices(context);

        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        } else if (taskResult instanceof JSONArray) {
            return new Result.Data<>((JSONArray) taskResult);
        }
        return new Result.Error(DataError.factory.create(-9));
    }

    public final Result<JSONObject> queryApp(String deviceId, String appId) {
        final Object taskResult = DeviceApi.actions.getAllSettings(GlobalApp.getInstance(), deviceId, appId);

        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        } else if (taskResult instanceof JSONObject) {
            return new Result.Data<>((JSONObject) taskResult);
        }
        return new Result.Error(DataError.factory.create(-9));
    }

    public final Result<JSONObject> queryBoxApp(String boxDeviceId, String appId) {
        final Object taskResult = DeviceApi.actions.getAllSettings(GlobalApp.getInstance(), boxDeviceId, appId);

        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        } else if (taskResult instanceof JSONObject) {
            return new Result.Data<>((JSONObject) taskResult);
        }

        return new Result.Error(DataError.factory.create(-9));
    }

    public final Result<JSONObject> registerMacAddress(String deviceId, String appId, String boxDeviceId, String macAddress) {

        final Object taskResult = DeviceApi.actions.removeDhcpSettings(
                GlobalApp.getInstance(),
                deviceId,
                appId,
                boxDeviceId,
                macAddress
        );

        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        } else if (taskResult instanceof JSONObject) {
            return new Result.Data<>((JSONObject) taskResult);
        }
        return new Result.Error(DataError.factory.create(-9));
    }

    public final Result<JSONObject> removeAppDevice(String deviceId, String boxDeviceId, String appId) throws JSONException {

        final Object taskResult = DeviceApi.actions.getPortForwardingSettings(
                GlobalApp.getInstance(),
                deviceId, boxDeviceId, appId
        );

        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        } else if (taskResult instanceof JSONObject) {
            return new Result.Data<>((JSONObject) taskResult);
        }

        return new Result.Error(DataError.factory.create(-9));
    }

    /**
     * Enabling sends the boxse app id along with the device id; disabling sends only the device
     * id.
     */
    public final Result<JSONObject> setConnectEnabled(String deviceId, boolean enabled) {
        final Object taskResult;

        if (enabled) {
            taskResult = DeviceApi.actions.enableConnect(
                    context, deviceId, "com.lantavia.boxse"
            );
        } else {
            taskResult = DeviceApi.actions.disableConnect(context, deviceId);
        }

        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        } else if (taskResult instanceof JSONObject) {
            return new Result.Data<>((JSONObject) taskResult);
        }

        return new Result.Error(DataError.factory.create(-9));
    }

    public final Result<JSONObject> updateDeviceSettings(String deviceId, String name, String deviceIcon, Boolean upnpEnabled) {
        // Only a non-empty name or icon and a non-null UPnP flag are sent, so a null argument
        // leaves that setting out of the request. This uses ConnectPrefs.buildDestination, not
        // NetUtils.
        final JSONObject destination = ConnectPrefs.buildDestination(deviceId, "");

        try {
            if (ExtensionUtils.isNotEmpty(name)) {
                destination.put("friendly_name", name);
            }

            if (ExtensionUtils.isNotEmpty(deviceIcon)) {
                destination.put("device_icon", deviceIcon);
            }

            if (upnpEnabled != null) {
                // The flag is sent as a number. For example, upnpEnabled=true gives
                // "upnp_enabled":1.
                destination.put("upnp_enabled", upnpEnabled ? 1 : 0);
            }
        } catch (JSONException e) {
            throw rethrow(e);
        }

        final Object taskResult = DeviceApi.actions.setPreferencesRaw(GlobalApp.getInstance(), destination);

        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        } else if (taskResult instanceof JSONObject) {
            return new Result.Data<>((JSONObject) taskResult);
        }

        return new Result.Error(DataError.factory.create(-9));
    }

    public final Result<JSONObject> updateExtraParams(String deviceId, JSONObject data) {
        JSONObject destination = NetUtils.buildConnectDestination(deviceId, "com.lantavia.connect_mgmt");
        // The caller's data and the destination are combined by mergeJson; the destination object
        // is what is sent next.
        NetUtils.mergeJson(data, destination);

        final Object taskResult = DeviceApi.actions.updateExtraParams(context, destination);
        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        } else if (taskResult instanceof JSONObject) {
            return new Result.Data<>((JSONObject) taskResult);
        }

        return new Result.Error(DataError.factory.create(-9));
    }


    public final Result<JSONObject> updateProtectionStatus(String deviceId) {
        final JSONObject destination = NetUtils.buildConnectDestination(deviceId, "com.lantavia.connect_mgmt");

        try {
            // The same fixed values are sent on every call; the method takes no status argument.
            destination.put("protection_status", 1);
            destination.put("icon_version", 2);
        } catch (JSONException e) {
            throw rethrow(e);
        }

        final Object taskResult = DeviceApi.actions.updateProtectionStatus(context, destination);
        if (taskResult instanceof DataError) {
            return new Result.Error((DataError) taskResult);
        } else if (taskResult instanceof JSONObject) {
            return new Result.Data<>((JSONObject) taskResult);
        }

        return new Result.Error(DataError.factory.create(-9));
    }

    private ConnectManager(Context context) {
        super();
        this.context = context;
        // Log tag shared by every log line from this class.
        this.tag = ConnectManager.class.getSimpleName();
    }

    /**
     * The marker argument is never used; it only gives the Companion a way to reach the private
     * constructor.
     */
    public ConnectManager(Context context, j_2 defaultConstructorMarker) {
        this(context);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the original exception propagates
        // unchanged. The RuntimeException return type lets callers write throw rethrow(e), which
        // ends the flow for the compiler.
        throw (T) thrown;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(j_2 defaultConstructorMarker) {
            this();
        }

        /**
         * The first caller's context becomes the one stored for the life of the shared instance;
         * later context arguments are not used.
         */
        public final ConnectManager getOrCreate(Context context) {
            ConnectManager result = ConnectManager.getInstance();

            if (result != null) {
                return result;
            } else {
                final j_2 defaultConstructorMarker = null;
                result = new ConnectManager(context, defaultConstructorMarker);
                ConnectManager.setInstance(result);
                return result;
            }
        }
    }
}
