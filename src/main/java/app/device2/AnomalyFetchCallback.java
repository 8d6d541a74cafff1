/*
 * Turns the box's reply to an exception-list request into the repository's LiveData. An array
 * becomes a list of AnomalyException, posted before the state switches to Done. Any other reply,
 * or an error, only posts an Error state and leaves the previous list in place.
 */
package app.device2;

import app.common2.LoadState;
import app.common2.Logger;
import app.connect.DataError;
import app.connect.ResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnomalyFetchCallback implements ResultListener {
    AnomalyFetchCallback() {
    }

    @Override
    public void onSuccess(final Object result) {
        final List<AnomalyException> anomalies = new ArrayList<>();
        if (result instanceof JSONArray) {
            JSONArray data = (JSONArray) result;
            int len = data.length();
            for (int i = 0; i < len; ++i) {
                // optJSONObject yields null for entries that are not objects; the constructor
                // treats that as empty, so such entries have no domain and are skipped.
                JSONObject anomalyObj = data.optJSONObject(i);
                AnomalyException anomaly = new AnomalyException(anomalyObj);
                if (anomaly.hasDomain()) {
                    anomalies.add(anomaly);
                } else {
                    Logger.logWarning("BoxDeviceInfo", "skipping anomaly exception because it has empty title...");
                }
            }

            AnomalyRepository.getAnomalies().postValue(anomalies);
            AnomalyRepository.getRequestState().postValue(LoadState.Done.INSTANCE);
        } else {
            Logger.logError("BoxRepository", "couldn't get anomaly list response=" + result);

            AnomalyRepository.getRequestState().postValue(new LoadState.Error(DataError.ErrorCode.unknown()));
        }
    }

    @Override
    public void onError(final DataError dataError) {
        // A null error is mapped to the unknown code.
        AnomalyRepository.getRequestState().postValue(new LoadState.Error(dataError == null ? DataError.ErrorCode.unknown() : dataError));
    }
}
