/*
 * Receives the outcome of the privacy-mode request sent by BoxConnectionManager.startConnectMgmt,
 * moves its status to Done or Error, and publishes the time left, which is 0 on error or when the
 * result is not a JSONObject. Because it uses setValue, results must arrive on the main thread.
 */
package app.box;

import app.common2.LoadState;
import app.connect.DataError;
import app.connect.ResultListener;

import org.json.JSONObject;

/**
 * Updates the status and the remaining time of {@link BoxConnectionManager}
 * when a connect request completes.
 */
public final class ConnectionCallback implements ResultListener {

    ConnectionCallback() {
        // No-op.
    }

    @Override
    public void onSuccess(Object result) {
        BoxConnectionManager.getStatusLiveData().setValue(LoadState.Done.INSTANCE);
        if (result instanceof JSONObject) {
            BoxConnectionManager.INSTANCE.setTimeLeft(TimeLeftParser.INSTANCE.parseTimeLeft((JSONObject) result));
        } else {
            BoxConnectionManager.INSTANCE.setTimeLeft(0L);
        }
    }

    @Override
    public void onError(DataError error) {
        // A null error is replaced with the unknown-error code so LoadState.Error always receives
        // a value.
        DataError finalError = error == null ? DataError.ErrorCode.unknownError() : error;
        BoxConnectionManager.getStatusLiveData().setValue(new LoadState.Error(finalError));
        BoxConnectionManager.INSTANCE.setTimeLeft(0L);
    }
}
