package devices.reports.lock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.device2.DeviceManagerV2
import app.optimize.PictureReport

/** The lock card's report: the pictures the device took when it was locked, read once from its cache. */
class LockReportCardViewModel(val deviceId: String) : ViewModel() {
    private val report = DeviceManagerV2.findDeviceById(deviceId)?.deviceCache?.pictureReport

    /** When the report was made; empty without a report. */
    val title: String
        get() = report?.description ?: ""

    val pics: List<PictureReport.PictureEntry>
        get() = report?.pictures ?: emptyList()
}

class LockReportCardViewModelFactory(private val deviceId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LockReportCardViewModel(deviceId) as T
}
