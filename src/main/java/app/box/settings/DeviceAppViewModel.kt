/*
 * Answers device app queries for the settings screen: a synchronous check of whether the device's
 * agent reports OK, false for unknown ids, and an enable request whose repository Outcome is
 * delivered through LiveData from the IO dispatcher.
 */
package app.box.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.common2.Outcome
import app.connect.DataError
import app.device2.DeviceManagerV2
import app.device2.DevicesRepository
import install.Product
import kotlinx.coroutines.Dispatchers

class DeviceAppViewModel : ViewModel() {

    fun isAppEnabled(deviceId: String) : Boolean{
        return DeviceManagerV2.findDeviceById(deviceId)?.isAgentOk() ?: false
    }

    fun enableApp(deviceId: String, product: Product): LiveData<Outcome> {

        // Runs outside the liveData builder, so the timestamp is recorded even if the returned
        // LiveData is never observed.
        DevicesRepository.setEnableTimestamp(deviceId, product)

        return liveData(Dispatchers.IO) {
            val device = DeviceManagerV2.findDeviceById(deviceId)

            if (device != null) {

                emit(
                    DevicesRepository.enableProduct(device, product)
                )
            } else {

                emit(Outcome.Failure(DataError.genericError()))
            }
        }

    }
}
