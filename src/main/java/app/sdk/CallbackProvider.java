package app.sdk;

import android.util.Log;

import app.callback.ResultCallback;

/** The callback the Karma SDK reports its diagnostics and failures to: the log. */
public final class CallbackProvider {
    private static final ResultCallback CALLBACK = new ResultCallback() {
        @Override
        public void reportError(String errorMessage) {
            Log.w("Karma", errorMessage);
        }

        @Override
        public void reportThrowable(Throwable throwable) {
            Log.w("Karma", throwable);
        }
    };

    private CallbackProvider() {
    }

    public static ResultCallback getCallback() {
        return CALLBACK;
    }
}
