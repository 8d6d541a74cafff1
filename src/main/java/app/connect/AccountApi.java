/*
 * Gives callers one shared AccountActions object for account requests. Login and user change go
 * asynchronously through ServiceClient.DEFAULT, and the login token is fetched synchronously.
 * checkLoginState runs LoginManager's logout and turns its integer result into a listener
 * callback.
 */
package app.connect;

import app.account.LoginManager;

import android.content.Context;

import org.json.JSONObject;

public final class AccountApi {
    public static final AccountActions accounts = new AccountActions();

    public static final class AccountActions extends ServiceBase {
        private AccountActions() {
        }

        /**
         * The request goes only through performAsyncIfConnected, and ensureHandler on the shared
         * client runs first, as in the other listener-based calls.
         */
        public final void login(Context context, JSONObject args, ResultListener listener) {
            ServiceClient client = ServiceClient.DEFAULT;
            client.ensureHandler();
            client.performAsyncIfConnected(context, listener, "user/login", args);
        }

        public final void changeUser(Context context, JSONObject args, ResultListener listener) {
            ServiceClient client = ServiceClient.DEFAULT;
            client.ensureHandler();
            client.performAsyncIfConnected(context, listener, "user/change", args);
        }

        public final Object getLoginToken(Context context) {
            return ServiceClient.DEFAULT.requestSync(context, "connect/login", "get_login_token", null, null);
        }

        /**
         * The listener is not called directly; it is handed on through dispatchActionListener once
         * the logout result code arrives.
         */
        public final void checkLoginState(ResultListener listener) {
            LoginManager.getInstance().logout(code -> dispatchActionListener(listener, code));
        }

        // HTTP 200 is reported as success, anything else as a failed logout.
        private static final void dispatchActionListener(ResultListener listener, int data) {
            // For example 401 gives onError with an auth-failure error built with isUserLogin
            // false, while 200 gives onSuccess(200); a null listener drops the result either way.
            if (data != 200) {
                if (listener != null) {
                    listener.onError(DataError.factory.ofAuthFailure(data, false));
                    return;
                }
            } else if (listener != null) {
                listener.onSuccess(data);
            }
        }
    }
}
