/*
 * Static helpers for setting up the box from the phone. They read the phone's network state
 * (Wi-Fi, mobile data, SSID, BSSID, DHCP gateway), validate and filter user-typed addresses, and
 * parse the box's status JSON into BoxStatus objects. They also build JSON request bodies for
 * Wi-Fi, DHCP and IPv6 settings, show dialogs, and start QuadeTixActivity. Status requests go
 * through SetupBoxCommands aimed at the gateway address, and their results decide between a reset
 * dialog, opening the setup activity with a command id and response, or a plain setup flow. The
 * static flag idle ties runConnectionCheck to operationCallback, so only a result from a request
 * started there is acted on, and only once.
 */
package app.setupbox;

import app.common2.CertManager;
import common.NotificationStore;
import app.common2.Logger;

import app.box.settings.BoxSettingsFragment;

import app.quadetix.QuadeTixSharedViewModel;

import app.analytics.AdobeAnalytics;

import app.device2.DeviceManagerV2;

import androidx.core.content.ContextCompat;


import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.QuadeTixActivity;
import com.lantavia.centralmgmt.main.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetupUtils {
    private static final String TAG = "SetupUtils";
    private static final Pattern IPV4_PATTERN =
            Pattern.compile(
                    "^(" +
                            "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                            "){3}" +
                            "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");
    /**
     * Hex groups are matched against [0-9A-F] only and no case-insensitive flag is given, so only
     * uppercase hex digits match. One alternative accepts a dotted IPv4 tail of four parts.
     */
    private static final Pattern IPV6_PATTERN = Pattern.compile(
            "^(((?=(?>.*?::)(?!.*::)))(::)?([0-9A-F]{1,4}::?){0,5}|([0-9A-F]{1,4}:){6})(\\2([0-9A-F]{1,4}(::?|$)){0,2}|((25[0-5]|(2[0-4]|1\\d|[1-9])?\\d)(\\.|$)){4}|[0-9A-F]{1,4}:[0-9A-F]{1,4})(?<![^:]:|\\.)\\z");
    /**
     * Six hex pairs joined by ':' or '-'. Each separator is chosen on its own, so a mix such as
     * "AA:BB-CC:DD-EE:FF" also matches.
     */
    private static final Pattern MAC_PATTERN = Pattern.compile("^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$");
    /**
     * Compared by exact equality against Locale.getDefault().toString() in isLocaleSupported,
     * before the prefix list is tried.
     */
    private static final String[] SUPPORTED_LOCALES = new String[]{"en_US", "de_DE", "fr_FR", "ro_", "ja_", "be_FR", "be_NL", "nl_NL", "en_GB"};
    /**
     * Checked with contains rather than startsWith, so a prefix matches anywhere in the locale
     * string. For example, "en_AU" passes through "en_".
     */
    private static final String[] LOCALE_PREFIXES = new String[]{"en_", "de_", "fr_", "ro_", "ja_", "nl_", "be_"};
    public static boolean setupEnabled;
    /**
     * True while no status request from runConnectionCheck is awaiting its result.
     * operationCallback drops every result while this is true and sets it back to true on the
     * first result it handles.
     */
    public static boolean idle = true;
    /**
     * Whether the last box check of the network scan found the box on this Wi-Fi.
     */
    public static boolean lastApiStatus;

    /**
     * Shared listener for runConnectionCheck. It hides the loader, then either shows the reset
     * dialog for a box that reports an operation but no production image, or starts the plain
     * setup flow.
     */
    private static final SetupBoxCommands.CommandResultListener operationCallback = new SetupBoxCommands.CommandResultListener() {
        @Override
        public void onCommandResult(int commandId, int status, String message, Object response) {
            MainActivity activity = MainActivity.getActivity();
            // Checking idle first means a result arriving after the flag was restored (for
            // example, after runConnectionCheck fell back on its own) cannot start the setup flow
            // a second time.
            if (activity == null || idle) {
                return;
            }

            activity.getLoader().resumeOrHide(false);
            idle = true;

            // Only status 5 with a response gets inspected. Every other status, and a null
            // response, goes straight to startSetupFlow.
            if (status == 5 && response != null) {
                BoxStatus boxStatus = SetupUtils.parseOperationStatus(response.toString());
                // hasOperationData is true only when setup_type was "full" and an "operation"
                // object existed. A box in any other setup type therefore never triggers the reset
                // dialog, whatever its image type.
                if (boxStatus != null && boxStatus.hasOperationData() && !boxStatus.isProductionImage()) {
                    // the box does not run a production image
                    SetupUtils.showResetDialog(response.toString());
                    return;
                }
            }

            SetupUtils.startSetupFlow();
        }
    };

    /**
     * Puts the startRes drawable over the first '@' of the string resource and, when endRes > 0,
     * the endRes drawable over the next '@'. For "Tap @ then @", the icons cover index 4 and index
     * 11. The first '@' must exist, because its index goes to setSpan unchecked.
     */
    public static void setTextWithIcons(Context context, final TextView tv, final int stringResId, final int startRes, final int endRes) {
        final String fullText = context.getString(stringResId);

        SpannableString s = new SpannableString(fullText);

        int imagePos = fullText.indexOf("@");
        Drawable imageStart = ContextCompat.getDrawable(context, startRes);
        if (imageStart != null) {
            // A drawable's bounds start empty, and ImageSpan draws within them, so the intrinsic
            // size has to be set or the icon would have no area.
            imageStart.setBounds(0, 0, imageStart.getIntrinsicWidth(), imageStart.getIntrinsicHeight());
            s.setSpan(new ImageSpan(imageStart, ImageSpan.ALIGN_BOTTOM), imagePos, imagePos + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The search for the second '@' starts one past the first. When there is no second '@'
        // (indexOf gives -1), the end icon is skipped quietly.
        if (endRes > 0) {
            imagePos = fullText.indexOf("@", imagePos + 1);
            if (imagePos > -1) {
                Drawable imageEnd = ContextCompat.getDrawable(context, endRes);
                if (imageEnd != null) {
                    imageEnd.setBounds(0, 0, imageEnd.getIntrinsicWidth(), imageEnd.getIntrinsicHeight());
                    s.setSpan(new ImageSpan(imageEnd, ImageSpan.ALIGN_BOTTOM), imagePos, imagePos + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }

        tv.setText(s);
    }

    /**
     * Matches the current SSID against a fixed marker substring with contains. The surrounding
     * quotes that configured SSIDs carry do not affect the result.
     */
    public static boolean isBoxNetwork(final Context context) {
        if (context == null) {
            return false;
        }

        String ssid = getCurrentSsid(context);
        return !TextUtils.isEmpty(ssid) && ssid.contains("Lantavia BOX");
    }

    /**
     * Returns true only when ACCESS_FINE_LOCATION is not granted. With checkSsid it also requires
     * either API P or above, or API O_MR1 with no readable SSID. Example: API 29, permission
     * denied, checkSsid true gives true. Once the permission is granted, the result is always
     * false.
     */
    public static boolean canReadWifiSsid(Context context, boolean checkSsid) {
        if (context == null) {
            return false;
        }

        boolean is_p = false;
        boolean locationPermissionMissing = false;

        // && binds tighter than ||, so this reads as (O_MR1 && SSID missing) || P-or-later.
        // Because of short-circuiting, isSsidMissing is queried only on O_MR1.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && isSsidMissing(context) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            is_p = true;
        }

        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            locationPermissionMissing = true;
        }

        // With checkSsid false the version test is ignored, and the result is simply whether the
        // permission is missing.
        return (checkSsid ? is_p : true) && locationPermissionMissing;
    }

    /**
     * Length is counted in UTF-16 chars. Exactly 8 and exactly 64 both pass, while null, empty and
     * 7-char inputs fail.
     */
    public static boolean isValidWifiPassword(String pass) {
        return pass != null && !TextUtils.isEmpty(pass) && pass.length() >= 8 && pass.length() <= 64;
    }

    /**
     * 3 to 32 characters
     */
    public static boolean isValidSsid(String ssid) {
        // A null SSID fails through TextUtils.isEmpty. The bounds are inclusive and counted in
        // chars, not bytes.
        return !TextUtils.isEmpty(ssid) && ssid.length() >= 3 && ssid.length() <= 32;
    }

    /**
     * Pattern.matcher throws on null, so callers must pass a non-null string. The same holds for
     * the IPv6 and MAC checks below.
     */
    public static boolean isIpv4Address(String ipv4) {
        return IPV4_PATTERN.matcher(ipv4).matches();
    }

    public static boolean isIpv6Address(String ipv6) {
        return IPV6_PATTERN.matcher(ipv6).matches();
    }

    public static boolean isMacAddress(String mac) {
        return MAC_PATTERN.matcher(mac).matches();
    }

    /**
     * Only the active (default) network is examined. A Wi-Fi link that is up while another network
     * is the default gives false.
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return false;
        }

        NetworkInfo netInfo = connectivity.getActiveNetworkInfo();

        return netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * A null context counts as missing. The platform placeholder "<unknown ssid>" is treated the
     * same as no SSID.
     */
    public static boolean isSsidMissing(Context context) {
        if (context == null) {
            return true;
        }

        String ssid = getCurrentSsid(context);

        return TextUtils.isEmpty(ssid) || "<unknown ssid>".equals(ssid);
    }

    /**
     * Same active-network check as isWifiConnected, but for the mobile type. A missing service or
     * no active network gives false.
     */
    public static boolean isMobileNetwork(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Any other active network type, such as Ethernet, counts as not connected.
     */
    public static boolean isConnectedToAnyNetwork(Context context) {
        return isWifiConnected(context) || isMobileNetwork(context);
    }

    /**
     * Both conditions are required: Wi-Fi must be the active network and its SSID must carry the
     * box marker.
     */
    public static boolean isConnectedToBox(Context context) {
        return isWifiConnected(context) && isBoxNetwork(context);
    }

    /**
     * Tries exact matches first, then the prefix list. Example: "de_AT" is not in the exact list
     * but contains "de_", so it is supported. "es_ES" matches neither and gives false.
     */
    public static boolean isLocaleSupported() {
        String currentLocale = Locale.getDefault().toString();
        for (String s : SUPPORTED_LOCALES) {
            if (s.equals(currentLocale)) {
                return true;
            }
        }
        for (String prefix : LOCALE_PREFIXES) {
            if (currentLocale.contains(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The context is not null-checked here. callPhoneSupport passes its Activity straight in.
     */
    private static boolean isSimReady(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Finds the configured network whose networkId equals the current connection's id and returns
     * that configuration's SSID field, quotes included. Returns null when there is no
     * configuration list or no id matches. The Wi-Fi service is taken from the application
     * context, as Android requires to avoid leaking an Activity.
     */
    public static String getCurrentSsid(Context context) {
        if (context == null) {
            return null;
        }

        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connected = wm.getConnectionInfo();

        List<WifiConfiguration> configurations = wm.getConfiguredNetworks();
        if (configurations != null) {
            for (int i = 0; i < configurations.size(); i++) {
                WifiConfiguration wifiConfiguration = configurations.get(i);
                if (wifiConfiguration.networkId == connected.getNetworkId()) {
                    return wifiConfiguration.SSID;
                }
            }
        }
        return null;
    }

    /**
     * Splits the int least-significant byte first, because DhcpInfo stores the first octet in the
     * lowest byte. Example: 0x0101A8C0 becomes {0xC0, 0xA8, 0x01, 0x01}, which is 192.168.1.1.
     */
    private static byte[] intToBytes(int ip) {
        return new byte[]{
                (byte) (ip & 0xff),
                (byte) ((ip >>> 8) & 0xff),
                (byte) ((ip >>> 16) & 0xff),
                (byte) ((ip >>> 24) & 0xff)
        };
    }

    /**
     * Returns null when the JSON is malformed, or when setup_type is "full" but there is no
     * "operation" object. When setup_type is anything other than "full", it returns status -1 with
     * hasOperationData false. The production-image flag is worked out first, so both non-null
     * results carry it.
     */
    public static BoxStatus parseOperationStatus(String json) {
        try {
            JSONObject response = new JSONObject(json);
            JSONObject jsStatus = response.optJSONObject("operation");
            String setupType = response.optString("setup_type");
            JSONObject jsInfo = response.optJSONObject("info");

            boolean prodImage = false;
            if (jsInfo != null) {
                JSONObject jsImage = jsInfo.optJSONObject("image");
                if (jsImage != null) {
                    // getString rather than optString: an "image" object without "type" throws
                    // JSONException, and the whole parse returns null.
                    String type = jsImage.getString("type");
                    prodImage = type.equals("production");
                }
            }

            // A missing setup_type reads as "" through optString, so it also takes this branch and
            // yields status code -1.
            if (!setupType.equals("full")) {
                return new BoxStatus(-1, "", false, false, prodImage);
            }

            if (jsStatus != null) {
                String commandId = jsStatus.optString("id");
                String commandResult = jsStatus.optString("result");
                boolean commandRunning = jsStatus.optBoolean("running");

                // The textual command id is turned into the int code that handleSetupResponse
                // compares against 2.
                int s = SetupBoxCommands.commandId(commandId);

                return new BoxStatus(s, commandResult, true, commandRunning, prodImage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the info.box.device_id string. Malformed JSON, a missing object, or a missing key
     * all give "", so callers cannot tell these cases apart.
     */
    public static String parseDeviceId(String json) {
        try {
            JSONObject response = new JSONObject(json);
            JSONObject info = response.optJSONObject("info");

            if (info != null) {
                JSONObject box = info.optJSONObject("box");

                if (box != null) {
                    return box.optString("device_id");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static BoxStatus parseDetailedState(String json) {
        try {
            JSONObject response = new JSONObject(json);
            JSONObject jsStatus = response.optJSONObject("operation");
            String commandResult = "";
            if (jsStatus != null) {
                commandResult = jsStatus.optString("result");
            }

            JSONObject jsState = response.optJSONObject("detailed_state");

            if (jsState != null) {
                JSONObject connectivity = jsState.optJSONObject("connectivity");

                if (connectivity != null) {
                    String wanConnectionType = connectivity.optString("wan_connection_type");
                    boolean portLink = connectivity.optBoolean("wan_port_has_link");
                    boolean wanIpv4 = connectivity.optBoolean("wan_has_ipv4");
                    // This default is the same address that the Wi-Fi settings builders treat as
                    // "let the box choose the DHCP network".
                    String lanAddress = connectivity.optString("lan_ipv4_network_address", "172.24.1.0");
                    String wanAddress = connectivity.optString("wan_ipv4_network_address");

                    JSONObject dns = connectivity.optJSONObject("dns");
                    int dnsSuccessCount = 0;
                    if (dns != null) {
                        JSONObject dnsRequests = dns.optJSONObject("requests");
                        if (dnsRequests != null) {
                            dnsSuccessCount = dnsRequests.optInt("successful");
                        }
                    }

                    JSONObject cloud = connectivity.optJSONObject("cloud");
                    // A missing cloud object counts as zero successful requests, which
                    // getConnectionErrorKey reports as no internet when the WAN has IPv4.
                    int cloudSuccessCount = cloud != null ? cloud.optInt("successful_requests") : 0;

                    // info is read from the root of the response, not from connectivity, so the
                    // IPv6 and custom DNS values come from a separate branch.
                    JSONObject info = response.optJSONObject("info");
                    boolean ipv6Enabled = false;
                    String ipv6Mode = "not_present";
                    String detectedIpv6Mode = "not_present";
                    String customDnsServers = "";

                    if (info != null) {
                        JSONObject box = info.optJSONObject("box");

                        if (box != null) {
                            JSONObject network = box.optJSONObject("network");

                            if (network != null) {
                                JSONObject ipv6 = network.optJSONObject("ipv6");

                                if (ipv6 != null) {
                                    // Each IPv6 value keeps its default when its key is absent,
                                    // even if the ipv6 object itself exists.
                                    ipv6Enabled = ipv6.optBoolean("enabled", false);
                                    ipv6Mode = ipv6.optString("mode", "not_present");
                                    detectedIpv6Mode = ipv6.optString("detected_mode", "not_present");
                                }
                            }

                            JSONObject customDns = box.optJSONObject("custom_dns");
                            if (customDns != null) {
                                JSONArray dnsServers = customDns.optJSONArray("servers");
                                if (dnsServers != null) {
                                    // The servers are kept as the array's JSON text (for example
                                    // ["a","b"]) rather than being parsed into a list.
                                    customDnsServers = dnsServers.toString();
                                }
                            }
                        }
                    }

                    return new BoxStatus(commandResult, wanConnectionType, portLink, wanIpv4, ipv6Enabled, ipv6Mode, detectedIpv6Mode, dnsSuccessCount, cloudSuccessCount, customDnsServers, lanAddress, wanAddress);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Passes the command id, which may be null, and the raw response to QuadeTixActivity. It uses
     * request code 123, the same code as startSetupFlow. Nothing is opened when the activity is
     * null.
     */
    private static void openSetupActivity(MainActivity activity, Integer commandId, String responseData) {
        if (activity != null) {
            Intent intent = new Intent(activity, QuadeTixActivity.class);
            intent.putExtra("arg.setup.command.id", commandId);
            intent.putExtra("arg.setup.response.data", responseData);
            activity.startActivityForResult(intent, 123);
        }
    }

    /**
     * Routes a status response. If it cannot be parsed, the plain setup flow starts. Codes above 2
     * first fetch a fresh answer through a new SetupBoxCommands and open the setup activity with
     * it. Any other code, including -1 for a non-full setup, opens the activity right away with
     * the original JSON.
     */
    public static void handleSetupResponse(final  String json) {
        final MainActivity activity = MainActivity.getActivity();

        if (activity == null) {
            return;
        }

        BoxStatus boxStatus = parseOperationStatus(json);

        if (boxStatus != null) {
            if (boxStatus.getStatusCode() > 2) {
                // Sets the loader's work type before the request; the listener below calls
                // resumeOrHide once the answer arrives.
                activity.getLoader().setWorkType(5);

                // The listener forwards only JSONObject or String responses. Any other response,
                // including null, hides the loader and opens nothing.
                final SetupBoxCommands commands = new SetupBoxCommands(getGatewayAddress(activity), new SetupBoxCommands.CommandResultListener() {
                    @Override
                    public void onCommandResult(int cmdCode, int status, String message, Object response) {
                        if (activity != null) {
                            activity.getLoader().resumeOrHide(false);
                        }

                        if (response instanceof JSONObject) {
                            launchSetupActivity(activity, cmdCode, response.toString());
                        } else if (response instanceof String) {
                            launchSetupActivity(activity, cmdCode, (String) response);
                        }
                    }
                }, true);
                // Nothing else is called on commands after this, so the listener above is the only
                // place this request's outcome is handled.
                commands.setAuthentication(15, QuadeTixSharedViewModel.Companion.buildTokenPayload(null));
            } else {
                openSetupActivity(activity, boxStatus.getStatusCode(), json);
            }
        } else {
            startSetupFlow();
        }
    }

    /**
     * Package-level entry that simply forwards to openSetupActivity, which is private.
     */
    static void launchSetupActivity(MainActivity activity, Integer cmdCode, String data) {
        openSetupActivity(activity, cmdCode, data);
    }

    /**
     * Shows an AlertDialog using a custom layout. A null title hides the title view, and if both
     * button titles are empty the button row is hidden. Each button dismisses the dialog before
     * calling the shared listener. The positive button is tagged 1 and the negative 2, so the
     * listener can tell them apart through v.getTag().
     */
    public static void showDialog(Activity activity, String title, String text, String positiveButtonTitle, String negativeButtonTitle, boolean cancelable, final View.OnClickListener listener) {
        if (activity == null) {
            Logger.logInfo(TAG, "Cannot create dialog. Activity is null");
            return;
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setCancelable(cancelable);

        View layout = View.inflate(activity, R.layout.dialog_box, null);

        alertDialog.setView(layout);

        if (title != null) {
            ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
        } else {
            layout.findViewById(R.id.tv_title).setVisibility(View.GONE);
        }
        ((TextView) layout.findViewById(R.id.tv_text)).setText(text);

        final AlertDialog dialog = alertDialog.create();

        // Showing a dialog on a finishing Activity fails with a bad window token, so the dialog is
        // built but not shown then. The views are still set up afterwards, because they belong to
        // the inflated layout.
        if (!activity.isFinishing()) {
            dialog.show();
        }

        if (TextUtils.isEmpty(positiveButtonTitle) && TextUtils.isEmpty(negativeButtonTitle)) {
            layout.findViewById(R.id.ll_buttons).setVisibility(View.GONE);
        } else {
            LinearLayout llButtons = (LinearLayout) layout.findViewById(R.id.ll_buttons);
            llButtons.setVisibility(View.VISIBLE);

            Button bPositive = (Button) layout.findViewById(R.id.b_positive);
            Button bNegative = (Button) layout.findViewById(R.id.b_negative);

            // Both buttons start hidden, so only the ones with a title appear.
            bPositive.setVisibility(View.GONE);
            bNegative.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(positiveButtonTitle)) {
                bPositive.setText(positiveButtonTitle);
                bPositive.setTag(1);
                bPositive.setVisibility(View.VISIBLE);
                bPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
            }

            if (!TextUtils.isEmpty(negativeButtonTitle)) {
                bNegative.setText(negativeButtonTitle);
                bNegative.setVisibility(View.VISIBLE);
                bNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
                bNegative.setTag(2);
            }

            // END gravity is applied only when both buttons are present. A single button keeps the
            // layout's own gravity.
            if (!TextUtils.isEmpty(positiveButtonTitle) && !TextUtils.isEmpty(negativeButtonTitle)) {
                llButtons.setGravity(Gravity.END);
            }
        }
    }

    /**
     * Shows the add-connection error dialog with a single positive button. The button's text
     * colour is set after show(), because AlertDialog.getButton returns null until the dialog has
     * been shown.
     */
    public static void showErrorDialog(Context context, DialogInterface.OnClickListener listener) {
        if (context == null) {
            return;
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(R.string.add_connection_error);
        builder.setMessage(R.string.add_connection_msg);
        builder.setPositiveButton(2132017339, listener);

        androidx.appcompat.app.AlertDialog mAlert = builder.create();
        mAlert.show();

        Button ok = mAlert.getButton(DialogInterface.BUTTON_POSITIVE);
        ok.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
    }

    /* showResetDialog() - asks the user how to continue when the box does not run a production image */
    public static void showResetDialog(final String jsonStatus) {
        Context context = MainActivity.getActivity();

        if (context == null) {
            return;
        }

        NotificationStore.showDialog(context, context.getString(R.string.dev_reset_dialog_title), context.getString(R.string.dev_reset_dialog_message), context.getString(R.string.dev_reset_dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-enters handleSetupResponse, which does not check the image type
                        // again, so this path cannot lead back to this dialog.
                        handleSetupResponse(jsonStatus);
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QuadeTixActivity.Companion.setSessionFlag(true);
                        startSetupFlow();
                        dialog.dismiss();
                    }
                }
        );
    }

    // Called before the box settings are fetched again; clears the setup flag.
    public static void clearSetupState() {
        setupEnabled = false;
    }

    /**
     * Opens QuadeTixActivity with no extras and request code 123. Without a current MainActivity,
     * it only logs an error.
     */
    public static void startSetupFlow() {
        MainActivity host = MainActivity.getActivity();
        if (host != null) {
            Intent i = new Intent(host, QuadeTixActivity.class);
            host.startActivityForResult(i, 123);
        } else {
            Logger.logError(TAG, "cannot start setup flow on user action because null activity");
        }
    }

    /**
     * Sends one analytics event per known command code. The action is "Finish" only when response
     * equals "ok"; otherwise, including null, it is "Error". Example: method 5 with "ok" gives
     * action Finish and label "Setnetwork:ok". Method 7 or any unlisted code leaves the label
     * empty, and nothing is tracked.
     */
    public static void logSetupStep(int method, String response, String success) {
        String action = !TextUtils.isEmpty(response) && response.equals("ok")
                ? "Finish"
                : "Error";

        String label = "";

        switch (method) {
            case 3:
                label = "Setauth";
                break;
            case 5:
                label = "Setnetwork";
                break;
            case 4:
                label = "Setinet";
                break;
            case 2:
                label = "Checkinet";
                break;
            case 6:
                label = "Downloadimg";
                break;
            case 8:
                label = "Flashimg";
                break;
            case 9:
                label = "Reboot";
                break;
            case 1:
                label = "Update";
                break;
            case 10:
                label = "Getssid";
                break;
        }

        // The response is appended even when empty or null, giving labels such as "Reboot:" or
        // "Reboot:null".
        if (!TextUtils.isEmpty(label)) {
            label += ":" + response;
        }

        if (!TextUtils.isEmpty(label)) {
            AdobeAnalytics.trackActionWithValue(action, "BoxCommands", label, success);
        }
    }

    /**
     * Starts a status check whose result goes to operationCallback. idle is cleared before
     * checkStatus, so a result delivered for this request is not dropped by the idle test in the
     * callback.
     */
    public static void runConnectionCheck() {
        MainActivity activity = MainActivity.getActivity();
        if (activity != null) {
            activity.getLoader().setWorkType(5);

            SetupBoxCommands commands = new SetupBoxCommands(SetupUtils.getGatewayAddress(activity), SetupUtils.operationCallback, true);
            commands.markRestartPending();

            idle = false;
            // When checkStatus returns false, the setup flow starts here. idle and the loader are
            // restored so that any later callback for this request is ignored.
            if (!commands.checkStatus()) {
                startSetupFlow();
                idle = true;
                activity.getLoader().resumeOrHide(false);
            }
        }
    }

    /**
     * Opens the dialer with the locale's support number when the SIM is ready. ACTION_DIAL only
     * prefills the dialer and needs no call permission. With no ready SIM, or no app to handle the
     * intent, it shows an information dialog that contains the number.
     */
    public static void callPhoneSupport(Activity activity) {
        if (isSimReady(activity)) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + getSupportPhoneNumber(activity)));
                activity.startActivity(callIntent);
                return;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The not_supported string must hold one format placeholder for the number. No title or
        // buttons are given, so the dialog shows no title and no buttons, and it is cancelable.
        SetupUtils.showDialog(activity, null, String.format(activity.getString(R.string.not_supported), SetupUtils.getSupportPhoneNumber(activity)), null, null, true, null);
    }

    /**
     * Builds {"ipv6":{...}} for the box. Enabling with mode "not_present" sends "auto". For
     * example, (true, "not_present") gives {"ipv6":{"enabled":true,"mode":"auto"}}. Disabling
     * writes no mode key. A null mode is also left out, because org.json's put with a null value
     * removes the key.
     */
    public static JSONObject buildIpv6Json(boolean enable, String mode) {
        try {
            JSONObject ipv6Wrapper = new JSONObject();
            JSONObject ipv6 = new JSONObject();

            ipv6.put("enabled", enable);

            if (enable) {
                ipv6.put("mode", "not_present".equals(mode) ? "auto" : mode);
            }

            ipv6Wrapper.put("ipv6", ipv6);
            return ipv6Wrapper;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static JSONObject buildDhcpJson(String dhcpAddress, boolean autoSelect) {
        try {
            JSONObject dhcpWrapper = new JSONObject();
            JSONObject jsDhcp = new JSONObject();
            jsDhcp.put("autoselect", autoSelect);

            if (!autoSelect) {
                jsDhcp.put("address", dhcpAddress);
                jsDhcp.put("netmask", "255.255.255.0");
                JSONObject jsRange = new JSONObject();
                jsRange.put("start", 100);
                jsRange.put("end", 200);
                jsDhcp.put("range", jsRange);
            }

            dhcpWrapper.put("dhcp", jsDhcp);
            return dhcpWrapper;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /* checkConnection() - asks the gateway for its status to see if it answers like a box */
    public static void checkConnection(final StatusCallback callback) {
        checkBoxConnection(false, callback);
    }

    /**
     * Asks the gateway for its status and tells the callback whether the reply parsed as a JSON
     * object. When Wi-Fi is not active, or online devices are required but none exist, the
     * callback still runs, with (null, false), posted through a Handler. This keeps that path
     * asynchronous like the normal one. new Handler() binds to the calling thread's Looper, so the
     * caller must be on a Looper thread.
     */
    public static void checkBoxConnection(boolean waitForOnlineDevices, final StatusCallback callback) {
        final Context context = GlobalApp.getAppContext();
        if (!isWifiConnected(context) || (waitForOnlineDevices && !DeviceManagerV2.hasOnlineDevices())) {
            if (callback != null) {
                (new Handler()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(null, false);
                    }
                });
            }
            return;
        }

        // Refreshes the cached key store, when devices are online, before the status request is
        // built.
        refreshDeviceState();

        SetupBoxCommands commands = new SetupBoxCommands(SetupUtils.getGatewayAddress(context), new SetupBoxCommands.CommandResultListener() {
            @Override
            public void onCommandResult(int cmdCode, int status, String message, Object response) {
                boolean success = false;

                // Only String replies are tested. A reply of any other type, including a
                // JSONObject, is reported with success false.
                if (response instanceof String) {
                    try {
                        new JSONObject((String) response);
                        success = true;
                    } catch (JSONException e) {
                        // not json
                        Logger.logInfo(TAG, "Not a valid json response. Not connected to box");
                    }
                }

                if (callback != null) {
                    callback.onResult(response, success);
                }
            }
        }, true);

        commands.checkStatus(waitForOnlineDevices);
    }

    /**
     * Builds one settings command with keys "wifi_guest", "dhcp_guest", "wifi" and "dhcp". Both
     * guest bands share the guest name, password and enabled flag, but each takes its channel from
     * the main network's channel for that band. Returns null without an app context. If a
     * JSONException occurs, the object filled so far is returned.
     */
    static JSONObject buildWifiSettingsJson(boolean advanced, String wifi24Name, String wifi24Pass, boolean wifi24Enabled, boolean wifi24HiddenSsid, String wifi24Channel, boolean wifi24DefaultPassword, String dhcpAddress, String wifi5Name, String wifi5Pass, boolean wifi5Enabled, boolean wifi5HiddenSsid, String wifi5Channel, boolean wifi5DefaultPassword, String guestWifiName, String guestWifiPass, boolean guestWifiEnabled, String guestDhcpAddress) {

        if (GlobalApp.getAppContext() == null) {
            return null;
        }

        JSONObject jsCmdWifi = new JSONObject();

        try {
            JSONObject jsGuest24Wifi = new JSONObject();
            jsGuest24Wifi.put("enabled", guestWifiEnabled);

            if (!TextUtils.isEmpty(guestWifiName)) {
                jsGuest24Wifi.put("ssid", guestWifiName);
            }

            if (!TextUtils.isEmpty(guestWifiPass)) {
                jsGuest24Wifi.put("password", guestWifiPass);
            }

            if (TextUtils.isEmpty(wifi24Channel)) {
                jsGuest24Wifi.put("channel", "auto");
            } else {
                jsGuest24Wifi.put("channel", wifi24Channel);
            }

            JSONObject jsGuestWifi = new JSONObject();
            jsGuestWifi.put("2_4_GHz", jsGuest24Wifi);

            // Copied through toString and reparse, so changing the 5 GHz channel leaves the 2.4
            // GHz guest object untouched.
            JSONObject jsGuest5Wifi = new JSONObject(jsGuest24Wifi.toString());
            if (TextUtils.isEmpty(wifi5Channel)) {
                jsGuest5Wifi.put("channel", "auto");
            } else {
                jsGuest5Wifi.put("channel", wifi5Channel);
            }
            jsGuestWifi.put("5_GHz", jsGuest5Wifi);

            // Both bands were added just above, so this test always passes and "wifi_guest" is
            // always sent.
            if (jsGuestWifi.length() > 0) {
                jsCmdWifi.put("wifi_guest", jsGuestWifi);
            }

            JSONObject jsGuestDhcp = new JSONObject();
            if (!TextUtils.isEmpty(guestDhcpAddress) && !guestDhcpAddress.equals("172.24.1.0")) {
                jsGuestDhcp.put("autoselect", false);
                jsGuestDhcp.put("address", guestDhcpAddress);
                jsGuestDhcp.put("netmask", "255.255.255.0");
                JSONObject jsRange = new JSONObject();
                jsRange.put("start", 100);
                jsRange.put("end", 200);
                jsGuestDhcp.put("range", jsRange);
            } else {
                jsGuestDhcp.put("autoselect", true);
            }

            jsCmdWifi.put("dhcp_guest", jsGuestDhcp);

            JSONObject jsWifis = new JSONObject();

            // A band is left out entirely when its name is empty. The advanced flag adds
            // hidden_ssid and use_default_password to each band that is included.
            if (!TextUtils.isEmpty(wifi24Name)) {
                JSONObject jsWifi24 = new JSONObject();
                jsWifi24.put("enabled", wifi24Enabled);

                if (!TextUtils.isEmpty(wifi24Name)) {
                    jsWifi24.put("ssid", wifi24Name);
                }

                if (!TextUtils.isEmpty(wifi24Pass)) {
                    jsWifi24.put("password", wifi24Pass);
                }

                if (TextUtils.isEmpty(wifi24Channel)) {
                    jsWifi24.put("channel", "auto");
                } else {
                    jsWifi24.put("channel", wifi24Channel);
                }

                if (advanced) {
                    jsWifi24.put("hidden_ssid", wifi24HiddenSsid);
                    jsWifi24.put("use_default_password", wifi24DefaultPassword);
                }

                jsWifis.put("2_4_GHz", jsWifi24);
            }

            if (!TextUtils.isEmpty(wifi5Name)) {
                JSONObject jsWifi5 = new JSONObject();
                jsWifi5.put("enabled", wifi5Enabled);
                if (!TextUtils.isEmpty(wifi5Name)) {
                    jsWifi5.put("ssid", wifi5Name);
                }
                if (!TextUtils.isEmpty(wifi5Pass)) {
                    jsWifi5.put("password", wifi5Pass);
                }
                if (TextUtils.isEmpty(wifi5Channel)) {
                    jsWifi5.put("channel", "auto");
                } else {
                    jsWifi5.put("channel", wifi5Channel);
                }
                if (advanced) {
                    jsWifi5.put("hidden_ssid", wifi5HiddenSsid);
                    jsWifi5.put("use_default_password", wifi5DefaultPassword);
                }

                jsWifis.put("5_GHz", jsWifi5);
            }

            // "wifi" is sent only if at least one band had a name.
            if (jsWifis.length() > 0) {
                jsCmdWifi.put("wifi", jsWifis);
            }

            JSONObject jsDhcp = new JSONObject();
            // Same rule as the guest DHCP block: the default LAN network or an empty address means
            // autoselect.
            if (!TextUtils.isEmpty(dhcpAddress) && !dhcpAddress.equals("172.24.1.0")) {
                jsDhcp.put("autoselect", false);
                jsDhcp.put("address", dhcpAddress);
                jsDhcp.put("netmask", "255.255.255.0");
                JSONObject jsRange = new JSONObject();
                jsRange.put("start", 100);
                jsRange.put("end", 200);
                jsDhcp.put("range", jsRange);
            } else {
                jsDhcp.put("autoselect", true);
            }

            jsCmdWifi.put("dhcp", jsDhcp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsCmdWifi;
    }

    /**
     * Sends the given name, password and enabled flag under "wifi" for both bands, with is_guest
     * false and unique_ssid true, and sends both "wifi_guest" bands as disabled. DHCP keys are
     * added only when autoSelectDhcp is true. Returns null without an app context.
     */
    public static JSONObject buildGuestWifiJson(String guestWifiName, String guestWifiPass, boolean guestWifiEnabled, String dhcpAddress, boolean autoSelectDhcp, boolean useDefaultPassword) {
        if (GlobalApp.getAppContext() == null) {
            return null;
        }

        JSONObject jsCmdWifi = new JSONObject();

        try {
            JSONObject jsWifi24 = new JSONObject();
            jsWifi24.put("enabled", guestWifiEnabled);
            if (!TextUtils.isEmpty(guestWifiPass)) {
                jsWifi24.put("password", guestWifiPass);
            }

            if (!TextUtils.isEmpty(guestWifiName)) {
                jsWifi24.put("ssid", guestWifiName);
            }

            // The "auto" channel is written only when a name is given, so an unnamed network
            // carries no channel key.
            if (!TextUtils.isEmpty(guestWifiName)) {
                jsWifi24.put("channel", "auto");
            }

            // use_default_password is written only when true; when false, the key is absent rather
            // than false.
            if (useDefaultPassword) {
                jsWifi24.put("use_default_password", useDefaultPassword);
            }

            JSONObject jsDhcp = new JSONObject();
            if (!TextUtils.isEmpty(dhcpAddress) && !dhcpAddress.equals("172.24.1.0")) {
                jsDhcp.put("autoselect", false);
                jsDhcp.put("address", dhcpAddress);
                jsDhcp.put("netmask", "255.255.255.0");
                JSONObject jsRange = new JSONObject();
                jsRange.put("start", 100);
                jsRange.put("end", 200);
                jsDhcp.put("range", jsRange);
            } else {
                jsDhcp.put("autoselect", true);
            }

            JSONObject jsWifis = new JSONObject();
            jsWifis.put("2_4_GHz", jsWifi24);
            // The same object is put under both bands, so they always serialize with identical
            // contents.
            jsWifis.put("5_GHz", jsWifi24);
            jsWifis.put("unique_ssid", true);
            jsWifis.put("is_guest", false);

            JSONObject js24Disable = new JSONObject();
            js24Disable.put("enabled", false);

            JSONObject js5Disable = new JSONObject();
            js5Disable.put("enabled", false);

            JSONObject jsGuestWifi = new JSONObject();
            jsGuestWifi.put("2_4_GHz", js24Disable);
            jsGuestWifi.put("5_GHz", js5Disable);
            jsGuestWifi.put("unique_ssid", true);

            JSONObject jsGuestDhcp = new JSONObject();
            jsGuestDhcp.put("autoselect", true);

            jsCmdWifi.put("wifi", jsWifis);
            jsCmdWifi.put("wifi_guest", jsGuestWifi);

            // When the flag is false, neither "dhcp" nor "dhcp_guest" is sent. When true, "dhcp"
            // still depends on dhcpAddress (a manual address gives autoselect false), while
            // "dhcp_guest" is always autoselect.
            if (autoSelectDhcp) {
                jsCmdWifi.put("dhcp", jsDhcp);
                jsCmdWifi.put("dhcp_guest", jsGuestDhcp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsCmdWifi;
    }

    /**
     * Loads the cached key store only while DeviceManagerV2 reports online devices; otherwise it
     * does nothing.
     */
    public static void refreshDeviceState() {
        if (DeviceManagerV2.hasOnlineDevices()) {
            CertManager.loadCachedKeyStore();
        }
    }

    /**
     * A new TypedValue has data 0, so style resource 0 is passed and colorPrimary is resolved from
     * the context's theme. A missing attribute yields 0. The array is recycled because TypedArray
     * instances are pooled.
     */
    public static int getThemeColor(Context context) {
        TypedValue typedValue = new TypedValue();
        int[] attribute = new int[]{R.attr.colorPrimary};
        TypedArray array = context.obtainStyledAttributes(typedValue.data, attribute);
        int color = array.getColor(0, 0);
        array.recycle();

        return color;
    }

    /**
     * Reads the bundled "box_firmware" asset into a buffer sized by available(), using a single
     * read call. A -1 return is only logged, and the buffer is still returned. Returns null
     * without an app context, on an I/O error, or if the buffer cannot be allocated.
     */
    public static byte[] readFirmwareImage() {
        if (GlobalApp.getAppContext() == null) {
            return null;
        }

        Context context = GlobalApp.getAppContext();

        try (InputStream stream = context.getAssets().open("box_firmware")) {
            byte[] buffer = new byte[stream.available()];
            int error = stream.read(buffer);
            if (error == -1) {
                Logger.logError(TAG, "not all bytes are read");
            }
            stream.close();
            return buffer;

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getGatewayAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                return intToHostAddress(dhcpInfo.gateway);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private static String intToHostAddress(int ip) {
        String hostAddress = "127.0.0.1";
        try {
            byte[] address = intToBytes(ip);
            hostAddress = InetAddress.getByAddress(address).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return hostAddress;
    }

    /**
     * Returns the platform's BSSID for the current connection, which can itself be null. Only a
     * null context is handled here.
     */
    public static String getBssid(Context context) {
        if (context == null) {
            return null;
        }

        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connected = wm.getConnectionInfo();
        return connected.getBSSID();
    }

    /**
     * An InputFilter for typing IPv4 addresses. It builds the text as it would look after the edit
     * and rejects the edit (returns "") unless the text is a dotted prefix of up to four groups of
     * at most three digits, each no more than 255. Deletions always pass. Returning null keeps the
     * edit unchanged.
     */
    public static InputFilter[] ipAddressInputFilters() {
        return new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (end > start) {
                    String destTxt = dest.toString();
                    String result = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
                    // A trailing dot is allowed, so partial text such as "19." is accepted while
                    // typing.
                    if (!result.matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
                        return "";
                    } else {
                        String[] splits = result.split("\\.");
                        for (int i = 0; i < splits.length; i++) {
                            int value = Integer.valueOf(splits[i]);
                            if (value > 255) {
                                return "";
                            }

                            // For the first three groups, a '.' is appended once the group cannot
                            // take another digit. Example: "19" plus "2" gives 192, and 1920 >
                            // 255, so "2." is inserted, giving "192.". Typing "1" alone gives 10 ≤
                            // 255 and stays as typed. The fourth group never gets a dot.
                            if (i == splits.length - 1 && i < 3) {
                                if (value * 10 > 255) {
                                    return source.subSequence(start, end) + ".";
                                }
                            }
                        }
                    }
                }

                return null;
            }
        }};
    }

    /**
     * Like ipAddressInputFilters, but for network addresses whose fourth group may only be "0".
     * Once the third group is filled, ".0" is added automatically.
     */
    public static InputFilter[] networkAddressInputFilters() {
        return new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (end > start) {
                    String destTxt = dest.toString();
                    String result = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
                    if (!result.matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(0)?)?)?)?)?)?")) {
                        return "";
                    } else {
                        String[] splits = result.split("\\.");
                        for (int i = 0; i < splits.length; i++) {
                            int value = Integer.valueOf(splits[i]);
                            if (value > 255) {
                                return "";
                            }

                            if (i == splits.length - 1 && i < 3) {
                                if (value * 10 > 255) {
                                    if (i == 2) {
                                        return source.subSequence(start, end) + ".0";
                                    } else {
                                        return source.subSequence(start, end) + ".";
                                    }
                                } else if (source.charAt(0) == '.' && i == 2) {
                                    return source.subSequence(start, end) + "0";
                                }
                            }
                        }
                    }
                }

                return null;
            }
        }};
    }

    /**
     * An InputFilter for MAC addresses. It accepts partial input built from hex pairs and inserts
     * the ':' itself. Example: "A" is kept, "AB" becomes "AB:", and a sixth completed pair is kept
     * without a colon. Anything else, such as a typed ':' or a seventh pair, is rejected.
     */
    public static InputFilter[] macAddressInputFilters() {
        return new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (end > start) {
                    String destTxt = dest.toString();
                    String result = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);

                    if (result.matches("([0-9a-fA-F][0-9a-fA-F]:){0,5}[0-9a-fA-F]")) {
                        return null;
                    } else if (result.matches("([0-9a-fA-F][0-9a-fA-F]:){0,4}[0-9a-fA-F][0-9a-fA-F]")) {
                        return source.subSequence(start, end) + ":";
                    } else if (result.matches("([0-9a-fA-F][0-9a-fA-F]:){0,5}[0-9a-fA-F][0-9a-fA-F]")) {
                        return null;
                    } else {
                        return "";
                    }
                }

                return null;
            }
        }};
    }

    /**
     * Reads the static wifiSsid last stored by BoxSettingsFragment. When it is empty, the
     * no-internet text is shown; otherwise the SSID goes into the connected text.
     */
    public static String getNetworkLabel(Context context) {
        if (context == null) {
            return "";
        }

        if (TextUtils.isEmpty(BoxSettingsFragment.wifiSsid)) {
            return context.getString(R.string.wifi_settings_network_no_internet);
        }

        return context.getString(R.string.wifi_settings_network_connected, BoxSettingsFragment.wifiSsid);
    }

    /**
     * Needs a BoxStatus from parseDetailedState, because only that constructor sets the fields
     * read here. The checks run in priority order. Example: link up, type "dhcp", IPv4 present,
     * cloud count 3, DNS count 0 gives "invalid_dns". The same case with cloud count 0 gives
     * "no_internet_connectivity" instead, so "invalid_dns" appears only when cloud requests
     * succeeded.
     */
    public static String getConnectionErrorKey(BoxStatus boxStatus) {
        if (boxStatus == null) {
            return "";
        }

        if (boxStatus.hasPortLink()) {
            if (boxStatus.getWanConnectionType().equals("pppoe") && !boxStatus.hasWanIpv4()) {
                return "wrong_pppoe";
            } else if (boxStatus.getWanConnectionType().equals("dhcp") && !boxStatus.hasWanIpv4()) {
                return "no_ip_wan";
            } else if (boxStatus.getWanAddress().equals(boxStatus.getLanAddress()) || boxStatus.getOperationResult().equals("error_ip_conflict")) {
                return "ip_conflict";
            } else if (boxStatus.hasWanIpv4() && boxStatus.getCloudSuccessCount() == 0) {
                return "no_internet_connectivity";
            } else if (boxStatus.getDnsSuccessCount() == 0 && boxStatus.hasWanIpv4()) {
                return "invalid_dns";
            }
        } else {
            return "cable_unplugged";
        }

        return "ok";
    }

    /**
     * Uses an exact match on the full locale string. Any locale not listed, such as "en_US" or
     * "de_LU", gets the generic number.
     */
    public static String getSupportPhoneNumber(Context context) {
        String code = java.util.Locale.getDefault().toString();

        switch (code) {
            case "de_AT":
                return context.getString(R.string.phone_not_supported_de_at);
            case "de_CH":
                return context.getString(R.string.phone_not_supported_de_ch);
            case "de_DE":
                return context.getString(R.string.phone_not_supported_de);
            case "fr_FR":
                return context.getString(R.string.phone_not_supported_fr);
            case "ro_RO":
                return context.getString(R.string.phone_not_supported_ro);
            case "ja_JP":
                return context.getString(R.string.phone_not_supported_ja);
            case "nl_NL":
                return context.getString(R.string.phone_not_supported_nl);
            case "be_FR":
                return context.getString(R.string.phone_not_supported_be_fr);
            case "be_NL":
                return context.getString(R.string.phone_not_supported_be_nl);
            case "en_GB":
                return context.getString(R.string.phone_not_supported_en_gb);
            default:
                return context.getString(R.string.phone_not_supported);
        }
    }

    /**
     * Returns the part of the locale string before its first underscore, for example "de" for
     * "de_AT". Unsupported locales such as "es_ES" give "en".
     */
    public static String getLanguageCode() {
        if (isLocaleSupported()) {
            String countryCode = java.util.Locale.getDefault().toString();
            return countryCode.split("_")[0];
        } else {
            return "en";
        }
    }

    /**
     * Picks a MessageTables builder by exact locale string. The three German locales share one
     * builder, and the two "be_" locales share buildFlagMessages, differing only in its boolean
     * argument. Any other locale uses buildWifiMessages.
     */
    public static TreeMap<String, String> getLocalizedStrings(Context context, boolean compactStrings) {
        switch (Locale.getDefault().toString()) {
            case "de_AT":
                return MessageTables.buildRouterMessages(context, compactStrings);
            case "de_CH":
                return MessageTables.buildRouterMessages(context, compactStrings);
            case "de_DE":
                return MessageTables.buildRouterMessages(context, compactStrings);
            case "fr_FR":
                return MessageTables.buildInternetMessages(context, compactStrings);
            case "ro_RO":
                return MessageTables.buildErrorMessages(context, compactStrings);
            case "ja_JP":
                return MessageTables.buildConnectionMessages(context, compactStrings);
            case "nl_NL":
                return MessageTables.buildPowerMessages(context, compactStrings);
            case "en_GB":
                return MessageTables.buildConfigMessages(context, compactStrings);
            case "be_FR":
                return MessageTables.buildFlagMessages(context, compactStrings, true);
            case "be_NL":
                return MessageTables.buildFlagMessages(context, compactStrings, false);
            default:
                return MessageTables.buildWifiMessages(context, compactStrings);
        }
    }

    /**
     * checkBoxConnection passes isSetupPage true only when the reply was a String that parsed as a
     * JSON object, and passes (null, false) when its pre-checks fail.
     */
    public interface StatusCallback {

        void onResult(Object response, boolean isSetupPage);
    }

    /**
     * Holds one of two disjoint sets of values. parseOperationStatus fills the operation fields,
     * and parseDetailedState fills the connectivity fields. Fields the chosen constructor does not
     * set keep Java defaults (0, false, null), so reading a getter from the other set yields those
     * defaults.
     */
    public static class BoxStatus {
        private int statusCode;
        private String operationResult;
        private String resultMessage;
        private String wanConnectionType;
        private boolean portLink;
        private boolean wanIpv4;
        private boolean running;
        private boolean ipv6Enabled;
        private String ipv6Mode;
        private String detectedIpv6Mode;
        private String lanAddress;
        private String wanAddress;
        private int dnsSuccessCount;
        private int cloudSuccessCount;
        private String customDnsServers;
        private boolean productionImage;
        private boolean hasOperationData;

        /**
         * Operation form: status code, message, running flag, whether an "operation" object was
         * present, and the image type.
         */
        BoxStatus(int statusCode, String resultMessage, boolean hasOperationData, boolean running, boolean productionImage) {
            this.statusCode = statusCode;
            this.resultMessage = resultMessage;
            this.running = running;
            this.hasOperationData = hasOperationData;
            this.productionImage = productionImage;
        }

        /**
         * Connectivity form: every value read from detailed_state and info, plus the operation
         * result used for the "error_ip_conflict" check.
         */
        BoxStatus(String operationResult, String wanConnectionType, boolean portLink, boolean wanIpv4, boolean ipv6Enabled, String ipv6Mode, String detectedIpv6Mode, int dnsSuccessCount, int cloudSuccessCount, String customDnsServers, String lanAddress, String wanAddress) {
            this.wanConnectionType = wanConnectionType;
            this.portLink = portLink;
            this.wanIpv4 = wanIpv4;
            this.ipv6Enabled = ipv6Enabled;
            this.ipv6Mode = ipv6Mode;
            this.detectedIpv6Mode = detectedIpv6Mode;
            this.dnsSuccessCount = dnsSuccessCount;
            this.cloudSuccessCount = cloudSuccessCount;
            this.customDnsServers = customDnsServers;
            this.lanAddress = lanAddress;
            this.wanAddress = wanAddress;
            this.operationResult = operationResult;
        }

        int getCloudSuccessCount() {
            return cloudSuccessCount;
        }

        public String getCustomDnsServers() {
            return customDnsServers;
        }

        int getDnsSuccessCount() {
            return dnsSuccessCount;
        }

        public String getDetectedIpv6Mode() {
            return detectedIpv6Mode;
        }

        public String getIpv6Mode() {
            return ipv6Mode;
        }

        public String getLanAddress() {
            return lanAddress;
        }

        /**
         * -1 when setup_type was not "full"; otherwise the code that SetupBoxCommands.commandId
         * gave for the operation id.
         */
        public int getStatusCode() {
            return statusCode;
        }

        public String getOperationResult() {
            return operationResult;
        }

        public String getResultMessage() {
            return resultMessage;
        }

        String getWanConnectionType() {
            return wanConnectionType;
        }

        String getWanAddress() {
            return wanAddress;
        }

        public boolean isIpv6Enabled() {
            return ipv6Enabled;
        }

        boolean hasWanIpv4() {
            return wanIpv4;
        }

        boolean hasPortLink() {
            return portLink;
        }

        public boolean isRunning() {
            return running;
        }

        boolean isProductionImage() {
            return productionImage;
        }

        /**
         * False for every non-full setup, so operationCallback never shows the reset dialog for
         * those boxes.
         */
        boolean hasOperationData() {
            return hasOperationData;
        }
    }
}
