/*
 * Drives QuadeTixSharedViewModel as the box's command transport would, and checks the page
 * published on indexUpdates and the error codes left in static fields of the wizard fragments.
 * setUp moves the index from WELCOME to CONNECT_TO_INTERNET and resets those static fields. answer
 * records the exchange on SetupBoxCommands2 first and then calls onCommandResult. resume instead
 * feeds a box status message through handleDeviceStatus. Whether the phone is on the box's Wi-Fi
 * changes the outcome, and onBoxWifi sets that up through the shadow WifiManager.
 */
package app.quadetix

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import org.robolectric.RuntimeEnvironment
import app.cyvibex.BoxDefaultConfigurationFragment
import app.cyvibex.ChooseConnectionTypeFragment
import app.cyvibex.GenericErrorFragment
import app.setupbox.SetupBoxCommands2
import app.setupbox.SetupStep
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** How the wizard maps each answer of the box (result + JSON reply) to a page or an error code. */
@RunWith(RobolectricTestRunner::class)
class QuadeTixSharedViewModelTest {
    private lateinit var vm: QuadeTixSharedViewModel

    @Before
    fun setUp() {
        vm = QuadeTixSharedViewModel(RuntimeEnvironment.getApplication())
        // WELCOME goes first and CONNECT_TO_INTERNET second, so the current page is
        // CONNECT_TO_INTERNET; resumeFromTheBoxStatus expects to return to it after
        // removeLastStep.
        vm.setIndex(SetupStep.WELCOME.ordinal)
        vm.setIndex(SetupStep.CONNECT_TO_INTERNET.ordinal)
        // These fields are static and would otherwise carry one test's values into the next.
        ChooseConnectionTypeFragment.errorKey = ""
        ChooseConnectionTypeFragment.errorCode = 0
        GenericErrorFragment.errorCode = 0
    }

    /** The phone's Wi-Fi is the box's: its configured network named "Lantavia BOX" is the connected one. */
    private fun onBoxWifi() {
        val wm = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The SSID carries the surrounding quotes Android uses for a text network name.
        val id = wm.addNetwork(WifiConfiguration().apply { SSID = "\"Lantavia BOX 1234\"" })
        // Giving the current connection info the new network's id makes that configuration the
        // connected one.
        shadowOf(wm.connectionInfo).setNetworkId(id)
    }

    /** As the transport delivers it: it records the exchange, then the view model gets the result. */
    private fun answer(command: Int, result: String, reply: String = "{}", status: Int = 0) {
        SetupBoxCommands2.lastParams = "{}"
        SetupBoxCommands2.lastResponse = reply
        // The first argument is the command number the tests below branch on: 1 to 6, each with
        // its own result strings.
        vm.onCommandResult(command, status, result, reply)
    }

    /**
     * Turns the published index back into a SetupStep by ordinal; the !! fails if no index was
     * ever set.
     */
    private fun page() = SetupStep.values()[vm.indexUpdates.value!!]

    private fun assertError(code: Int) {
        assertEquals(SetupStep.GENERIC_ERROR, page())
        assertEquals(code, GenericErrorFragment.errorCode)
    }

    private fun assertForm(key: String) {
        assertEquals(SetupStep.CHOOSE_CONNECTION_TYPE, page())
        assertEquals(key, ChooseConnectionTypeFragment.errorKey)
    }

    @Test
    fun offTheBoxWifiTheFirstThreeCommandsShowError1001() {
        // No onBoxWifi here, so even a result command 2 knows elsewhere ends in 1001.
        answer(2, "error_cable_unplugged")
        assertError(1001)
    }

    @Test
    fun updateSetupOkGoesToPowerOnModemWithConnectToWifiBelow() {
        onBoxWifi()
        answer(1, "ok")
        assertEquals(SetupStep.POWER_ON_MODEM, page())
        // Removing the top page shows CONNECT_TO_WIFI, so ok leaves two pages, not one.
        vm.removeLastStep()
        assertEquals(SetupStep.CONNECT_TO_WIFI, page())
    }

