/*
 * Gives the child list screen device and profile lookups through singleton managers. `enableApp`
 * records the enable timestamp at once, then returns a `LiveData` whose block looks the device up
 * again on the IO dispatcher. That block emits the repository's enable outcome, or a `Failure` if
 * the device is no longer found.
 */
package app.install.choose

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.common2.Outcome
import app.connect.DataError
import app.device2.DeviceManagerV2
import app.device2.DevicesRepository
import app.devices.list.Profile
import app.devices.list.ProfileManager
import install.Product
import kotlinx.coroutines.Dispatchers

class InstallChildListViewModel : ViewModel() {
    fun isDeviceEnabled(deviceId: String): Boolean {
        val device = DeviceManagerV2.findDeviceById(deviceId)

        // An unknown device id counts as not enabled.
        return device?.isAgentOk() ?: false
    }

    fun enableApp(deviceId: String): LiveData<Outcome> {
        // The timestamp is recorded before the lookup, so it is set even when the device turns out
        // to be missing.
        DevicesRepository.setEnableTimestamp(deviceId, Product.PARENTAL)

        // Each call builds a new `LiveData`. Its block starts only once the `LiveData` has an
        // active observer.
        return liveData(Dispatchers.IO) {
            val device = DeviceManagerV2.findDeviceById(deviceId)
            if (device != null) {
                emit(DevicesRepository.enableProduct(device, Product.PARENTAL))
            } else {
                emit(Outcome.Failure(DataError.factory.createError()))
            }
        }
    }

    fun getChildProfiles(): List<Profile> {
        return ProfileManager.getChildProfiles()
    }
}
