/*
 * Builds an AnnouncementViewModel for the given notification id from the application context cast
 * to GlobalApp, whatever model class is requested.
 */
package announcement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lantavia.centralmgmt.GlobalApp

class NotificationViewModelFactory(private val notificationId: String) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(
        modelClass: Class<T>
    ): T {
        return AnnouncementViewModel(GlobalApp.getAppContext() as GlobalApp, notificationId) as T
    }
}
