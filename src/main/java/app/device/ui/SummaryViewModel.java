/*
 * Resolves a device's location info once, at construction, and derives a display title from it.
 */
package app.device.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.optimize.DeviceEntry;
import app.optimize.LocationInfo;

public final class SummaryViewModel extends AndroidViewModel {
    private final Application application;
    private final LocationInfo summary;

    public SummaryViewModel(String deviceId, Application app) {
        super(app);
        this.application = app;
        DeviceItem findDeviceById = DeviceManagerV2.findDeviceById(deviceId);
        DeviceEntry cache = findDeviceById != null ? findDeviceById.getDeviceCache() : null;
        // The reference is taken now. If the cache later holds new location info, this instance
        // still uses the old one.
        this.summary = cache != null ? cache.getLocationInfo() : null;
    }

    public final String getTitle() {
        LocationInfo locationInfo = this.summary;
        if (locationInfo != null) {
            String title = locationInfo.getAddress();
            // A missing device, cache, location info or address falls back to the main title
            // string from the application's resources.
            if (title != null) {
                return title;
            }
        }
        return this.application.getString(R.string.main_title);
    }
}
