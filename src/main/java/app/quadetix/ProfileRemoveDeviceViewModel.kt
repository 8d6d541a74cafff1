/*
 * Removes a device from a profile and keeps the profile's device list and a removing flag in
 * LiveData for the screen. removeDevice passes a listener to the profile. The listener reports
 * start and finish, shows a message on failure, and on success starts a job on the shared device
 * flow. That job refreshes the profile's devices each time the flow emits.
 */
package app.quadetix

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AdobeAnalytics
import app.common2.NetUtils
import app.device2.DeviceManagerV2
import app.device2.DevicesRepository
import app.device3.DeviceItem
import app.devices.list.Profile
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class ProfileRemoveDeviceViewModel(private val app: Application) : AndroidViewModel(app) {

    private val devices = MutableLiveData<List<DeviceItem>>()
    private val removing = MutableLiveData<Boolean>()
    /**
     * The profile receives only a WeakReference to each listener. This set holds the strong
     * reference until onAssignFinished removes it.
     */
    private val assignListeners = mutableSetOf<Profile.AssignListener>()
    /**
     * Holds at most one live collector. It is replaced on each successful removal.
     */
    private var refreshJob: Job? = null

    fun observeDevices(): LiveData<List<DeviceItem>> {
        // Each call builds a new LiveData from the flow, so observers should keep the returned
        // instance.
        return DeviceManagerV2.getAllDevicesFlow().asLiveData()
    }

    fun getDevicesLiveData(): MutableLiveData<List<DeviceItem>> {
        return devices
    }

    fun getRemovingLiveData(): MutableLiveData<Boolean> {
        return removing
    }

    fun updateDevices(profile: Profile) {
        // The list is taken from the profile itself. It is set with value, so this must run on the
        // main thread.
        devices.value = profile.getDevices()
    }

    init {
        removing.value = false
    }

    fun removeDevice(device: DeviceItem, profile: Profile, state: String) {
        val listener = object : Profile.AssignListener {
            override fun onAssignStarted(device: DeviceItem?, value: Boolean) {
                AdobeAnalytics.trackAction("UsersDetailsManageDevicesDelete", state)
                removing.value = true
            }

            override fun onAssignFinished(
                device: DeviceItem?,
                error: NetUtils.ResponseError?,
                value: Boolean
            ) {
                // The listener removes itself first so that it is released whether the call failed
                // or succeeded.
                assignListeners.remove(this)
                if (error != null) {
                    removing.value = false

                    MainActivity.getActivity()?.showMessageRes(R.string.fail_to_assigned_device)
                    return
                }

                // refresh the profile's devices on every device list update
                refreshJob?.cancel()
                // The collector keeps running until it is cancelled or viewModelScope ends. Each
                // emission switches to Main because LiveData.value may only be set there.
                refreshJob = viewModelScope.launch(Dispatchers.IO) {
                    DeviceManagerV2.getAllDevicesFlow()
                        .collect {
                            withContext(Dispatchers.Main) {
                                updateDevices(profile)
                                removing.value = false
                            }
                        }
                }

                // Runs after the collector starts, so the update that follows the fetch is not
                // missed.
                DeviceManagerV2.fetchDeviceInfo(device)
            }
        }
        assignListeners.add(listener)
        profile.assignDevice(false, device, WeakReference(listener))
    }
}
