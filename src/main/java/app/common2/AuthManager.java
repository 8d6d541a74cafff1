/*
 * Keeps sign-in, sign-out and password checks in static state and reports outcomes to registered
 * AuthListener objects. The authPending flag keeps requests from overlapping: setAuthRequest
 * refuses a start while it is set, and processAuthResponse clears it. Login and logout results
 * both end in processAuthResponse, which maps raw codes through mapAuthErrorCode. A mapped zero
 * leads to onLoginStateChanged, and anything else leads to onAuthRequest(false) and then
 * onAuthError. Here reqType 1 is login and 2 is logout.
 */
package app.common2;

import events.InvalidCredentialsEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import app.account.LoginManager;
import app.analytics.AdobeAnalytics;
import app.connect.AccountApi;
import app.connect.CentralSdk;
import app.connect.DataError;
import app.connect.ResultListener;
import app.push.PushToggle;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess", "Convert2Lambda", "CodeBlock2Expr"})
public class AuthManager {
    private static final String TAG = "AuthManager";

    public interface AuthListener {
        void onAuthError(int err, int reqType);
        void onAuthRequest(boolean start, int reqType);
        void onLoginStateChanged(boolean loggedIn);
    }

    // addListener skips null and duplicates; every notification here walks this list.
    private static final UniqueList<AuthListener> listeners = new UniqueList<>();

    // Shared by login and logout, so only one of them can run at a time.
    private static boolean authPending = false;

    // A non-Integer success counts as 200, and an error wipes local session data and reports 0;
    // with reqType 2 both map to success, so logout always ends in onLoginStateChanged.
    private static final ResultListener authCallback = new ResultListener() {
        @Override
            public void onSuccess(Object data) {
            if (data instanceof Integer) {
                processAuthResponse((Integer) data, 2);
            } else {
                // OK
                processAuthResponse(200, 2);
            }
        }
            @Override
            public void onError(DataError error) {
            resetSession();
            processAuthResponse(0, 2);
        }
    };

    static void resetSession() {
        clearUserData();
    }

    public static void addListener(AuthListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    // Returns 0 or an error code, which is also sent to each listener's onAuthError with pwType as
    // reqType. Type 1 only rejects empty input (7). Other types need 8 or more characters (7),
    // then a digit (10), an upper-case letter (9) and a lower-case letter (8), stopping at the
    // first miss: "abcdefgh" gives 10 and "abcdefg1" gives 9.
    public static int validatePassword(String password, int pwType) {
        String pwPolicyCheck = null;
        int check = 0;

        if (TextUtils.isEmpty(password)) {
            check = 7;
        } else {
            if (pwType != 1) {
                if (password.length() < 8) {
                    check = 7;
                } else {
                    // check that the password is OK
                    pwPolicyCheck = "^.*([0-9]+).*$";
                    check = Pattern.compile(pwPolicyCheck).matcher(password).matches() ? 0 : 10;
                    if (check == 0) {
                        pwPolicyCheck = ".*([A-Z]+).*$";
                        check = Pattern.compile(pwPolicyCheck).matcher(password).matches() ? 0 : 9;
                    }
                    if (check == 0) {
                        pwPolicyCheck = ".*([a-z]+).*$";
                        check = Pattern.compile(pwPolicyCheck).matcher(password).matches() ? 0 : 8;
                    }
                }
            }
        }

        if (check != 0) {
            for (AuthListener listener : listeners) {
                listener.onAuthError(check, pwType);
            }
        }

        return check;
    }

    // Gives the code sent to listeners, 0 meaning success; logout (reqType 2) always gets 0.
    // Otherwise 200 gives 0, and a bare 0 gives 3 for reqTypes 1 and 4 but 5 elsewhere.
    private static int mapAuthErrorCode(int data, int reqType) {
        if (reqType == 2) {
            return 0;
        }

        switch (data) {
            case -401:
                return -401;
            case -33:
            case -6:
            case -1:
                return -33;
            case 107:
                return 17;
            case 200:
                return 0;
            case 2000:
                return 5;
            case 3000:
                return 2;
            case -8:
            case -5:
                return -1;
            case -7:
            case -4:
            case -2:
                return 3;
            case 0:
                if (reqType != 1 && reqType != 4) {
                    return 5;
                }
                return 3;
            case 4000:
            case 4001:
            case 4002:
            case 4003:
                return 12;
            // Unknown codes, such as 999 on login, give 3 for reqTypes 1, 4, 8 and 9, and 1
            // otherwise.
            default:
                if (reqType != 1 && reqType != 4 && reqType != 8 && reqType != 9) {
                    return 1;
                }
                return 3;
        }
    }

    private static void clearUserData() {
        CentralSdk.reset(GlobalApp.getAppContext());
        PrefsStore.getInstance().clear();
    }

    public static boolean isAuthPending() {
        return authPending;
    }

    public static boolean isLoggedIn() {
        return CentralSdk.isLoggedIn(GlobalApp.getAppContext());
    }

    // Returns false only for a start while pending; finishing always clears the flag. With
    // doNotify false the onAuthRequest calls are skipped.
    private static boolean setAuthRequest(boolean start, boolean doNotify, int reqType) {

        if (start && authPending) {
            return false;
        }

        authPending = start;
        Logger.logDebug(TAG, "onAuthRequest needsStart=" + start);
        if (doNotify) {
            // notify all interested targets
            for (AuthListener listener : listeners) {
                listener.onAuthRequest(start, reqType);
            }
        } else {
            Logger.logInfo(TAG, "don't call onWork too early..");
        }
        return true;
    }

    // A JSONException is only printed and request 18 still goes out; the result reaches callback,
    // not the listeners.
    public static void changePassword(String oldPassword, String password, NetUtils.ResponseCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("user", CentralSdk.getLoginUser(GlobalApp.getAppContext()));
            data.put("oldpass", oldPassword);
            data.put("pass", password);
            data.put("redirect_url", "native://connect-mgmt.example");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetUtils.sendRequest(18, callback, data);
    }

    // Sign-in with e-mail and password (reqType 1); the result reaches listeners through
    // processAuthResponse.
    public static void performLogin(String user, String password) {
        // An empty password reports 7 without a request; a busy flag makes the call do nothing,
        // silently.
        if (validatePassword(password, 1) == 0 && setAuthRequest(true, true, 1)) {
            LoginManager.getInstance().loginUser(user, password, code -> {
                // The login user is stored first: saveLastUserMail reads it on success.
                if (code == 200) {
                    CentralSdk.setUserMail(GlobalApp.getAppContext(), user);
                }
                processAuthResponse(code, 1);
            });
        }
    }

    public static void performLogout() {

        Logger.logInfo(TAG, "performLogout");

        // Push is switched off first; without a MainActivity the logout then stops without
        // touching authPending or notifying anyone.
        PushToggle.applyPushSetting(false, result -> {
            Activity activity = MainActivity.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> {

            // Offline, the session is wiped locally and success is reported at once, with no
            // server call or pending flag.
            if (!((GlobalApp)GlobalApp.getAppContext()).checkNetwork(true)) {
                clearUserData();
                // local logout
                processAuthResponse(0, 2);
                return;
            }

            if (setAuthRequest(true, true, 2)) {
                AccountApi.accounts.checkLoginState(authCallback);
            } else {
                Logger.logInfo(TAG, "cannot register, because another auth request is in progress. Ignoring it silently");
                // notify all interested targets
                for (AuthListener listener : listeners) {
                    // A request already running is reported as error -2.
                    listener.onAuthError(-2, 2);
                }
            }
            });
        });
    }

