/*
 * Looks up the selected lock picture once, at construction, from the device's cached picture
 * report. deletePic emits one Outcome from a liveData block on the IO dispatcher. The date and URL
 * getters fall back to the current time or an empty URL when no picture matched.
 */
package devices.reports.lock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.common2.Outcome
import app.connect.DataError
import app.data.threat.TaskRepository
import app.device2.DeviceManagerV2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers

class LockFullReportViewModel(private val deviceId: String, private val picId: String) : ViewModel() {
    private val report = DeviceManagerV2.findDeviceById(deviceId)
        ?.deviceCache?.pictureReport
    private val selectedPic = report?.pictures?.find { it.pictureId == picId }

    /**
     * The LiveData block runs each time it gets an active observer. It short-circuits to
     * PIC_MISSING when the id matched nothing.
     */
    fun deletePic() = liveData(Dispatchers.IO) {
        if (selectedPic == null) {
            emit(Outcome.Failure(DataError.PIC_MISSING.toError()))
            return@liveData
        }
        emit(TaskRepository.removeLockPicture(deviceId, selectedPic))
    }

    /**
     * For example, 0L would give the epoch start in the device's time zone and locale.
     */
    fun getFormattedDate() = SimpleDateFormat("EEE dd MMM yyyy HH:mm:ss", Locale.getDefault())
        .format(Date(selectedPic?.timestamp ?: System.currentTimeMillis()))

    fun getPicUrl() = selectedPic?.url ?: ""
}
