/*
 * Runs a step-by-step setup wizard for a box and holds the state that its fragments share.
 * Numbered commands go out through `executeCommand` and a `SetupBoxCommands` instance that reports
 * back to `onCommandResult`. `handleResponse` then turns each command and status pair into one of
 * three outcomes: the next screen, the next command, or the generic error screen. On "ok" the
 * commands chain from 4 to 2 to 3, and later from 5 to 6 to 8 to 9. Screens are `SetupStep`
 * ordinals kept in `currentIndexLiveData` and in the `indexHistory` stack, and most retries and
 * recoveries rebuild the screen from that stack. `checkBoxStatus`, `handleDeviceStatus` and
 * `refreshCommandStatus` resume the flow from a status the box reports instead of from the app's
 * own progress.
 */
package app.quadetix

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.analytics.KarmaEventTracker
import app.cyvibex.BoxDefaultConfigurationFragment
import app.cyvibex.QuadeTixSupportFragment
import app.cyvibex.ChooseConnectionTypeFragment
import app.cyvibex.GenericErrorFragment
import app.cyvibex.UpAndRunningFragment
import app.common2.Logger
import app.common2.Result
import app.device2.DeviceManagerV2
import app.device2.DevicesRepository
import app.devices.list.ResourceUploader
import app.setupbox.SetupBoxCommands
import app.setupbox.SetupBoxCommands2
import app.setupbox.SetupStep
import app.setupbox.SetupUtils
import app.subscription.SubscriptionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The view model passes itself as the listener to its own `commandManager`, so every answer to a
 * command started here comes back through `onCommandResult`.
 */
