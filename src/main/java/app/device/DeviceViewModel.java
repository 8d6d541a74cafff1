/*
 * Gives the UI one device's issue-scan state. The constructor looks up that device's DeviceItem
 * once, and the methods then read or write the LiveData and issue list held in the item's
 * DeviceState. Every getter and setter walks the same null chain (session, then store, then field)
 * and falls back to null, an empty name, zero or false, or does nothing. The loading getters and
 * setters and disconnect all act on the same connectedState LiveData. refresh and disconnect hand
 * the real work to DevicesRepository.INSTANCE.
 */
package app.device;

import app.common2.LoadState;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.concurrent.CopyOnWriteArrayList;

import app.device3.DeviceIssue;
import app.device3.DeviceItem;
import app.device3.DeviceState;
import app.device2.DeviceManagerV2;
import app.device2.DevicesRepository;

public final class DeviceViewModel extends ViewModel {

    @NonNull
    private final String deviceId;
    @Nullable
    private DeviceItem session;

    public DeviceViewModel(@NonNull String deviceId) {
        this.deviceId = deviceId;
        // The lookup happens only here. If it yields null, every method below returns its default
        // or does nothing for this ViewModel's whole life, even if the device is registered later.
        session = DeviceManagerV2.findDeviceById(deviceId);
    }

    public void disconnect() {
        if (session != null) {
            DeviceState deviceStore = session.getDeviceStore();
            if (deviceStore != null) {
                MutableLiveData<Boolean> connectedState = deviceStore.getConnectedState();
                if (connectedState != null) {
                    // LiveData.setValue must run on the main thread, so disconnect, like
                    // setLoading, has to be called from it.
                    connectedState.setValue(true);
                }
            }
        }
        // This runs even when no session was found, since it needs only the id.
        DevicesRepository.INSTANCE.fixIssues(deviceId);
    }

    public MutableLiveData<LoadState> getLoadStatus() {
        if (session != null) {
            DeviceState deviceStore = session.getDeviceStore();
            if (deviceStore != null) {
                return deviceStore.getScanStatus();
            }
        }
        // Observers of the returned LiveData must handle null when the device or its store is
        // missing.
        return null;
    }

    public String getDeviceName() {
        if (session != null) {
            String name = session.getName();
            if (name != null) {
                return name;
            }
        }
        return "";
    }

    public MutableLiveData<Boolean> getLoading() {
        if (session != null) {
            DeviceState deviceStore = session.getDeviceStore();
            if (deviceStore != null) {
                return deviceStore.getConnectedState();
            }
        }
        return null;
    }

    public CopyOnWriteArrayList<DeviceIssue> getItems() {
        if (session != null) {
            DeviceState deviceStore = session.getDeviceStore();
            if (deviceStore != null) {
                return deviceStore.getIssues();
            }
        }
        return null;
    }

    public int countActive() {
        if (session != null) {
            DeviceState deviceStore = session.getDeviceStore();
            if (deviceStore != null) {
                CopyOnWriteArrayList<DeviceIssue> deviceIssues = deviceStore.getIssues();
                if (deviceIssues != null) {
                    // Counts only issues whose isFixable is true: three issues with two fixable
                    // give 2. The stream walks a snapshot of the copy-on-write list, and the long
                    // count is narrowed to int.
                    return (int)(deviceIssues.stream().filter(DeviceIssue::isFixable).count());
                }
            }
        }
        return 0;
    }

    public boolean isLoading() {
        if (session != null) {
            DeviceState deviceStore = session.getDeviceStore();
            if (deviceStore != null) {
                var connectedState = deviceStore.getConnectedState();
                if (connectedState != null) {
                    Boolean value = connectedState.getValue();
                    if (value != null) {
                        // A LiveData that was never given a value reports null here, and that
                        // falls through to false.
                        return value;
                    }
                }
            }
        }
        return false;
    }

    public void refresh() {
        // With no session, no reload is requested and the scan status is left as it is.
        if (session != null) {
            // mask 2: the second argument takes its default value
            DevicesRepository.INSTANCE.loadDeviceIssues(session, false);
        }
    }

    public void setLoadStatus(LoadState loadStatus) {
        if (session != null) {
            DeviceState deviceStore = session.getDeviceStore();
            if (deviceStore != null) {
                // The write goes through the store's setter rather than the LiveData directly;
                // with no session or store the value is dropped.
                deviceStore.setScanStatus(loadStatus);
            }
        }
    }

    public void setLoading(boolean isLoading) {
        if (session != null) {
            DeviceState deviceStore = session.getDeviceStore();
            if (deviceStore != null) {
                MutableLiveData<Boolean> connectedState = deviceStore.getConnectedState();
                if (connectedState != null) {
                    connectedState.setValue(isLoading);
                }
            }
        }
    }

}
