package app.cyvibex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import app.common2.LoadState
import app.device2.DevicesRepository

/** Removes the box from the account through the cloud and reports the removal state. */
class BoxRemoveViewModel : ViewModel() {
    private val state = MediatorLiveData<LoadState>().apply {
        addSource(DevicesRepository.observeRemoveState()) { value = it }
    }
    val loadState: LiveData<LoadState> = state

    fun removeBox(deviceId: String?): Boolean = DevicesRepository.removeDevice(deviceId ?: "", true)

    /** The removal state is the repository's, which the setup wizard also watches: a Done left there closes it at once. */
    fun clearState() = DevicesRepository.clearRemoveState()
}