class QuadeTixSharedViewModel(app: Application) :
    AndroidViewModel(app),
    SetupBoxCommands.CommandResultListener {
    /**
     * Kept so that network checks and the gateway lookup can reach `baseContext` long after
     * construction.
     */
    private val application = app
    private val TAG = "QuadeTixConnectToWiFi"

    companion object {
        /**
         * Builds the authentication body sent with command 3 and by `checkBoxStatus`. It always
         * writes the current subscription token and the token type "temporary", and it adds
         * "redeem_code" only when the code is neither null nor empty. If a `put` throws, the error
         * is printed and the payload is returned with whatever was added before the failure.
         */
        fun buildTokenPayload(redeemCode: String? = null): JSONObject {
            val payload = JSONObject()

            try {
                payload.put("token", SubscriptionManager.getStatus())
                payload.put("token_type", "temporary")

                if (!TextUtils.isEmpty(redeemCode)) {
                    payload.put("redeem_code", redeemCode)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return payload
        }
    }

    /**
     * Only the ordinals of these constants are used. `connectionType` and the `type` argument of
     * `applyConnectionSettings` are plain `Int` values compared against them (`PPPOE` is 0, `DHCP`
     * is 1, `STATIC` is 2), so reordering the constants changes what callers' numbers mean.
     */
    enum class ConnectionType {
        PPPOE,
        DHCP,
        STATIC
    }

    val boxConnectedLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Holds the `SetupStep` ordinal of the screen on show. Only `setIndex` and
     * `setIndexWithoutHistory` write it, and they use `.value`, which `LiveData` allows only on
     * the main thread.
     */
    private val currentIndexLiveData = MutableLiveData<Int>()
    /**
     * Emits the progress number for the screen rather than its ordinal. For example,
     * `POWER_ON_MODEM` is emitted as 5, and `GENERIC_ERROR` takes the number of the screen below
     * it in the history.
     */
    val currentIndex: LiveData<Int> = currentIndexLiveData.map { nextStepFor(it) }
    val indexUpdates: LiveData<Int> = currentIndexLiveData

    /**
     * A stack of visited screen ordinals. `setIndex` pushes onto it, `removeLastStep` pops from
     * it, and error recovery and log upload re-show its top entry. Those callers read `last()`, so
     * the stack must not be empty when they run.
     */
    private val indexHistory = ArrayList<Int>()
    /**
     * Written only by `recordResult`. It is true when `refreshCommandStatus` finds the box on an
     * earlier command than the flow expects.
     */
    var lastResult: Boolean? = null
        private set
    /**
     * Starts as `DHCP` and changes only in `applyConnectionSettings`. It is read again when a
     * setting is retried in `advanceStep` and when the "error_mac" message is chosen.
     */
    private var connectionType: Int = ConnectionType.DHCP.ordinal
    /**
     * Filled by `collectChannels` from the answer to command 10, as one de-duplicated list
     * covering both bands.
     */
    val wifiChannels = MutableLiveData<List<String>>()
    /**
     * Raw box status text, which `checkBoxStatus` and `handleDeviceStatus` parse. It is written by
     * the "error_first_run_status_is_full" answer and by the status callback in `checkBoxStatus`.
     */
    var statusMessage: String? = ""
    /**
     * Parsed from the answer to command 3 and from `statusMessage`. `removeBox` refuses to act
     * while it is null or empty.
     */
    var deviceId: String? = ""

    /**
     * The shared command channel. Every command in `executeCommand` goes through this one
     * instance, and `isConnected` is checked before each send.
     */
    val commandManager: SetupBoxCommands = SetupBoxCommands(this, "1")

    /**
     * Set to true when `checkBoxStatus` sends its own status request, and back to false when that
     * request answers.
     */
    var progressLiveData: MutableLiveData<Boolean> = MutableLiveData()
        private set
    /**
     * Set to true when the box reports a full first-run status, or when `refreshCommandStatus`
     * records a result.
     */
    var finishedLiveData: MutableLiveData<Boolean> = MutableLiveData()
        private set
    /**
     * The last command other than 100. The default branch of `advanceStep` repeats it, so fetching
     * logs does not replace the setup command being retried.
     */
    private var lastCommand: Int = 0
    /**
     * True only when `commandManager` accepted the last command, and cleared at the start of every
     * `onCommandResult`.
     */
    var commandRunning: Boolean = false
        private set

    // Network settings for the connection types
    var macAddress = ""
    var ipAddress = ""
    var subnetMask = ""
    var gateway = ""
    var dnsServer = ""
    /**
     * Sent only for the static type, and only when non-empty. `macAddress` plays the same role for
     * DHCP.
     */
    var staticMacAddress = ""
    /**
     * The username and password are always sent for PPPoE, even when empty, while
     * `pppoeServiceName` is left out when empty.
     */
    var pppoeUsername = ""
    var pppoePassword = ""
    var pppoeServiceName = ""

    /**
     * Calls `observeRemoveState` again on every read instead of caching the result.
     */
    val deviceList get() = DevicesRepository.observeRemoveState()

    /**
     * While true, `setIndex` inserts steps below the top of the history instead of changing the
     * screen. `removeLastStep` clears it.
     */
    var multiStep = false
    /**
     * Attached to the logs that `handleInternalError` sends.
     */
    var pendingPayload: JSONObject? = null
    /**
     * The command whose answer is being interpreted. It is set by `executeCommand`,
     * `onCommandResult` and `handleDeviceStatus`. Some branches overwrite it (with 6 in the flash
     * branch, 3 on an invalid token, and 2 in the recovery path for command 3) so that the next
     * `advanceStep` repeats a different command.
     */
    var currentCommand: Int = 0
    /**
     * The status argument of the last command. For command 1 it selects between two error codes,
     * and `advanceStep` passes it back to `applyConnectionSettings` when resending the settings.
     */
    private var commandStatus: Int = 0

    /**
     * Incremented by each `advanceStep`, and reset to 0 whenever the box answers "ok".
     */
    var retryCount: Int = 0
    /**
     * Records the flag passed to the last `setIndex`. It is true only for the
     * `CONNECT_TO_INTERNET` jump in `handleDeviceStatus` when command 2 is found away from the
     * welcome screen.
     */
    var fromHistory: Boolean = false

    /**
     * The three values that the `mode` getter can return.
     */
    private val MODE_BRIDGE = "bridge"
    private val MODE_WIFI_CLONE = "wifi_clone"
    private val MODE_WIFI_NEW = "wifi_new"

    var needsReset = false
    private var retryPending = false
    private var connectPending = false
    /**
     * Set to true by the "ok" answer to command 1. Without Wi-Fi, `executeCommand` proceeds only
     * when this is true and the phone is also on the box network.
     */
    var modemPowered = false

    private lateinit var resolvedMode: String
    private var isBridgeMode = false
    private var isWifiCloneMode = false
    /**
     * Ensures that the setup type is sent to the event tracker only once per view model, even if
     * command 5 answers "ok" again after a retry.
     */
    private var reportedMode = false

    private var subStep: Int = 0

    /**
     * Reads 0 before any screen has been set.
     */
    val currentIndexValue: Int
        get() = currentIndexLiveData.value ?: 0

    /**
     * Returns the entry under the top only when the history holds more than two entries, and -1
     * otherwise. For example, [0, 2, 5] gives 2, while [0, 2] gives -1.
     */
    val previousIndex: Int
        get() = if (indexHistory.size > 2) indexHistory[indexHistory.size-2] else -1

    // Handles the box answer for the current command; returns false when the answer is not recognized
    private fun handleResponse(status: String?, data: Any?): Boolean {
        // Dispatches first on the command and then on the status string. A `true` result means
        // this method already navigated, queued the next command or showed an error. A `false`
        // result makes `onCommandResult` and `handleDeviceStatus` show error 8001.
        when (currentCommand) {
            1 -> {
                when (status) {
                    // Command 1 (`updateSetup`). Several of its errors pick their error code from
                    // `commandStatus`, which is the status the command was sent with.
                    null -> return false
                    "error_ssl_handshake_error" -> {
                        // Example: a handshake error after `executeCommand(1, 1, ...)` shows 1003,
                        // while any other sent status shows 2011.
                        if (commandStatus == 1) {
                            showErrorSteps(1003, 2132017512, 2132017511)
                        } else {
                            showErrorSteps(2011, 2132017512, 2132017511)
                        }
                        return true
                    }
                    "error_first_run_status_not_basic" -> {
                        showErrorSteps(1003, 2132017512, 2132017511)
                        // Unexpected answers are also reported to the event tracker with the last
                        // raw response, the parameters and the command name, so they can be
                        // diagnosed beyond the error screen.
                        KarmaEventTracker.sendQuadeTixUnexpected(
                            1003,
                            SetupBoxCommands2.lastResponse,
                            SetupBoxCommands2.lastParams,
                            SetupBoxCommands.commandName(currentCommand)
                        )
                        return true
                    }
                    "error_unexpected", "error_reading_json", "error_connection_http" -> {
                        if (commandStatus == 1) {
                            showErrorSteps(1004, 2132017510, 2132017509, listOf(2132017513, 2132017505, 2132017514))
                        } else {
                            showErrorSteps(2008, 2132017510, 2132017509, listOf(2132017508, 2132017505, 2132017514))
                        }
                        return true
                    }
                    "error_signature_mismatch" -> {
                        showErrorSteps(2003, 2132017516, 2132017515)
                        return true
                    }
                    "error_wrong_image_type" -> {
                        showErrorSteps(2009, 2132017516, 2132017515)
                        return true
                    }
                    "error_failed_to_decompress" -> {
                        showErrorSteps(2010, 2132017518, 2132017517)
                        return true
                    }
                    "error_unknown_image_format" -> {
                        showErrorSteps(2004, 2132017516, 2132017515)
                        return true
                    }
                    "ok" -> {
                        // `CONNECT_TO_WIFI` is pushed first when it is not already current, so
                        // that it sits below `POWER_ON_MODEM` in the history. For example,
                        // [WELCOME] becomes [WELCOME, CONNECT_TO_WIFI, POWER_ON_MODEM].
                        if (currentIndexLiveData.value != SetupStep.CONNECT_TO_WIFI.ordinal) {
                            setIndex(SetupStep.CONNECT_TO_WIFI.ordinal)
                        }
                        connectPending = true
                        // From here on, `executeCommand` accepts commands without Wi-Fi as long as
                        // the phone is on the box network.
                        modemPowered = true
                        setIndex(SetupStep.POWER_ON_MODEM.ordinal)
                        return true
                    }
                    "error_max_upload_size_exceeded" -> {
                        showErrorSteps(2001, 2132017516, 2132017515)
                        return true
                    }
                    "error_undefined_result" -> {
                        showErrorSteps(2006, 2132017518, 2132017517)
                        return true
                    }
                    "error_wrong_command_executed" -> {
                        showErrorSteps(2007, 2132017512, 2132017511)
                        KarmaEventTracker.sendQuadeTixUnexpected(
                            2007,
                            SetupBoxCommands2.lastResponse,
                            SetupBoxCommands2.lastParams,
                            SetupBoxCommands.commandName(currentCommand)
                        )
                        return true
                    }
                    "error_first_run_status_is_full" -> {
                        // Keeps the answer so that `checkBoxStatus` and `handleDeviceStatus` can
                        // resume from it. A null `data` is stored as the text "null".
                        statusMessage = data.toString()
                        finishedLiveData.value = true
                        return true
                    }
                    "error_checksum_mismatch" -> {
                        showErrorSteps(2002, 2132017516, 2132017515)
                        return true
                    }
                    "error_request_timeout" -> {
                        if (commandStatus == 1) {
                            showErrorSteps(1002, 2132017510, 2132017509, listOf(2132017508, 2132017505, 2132017514))
                        } else {
                            showErrorSteps(2005, 2132017510, 2132017509, listOf(2132017508, 2132017505, 2132017514))
                        }
                        return true
                    }
                    else -> return false
                }
            }
            // Command 2 (`checkInternetConnection`). Connection problems send the user back to the
            // connection-type screen, carrying a key and a code in static fields of the fragment.
            2 -> {
                when (status) {
                    null -> return false
                    "error_ssl_handshake_error" -> {
                        showErrorSteps(3006, 2132017512, 2132017511)
                        return true
                    }
                    "error_unexpected", "error_reading_json", "error_connection_http" -> {
                        showErrorSteps(3004, 2132017510, 2132017509, listOf(2132017505, 2132017514))
                        return true
                    }
                    "error_pppoe_available" -> {
                        // These static fields must be written before `setIndex`, because an
                        // observer may open the screen as soon as the index changes.
                        ChooseConnectionTypeFragment.errorKey = "error_pppoe_available"
                        setIndex(SetupStep.CHOOSE_CONNECTION_TYPE.ordinal)
                        return true
                    }
                    "error_pppoe_traffic_limit" -> {
                        ChooseConnectionTypeFragment.errorKey = "error_pppoe_traffic_limit"
                        ChooseConnectionTypeFragment.errorCode = 2132017554
                        setIndex(SetupStep.CHOOSE_CONNECTION_TYPE.ordinal)
                        return true
                    }
                    "error_no_dhcp" -> {
                        ChooseConnectionTypeFragment.errorKey = "error_no_dhcp"
                        ChooseConnectionTypeFragment.errorCode = 2132017553
                        setIndex(SetupStep.CHOOSE_CONNECTION_TYPE.ordinal)
                        return true
                    }
                    "ok" -> {
                        // Internet access is confirmed, so authentication (command 3) follows with
                        // status 0.
                        subStep = 0
                        runAuthTokenCommand(0)
                        return true
                    }
                    "error_ip_conflict" -> {
                        showErrorSteps(3005, 2132017520, 2132017519)
                        return true
                    }
                    "error_wrong_command_executed" -> {
                        showErrorSteps(3003, 2132017512, 2132017511)
                        KarmaEventTracker.sendQuadeTixUnexpected(
                            3003,
                            SetupBoxCommands2.lastResponse,
                            SetupBoxCommands2.lastParams,
                            SetupBoxCommands.commandName(currentCommand)
                        )
                        return true
                    }
                    "error_cable_unplugged" -> {
                        setIndex(SetupStep.INTERNET_ERROR.ordinal)
                        return true
                    }
                    "error_dhcp_reservation" -> {
                        ChooseConnectionTypeFragment.errorKey = "error_dhcp_reservation"
                        ChooseConnectionTypeFragment.errorCode = 2132017541
                        setIndex(SetupStep.CHOOSE_CONNECTION_TYPE.ordinal)
                        return true
                    }
                    "error_request_timeout" -> {
                        showErrorSteps(3001, 2132017510, 2132017509, listOf(2132017505, 2132017514))
                        return true
                    }
                    "error_pppoe_wrong_credentials" -> {
                        ChooseConnectionTypeFragment.errorKey = "error_pppoe_wrong_credentials"
                        ChooseConnectionTypeFragment.errorCode = 2132017555
                        setIndex(SetupStep.CHOOSE_CONNECTION_TYPE.ordinal)
                        return true
                    }
                    else -> return false
                }
            }
            // Command 4 (`setInternetConnection`). Validation errors return to the connection-type
            // screen, and "ok" continues with the internet check.
            4 -> {
                when (status) {
                    null -> return false
                    "error_reading_json", "error_connection_http" -> {
                        showErrorSteps(3004, 2132017510, 2132017509, listOf(2132017505, 2132017514))
                        return true
                    }
                    "error_missing_type", "error_invalid_arguments", "error_invalid_type" -> {
                        showErrorSteps(3002, 2132017512, 2132017511)
                        KarmaEventTracker.sendQuadeTixUnexpected(
                            3002,
                            SetupBoxCommands2.lastResponse,
                            SetupBoxCommands2.lastParams,
                            SetupBoxCommands.commandName(currentCommand)
                        )
                        return true
                    }
                    "error_invalid_gateway" -> {
                        ChooseConnectionTypeFragment.errorKey = "error_invalid_gateway"
                        ChooseConnectionTypeFragment.errorCode = 2132017544
                        setIndex(SetupStep.CHOOSE_CONNECTION_TYPE.ordinal)
                        return true
                    }
                    "error_invalid_username" -> {
                        ChooseConnectionTypeFragment.errorKey = "error_invalid_username"
                        ChooseConnectionTypeFragment.errorCode = 2132017549
                        setIndex(SetupStep.CHOOSE_CONNECTION_TYPE.ordinal)
                        return true
                    }
                    "error_invalid_subnet_mask" -> {
                        ChooseConnectionTypeFragment.errorKey = "error_invalid_subnet_mask"
                        ChooseConnectionTypeFragment.errorCode = 2132017552
                        setIndex(SetupStep.CHOOSE_CONNECTION_TYPE.ordinal)
                        return true
                    }
                    "error_different_neworks" -> {
                        ChooseConnectionTypeFragment.errorKey = "error_different_neworks"
                        ChooseConnectionTypeFragment.errorCode = 2132017542
                        setIndex(SetupStep.CHOOSE_CONNECTION_TYPE.ordinal)
                        return true
                    }
                    "ok" -> {
                        // The settings were accepted, so command 2 tests them. This gives the
                        // chain 4, 2, 3.
                        executeCommand(2, 0, null)
                        return true
                    }
                    "error_invalid_dns" -> {
                        ChooseConnectionTypeFragment.errorKey = "error_invalid_dns"
                        ChooseConnectionTypeFragment.errorCode = 2132017543
                        setIndex(SetupStep.CHOOSE_CONNECTION_TYPE.ordinal)
                        return true
                    }
                    "error_mac" -> {
                        // The same error code is used for both keys. Only the key shows whether
                        // the MAC address came from the DHCP or the static form.
                        if (connectionType == ConnectionType.DHCP.ordinal) {
                            ChooseConnectionTypeFragment.errorKey = "error_invalid_mac_from_dhcp"
                        } else {
                            ChooseConnectionTypeFragment.errorKey = "error_mac"
                        }
                        ChooseConnectionTypeFragment.errorCode = 2132017546
                        setIndex(SetupStep.CHOOSE_CONNECTION_TYPE.ordinal)
                        return true
                    }
                    "error_ip_conflict" -> {
                        showErrorSteps(3005, 2132017520, 2132017519)
                        return true
                    }
                    "error_wrong_command_executed" -> {
                        showErrorSteps(3003, 2132017512, 2132017511)
                        KarmaEventTracker.sendQuadeTixUnexpected(
                            3003,
                            SetupBoxCommands2.lastResponse,
                            SetupBoxCommands2.lastParams,
                            SetupBoxCommands.commandName(currentCommand)
                        )
                        return true
                    }
                    "error_invalid_password" -> {
                        ChooseConnectionTypeFragment.errorKey = "error_invalid_password"
                        ChooseConnectionTypeFragment.errorCode = 2132017548
                        setIndex(SetupStep.CHOOSE_CONNECTION_TYPE.ordinal)
                        return true
                    }
                    "error_invalid_ip" -> {
                        ChooseConnectionTypeFragment.errorKey = "error_invalid_ip"
                        ChooseConnectionTypeFragment.errorCode = 2132017545
                        setIndex(SetupStep.CHOOSE_CONNECTION_TYPE.ordinal)
                        return true
                    }
                    "error_request_timeout" -> {
                        showErrorSteps(3001, 2132017510, 2132017509, listOf(2132017505, 2132017514))
                        return true
                    }
                    else -> return false
                }
            }
            // Command 3 (`setAuthentication`). The device id is parsed and auto-refresh is turned
            // off before the status is checked, so both happen even for null or unknown statuses.
            3 -> {
                // Store device id for further processing
                deviceId = SetupUtils.parseDeviceId(data.toString())
                disableAutoRefresh()

                when (status) {
                    null -> return false
                    "error_cloud_communication" -> {
                        showErrorSteps(4114, 2132017522, 2132017521)
                        return true
                    }
                    "error_connect" -> {
                        showErrorSteps(4105, 2132017524, 2132017523)
                        return true
                    }
                    "error_ssl_handshake_error" -> {
                        showErrorSteps(4008, 2132017512, 2132017511)
                        return true
                    }
                    "error_register_box" -> {
                        showErrorSteps(4106, 2132017524, 2132017523)
                        return true
                    }
                    "error_unexpected", "error_reading_json", "error_connection_http" -> {
                        showErrorSteps(4007, 2132017510, 2132017509, listOf(2132017505, 2132017514))
                        return true
                    }
                    "error_cloud_registration" -> {
                        showErrorSteps(4109, 2132017522, 2132017521)
                        return true
                    }
                    "error_no_subscription", "error_invalid_redeem" -> {
                        // Both a missing subscription and a rejected redeem code lead to the
                        // subscription screen instead of an error.
                        setIndex(SetupStep.NO_SUBSCRIPTION.ordinal)
                        return true
                    }
                    "error_other" -> {
                        showErrorSteps(4111, 2132017522, 2132017521)
                        return true
                    }
                    "error_invalid_arguments" -> {
                        showErrorSteps(4101, 2132017516, 2132017515)
                        return true
                    }
                    "ok", "error_redeem" -> {
                        completeSetup()
                        return true
                    }
                    "error_invalid_token_type" -> {
                        showErrorSteps(4003, 2132017516, 2132017515)
                        return true
                    }
                    "error_invalid_token" -> {
                        showErrorSteps(4002, 2132017522, 2132017521)
                        return true
                    }
                    "error_lua" -> {
                        showErrorSteps(4112, 2132017516, 2132017515)
                        return true
                    }
                    "error_in_progress" -> {
                        showErrorSteps(4102, 2132017524, 2132017523)
                        return true
                    }
                    "error_wrong_command_executed" -> {
                        showErrorSteps(4006, 2132017512, 2132017511)
                        KarmaEventTracker.sendQuadeTixUnexpected(
                            4006,
                            SetupBoxCommands2.lastResponse,
                            SetupBoxCommands2.lastParams,
                            SetupBoxCommands.commandName(currentCommand)
                        )
                        return true
                    }
                    "error_internal" -> {
                        showErrorSteps(4103, 2132017524, 2132017526)
                        return true
                    }
                    "error_api_status_timeout" -> {
                        showErrorSteps(4115, 2132017510, 2132017509, listOf(2132017505, 2132017514))
                        return true
                    }
                    "error_bdnc" -> {
                        showErrorSteps(4104, 2132017524, 2132017523)
                        return true
                    }
                    "error_request_timeout" -> {
                        showErrorSteps(4005, 2132017510, 2132017509, listOf(2132017505, 2132017514))
                        return true
                    }
                    "error_get_device_token" -> {
                        showErrorSteps(4113, 2132017522, 2132017521)
                        return true
                    }
                    else -> return false
                }
            }
            // Command 5 (`setNetworkProperties`). On "ok", the flow reaches `FINALIZE`, reports
            // the mode once and starts the image download.
            5 -> {
                when (status) {
                    null -> return false
                    "error_invalid_address" -> {
                        showErrorSteps(5105, 2132017516, 2132017515)
                        return true
                    }
                    "error_ssl_handshake_error" -> {
                        showErrorSteps(5010, 2132017512, 2132017511)
                        return true
                    }
                    "error_unexpected", "error_reading_json", "error_connection_http" -> {
                        showErrorSteps(5007, 2132017510, 2132017509, listOf(2132017505, 2132017514))
                        return true
                    }
                    "error_missing_dhcp" -> {
                        showErrorSteps(5104, 2132017516, 2132017515)
                        return true
                    }
                    "error_invalid_arguments", "error_invalid_autoselect" -> {
                        showErrorSteps(5001, 2132017516, 2132017515)
                        return true
                    }
                    "error_invalid_channel" -> {
                        showErrorSteps(5102, 2132017516, 2132017515)
                        return true
                    }
                    "ok" -> {
                        setIndex(SetupStep.FINALIZE.ordinal)
                        if (!reportedMode) {
                            reportedMode = true
                            KarmaEventTracker.sendQuadeTixType(mode)
                        }
                        executeCommand(6, 0, null)
                        return true
                    }
                    "error_invalid_range" -> {
                        showErrorSteps(5004, 2132017516, 2132017515)
                        return true
                    }
                    "error_invalid_ssid" -> {
                        // SSID and password errors return to the default configuration screen,
                        // with the message code left in that fragment's static field.
                        BoxDefaultConfigurationFragment.errorCode = 2132017551
                        setIndex(SetupStep.DEFAULT_CONFIGURATION.ordinal)
                        return true
                    }
                    "error_ip_conflict" -> {
                        showErrorSteps(5009, 2132017528, 2132017527)
                        return true
                    }
                    "error_wrong_command_executed" -> {
                        showErrorSteps(5006, 2132017512, 2132017511)
                        KarmaEventTracker.sendQuadeTixUnexpected(
                            5006,
                            SetupBoxCommands2.lastResponse,
                            SetupBoxCommands2.lastParams,
                            SetupBoxCommands.commandName(currentCommand)
                        )
                        return true
                    }
                    "error_invalid_password" -> {
                        BoxDefaultConfigurationFragment.errorCode = 2132017547
                        setIndex(SetupStep.DEFAULT_CONFIGURATION.ordinal)
                        return true
                    }
                    "error_invalid_netmask" -> {
                        showErrorSteps(5003, 2132017516, 2132017515)
                        return true
                    }
                    "error_api_status_timeout", "error_request_timeout" -> {
                        showErrorSteps(5005, 2132017510, 2132017509, listOf(2132017505, 2132017514))
                        return true
                    }
                    "error_invalid_ipv6_mode" -> {
                        showErrorSteps(5110, 2132017516, 2132017515)
                        return true
                    }
                    "error_same_networks" -> {
                        showErrorSteps(5008, 2132017516, 2132017515)
                        return true
                    }
                    else -> return false
                }
            }
            // Command 6 (`downloadImage`). On "ok", it moves straight on to flashing the image,
            // which is command 8.
            6 -> {
                when (status) {
                    null -> return false
                    "error_cloud_communication" -> {
                        showErrorSteps(6003, 2132017536, 2132017533)
                        return true
                    }
                    "error_ssl_handshake_error" -> {
                        showErrorSteps(6008, 2132017512, 2132017511)
                        return true
                    }
                    "error_unexpected", "error_reading_json", "error_connection_http" -> {
                        showErrorSteps(6007, 2132017510, 2132017509, listOf(2132017505, 2132017514))
                        return true
                    }
                    "error_missing_user_token" -> {
                        showErrorSteps(6004, 2132017536, 2132017533)
                        return true
                    }
                    "error_no_internet_connection" -> {
                        showErrorSteps(6001, 2132017532, 2132017531, listOf(2132017529, 2132017530))
                        return true
                    }
                    "progress_executing_download_image" -> {
                        // Download still running on the box, keep polling
                        executeCommand(6, 11, null)
                        return true
                    }
                    "ok" -> {
                        executeCommand(8, 0, null)
                        return true
                    }
                    "error_invalid_url" -> {
                        showErrorSteps(6002, 2132017536, 2132017533)
                        return true
                    }
                    "error_wrong_command_executed" -> {
                        showErrorSteps(6006, 2132017512, 2132017511)
                        KarmaEventTracker.sendQuadeTixUnexpected(
                            6006,
                            SetupBoxCommands2.lastResponse,
                            SetupBoxCommands2.lastParams,
                            SetupBoxCommands.commandName(currentCommand)
                        )
                        return true
                    }
                    "error_request_timeout" -> {
                        showErrorSteps(6005, 2132017510, 2132017509, listOf(2132017505, 2132017514))
                        return true
                    }
                    else -> return false
                }
            }
            // Command 8 (`flashImage`) has no null branch. A null status or an unlisted one falls
            // through to the status parsing below.
            8 -> {
                when (status) {
                    "error_ssl_handshake_error" -> {
                        showErrorSteps(7010, 2132017512, 2132017511)
                        return true
                    }
                    "error_unexpected", "error_reading_json", "error_connection_http" -> {
                        showErrorSteps(7004, 2132017510, 2132017509, listOf(2132017505, 2132017514))
                        return true
                    }
                    "error_signature_mismatch" -> {
                        showErrorSteps(7006, 2132017536, 2132017537)
                        return true
                    }
                    "error_failed_to_decompress" -> {
                        showErrorSteps(7009, 2132017536, 2132017535)
                        return true
                    }
                    "error_image_not_found" -> {
                        showErrorSteps(7001, 2132017536, 2132017535)
                        return true
                    }
                    "error_unknown_image_format" -> {
                        showErrorSteps(7007, 2132017536, 2132017537)
                        return true
                    }
                    "ok" -> {
                        executeCommand(9, 0, null)
                        return true
                    }
                    "error_undefined_result" -> {
                        showErrorSteps(7008, 2132017536, 2132017535)
                        return true
                    }
                    "error_wrong_command_executed" -> {
                        showErrorSteps(7003, 2132017512, 2132017511)
                        KarmaEventTracker.sendQuadeTixUnexpected(
                            7003,
                            SetupBoxCommands2.lastResponse,
                            SetupBoxCommands2.lastParams,
                            SetupBoxCommands.commandName(currentCommand)
                        )
                        return true
                    }
                    "error_checksum_mismatch" -> {
                        showErrorSteps(7005, 2132017536, 2132017537)
                        return true
                    }
                    "error_request_timeout" -> {
                        showErrorSteps(7002, 2132017510, 2132017509, listOf(2132017505, 2132017514))
                        return true
                    }
                }

                // Other answers carry the box status; keep flashing or go back to downloading the image
                if (data != null) {
                    val flashStatus = SetupUtils.parseOperationStatus(data.toString())
                    if (flashStatus != null) {
                        // While flashing is running, the command is polled again with status 13.
                        // Otherwise `currentCommand` is set to 6 and the download starts again
                        // with status 0. If `data` is null or cannot be parsed, the method returns
                        // false.
                        if (flashStatus.isRunning) {
                            executeCommand(8, 13, null)
                        } else {
                            currentCommand = 6
                            executeCommand(6, 0, null)
                        }
                        return true
                    }
                }
                return false
            }
            // Command 9 (`reboot`). Any answer other than "ok" returns false and leads to error
            // 8001.
            9 -> {
                when (status) {
                    "ok" -> {
                        setIndex(SetupStep.UP_AND_RUNNING.ordinal)
                        return true
                    }
                    else -> return false
                }
            }
            10 -> {
                when (status) {
                    "ok" -> {
                        // An "ok" whose data is not a `JSONObject` still counts as handled, but no
                        // channel list is posted.
                        if (data is JSONObject) {
                            collectChannels(data)
                        }
                        return true
                    }
                    else -> return false
                }
            }
            // Command 100 (logs) always counts as handled. Failures and non-byte answers mark a
            // retry as pending and re-show the top of the history without pushing onto it.
            100 -> {
                when (status) {
                    "ok" -> if (data != null && data is ByteArray) {
                        processTarGz(data)
                    } else {
                        QuadeTixSupportFragment.setRetryPending(true)
                        setIndexWithoutHistory(indexHistory.last())
                    }
                    else -> {
                        QuadeTixSupportFragment.setRetryPending(true)
                        setIndexWithoutHistory(indexHistory.last())
                    }
                }

                return true
            }
            else -> {
                // not all errors are codes, but also complete responses
                if (data is String) {
                    try {
                        // The error object is pulled out of the answer and parsed again. On
                        // "error_invalid_token", `currentCommand` is set to 3 so that the next
                        // `advanceStep` retries through `runAuthTokenCommand`. Text that is not
                        // valid JSON is printed and returns false.
                        val errorJson = SetupBoxCommands.getErrorData(JSONObject(data))
                        if ("error_invalid_token" == JSONObject(errorJson).optString("error")) {
                            currentCommand = 3
                            showErrorSteps(4002, 2132017522, 2132017521)
                            return true
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                return false
            }
        }
    }

    /**
     * Uploads the log archive as "tar.gz"; the upload reports on a background thread, so its result
     * is handled on the main thread. A non-empty error goes to handleInternalError;
     * otherwise a non-null response marks a retry as pending and restores the top history screen
     * without adding to the history.
     */
    private fun processTarGz(data: ByteArray) {
        ResourceUploader.uploadData(
            data,
            { error, response, result -> Handler(Looper.getMainLooper()).post {
                if (!error.isNullOrEmpty()) {
                    handleInternalError(error)
                    return@post
                }

                if (response != null) {
                    QuadeTixSupportFragment.setRetryPending(true)
                    setIndexWithoutHistory(indexHistory.last())
                }
            } },
            "tar.gz"
        )
    }

    private val mode: String
        get() {
            // The bridge mode wins over Wi-Fi clone, and "wifi_new" is the fallback. Every read
            // also stores the result in `resolvedMode`.
            return if (isBridgeMode) {
                MODE_BRIDGE
            } else if (isWifiCloneMode) {
                MODE_WIFI_CLONE
            } else {
                MODE_WIFI_NEW
            }.also { resolvedMode = it }
        }

    /**
     * Merges the "2.4" and "5" arrays in that order, dropping empty entries and repeats while
     * keeping first-seen order. Null data or a missing array counts as empty. For example,
     * {"2.4":["1","6"],"5":["36","6"]} posts ["1","6","36"].
     */
    private fun collectChannels(data: JSONObject?) {
        val result = LinkedHashSet<String>()

        val bands24 = data?.optJSONArray("2.4") ?: JSONArray()
        for (i in 0 until bands24.length()) {
            val value = bands24.optString(i, "")
            if (!TextUtils.isEmpty(value)) result.add(value)
        }

        val bands5 = data?.optJSONArray("5") ?: JSONArray()
        for (i in 0 until bands5.length()) {
            val value = bands5.optString(i, "")
            if (!TextUtils.isEmpty(value)) result.add(value)
        }

        // `postValue` lets this run off the main thread, and the value reaches observers later, on
        // the main thread.
        wifiChannels.postValue(result.toList())
    }

    /**
     * Does nothing unless the history holds at least two entries. It pops the top and shows the
     * new top without pushing it again, so [0, 3, 7] becomes [0, 3] and screen 3 is shown.
     */
    fun removeLastStep() {
        if (canGoBack()) {
            multiStep = false
            indexHistory.removeAt(indexHistory.lastIndex)
            setIndexWithoutHistory(indexHistory.last())
        }
    }

    fun disableAutoRefresh() {
        // Turns off the device manager's automatic refresh while setup is talking to the box.
        DeviceManagerV2.setAutoRefreshEnabled(false)
    }

    fun removeBox(): Boolean {
        // Refuses both null and empty ids and logs the refusal. Otherwise it returns whatever the
        // repository reports for the removal.
        if (deviceId == null || deviceId!!.isEmpty()) {
            Logger.logError(TAG, "Cannot remove box with empty device id. Aborting")
            return false
        }

        return DevicesRepository.removeDevice(deviceId ?: "", true)
    }

    fun checkBoxStatus() {
        // A status that cannot be parsed ends here without any change. With a status code above 2,
        // a separate `SetupBoxCommands` aimed at the gateway sends authentication 15 with a fresh
        // token payload. Its callback keeps any returned data in `statusMessage`, clears the
        // progress flag and hands over to `handleDeviceStatus`.
        val status = SetupUtils.parseOperationStatus(statusMessage)
        if (status == null)
            return

        if (status.statusCode > 2) {
            progressLiveData.postValue(true)
            val boxAddress = SetupUtils.getGatewayAddress(application.baseContext)
            SetupBoxCommands(
                boxAddress,
                { command, commandStatus, response, data ->
                    if (data != null) {
                        statusMessage = data.toString()
                    }
                    progressLiveData.postValue(false)
                    handleDeviceStatus()
                },
                true
            ).setAuthentication(15, buildTokenPayload(null))
        } else {
            // states up to 2 are handled directly
            handleDeviceStatus()
        }
    }

    public fun advanceStep() {
        // Used as the retry action. It pops the top screen, usually the error screen, then
        // re-issues work chosen by `currentCommand`: command 3 runs the token path again, and
        // command 4 resends the saved connection settings with the old status. Anything else
        // repeats `lastCommand` with status 0.
        removeLastStep()
        retryCount++
        retryPending = false

        when (currentCommand) {
            3 -> {
                runAuthTokenCommand(0)
            }
            4 -> {
                applyConnectionSettings(connectionType, commandStatus)
            }
            else -> {
                executeCommand(lastCommand, 0, null)
            }
        }
    }

    /* Let's take status from the api/setup/status to define what step is needed from current state of the box */
    fun refreshCommandStatus() {
        Logger.logInfo(TAG, "retryActionWithApiStatus -> ")

        if (!commandManager.isConnected) {
            commandManager.setBoxAddress(SetupUtils.getGatewayAddress(application.baseContext), false)
        }

        Logger.logInfo(TAG, "getCurrentCommandOnBox->start getBoxCommand. Current command from flow= $currentCommand ");

        // The box answers with the command it is on. A value of 0, -1 or the expected command
        // leads to a retry. A different command is recorded as true only when it lies between 1
        // and the expected command, exclusive of the latter. Answers that are not an `Int` are
        // ignored.
        commandManager.getCurrentCommand(
            { response ->
                Logger.logInfo(TAG, "getCurrentCommandOnBox->getCurrentCommandOnBox() response= $response ");
                if (response is Int) {
                    val boxCommand = response as Int

                    if (boxCommand == 0 || boxCommand == -1) {
                        advanceStep()
                    } else if (boxCommand != currentCommand) {
                        // Example: box 2 while expecting 4 gives true, and box 5 while expecting 4
                        // gives false.
                        var successfulStepsBefore = 1 <= boxCommand && boxCommand < currentCommand
                        recordResult(successfulStepsBefore)
                    } else {
                        advanceStep()
                    }
                }
            }
        )
    }

    override fun onCommandResult(command: Int, status: Int, httpError: String?, response: Any?) {
        // The order of checks matters. Leaving the box network fails commands up to 3 with error
        // 1001. A busy box triggers a delayed retry. Every other answer goes to `handleResponse`,
        // and if that does not handle it, error 8001 is shown.
        commandRunning = false
        currentCommand = command
        commandStatus = status

        val currentStep = SetupStep.LOOKUP.fromOrdinal(currentIndexValue)
        SetupUtils.logSetupStep(command, httpError, currentStep?.state)

        // Only commands up to 3 need the phone on the box network.
        if (!SetupUtils.isBoxNetwork(application.baseContext) && currentCommand <= 3) {
            if (command == 100) {
                handleInternalError(null)
                return
            }

            showErrorSteps(
                1001,
                2132017507,
                2132017506,
                listOf(2132017503, 2132017505, 2132017504)
            )
        } else if (httpError == "error_command_already_running") {

            // Another command is still running on the box, retry later
            Handler().postDelayed({
                // After 3000 ms, `advanceStep` pops the current screen and re-issues the
                // interrupted work.
                advanceStep()
            }, 3000)
            return
        } else {
            if (httpError == "ok") {
                // A successful answer clears the retry count before it is interpreted.
                retryCount = 0
            }

            if (!handleResponse(httpError, response)) {
                // Unknown answer reported from box
                showErrorSteps(8001, 2132017539, 2132017538)
            }
        }
    }

    // Without a token the subscription state is fetched first
    fun runAuthTokenCommand(command: Int, redeemCode: String? = null) {
        val token = SubscriptionManager.getStatus()
        if (token.isEmpty()) {
            // The subscription fetch runs on the IO dispatcher, and its result is handled on Main,
            // because `executeCommand` and the screen updates write `LiveData.value`. The
            // continuation is handed to `fetchSubscriptionState`, which supplies the `Result`.
            viewModelScope.launch(Dispatchers.IO) {
                val status = suspendCoroutineUninterceptedOrReturn<Result<String>> { SubscriptionManager.fetchSubscriptionState(it) }
                withContext(Dispatchers.Main) {
                    when (status) {
                        is Result.Data<*> -> {
                            // The payload is built after the fetch, so `buildTokenPayload` reads
                            // the freshly fetched token.
                            executeCommand(3, command, buildTokenPayload(redeemCode))
                        }

                        is Result.Error -> {
                            // A failed fetch shows the same error that the box's
                            // "error_cloud_communication" shows for command 3.
                            showErrorSteps(4114, 2132017522, 2132017521)
                        }
                    }
                }
            }
        } else {
            executeCommand(3, command, buildTokenPayload(redeemCode))
        }
    }

    /*
    Sends the network settings of the chosen connection type (dhcp/pppoe/static) to the box.
    */
    fun applyConnectionSettings(type: Int, status: Int) {
        // The type is stored first, so that retries and "error_mac" use it. Only PPPoE forwards
        // `status`; DHCP and static always send 0. An unknown type sends nothing, and a
        // `JSONException` is printed and sends nothing either.
        connectionType = type

        if (connectionType == ConnectionType.DHCP.ordinal) {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("type", "dhcp")

                if (!TextUtils.isEmpty(macAddress)) {
                    jsonObject.put("mac_address", macAddress)
                }

                executeCommand(4, 0, jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else if (connectionType == ConnectionType.PPPOE.ordinal) {
            try {
                val JSONObject = JSONObject()
                JSONObject.put("type", "pppoe")
                JSONObject.put("username", pppoeUsername)
                JSONObject.put("password", pppoePassword)
                if (!TextUtils.isEmpty(pppoeServiceName)) {
                    JSONObject.put("service_name", pppoeServiceName)
                }

                executeCommand(4, status, JSONObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else if (connectionType == ConnectionType.STATIC.ordinal) {
            try {
                val JSONObject = JSONObject()
                JSONObject.put("type", "static")
                JSONObject.put("ip", ipAddress)
                if (!TextUtils.isEmpty(staticMacAddress)) {
                    JSONObject.put("mac_address", staticMacAddress)
                }
                JSONObject.put("subnet_mask", subnetMask)
                JSONObject.put("gateway", gateway)
                JSONObject.put("dns_server", dnsServer)

                executeCommand(4, 0, JSONObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    fun handleInternalError(error: String?) {
        // Sends the logs together with `pendingPayload`, then re-shows the top of the history
        // without pushing onto it.
        KarmaEventTracker.sendQuadeTixLogs(error, pendingPayload)
        setIndexWithoutHistory(indexHistory.last())
    }

    private fun completeSetup() {
        // Refreshes the subscriptions before the flow moves on to the default configuration
        // screen.
        SubscriptionManager.refreshSubscriptions()
        setIndex(SetupStep.DEFAULT_CONFIGURATION.ordinal)
    }

    @JvmOverloads
    fun setIndex(integer: Int?, fromHistory: Boolean = false) {
        Logger.logInfo(TAG, "setIndex=$integer")

        // Every requested step is tracked, even when multi-step mode keeps it off screen.
        SetupStep.LOOKUP.fromOrdinal(integer)?.track()

        // multi step is enabled, let's insert new item below the current value
        if (multiStep) {
            // Keeps the current screen on top and leaves the `LiveData` untouched. The step is
            // skipped when it equals the entry just below the top. For example, [0, 3, 9] with 5
            // becomes [0, 3, 5, 9]. The history must hold at least two entries here.
            if (integer != null && integer != indexHistory[indexHistory.size-2]) {
                indexHistory.add(indexHistory.size-1, integer)
            }
            return
        }

        if (integer != null) {
            // A repeat of the top entry is not pushed again, but the value is still set, so
            // observers run again.
            if (indexHistory.isEmpty() || integer != indexHistory.last()) {
                indexHistory.add(integer)
            }
            this.fromHistory = fromHistory
            currentIndexLiveData.value = integer
        }
    }

    /**
     * Tracks the step and changes the screen, but leaves both the history and `fromHistory`
     * untouched.
     */
    private fun setIndexWithoutHistory(integer: Int?) {
        if (integer != null) {
            Logger.logInfo(TAG, "setIndexWithoutUpdatingPreviousIndexList=$integer")
            SetupStep.LOOKUP.fromOrdinal(integer)?.track()
            currentIndexLiveData.value = integer
        }
    }

    private fun canGoBack() = indexHistory.size > 1

    // Maps a setup screen to the number of the progress step shown for it
    private fun nextStepFor(i: Int): Int {
        // Screens with a listed number map to fixed values, and `GENERIC_ERROR` takes the number
        // of the entry under the top of the history. For example, `POWER_ON_MODEM` below an error
        // gives 5. The error falls back to 4 when that entry is -1 or another error. Unlisted
        // screens map to their ordinal plus 1.
        val previousIndex = previousIndex

        return when (i) {
            SetupStep.WELCOME.ordinal -> 1
            SetupStep.POWER_ON_BOX.ordinal -> 2
            SetupStep.POWER_OFF_MODEM.ordinal -> 3
            SetupStep.CONNECT_TO_WIFI.ordinal, SetupStep.RESET_TO_FACTORY.ordinal -> 4
            SetupStep.POWER_ON_MODEM.ordinal -> 5
            SetupStep.CONNECT_TO_INTERNET.ordinal, SetupStep.INTERNET_ERROR.ordinal, SetupStep.CHOOSE_CONNECTION_TYPE.ordinal, SetupStep.NO_SUBSCRIPTION.ordinal -> 6
            SetupStep.DEFAULT_CONFIGURATION.ordinal, SetupStep.FINALIZE.ordinal -> 7
            SetupStep.GENERIC_ERROR.ordinal ->
                if (previousIndex != SetupStep.GENERIC_ERROR.ordinal && previousIndex != -1) nextStepFor(previousIndex) else 4
            else ->
                i+1
        }
    }

    private fun recordResult(result: Boolean?) {
        // Stores the outcome before signalling completion, so an observer of `finishedLiveData`
        // can read it.
        lastResult = result
        finishedLiveData.value = true
    }

    fun showErrorSteps(errorID: Int, errorTitle: Int, errorMessage: Int, stepsToPerform: List<Int> = emptyList()) {
        // The error code, title, message and list are written into static fields of
        // `GenericErrorFragment` before navigating, because `setIndex` can notify observers at
        // once. The list is replaced each time, so steps from an earlier error never remain.
        GenericErrorFragment.errorCode = errorID
        GenericErrorFragment.titleRes = errorTitle
        GenericErrorFragment.messageRes = errorMessage

        GenericErrorFragment.errorCodes.clear()
        GenericErrorFragment.errorCodes.addAll(stepsToPerform)

        setIndex(SetupStep.GENERIC_ERROR.ordinal)
    }
    // Sets command and execute it
    fun executeCommand(command: Int, status: Int, data: JSONObject?) {
        // Command 100 is kept out of `lastCommand`, so that a retry after fetching logs repeats
        // the setup command.
        if (command != 100) {
            lastCommand = command
        }

        currentCommand = command
        commandStatus = status

        // Without Wi-Fi, a command proceeds only after `modemPowered` is set and while the phone
        // is on the box network. Otherwise a log request ends in `handleInternalError`, and any
        // other command ends in error 1001.
        val hasWiFiNetwork = SetupUtils.isWifiConnected(application.baseContext)
        if (!hasWiFiNetwork && (!modemPowered || !SetupUtils.isBoxNetwork(application.baseContext))) {
            if (command == 100) {
                handleInternalError(null)
                return
            }

            showErrorSteps(
                1001,
                2132017507,
                2132017506,
                listOf(2132017503, 2132017505, 2132017504)
            )
            return
        }

        // One reconnect attempt is made to the gateway. If the manager is still not connected,
        // error 8001 is shown.
        if(!commandManager.isConnected) {
            commandManager.setBoxAddress(SetupUtils.getGatewayAddress(application.baseContext), false)
        }

        if (!commandManager.isConnected) {
            showErrorSteps(8001, 2132017539, 2132017538)
            return
        }

        // `result` stays false for command numbers not listed here and for sends the manager
        // refuses, so `commandRunning` is left false.
        var result = false
        when (command) {
            1 -> {
                result = commandManager.updateSetup(status)
            }
            2 -> {
                result = commandManager.checkInternetConnection(status)
            }
            3 -> {
                result = commandManager.setAuthentication(status, data)
            }
            4 -> {
                result = commandManager.setInternetConnection(status, data)
            }
            5 -> {
                result = commandManager.setNetworkProperties(status, data)
            }
            6 -> {
                result = commandManager.downloadImage(status)
            }
            8 -> {
                result = commandManager.flashImage(status)
            }
            9 -> {
                result = commandManager.reboot()
            }
            10 -> {
                result = commandManager.getSsids(status)
            }
            100 -> {
                result = commandManager.logs
            }
        }

        if (result) {
            // Mark commandRunning only if command was executed
            commandRunning = true
        }
    }

    /**
     * Rebuilds the flow from the status stored in statusMessage. The manager is pointed at the box
     * (the Wi-Fi gateway) with command 0. currentCommand takes the box state, so handleResponse treats the status
     * message as the answer to that command.
     */
    fun handleDeviceStatus() {
        // Returns quietly when the stored status cannot be parsed.
        val state = SetupUtils.parseOperationStatus(statusMessage)
        if (state == null) {
            return
        }

        val message = state.resultMessage
        // `isComplete` holds the parsed `isRunning` flag, and every branch below reads it in that
        // sense.
        val isComplete = state.isRunning

        // Store device id for further processing
        deviceId = SetupUtils.parseDeviceId(statusMessage)

        disableAutoRefresh()

        commandManager.setBoxAddress(SetupUtils.getGatewayAddress(application.baseContext), false)
        commandManager.setCurrentCommand(0)

        // Switch current step
        currentCommand = state.statusCode
        when (currentCommand) {
            1 -> {
                // When command 1 is not running and the user has left the welcome screen, the
                // stored message is handled as a command 1 answer. Otherwise the flow restarts at
                // the Wi-Fi screen.
                if (!isComplete && currentIndexLiveData.value != SetupStep.WELCOME.ordinal) {
                    handleResponse(message, statusMessage)
                    return
                }

                setIndex(SetupStep.CONNECT_TO_WIFI.ordinal)
            }
            2 -> {
                if (currentIndexLiveData.value != SetupStep.WELCOME.ordinal) {
                    // Away from the welcome screen, the internet screen is pushed with
                    // `fromHistory` set to true, and the stored message is then interpreted as a
                    // command 2 answer.
                    setIndex(SetupStep.CONNECT_TO_INTERNET.ordinal, true)
                    handleResponse(message, statusMessage)
                    return
                }

                setIndex(SetupStep.CONNECT_TO_INTERNET.ordinal)
            }
            3 -> {
                // While authentication is running, the flow returns to the internet screen. After
                // "ok" or a missing subscription, it moves on to the default configuration screen,
                // the latter also flagged as expired. Any other result sets `currentCommand` to 2,
                // so a retry re-checks the internet.
                if (isComplete) {
                    setIndex(SetupStep.CONNECT_TO_INTERNET.ordinal)
                } else {
                    if (message == "ok") {
                        setIndex(SetupStep.DEFAULT_CONFIGURATION.ordinal)
                    } else
                        if (message == "error_no_subscription") {
                        UpAndRunningFragment.setSubscriptionExpired(true)
                        setIndex(SetupStep.DEFAULT_CONFIGURATION.ordinal)
                    } else {
                        currentCommand = 2
                        setIndex(SetupStep.CONNECT_TO_INTERNET.ordinal)
                    }
                }
            }
            4 -> {
                // Only a running connection command leads to the connection-type screen. Otherwise
                // nothing changes.
                if (isComplete) {
                    setIndex(SetupStep.CHOOSE_CONNECTION_TYPE.ordinal)
                }
            }
            5, 6, 8 -> {
                // `FINALIZE` is shown first, and the message then drives the next command. For
                // example, "ok" for command 5 starts the download.
                setIndex(SetupStep.FINALIZE.ordinal)

                handleResponse(message, statusMessage);
            }
            9 -> {
                setIndex(SetupStep.UP_AND_RUNNING.ordinal)
            }
            10 -> {
                setIndex(SetupStep.DEFAULT_CONFIGURATION.ordinal)
            }
            else -> {
                // Unlisted states go through the fallback branch of `handleResponse`, which can
                // still detect an invalid token in the JSON status. Anything it does not handle
                // shows error 8001.
                if (!handleResponse(message, statusMessage)) {
                    // Unknown answer reported from box
                    showErrorSteps(8001, 2132017539, 2132017538)
                }
            }
        }
    }
}
