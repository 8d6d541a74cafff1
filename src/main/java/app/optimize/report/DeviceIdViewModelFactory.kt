/*
 * Builds a ScanSummaryViewModel for one device id, whatever ViewModel class is requested, using
 * the application context cast to GlobalApp.
 */
package app.optimize.report

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lantavia.centralmgmt.GlobalApp

class DeviceIdViewModelFactory(private val deviceId: String) : ViewModelProvider.Factory {
    
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ScanSummaryViewModel(deviceId, GlobalApp.getAppContext() as GlobalApp) as T
    }
}
