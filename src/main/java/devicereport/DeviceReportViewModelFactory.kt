package devicereport

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the report page's DeviceReportViewModel for one device. */
class DeviceReportViewModelFactory(private val deviceId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DeviceReportViewModel(deviceId) as T
}
