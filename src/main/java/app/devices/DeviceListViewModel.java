package app.devices;

import kotlin.collections.CollectionsKt;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.device2.DeviceManagerV2;
import app.device2.DevicesRepository;
import app.device3.DeviceItem;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class DeviceListViewModel extends ViewModel {

    /**
     * This is kept as a field so that onCleared can remove the same instance that the constructor
     * added.
     */
    private final DevicesRepository.DeviceUpdateListener deviceListener =
            new DevicesRepository.DeviceUpdateListener() {
                @Override
                public void onDeviceUpdated(DeviceItem device) {
                    addOrUpdateDevice(device);
                }
            };

    /* private + public pair */
    private final MutableLiveData<List<DeviceItem>> mutableDevices = new MutableLiveData<>();
    /**
     * This is the same object as mutableDevices, exposed as read-only LiveData so that callers
     * cannot publish to it.
     */
    private final LiveData<List<DeviceItem>> devices        = mutableDevices;

    public DeviceListViewModel() {
        // The list is loaded before the listener is added, so the first update finds devices to
        // match against.
        refreshDevices();
        DevicesRepository.INSTANCE.addDeviceUpdateListener(deviceListener);
    }

    /**
     * Publishes a copy of the current list, adding the device first if it
     * is not in the list yet. A new device that is not paused is ignored
     * and nothing is published.
     */
    private void addOrUpdateDevice(@NonNull DeviceItem device) {

        // This reads through devices, which is the same LiveData as mutableDevices. It is null
        // until a value has been set.
        final List<DeviceItem> current = devices.getValue();        // nullable snapshot
        final List<DeviceItem> list    = (current != null)
                ? CollectionsKt.toMutableList(current)                // copy
                : new ArrayList<>();

        // Devices are matched by device id only; if ids repeat, the first match wins.
        final int index = list.stream()
                .map(DeviceItem::getDeviceId)                 // String id
                .collect(Collectors.toList())
                .indexOf(device.getDeviceId());               // -1 if new

        if (index < 0) {                     // brand-new device
            if(!device.isInternetPaused()) return;
            list.add(device);
        } else {
            list.set(index, device);
        }
        mutableDevices.setValue(list);             // publish the new list
    }

    @Override                      // clean up when the view model is cleared
    protected void onCleared() {
        super.onCleared();
        // Without this call the repository would keep the listener, and the cleared model with it.
        DevicesRepository.INSTANCE.removeDeviceUpdateListener(deviceListener);
    }

    /* ---------------------------------------------------------------------
       LiveData built from the repository's device flow.
       --------------------------------------------------------------------- */
    public LiveData<List<DeviceItem>> getLiveDevices() {
        return androidx.lifecycle.FlowLiveDataConversions.asLiveData(
                DevicesRepository.INSTANCE.getDevicesFlow()
        );

    }
    public LiveData<List<DeviceItem>> getDevices() { return devices; }

    /* Reloads the device list */
    public void refreshDevices() {
        mutableDevices.postValue(DeviceManagerV2.getDevicesUnderBoxes());
    }

}
