/*
 * Gives the UI the anomaly list and request state of the AnomalyRepository singleton as LiveData,
 * and passes load and remove requests to it. It keeps no state of its own.
 */
package app.anomaly.ui;

import app.common2.LoadState;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.device2.AnomalyException;
import app.device2.AnomalyRepository;

public final class AnomalyViewModel extends ViewModel {
    public final LiveData<List<AnomalyException>> getAnomalies() {
        return AnomalyRepository.INSTANCE.getAnomaliesLiveData();
    }

    public final LiveData<LoadState> getDeviceState() {
        return AnomalyRepository.INSTANCE.getRequestStateLiveData();
    }

    public final void loadDevice(String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        // Only starts the fetch; its results and progress arrive through the two LiveData getters.
        AnomalyRepository.INSTANCE.fetchAnomalies(deviceId);
    }

    public final void reportAnomaly(AnomalyException anomaly) {
        Intrinsics.checkNotNullParameter(anomaly, "anomaly");
        // Calls removeAnomaly on the repository.
        AnomalyRepository.INSTANCE.removeAnomaly(anomaly);
    }
}
