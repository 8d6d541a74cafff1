/*
 * Drives sign-in, sign-out and account sync through one process-wide instance created by init.
 * Each login runs in a LoginTask off the main thread. Password login authenticates first and feeds
 * the returned token into partner login. Partner login stores a user token, then registers the
 * agent or connects the app, and ends in syncAccount, which refreshes user info and posts a
 * LoginEvent. The instance subscribes to its own bus events: login registers the push receiver and
 * schedules a ping; logout or invalid credentials clear account data and undo both. Requests
 * return int codes, with 200 meaning success.
 */
package app.account;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import network.EventStore;
import network.HttpResponse;

import com.lantavia.centralmgmt.R;

import utils.ConnectException;
import utils.SdkUtils;

import ping.ConnectPing;

import events.EventsManager;

import app.callback.ResultCallback;

import app.storage.ConnectPrefs;

import profile.UserProfile2;

import events.InvalidCredentialsEvent;
import events.LoginEvent;
import events.LogoutEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bd.android.connect.devicemerge.DeviceMergeManager;
import com.bd.android.connect.push.PushManager;
import com.bd.android.connect.subscriptions.SubscriptionManager;

import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manager for login to the cloud.
 */
public class LoginManager {
    private final static String TAG = "LoginManager";
    /**
     * The singleton object
     */
    private static LoginManager instance;
    private final String appId;
    private final String partnerId;
    /**
     * Set to the partner id plus ".agent". It identifies the agent in register, report and
     * device-info calls, and it is the data authority the push filter must match.
     */
    private final String agentName;
    private final String deviceToken;
    /**
     * Cleared at the start of each bootstrap or password attempt; authenticateUser reads it to
     * choose between two codes for an authorization error.
     */
    private boolean pending;
    private int retries = 0;
    private ResultCallback profile;
    private Context context;
    private AccountPrefs settings;
    private ConnectPrefs serviceInfo;
    private ConnectAccountReceiver accountReceiver;

    /**
     * When this is null, each EventStore keeps its own default URL. authenticateUser ignores this
     * field and uses the auth server URL from resources instead.
     */
    private String serverUrl;

    /**
     * Private constructor for singleton
     */
    private LoginManager(Context context, String app_id, String partner_id, String device_token) {
        // Only the application context is kept, so the long-lived singleton does not hold an
        // Activity.
        this.context = context.getApplicationContext();
        this.appId = app_id;
        this.partnerId = partner_id;
        this.deviceToken = device_token;
        this.agentName = partner_id + ".agent";

        // Both preference stores are initialized here, before their getInstance calls, because the
        // rest of the manager reads them through those instances.
        AccountPrefs.init(context);
        settings = AccountPrefs.getInstance();

        ConnectPrefs.init(context);
        serviceInfo = ConnectPrefs.getInstance();
        accountReceiver = new ConnectAccountReceiver();

        DeviceMergeManager.init(context, app_id);
        PushManager.init(context);

        // Registering before the post below lets this instance's own onLogin receive the
        // LoginEvent for a token that is already stored. At startup this re-registers the push
        // receiver and the ping.
        EventBus.getDefault().register(this);
        if (AccountHelper.hasUserToken()) {
            EventBus.getDefault().post(new LoginEvent());
            if (SubscriptionManager.isInitialized()) {
                DeviceMergeManager.getInstance().trigger(false);
            }
        }
    }

