package devicereport

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.box.settings.BaseFragment
import app.data.threat.TaskRepository
import app.device2.DeviceManagerV2
import app.devicedetails.DeviceDetailsFragment
import app.devicestatus.ScanReportCardFragment
import app.optimize.RecordBase
import app.optimize.report.OptimizeReportCardFragment
import app.scan.ScanResultsFragment
import devices.reports.lock.LockReportCardFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The cards of one device's report page: one for each task report that DeviceTask keeps in the
 * device's cache. A report counts once its device has sent it, that is once it has a time.
 */
class DeviceReportViewModel(private val deviceId: String) : ViewModel() {

    private val cardsLive = MutableLiveData<List<BaseReportFragment>>()

    val cards: LiveData<List<BaseReportFragment>>
        get() = cardsLive

    init {
        refresh()
    }

    /** Fetches the device's task summaries (DeviceTask stores their reports), then posts the cards. */
    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            DeviceManagerV2.findDeviceById(deviceId)?.let { TaskRepository.fetchTasksSummary(it) }
            cardsLive.postValue(buildCards())
        }
    }

    private fun buildCards(): List<BaseReportFragment> {
        val cache = DeviceManagerV2.findDeviceById(deviceId)?.deviceCache ?: return emptyList()
        val cards = mutableListOf<BaseReportFragment>()
        if (isSent(cache.pictureReport)) cards.add(card(LockReportCardFragment()))
        if (isSent(cache.quickScanReport)) cards.add(card(ScanReportCardFragment(), true))
        if (isSent(cache.fullScanReport)) cards.add(card(ScanReportCardFragment(), false))
        if (isSent(cache.countRecord)) cards.add(card(ScanResultsFragment()))
        if (isSent(cache.optimizeReport)) cards.add(card(OptimizeReportCardFragment()))
        if (isSent(cache.locationInfo)) cards.add(card(DeviceDetailsFragment()))
        return cards
    }

    private fun isSent(report: RecordBase?) = report != null && report.timestamp > 0

    /** Gives the card the device id and, for a scan card, whether its report is the quick scan's. */
    private fun card(card: BaseReportFragment, isQuick: Boolean? = null): BaseReportFragment {
        card.arguments = Bundle().apply {
            putString(BaseFragment.DEVICE_ID_ARG, deviceId)
            isQuick?.let { putBoolean(ScanReportCardFragment.ARG_REPORT_SCAN_IS_QUICK, it) }
        }
        return card
    }
}
