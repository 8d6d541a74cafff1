/*
 * Holds the anomaly list and the request state as process-wide LiveData. AnomalyFetchCallback
 * fills them, and UI observers read them through the LiveData and Flow accessors. fetchAnomalies
 * starts a list request, and removeAnomaly applies an exception and drops it from the list
 * locally.
 */
package app.device2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.FlowLiveDataConversions;

import app.common2.LoadState;
import app.common2.Logger;
import app.connect.BoxCommands;
import app.connect.ThreatApi;

import com.lantavia.centralmgmt.GlobalApp;

import kotlinx.coroutines.flow.Flow;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class AnomalyRepository {
    public static final AnomalyRepository INSTANCE = new AnomalyRepository();
    public static final int maxSize = 8;
    private static final MutableLiveData<List<AnomalyException>> anomalies = new MutableLiveData<>();
    /**
     * Starts as Loading, so the first fetchAnomalies call sends a request.
     */
    private static final MutableLiveData<LoadState> requestState = new MutableLiveData<>(LoadState.Loading.INSTANCE);

    private AnomalyRepository() {
    }

    public static MutableLiveData<List<AnomalyException>> getAnomalies() {
        return anomalies;
    }

    public static MutableLiveData<LoadState> getRequestState() {
        return requestState;
    }

    public final Flow<List<AnomalyException>> anomaliesFlow() {
        return FlowLiveDataConversions.asFlow(getAnomalies());
    }

    public final LiveData<List<AnomalyException>> getAnomaliesLiveData() {
        return getAnomalies();
    }

    public final LiveData<LoadState> getRequestStateLiveData() {
        return getRequestState();
    }

    public final void fetchAnomalies(final String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        // A request is sent for every state except Idle, where it only logs.
        if (getRequestState().getValue() instanceof LoadState.Idle) {
            Logger.logError("BoxRepository", "An anomaly request is already in progress");
        } else {
            ThreatApi.INSTANCE.listExceptions(GlobalApp.getAppContext(), deviceId, BoxCommands.BoxAppId.APP_ID_BOXSE, new AnomalyFetchCallback());
        }
    }

    public final void removeAnomaly(final AnomalyException anomaly) {
        Intrinsics.checkNotNullParameter(anomaly, "anomaly");
        // The item is removed only when the apply request was sent, before its reply arrives.
        if (anomaly.addException()) {
            // A fresh copy is posted so observers receive a new list instance; remove matches by
            // reference because the class defines no equals, and postValue delivers on the main
            // thread later.
            final List<AnomalyException> anomalies2 = new ArrayList<>();
            final MutableLiveData<List<AnomalyException>> liveData = AnomalyRepository.getAnomalies();
            final List<AnomalyException> filtered = liveData.getValue();
            if (filtered != null) {
                anomalies2.addAll(filtered);
            }
            if (!anomalies2.isEmpty()) {
                anomalies2.remove(anomaly);
                liveData.postValue(anomalies2);
            }
        }
    }
}
