/*
 * Builds the scan-check rows for one device once, in the constructor. It finds the device by id,
 * reads the count record cached on it and puts each check into the issue list or the ok list.
 * Nothing is recomputed later, so the lists reflect the cache at construction. If the device or
 * its record is missing, both lists stay empty and the status label is null.
 */
package app.scan;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.optimize.CountRecord;
import app.optimize.DeviceEntry;
import app.optimize.RecordBase;

public final class ScanResultViewModel extends AndroidViewModel {

    private final Application application;
    private final String deviceId;
    private final DeviceItem device;
    private final CountRecord status;
    private List<ScanItem> issueItems = new ArrayList();
    private List<ScanItem> okItems = new ArrayList();

    public ScanResultViewModel(@NonNull String deviceId, @NonNull Application application) {
        super(application);
        this.deviceId = deviceId;
        this.application = application;

        this.device = DeviceManagerV2.findDeviceById(deviceId);
        CountRecord countRecord = null;
        DeviceEntry deviceEntry = device != null ? device.getDeviceCache() : null;
        if (deviceEntry != null) {
            countRecord = deviceEntry.getCountRecord();
        }
        this.status = countRecord;

        if(status != null) {
            // An OS version of 0 adds an issue row; any other value adds an ok row whose
            // description is formatted with the new OS version.
            if (status.getOsVersion() == 0) {
                issueItems.add(new ScanItem(2132018363, 2132018361, 2132018360, 2131099856, null, 16, null));
            }else{
                okItems.add(new ScanItem(2132018363, 2132018362, 2132018359, 2131099732, status.getNewOsVersion()));
            }

            if (status.getWifiConnected() == 0) {
                issueItems.add(new ScanItem(2132018368, 2132018366, 2132018365, 2131099856, null, 16, null));
            }else{
                okItems.add(new ScanItem(2132018368, 2132018367, 2132018364, 2131099732, null, 16, null));
            }

            // Three outcomes share this title: an account-leak value of 0 gives one issue row, a
            // non-zero value with unsafe Wi-Fi at 0 gives a second issue row, and only both
            // non-zero give an ok row.
            if (status.getAccountLeaks() == 0){
                issueItems.add(new ScanItem(2132018374, 2132018371, 2132018370, 2131100572, null, 16, null));
            }else {
                if(status.getUnsafeWifi() == 0){
                    issueItems.add(new ScanItem(2132018374, 2132018373, 2132018372, 2131099856, null, 16, null));
                }else {
                    okItems.add(new ScanItem(2132018374, 2132018376, 2132018375, 2131099732, null, 16, null));
                }
            }

            if(status.getPasscode() == 0) {
                issueItems.add(new ScanItem(2132018358, 2132018356, 2132018355, 2131099856, null, 16, null));
            }else{
                okItems.add(new ScanItem(2132018358, 2132018357, 2132018354, 2131099732, null, 16, null));
            }
        }
    }

    public final String getDeviceName() {
        DeviceItem device = this.device;
        String name = device != null ? device.getName() : null;
        // Never null: an unknown or nameless device yields an empty string.
        return name != null ? name : "";
    }

    public final String getStatusLabel() {
        RecordBase status = this.status;
        // Null when no count record was found for the device.
        return status != null ? status.getDescription() : null;
    }

    public final List<ScanItem> getIssueItems() {
        return issueItems;
    }

    public final List<ScanItem> getOkItems() {
        return okItems;
    }
}