    /**
     * Initialize the login manager
     *
     * @param context      context used by the manager
     * @param app_id       the identifier of the connected app
     * @param partner_id   the partner identifier
     * @param device_token token sent along with the device info events
     */
    public static void init(Context context, String app_id, String partner_id, String device_token) {
        // Only the first call builds the instance; later calls are ignored along with their
        // arguments.
        if (instance == null) {
            instance = new LoginManager(context, app_id, partner_id, device_token);
        }
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            // The exception is thrown without a throws clause. Callers such as the push receiver
            // catch ConnectException for the case where init has not run.
            throw new ConnectException("Login Manager not initialized");
        }
        return instance;
    }

    /**
     * Returns the first profile marked as owner, or null when there is none; fetchProfiles turns
     * null into -166.
     */
    private UserProfile2 findActiveProfile(UserProfile2[] profiles) {
        for (UserProfile2 profile : profiles) {
            if (profile.isOwner()) return profile;
        }
        return null;
    }

    /**
     * Management apps send the name under device_name and wrap the whole object as {"device":
     * {...}}. Other apps use agent_detected_name and add os_version and bootstrap_token. That
     * token is the stored referral token if there is one, and this call consumes it; otherwise it
     * is the token passed in. An empty MAC or IMEI leaves its array out entirely.
     */
    private JSONObject buildDevicePayload(String token) {
        JSONObject jo = new JSONObject();
        try {
            String deviceNameKey = serviceInfo.isManagementApp() ? "device_name" : "agent_detected_name";
            jo.put(deviceNameKey, settings.getDeviceName());

            JSONArray mac_arr = new JSONArray();
            String mac = SdkUtils.getMacAddress(context);
            if (!TextUtils.isEmpty(mac)) {
                // Locale.ENGLISH keeps the upper-casing independent of the device language.
                mac_arr.put(mac.toUpperCase(Locale.ENGLISH));
            }

            if (mac_arr.length() > 0) {
                jo.put("macs", mac_arr);
            }

            JSONArray imei_arr = new JSONArray();
            String imei = SdkUtils.getImei(context);
            if (!TextUtils.isEmpty(imei)) {
                imei_arr.put(imei);
            }
            if (imei_arr.length() > 0) {
                jo.put("imeis", imei_arr);
            }

            String androidId = SdkUtils.getAndroidId(context);
            if (!TextUtils.isEmpty(androidId)) {
                jo.putOpt("androidid", androidId);
            }

            jo.putOpt("device_type", SdkUtils.getDeviceType(context));
            jo.putOpt("device_os", "android");

            if (!serviceInfo.isManagementApp()) {
                jo.putOpt("os_version", Build.VERSION.RELEASE);
                if (settings.hasReferralToken()) {
                    jo.putOpt("bootstrap_token", settings.consumeReferralToken());
                } else {
                    jo.putOpt("bootstrap_token", token);
                }
            }

            // The first entry of SUPPORTED_ABIS is the device's preferred ABI, and it is reported
            // as the architecture.
            String arch = Build.SUPPORTED_ABIS[0];
            jo.putOpt("device_os_arch", arch);

        } catch (JSONException e) {
        }

        if (serviceInfo.isManagementApp()) {
            try {
                return new JSONObject().putOpt("device", jo);
            } catch (JSONException ex) {
                return jo;
            }
        }

        return jo;
    }

    /**
     * Device and agent identification, or null if there is no device id yet
     */
    private JSONObject buildDeviceInfo() {
        // Without a device id there is nothing to identify, so callers skip sending device info
        // events.
        String deviceId = AccountPrefs.getInstance().getDeviceId();
        if (deviceId == null) {
            return null;
        }

        try {
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.putOpt("device_id", deviceId);
            deviceInfo.putOpt("app_id", agentName);

            return deviceInfo;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Register the agent of this device
     */
    private int registerAgent(String token) {
        // Posts register_agent. When a device_id comes back, it is stored and the flow continues:
        // management apps go straight to syncAccount, and other apps first report the app as
        // installed. Non-200 codes and error codes are passed through. No response, or a 200
        // result without a device id, returns -151.
        EventStore store = new EventStore();
        if (serverUrl != null) store.setServerUrl(serverUrl);

        JSONObject postData = buildDevicePayload(token);
        JSONObject pdi = PdiFactory.buildPdi(agentName);
        HttpResponse eventResponse = store
                .call("connect/app_mgmt", "register_agent", postData, pdi);

        if (eventResponse != null) {
            int code = eventResponse.getCode();
            if (code == 200) {
                JSONObject result = eventResponse.getResult();
                if (result != null) {
                    String deviceId = result.optString("device_id");
                    if (deviceId.length() > 0) {
                        settings.setDeviceId(deviceId);
                        if (serviceInfo.isManagementApp()) {
                            return syncAccount();
                        } else {
                            return reportAppState(true);
                        }
                    }
                } else {
                    return eventResponse.getErrorCode();
                }
            } else {
                return code;
            }
        }

        return(-151);
    }

    /**
     * With isInstalled true, a status of "ok" continues into syncAccount, so the sync code becomes
     * the result. With false, "ok" returns 200 and stops there, which LogoutTask relies on. Any
     * other status falls through to -151.
     */
    private int reportAppState(boolean isInstalled) {
        EventStore store = new EventStore();
        if (serverUrl != null) store.setServerUrl(serverUrl);

        JSONObject postData = new JSONObject();
        JSONObject pdi = PdiFactory.buildPdi(agentName);

        try {
            postData.put("app_id", appId);
            postData.put("installed_version", SdkUtils.getAppVersion(context));
            postData.put("result", "OK");
            // The state is sent as 1 for installed and 0 for removed.
            postData.put("state", isInstalled ? 1 : 0);
        } catch (JSONException exception) {
        }

        HttpResponse response = store.call("connect/app_mgmt", "report_app_state", postData, pdi);

        if (response != null) {
            int code = response.getCode();
            if (code == 200) {
                JSONObject result = response.getResult();
                if (result != null) {
                    String status = result.optString("status");

                    if (TextUtils.equals(status, "ok")) {
                        if (isInstalled) {
                            return syncAccount();
                        } else {
                            return 200;
                        }
                    }
                } else {
                    return response.getErrorCode();
                }
            } else {
                return code;
            }
        }

        return(-151);
    }

    /**
     * Sends the device info event, refreshes the user information and posts a login event on
     * success.
     *
     * @return result code (200 if OK)
     */
    private int syncAccount() {
        // Device info is sent only when both a device id and a device token exist. Its outcome
        // does not affect the result, which comes only from fetchUserInfo.
        EventsManager eventManager = new EventsManager(context);
        JSONObject devInfo = buildDeviceInfo();
        if (devInfo != null && deviceToken != null) {
            eventManager.sendEvent(deviceToken, appId, devInfo, null);
        }

        int status = fetchUserInfo();
        if (status == 200) {
            // The LoginEvent reaches onLogin, which registers the push receiver and schedules the
            // ping.
            EventBus.getDefault().post(new LoginEvent());
        }

        return(status);
    }

    /**
     * Retrieves the user token for a bootstrap token and registers the agent
     *
     * @return 200 if OK or an error code
     */
    private int bootstrapConnect(String deviceRegToken) {

        // Without an app id the bootstrap fails at once with -4004, before any request is made.
        if (appId == null) {
            return -4004;
        }

        pending = false;
        EventStore store = new EventStore();
        if (serverUrl != null) store.setServerUrl(serverUrl);

        JSONObject params = new JSONObject();
        try {
            params.putOpt("bootstrap_token", deviceRegToken);
        } catch (JSONException e) {
            return(-164);
        }
        HttpResponse eventResponse = store.call("connect/app_bootstrap", "retrieve", params, null);

        if (eventResponse != null) {
            int code = eventResponse.getCode();
            if (code == 200) {

                JSONObject data = eventResponse.getResult();
                if (data != null) {

                    // If the response has no user_token, the bootstrap token is kept as a referral
                    // token and 32004 is returned. buildDevicePayload later sends that referral
                    // token as bootstrap_token.
                    String userToken = data.optString("user_token", null);
                    if (userToken == null) {
                        settings.setReferralToken(deviceRegToken);
                        return 32004;
                    }

                    // Service and activity ids are stored only for non-management apps; a missing
                    // activity_id is stored as an empty string.
                    if (!serviceInfo.isManagementApp()) {
                        String serviceId = data.optString("service_id", null);
                        serviceInfo.setServiceId(serviceId);
                        serviceInfo.setActivityId(data.optString("activity_id", ""));
                    }

                    String bootappid = null;

                    // Format 1.0 carries a single app_id, and format 2.0 carries an apps array
                    // that is searched for this appId. Any other format leaves bootappid null.
                    // Example: with apps [{app_id:"a"},{app_id:"b"}] and appId "b", the loop stops
                    // at the second entry. With appId "c", the loop ends holding "b" and the check
                    // below fails.
                    String formatVersion = data.optString("format_version", "1.0");
                    switch (formatVersion) {
                        case "1.0":
                            bootappid = data.optString("app_id", null);
                            break;
                        case "2.0":
                            JSONArray array = data.optJSONArray("apps");
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    try {
                                        bootappid = array.getJSONObject(i).optString("app_id", null);
                                        if (bootappid != null && bootappid.equals(appId)) {
                                            break;
                                        }
                                    } catch (JSONException json_ex) {
                                        //ignored
                                    }
                                }
                            }
                            break;
                    }
                    //bootappid is received from server so it can be a null value
                    if (bootappid == null || !bootappid.equals(appId)) {
                        // A mismatch returns before the user token is stored, so nothing from this
                        // response is saved.
                        return -4005;
                    }

                    settings.setUserToken(userToken);
                    // The bootstrap token is passed on as the fallback bootstrap_token for agent
                    // registration.
                    return registerAgent(deviceRegToken);
                } else {
                    return eventResponse.getErrorCode();
                }

            } else {
                return code;
            }
        }
        return(-150);
    }

    /**
     * For management apps, app_id and user_token sit beside the wrapped "device" object. A
     * returned device id is stored and leads to syncAccount or reportAppState, as in
     * registerAgent. No response, or a result without a device id, gives -165.
     */
    private int connectApp() {
        EventStore store = new EventStore();
        if (serverUrl != null) store.setServerUrl(serverUrl);

        JSONObject postData = buildDevicePayload(null);
        try {
            postData.put("app_id", appId);
            postData.put("user_token", settings.getUserToken());
        } catch (JSONException exception) {
        }

        HttpResponse httpResponse = store.call("connect/connect", "connect_app", postData, null);
        if (httpResponse != null) {
            int status = httpResponse.getCode();
            if (status != 200) return status;

            JSONObject result = httpResponse.getResult();
            if (result != null){
                String deviceId = result.optString("device_id");
                if (deviceId.length() > 0) {
                    settings.setDeviceId(deviceId);

                    if (serviceInfo.isManagementApp()) {
                        return syncAccount();
                    } else {

                        return reportAppState(true);
                    }
                }

            } else return httpResponse.getErrorCode();
        }

        return(-165);
    }

    private int connectPartner(String token) {
        // Partner login with only a token: no redirect URL, verifier or type is sent.
        return connectLogin(token, null, null, null);
    }

    private int connectLogin(String token, String redirectUrl, String verifier, String type) {
        EventStore store = new EventStore();
        if (serverUrl != null) store.setServerUrl(serverUrl);

        JSONObject postData = new JSONObject();
        try {
            postData.put("partner_user_token", token);
            postData.put("partner_id", partnerId);
            postData.putOpt("app_id", appId);
            if (redirectUrl!=null)
                postData.put("redirect_url", redirectUrl);
            if(verifier != null)
                postData.put("verifier", verifier);
            // An empty type counts as absent; the redirect URL and verifier are sent whenever they
            // are non-null.
            if(!TextUtils.isEmpty(type))
                postData.put("type", type);
        } catch (JSONException exception) {
            return(-162);
        }

        HttpResponse httpResponse = store.call("connect/login", "connect", postData, null);
        if (httpResponse != null) {
            int code = httpResponse.getCode();
            if (code == 200) {
                JSONObject result = httpResponse.getResult();
                if (result != null) {
                    String userToken = result.optString("user_token");

                    // A 200 response with an empty user_token returns -101 without storing
                    // anything.
                    if (userToken.length() > 0) {
                        settings.setUserToken(userToken);


                        // Management apps of the "com.lantavia" partner connect the app to obtain
                        // a device id, and other management apps sync right away. Non-management
                        // apps register the agent, passing the partner token as the fallback
                        // bootstrap token.
                        if (serviceInfo.isManagementApp()) {
                            if("com.lantavia".equals(partnerId)) {
                                return connectApp();
                            } else {
                                return syncAccount();
                            }
                        } else {
                            return registerAgent(token);
                        }

                    } else {
                        return(-101);
                    }
                } else {
                    return httpResponse.getErrorCode();
                }
            } else return code;
        }
        return(-152);
    }

    /**
     * Send the client credentials to the server, for user login
     */
    private int authenticateUser(String username, String passwd) {
        pending = false;
        EventStore store = new EventStore();
        // Password login always goes to the auth server from resources. On "ok", the returned
        // token runs the whole partner login chain, so the final code comes from that chain.
        store.setServerUrl(context.getString(R.string.cloud_auth_server_url));

        JSONObject postData = new JSONObject();

        try {
            postData.put("user", username);
            postData.put("pass", passwd);
            postData.put("partner_id", partnerId);
            postData.put("redirect_url", "native://" + appId);
        } catch (JSONException e) {
            return(-163);
        }

        HttpResponse httpResponse = store.post("user/login", postData);
        if (httpResponse != null) {
            int code = httpResponse.getCode();
            if (code== 200)
            {
                JSONObject body = httpResponse.getBody();
                if (body!=null)
                {
                    // The status is lower-cased with a fixed locale, so "OK" and "ok" both match.
                    // A status other than ok or error ends in -157.
                    String status = body.optString("status").toLowerCase(Locale.ENGLISH);

                    if (status.equals("ok")) {

                        String userToken = body.optString("user_token");

                        if (userToken.length() > 0) {
                            return connectPartner(userToken);
                        } else
                            return(-157);

                    } else if (status.equals("error")) {
                        String type = body.optString("type");
                        int servCode = body.optInt("code");

                        // Invalid parameters give -401, and an authorization error gives 2000 or
                        // 3000 depending on pending. Any other type returns the server code, or
                        // -4006 when that code is zero or missing, since optInt defaults to 0.
                        switch (type) {
                            case "InvalidParametersError":
                                return(-401);
                            case "AuthorizationError":
                                if (pending) {
                                    return(2000);
                                }
                                return 3000;
                            default:
                                if (servCode != 0) {
                                    return servCode;
                                }
                                return -4006;
                        }
                    }
                }
            } else return code;
        }
        return(-157);
    }

    private int logoutRemote() {
        // The PDI is built with appId rather than the agent name. If the device id or user token
        // is missing, the PDI is null and -155 is returned without a request.
        JSONObject pdi = PdiFactory.buildPdi(appId);

        if (pdi != null) {

            EventStore store = new EventStore();

            if (serverUrl != null) store.setServerUrl(serverUrl);

            HttpResponse eventResponse = store.call("connect/login", "logout", null, pdi);
            if (eventResponse != null) {
                int code = eventResponse.getCode();
                if (code != 200) return code;

                JSONObject result = eventResponse.getResult();
                if (result != null) {
                    String status = result.optString("status");
                    if (status.equalsIgnoreCase("ok")) {
                        // A successful remote logout posts LogoutEvent, and onLogout then clears
                        // local account data.
                        EventBus.getDefault().post(new LogoutEvent());
                        SdkUtils.logDebug("EVENTBUS", "ConnectLoginManager posted a Logout event");
                        return 200;
                    }
                } else {
                    return eventResponse.getErrorCode();
                }
            }
        }
        return -155;
    }


    public void setReportEnabled(boolean reportEnabled) {
        serviceInfo.setReportEnabled(reportEnabled);
    }


    /**
     * Log out from connect server
     */
    public void logout(LogoutListener listener) {
        // The work runs in an AsyncTask, and the listener receives the code in onPostExecute.
        new LogoutTask(listener).execute();
    }

    /**
     * Logging in with the user's e-mail and password (user/login on the auth server)
     *
     * @param user          e-mail
     * @param password      password
     * @param loginListener interface for receiving the result of this call
     */
    public void loginUser(String user, String password, LoginListener loginListener) {
        new LoginTask(user, password, loginListener).execute();
    }

    /**
     * Logging in with a partner user token
     *
     * @param token         partner user token
     * @param loginListener interface for receiving the result of this call
     */
    public void login(String token, LoginListener loginListener) {
        loginWithCallback(token, null, null, null, loginListener);
    }

    /**
     * Logging in with a partner user token
     *
     * @param token         partner user token
     * @param url           redirect url
     * @param sig           verifier
     * @param type          login type
     * @param loginListener interface for receiving the result of this call
     */
    public void loginWithCallback(String token, String url, String sig, String type,
                                  LoginListener loginListener) {

        new LoginTask(token, false, url, sig, type, loginListener).execute();
    }

    /**
     * Direct server url
     *
     * @param url server url
     */
    public void setServerUrl(String url) {
        this.serverUrl = url;
    }

    void unregisterDevice() {
        EventsManager eventManager = new EventsManager(context);
        JSONObject dev_info = buildDeviceInfo();
        if (dev_info != null) {
            // Device info goes out through the callback variant only when a device id exists; push
            // unregistration below happens either way.
            eventManager.sendEventWithCallback(deviceToken, appId, dev_info, null);
        }
        PushManager.getInstance().unregister(deviceToken, appId, null, null, null);
    }

    void refreshUserInfoIfNeeded() {
        boolean hasAccount = AccountHelper.hasUserToken();
        String mail = settings.getConnectUserMail();

        // User info is fetched on a new thread only when signed in and either the stored mail is
        // empty or no fingerprint is stored, which fills in data missing at startup.
        if (hasAccount && (TextUtils.isEmpty(mail) || settings.getUserFingerprint() == null)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fetchUserInfo();
                }
            }).start();
        }
    }

    @Subscribe
    public void onInvalidCredentials(InvalidCredentialsEvent ev) {
        SdkUtils.logDebug("EVENTBUS", "ConnectLoginManager received Invalid Credentials event");

        // This cleanup matches onLogout: it clears both preference stores, drops the push receiver
        // and cancels the daily ping.
        AccountHelper.clearAccount();
        ConnectPrefs.getInstance().clear();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(accountReceiver);

        ConnectPing.cancelDailyPing(context);
    }

    @Subscribe
    public void onLogin(LoginEvent ev) {
        SdkUtils.logDebug("EVENTBUS", "ConnectLoginManager received Login event");
        refreshUserInfoIfNeeded();

        // The filter requires the FCM action, the "bdpush" scheme and the agent name as authority.
        // This matches the action that ConnectAccountReceiver itself checks.
        IntentFilter filter = new IntentFilter("com.lantavia.fcm.intent.RECEIVE");
        filter.addDataScheme("bdpush");
        filter.addDataAuthority(agentName, null);
        LocalBroadcastManager.getInstance(context).registerReceiver(accountReceiver, filter);

        ConnectPing.schedulePing(context, appId);
    }

    @Subscribe
    public void onLogout(LogoutEvent ev) {
        AccountHelper.clearAccount();
        ConnectPrefs.getInstance().clear();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(accountReceiver);

        ConnectPing.cancelDailyPing(context);
    }

    public String getAppIdValue() {
        return appId;
    }

    public ResultCallback getProfile() {
        return profile;
    }


    /**
     * Fetches the profile list and stores the picture of the owner profile
     */
    public int fetchProfiles() {

        // Parses the "profiles" array with Gson and stores the owner's picture URL. No response,
        // no array or no owner gives -166; other failures pass the server code through.
        JSONObject pdi = PdiFactory.buildPdi(appId);
        EventStore store = new EventStore();
        if (serverUrl != null) {
            store.setServerUrl(serverUrl);
        }

        HttpResponse exp_response = store.call("connect/user_info", "profiles_list", null, pdi);
        if (exp_response == null) {
            return -166;
        }

        int code = exp_response.getCode();
        if (code != 200) return code;

        JSONObject data = exp_response.getResult();
        if (data == null) return exp_response.getErrorCode();

        JSONArray array = data.optJSONArray("profiles");
        if (array == null) {
            return -166;
        } else {
            UserProfile2[] profileArray = new Gson().fromJson(array.toString(),
                    UserProfile2[].class);
            UserProfile2 profile = findActiveProfile(profileArray);

            if (profile == null) {
                return -166;
            }

            settings.setProfileImageUrl(profile.getProfilePictureUrl());
            SdkUtils.logInfo("UserProfile", profile.toString());
        }

        return(200);
    }

    public String getFingerprint() {
        return settings.getUserFingerprint();
    }

    /**
     * Get user information from the server and store it in the account preferences. If firstname
     * is empty, no user name is stored.
     */
    public int fetchUserInfo() {
        JSONObject pdi = PdiFactory.buildPdi(appId);
        EventStore store = new EventStore();
        if (serverUrl != null) {
            store.setServerUrl(serverUrl);
        }

        HttpResponse exp_response = store.call("connect/user_info", "getInfo", null, pdi);

        if (exp_response != null) {
            int code = exp_response.getCode();

            if (code != 200) return code;

            JSONObject data = exp_response.getResult();
            if (data != null) {
                // The timestamp is updated whenever a result body arrives, before any field is
                // read.
                settings.setLastAccountInfoTimestamp();

                String fingerprint = data.optString("fingerprint", null);
                settings.setUserFingerprint(fingerprint);

                String email = data.optString("email");
                settings.setConnectUserMail(email);

                String firstname = data.optString("firstname");
                String lastname = data.optString("lastname");
                // Example: firstname "Ann" with lastname "Lee" gives "Ann Lee"; with no lastname
                // it gives "Ann " with a trailing space. An empty firstname stores an empty name
                // even when a lastname exists.
                if (!TextUtils.isEmpty(firstname)) {
                    firstname += " " + lastname;
                }
                settings.setConnectUserName(firstname);

                String accountType = data.optString("type", null);
                settings.setAccountType(accountType);

                String extId = data.optString("ext_id2", null);
                settings.setConnectExtId(extId);

                // A missing organization_level is stored as 0.
                int orgLevel = data.optInt("organization_level");
                settings.setOrganizationLevel(orgLevel);

                String orgName = data.optString("organization_name", null);
                settings.setOrganizationName(orgName);

                // The result of fetchProfiles is ignored, so a failed profile fetch still leaves
                // this method returning 200.
                fetchProfiles();

                JSONArray traitsArray = data.optJSONArray("traits");
                // Traits are stored as the raw JSON array text, or as null when the key is absent.
                settings.setUserTraits(traitsArray != null ? traitsArray.toString() : null);
                applyNewsletter(data);
                applyCommercialContact(data);
            } else {
                return exp_response.getErrorCode();
            }
        } else return -161;

        return 200;
    }

    private void applyCommercialContact(JSONObject data) {
        // Only keys present in commercial_contact are written, so absent keys keep whatever was
        // stored before.
        JSONObject commercialContact = data.optJSONObject("commercial_contact");
        if (commercialContact != null) {
            if (commercialContact.has("website")) {
                settings.setCommercialContractWebsite(commercialContact.optString("website", null));
            }

            if (commercialContact.has("phone")) {
                settings.setCommercialContractPhone(commercialContact.optString("phone", null));
            }

            if (commercialContact.has("email")) {
                settings.setCommercialContractEmail(commercialContact.optString("email", null));
            }
        }
    }

    private void applyNewsletter(JSONObject data) {
        JSONObject newsletter = data.optJSONObject("newsletter");
        if (newsletter != null) {
            JSONObject viaProduct = newsletter.optJSONObject("viaProduct");
            if (viaProduct != null) {
                if (viaProduct.has("receiveThreatsInsights")) {
                    // As with the contact data, only present keys are written. optBoolean falls
                    // back to true when a present value is not a boolean or boolean string.
                    settings.setNewsletterThreatsInsightsEnabled(viaProduct.optBoolean("receiveThreatsInsights", true));
                }

                if (viaProduct.has("receiveNews")) {
                    settings.setNewsletterNewsEnabled(viaProduct.optBoolean("receiveNews", true));
                }

                if (viaProduct.has("receiveOffers")) {
                    settings.setNewsletterOffersEnabled(viaProduct.optBoolean("receiveOffers", true));
                }
            }
        }
    }
    public interface LoginListener {
        void onResult(int code);
    }

    public interface LogoutListener {
        void onResult(int result);
    }

    /**
     * Holds one login attempt. doInBackground picks the path in order: the bootstrap flag, then a
     * non-empty token for partner login, else user and password.
     */
    class LoginTask extends AsyncTask<Void, Void, Integer> {

        private String token, user = null, password = null, redirectUrl, verifier, type;
        private LoginListener listener;
        private boolean bootstrap;

        LoginTask(String token, boolean bootstrap, String redirectUrl, String verifier, String type,
                  LoginListener listener) {
            this.bootstrap = bootstrap;
            this.token = token;
            this.redirectUrl = redirectUrl;
            this.verifier = verifier;
            this.type = type;
            this.listener = listener;
        }

        LoginTask(String user, String password, LoginListener listener) {
            this.user = user;
            this.password = password;
            this.listener = listener;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (bootstrap) {
                return bootstrapConnect(token);
            } else if (!TextUtils.isEmpty(token)) {
                return connectLogin(token, redirectUrl, verifier, type);
            } else {
                return authenticateUser(user, password);
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // The listener hears the code before any state changes here.
            if (listener != null) {
                listener.onResult(integer);
            }
            if (integer == 200) {
                if (!TextUtils.isEmpty(user)) {
                    // This runs after the background chain, so the entered user replaces the mail
                    // that fetchUserInfo stored.
                    settings.setConnectUserMail(user);
                }
                SdkUtils.logDebug("EVENTBUS", "ConnectLoginManager posted a Login event");
            } else {
                // Any non-200 result clears the stored account, including a user token saved
                // earlier in the same chain.
                AccountHelper.clearAccount();
            }
        }
    }

    class LogoutTask extends AsyncTask<Void, Void, Integer> {

        private LogoutListener listener;

        LogoutTask(LogoutListener listener) {
            this.listener = listener;
        }

        /**
         * Removes the device from each non-empty subscribed app id. dst and params are reused, and
         * app_id is overwritten on each pass. Responses only feed a log line; failures are not
         * reported to the caller.
         */
        private void removeDeviceFromSubscriptions() {
            JSONObject pdi = PdiFactory.buildPdi(appId);

            if (pdi != null) {
                Set<String> apps = SubscriptionManager.getInstance().getAppIds();

                EventStore store = new EventStore();

                if (serverUrl != null) {
                    store.setServerUrl(serverUrl);
                }

                JSONObject dst = new JSONObject();
                JSONObject params = new JSONObject();
                try {
                    // If the PDI has no device_id, get throws and the removal is skipped entirely.
                    dst.put("device_id", pdi.get("device_id"));
                } catch (JSONException e) {
                    return;
                }

                for (String subscribedAppId : apps) {

                    if (TextUtils.isEmpty(subscribedAppId)) {
                        continue;
                    }

                    try {
                        dst.put("app_id", subscribedAppId);
                        params.put("connect_destination", dst);
                    } catch (JSONException e) {
                        continue;
                    }

                    HttpResponse response = store.call("connect/subscription",
                            "remove_device", params, pdi);

                    if (response != null && response.getCode() == 200) {
                        JSONObject result = response.getResult();
                        if (result != null) {
                            int status = result.optInt("status", Integer.MIN_VALUE);
                            if (status == 0) {
                                SdkUtils.logInfo(TAG, "Device removed from subscriptions");
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Management apps only log out remotely. Other apps first report the app as removed,
            // and the cleanup steps run only if that report returns 200.
            if (serviceInfo.isManagementApp()) {
                return logoutRemote();
            } else {
                int status = reportAppState(false);

                if (status == 200) {
                    removeDeviceFromSubscriptions();
                    unregisterDevice();

                    status = logoutRemote();
                    // When the remote logout fails after the app state was reported, LogoutEvent
                    // is still posted and 200 returned, so local data is cleared. A failure of
                    // reportAppState returns its code and leaves the account in place.
                    if (status != 200) {
                        EventBus.getDefault().post(new LogoutEvent());
                        SdkUtils.logDebug("EVENTBUS", "ConnectLoginManager posted a Logout event");
                        return 200;
                    }
                }
                return status;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (listener != null) {
                listener.onResult(result);
            }
        }
    }
}
