/*
 * Looks up one device's count record by id when the view model is built and reports its count.
 */
package app.device.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.optimize.CountRecord;
import app.optimize.DeviceEntry;

public final class CounterViewModel extends AndroidViewModel {
    private final Application application;
    private final CountRecord stats;

    public CounterViewModel(String deviceId, Application app) {
        super(app);
        this.application = app;
        // The record reference is taken once, here. If the device cache later holds a different
        // record, this instance keeps the old one.
        DeviceItem findDeviceById = DeviceManagerV2.findDeviceById(deviceId);
        DeviceEntry cache = findDeviceById != null ? findDeviceById.getDeviceCache() : null;
        this.stats = cache != null ? cache.getCountRecord() : null;
    }

    public final int getCount() {
        CountRecord record = this.stats;
        // An unknown device, a missing cache and a missing record all give 0.
        if (record != null) {
            return record.getCount();
        }
        return 0;
    }
}