    // On failure, onAuthRequest(false, reqType) goes out before onAuthError. On success the last
    // user mail is saved, listeners learn the login state, and the flag is cleared without
    // notifying.
    public static void processAuthResponse(int data, int reqType) {
        Logger.logInfo(TAG, "processAuthResponse");
        int err = mapAuthErrorCode(data, reqType);
        if (err != 0) {
            setAuthRequest(false, true, reqType);
        } else {
            saveLastUserMail(reqType);

            final boolean isAuthDone = isLoggedIn();

            // The login state is read once before the loop, so every listener gets the same value.
            AuthListener tempListener = listeners.restart();
            while (tempListener != null) {
                tempListener.onLoginStateChanged(isAuthDone);
                tempListener = listeners.next();
            }

            listeners.clean();

            setAuthRequest(false, false, reqType);
            return;
        }
        // notify all interested targets
        for (AuthListener listener : listeners) {
            listener.onAuthError(err, reqType);
        }
    }

    public static void removeListener(AuthListener listener) {
        if (listener != null && listeners.contains(listener))
            listeners.remove(listener);
    }

    // Types 1 and 3 keep the current login user and types 4, 8 and 9 store an empty string. Any
    // other type, logout included, leaves the stored value as it is.
    private static void saveLastUserMail(int reqType) {
        String lastLoginUser;
        switch (reqType){
            case 1:
            case 3:
                lastLoginUser = CentralSdk.getLoginUser(GlobalApp.getAppContext());
                break;
            case 4:
            case 8:
            case 9:
                lastLoginUser = "";
                break;
            default:
                return;
        }
        new PrefsStore("bs.central.backup").putString("last_user_mail", lastLoginUser);
    }

    /**
     * @param activity        The activity which calls this method
     * @param dismissListener Listener to be called when the dialog is dismissed
     */
    public static void showLogoutConfirmation(Activity activity, DialogInterface.OnDismissListener dismissListener, String whereNo) {
        // Confirm records the analytics action with whereNo and starts performLogout, while cancel
        // only closes the dialog. dismissListener, when given, runs on either choice.
        Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.AppBleTheme_Dialog_ConfirmAction)
                .setTitle(activity.getString(R.string.confirm_alert))
                .setMessage(activity.getString(R.string.confirm_log_out))
            .setPositiveButton(activity.getString(R.string.logout_positive), (dialogInterface, i) -> {
                    AdobeAnalytics.trackAction("AccountLogOutConfirm", whereNo);

                    AuthManager.performLogout();
                })
            .setNegativeButton(activity.getString(R.string.cancel_lowercase), null).create();
        if(dismissListener != null){
            dialog.setOnDismissListener(dismissListener);
        }
        dialog.show();
    }

    public static void onWrongCredentials(InvalidCredentialsEvent message) {

        Logger.logInfo(TAG, "wrong credentials received:" + message.toString());

        for (int i = 0; i < listeners.size(); i++) {
            AuthListener listener = listeners.get(i);
            listener.onLoginStateChanged(false);
        }
    }
}
