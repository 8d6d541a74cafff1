/*
 * Gives a screen the device list and one merged load status, both read afresh from the device and
 * profile singletons on every call. The status folds three separate load states into one by a
 * fixed priority.
 */
package app.quadetix;

import app.common2.LoadState;
import app.connect.DataError;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.devices.list.ProfileManager;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

public final class LicenseViewModel extends ViewModel {
    /**
     * Each call wraps the flow in a new LiveData, so a screen should observe one returned
     * instance.
     */
    public final LiveData<List<DeviceItem>> getSubscriptions() {
        return FlowLiveDataConversions.asLiveData(DeviceManagerV2.INSTANCE.getAllDevicesFlow());
    }

    public final LoadState getStatus() {
        LoadState deviceSyncState = DeviceManagerV2.getSyncStatus();
        LoadState profileLoadState = ProfileManager.getLoadState();
        LoadState state = ProfileManager.getProfileStore().getState();
        // Priority is Loading, then Idle, then Error, else Done; for example sync Done, profile
        // Idle and store Error gives Idle.
        if ((deviceSyncState instanceof LoadState.Loading) || (profileLoadState instanceof LoadState.Loading) || (state instanceof LoadState.Loading)) {
            return LoadState.Loading.INSTANCE;
        }
        if ((deviceSyncState instanceof LoadState.Idle) || (profileLoadState instanceof LoadState.Idle) || (state instanceof LoadState.Idle)) {
            return LoadState.Idle.INSTANCE;
        }
        if ((deviceSyncState instanceof LoadState.Error) || (profileLoadState instanceof LoadState.Error) || (state instanceof LoadState.Error)) {
            // Any source error is reported with the same fixed code, so the original error details
            // are dropped.
            return new LoadState.Error(DataError.ErrorCode.fromCode(-8));
        }
        return LoadState.Done.INSTANCE;
    }
}
