/*
 * Exposes one box device to a detail screen: a live list of the devices under that box, the box's
 * display name and its profile's connected state. The device is looked up once, when the view
 * model is built, and monitoring of its profile starts at that point. The nested factory supplies
 * the application object taken from GlobalApp.
 */
package app.device

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import app.device2.DeviceManagerV2
import com.lantavia.centralmgmt.GlobalApp
import com.lantavia.centralmgmt.R

class DeviceDetailViewModel(app: Application, val boxDeviceId: String) : AndroidViewModel(app) {

    val devices = DeviceManagerV2.observeDevicesUnderBox(boxDeviceId).asLiveData()

    private val device = DeviceManagerV2.findDeviceById(boxDeviceId)

    /**
     * Falls back to the generic name resource when no device matched the id at construction.
     */
    val deviceName: String
        get() = device?.name ?: getApplication<Application>().getString(R.string.device_name)

    val featureEnabled: LiveData<Boolean>?
        get() = device?.profile?.connectedLiveData

    init {
        device?.profile?.startMonitoring()
    }

    class DeviceDetailViewModelFactory(private val boxDeviceId: String) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            DeviceDetailViewModel(
                GlobalApp.get() as GlobalApp,
                boxDeviceId,
            ) as T
    }
}