    @Test
    fun updateSetupTimeoutCodeDependsOnTheCommandStatus() {
        onBoxWifi()
        // The result string is identical; only the status argument, 1 or 2, chooses between 1002
        // and 2005.
        answer(1, "error_request_timeout", status = 1)
        assertError(1002)
        answer(1, "error_request_timeout", status = 2)
        assertError(2005)
    }

    @Test
    fun checkInternetConnectionAnswers() {
        onBoxWifi()
        answer(2, "error_cable_unplugged")
        assertEquals(SetupStep.INTERNET_ERROR, page())
        answer(2, "error_pppoe_wrong_credentials")
        // The result string itself becomes the form's error key.
        assertForm("error_pppoe_wrong_credentials")
        // The numeric errorCode is checked too, as the exact value the view model stores alongside
        // the key.
        assertEquals(2132017555, ChooseConnectionTypeFragment.errorCode)
        answer(2, "error_ip_conflict")
        assertError(3005)
    }

    @Test
    fun setAuthenticationAnswers() {
        onBoxWifi()
        // The device id is read from info.box.device_id of the reply.
        answer(3, "error_no_subscription", "{\"info\":{\"box\":{\"device_id\":\"box-7\"}}}")
        assertEquals(SetupStep.NO_SUBSCRIPTION, page())
        assertEquals("box-7", vm.deviceId)
        answer(3, "error_invalid_token")
        assertError(4002)
    }

    @Test
    fun setInternetConnectionErrorsGoBackToTheFormWithTheirKey() {
        // Sent without onBoxWifi, yet these errors still reach the form, unlike command 2 in the
        // first test.
        answer(4, "error_invalid_password")
        assertForm("error_invalid_password")
        answer(4, "error_mac")
        // error_mac is not passed through as it stands: it becomes the key
        // error_invalid_mac_from_dhcp.
        assertForm("error_invalid_mac_from_dhcp")
        answer(4, "error_invalid_type")
        assertError(3002)
    }

    @Test
    fun setNetworkPropertiesInvalidSsidReturnsToTheConfigurationPage() {
        // An invalid SSID sends the user back to the configuration page with a code on that
        // fragment, not to the generic error page.
        answer(5, "error_invalid_ssid")
        assertEquals(SetupStep.DEFAULT_CONFIGURATION, page())
        assertEquals(2132017551, BoxDefaultConfigurationFragment.errorCode)
        answer(5, "error_invalid_netmask")
        assertError(5003)
    }

    @Test
    fun anAnswerNoBranchKnowsShows8001() {
        // A result none of the branches names falls through to 8001.
        answer(6, "error_made_up")
        assertError(8001)
    }

    private fun resume(id: String, result: String, running: Boolean) {
        // running is spliced in unquoted, so it lands as a JSON boolean.
        vm.statusMessage = "{\"setup_type\":\"full\",\"operation\":{\"id\":\"$id\",\"result\":\"$result\",\"running\":$running}}"
        vm.handleDeviceStatus()
    }

    @Test
    fun resumeFromTheBoxStatus() {
        resume("check_internet_connection", "error_cable_unplugged", false)
        assertEquals(SetupStep.INTERNET_ERROR, page())
        vm.removeLastStep()
        assertEquals(SetupStep.CONNECT_TO_INTERNET, page())

        resume("set_authentication", "error_no_subscription", false)
        // Resumed from the status, error_no_subscription leads to DEFAULT_CONFIGURATION, not to
        // the NO_SUBSCRIPTION page a live command answer shows.
        assertEquals(SetupStep.DEFAULT_CONFIGURATION, page())
        resume("set_authentication", "error_other", false)
        assertEquals(SetupStep.CONNECT_TO_INTERNET, page())

        resume("flash_image", "error_image_not_found", false)
        // The flash error 7001 sits on top of FINALIZE, which removeLastStep uncovers.
        assertError(7001)
        vm.removeLastStep()
        assertEquals(SetupStep.FINALIZE, page())

        resume("reboot", "ok", false)
        assertEquals(SetupStep.UP_AND_RUNNING, page())
    }
}
