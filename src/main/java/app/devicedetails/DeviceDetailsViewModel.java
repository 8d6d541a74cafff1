/*
 * Exposes one device's LocationInfo to the details screen. The lookup happens once, in the
 * constructor, and is not repeated. Each getter tolerates the lookup having failed and returns a
 * placeholder instead: a title string for the name, "" for description and IP, -1.0 for both
 * coordinates, and null for the label.
 */
package app.devicedetails;

import app.common2.ExtensionUtils;

import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.optimize.DeviceEntry;
import app.optimize.LocationInfo;
import app.optimize.RecordBase;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.lantavia.centralmgmt.R;

public final class DeviceDetailsViewModel extends AndroidViewModel {
    private final Application app;
    private final LocationInfo deviceDetails;

    public DeviceDetailsViewModel(String deviceId, Application app) {
        super(app);
        this.app = app;
        DeviceItem findDeviceById = DeviceManagerV2.findDeviceById(deviceId);
        DeviceEntry deviceCache;
        // Null when no device has this id or the device has no cache. Because it is never
        // refreshed, later cache changes are not seen.
        this.deviceDetails = (findDeviceById == null || (deviceCache = findDeviceById.getDeviceCache()) == null) ? null : deviceCache.getLocationInfo();
    }

    /**
     * The displayed name is the location's address. The resource title is used only when there is
     * no address.
     */
    public final String getDeviceName() {
        LocationInfo locationInfo = this.deviceDetails;
        String name = locationInfo != null ? locationInfo.getAddress() : null;
        if (name != null) {
            return name;
        }
        return this.app.getString(R.string.nav_wifidetails_title);
    }

    public final String getDescription() {
        // Read through RecordBase, which LocationInfo extends, since getDescription is reached
        // through that type.
        RecordBase recordBase = this.deviceDetails;
        String description = recordBase != null ? recordBase.getDescription() : null;
        return description == null ? "" : description;
    }

    public final String getIpAddress() {
        LocationInfo locationInfo = this.deviceDetails;
        String address = locationInfo != null ? locationInfo.getIp() : null;
        return address == null ? "" : address;
    }

    public final double getLatitude() {
        LocationInfo locationInfo = this.deviceDetails;
        if (locationInfo != null) {
            return locationInfo.getLatitude();
        }
        return -1.0d;
    }

    public final double getLongitude() {
        LocationInfo locationInfo = this.deviceDetails;
        if (locationInfo != null) {
            return locationInfo.getLongitude();
        }
        return -1.0d;
    }

    public final String getDeviceLabel() {
        LocationInfo locationInfo = this.deviceDetails;
        if (locationInfo != null) {
            return locationInfo.getAddress();
        }
        return null;
    }

    /**
     * This relies on getIpAddress having already turned a missing IP into "" instead of null.
     */
    public final boolean hasIpAddress() {
        return ExtensionUtils.isNotEmpty(getIpAddress());
    }
}
