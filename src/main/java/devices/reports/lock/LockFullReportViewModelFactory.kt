package devices.reports.lock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the full lock report's view model for one picture of one device. */
class LockFullReportViewModelFactory(private val deviceId: String, private val picId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LockFullReportViewModel(deviceId, picId) as T
}
