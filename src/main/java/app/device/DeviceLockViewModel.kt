/*
 * Holds lock state for the device found by id in DeviceManagerV2: its name, a lock policy derived
 * once from its accounts, and the passcode the fragment sets before sending. sendLockCommand runs
 * the lock task on the IO dispatcher, applies pending device config only on success, and emits the
 * Outcome either way.
 */
package app.device

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.common2.Outcome
import app.data.threat.TaskRepository
import app.device2.DeviceAccount.LockPolicy
import app.device2.DeviceManagerV2
import kotlinx.coroutines.Dispatchers

class DeviceLockViewModel(private val deviceId: String) : ViewModel() {
    private val device = DeviceManagerV2.findDeviceById(deviceId)
    val deviceName: String get() = device?.name.orEmpty()

    private var passcode: String = ""

    /**
     * This runs during construction and relies on device being declared above it, so device is
     * already initialized when it runs.
     */
    val lockType: LockPolicy = determineLockType()

    val lastUsedPasscode get() = device?.issueFlow

    /**
     * Rules are checked in order and the first match wins. For example, an enabled admin account
     * without a password plus an enabled Microsoft account gives WITHOUT_PASSWORD.
     * ADMIN_ACCOUNTS_WITH_PASS results only when every account is an admin with a password; any
     * other mix gives CUSTOM_LOCK_CODE.
     */
    private fun determineLockType(): LockPolicy {

        // Without a device or without any accounts, the lock uses a custom code
        if (device != null) {
            if (device.deviceAccounts.isEmpty()) return LockPolicy.CUSTOM_LOCK_CODE

            // 1. An enabled admin account without any password
            if (device.deviceAccounts.any { account ->
                    account.isAdminPrivileged() && !account.isUserPassEnabled() && account.isEnabled()
                }
            ) return LockPolicy.WITHOUT_PASSWORD

            // 2. An enabled Microsoft account
            if (device.deviceAccounts.any { account ->
                    account.isMicrosoftAccount() && account.isEnabled()
                }
            ) return LockPolicy.MS_ACCOUNT_ENABLED

            // 3. Only admin accounts with a password
            if (!device.deviceAccounts.all { account ->
                    account.isAdminPrivileged() && account.isUserPassEnabled()
                }
            ) return LockPolicy.CUSTOM_LOCK_CODE

            return LockPolicy.ADMIN_ACCOUNTS_WITH_PASS
        }
        return LockPolicy.CUSTOM_LOCK_CODE
    }

    fun resetLock() {
        device?.let { TaskRepository.getLockStatus(it.deviceId) }
    }


    /**
     * False when no device matches the id.
     */
    val isLockEnabled: Boolean get() = device?.isWindows() ?: false

    fun sendLockCommand(): LiveData<Outcome> = liveData(Dispatchers.IO) {
        // The passcode is read when the block runs, and it is an empty string if setPasscode was
        // never called.
        val result = TaskRepository.startLockTask(deviceId, passcode)
        if (result is Outcome.Success) {
            device?.deviceConfig?.applyPending()
        }
        emit(result)
    }

    fun setPasscode(passcode: String) {
        this.passcode = passcode
    }

}
