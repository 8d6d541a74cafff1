/*
 * Exposes the box connection state held by the BoxConnectionManager singleton to the UI. The
 * time-left LiveData is fetched once in the constructor, and that same instance is returned on
 * every getLastSeen call. The current box and the status stream are read from the manager on each
 * call.
 */
package app.devices;

import app.common2.LoadState;

import android.app.Application;

import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.device3.DeviceItem;

import app.box.BoxConnectionManager;

public final class DeviceViewModel extends AndroidViewModel {

    private final Application application;
    private final LiveData<Long> lastSeen;

    public DeviceViewModel(Application app) {
        super(app);
        this.application = app;

        lastSeen = BoxConnectionManager.INSTANCE.getTimeLeftLive();
    }

    /** current box, or null if there is none */
    public @Nullable DeviceItem getConnectedDevice() {
        return BoxConnectionManager.INSTANCE.getCurrentBox();
    }

    /** raw state stream for UI */
    public LiveData<LoadState> getState() {
        return BoxConnectionManager.INSTANCE.getStatusLive();
    }

    public LiveData<Long> getLastSeen() { return lastSeen; }
}
