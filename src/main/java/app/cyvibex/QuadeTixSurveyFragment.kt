/*
 * Shows the final screen after a box removal, offering a survey link. Tapping the action button
 * builds a URL from values taken from the current device, opens it with ACTION_VIEW under a fixed
 * request code and records an action. When that activity returns with the same code, a back press
 * is posted after 100 ms to leave the screen. Back presses on this screen go home instead.
 */
package app.cyvibex

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.AdobeAnalytics
import app.box.settings.BaseFragment
import app.device2.DeviceManagerV2
import app.device3.DeviceItem
import com.lantavia.centralmgmt.databinding.FragmentQuadeTixSurveyBinding

class QuadeTixSurveyFragment : BaseFragment() {

    /**
     *
     * Customized url parameters
     *
     **/
    private val surveyUrl = "https://www.surveygizmo.com/s3/3963269/unb/?"
    /**
     * The %1d formats take Int or Long values and %1s takes a string. Each piece after the first
     * starts with & so the pieces join into a query string.
     */
    private val deviceFormat = "device_no=%1d"
    private val installDayFormat = "&Install_day=%1d"
    private val emailFormat = "&email=%1s"
    private val tsmdFormat = "&tsmd_no=%1d"
    private val sourceSuffix = "&source=android_app"
    private val requestCode = 208
    private val delayMillis = 100L

    private val requireBinding: FragmentQuadeTixSurveyBinding
        get() = bindingRef as FragmentQuadeTixSurveyBinding

    private fun buildSurveyUrl(): String {
        val app = globalApp
        // Falls back to an empty string when globalApp is null.
        val language = app?.getCurrentLanguage() ?: ""

        val device: DeviceItem? = DeviceManagerV2.findDeviceById(deviceId2)
        var myDevice = device

        // Only a device that reports itself as network equipment is used. Any other device is
        // treated as absent, so all three counts stay 0.
        if (myDevice != null && !myDevice.isNetworkEquipment()) {
            myDevice = null
        }

        var deviceCount = 0
        var protectedDevices = 0
        var installDay: Long = 0

        if (myDevice != null) {
            // The count is the number of devices listed under this device's id used as a box id.
            deviceCount = DeviceManagerV2.getDevicesByBoxId(myDevice.deviceId).size

            val profile = myDevice.profile
            protectedDevices = profile?.countConnectedApps() ?: 0
            installDay = myDevice.createdSeconds.toLong()
        }

        // Example: with no matching device, the pieces give device_no=0, Install_day=0 and
        // tsmd_no=0, which are appended to the base in the order device, day, language, protected,
        // then source.
        val deviceStr = String.format(deviceFormat, deviceCount)
        val emailStr = String.format(emailFormat, language)
        val dateStr = String.format(installDayFormat, installDay)
        val protectedStr = String.format(tsmdFormat, protectedDevices)
        return surveyUrl + deviceStr + dateStr + emailStr + protectedStr + sourceSuffix
    }

    // region Lifecycle methods

    override fun handleBackPress(): Boolean {
        // Returning true marks the back press as consumed after navigating home.
        goHome()
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // pageTitle is set to a single space.
        pageTitle = " "
        AdobeAnalytics.trackState("app:central:box:remove:complete")

        requireBinding.actionButton.setOnClickListener { v ->
            val url = buildSurveyUrl()
            if (!TextUtils.isEmpty(url)) {
                try {
                    startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode)
                } catch (ex: ActivityNotFoundException) {
                    ex.printStackTrace()
                }
            }
            // This action is tracked on every tap, whether or not the viewer opened.
            AdobeAnalytics.trackAction("BoxRemoveDone", "app:central:box:remove:complete")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this screen's request code triggers the exit, and resultCode is ignored.
        // mainActivity is checked again inside the posted block because it can become null during
        // the 100 ms delay.
        if (requestCode == this.requestCode && mainActivity != null) {
            val handler = Handler()
            handler.postDelayed({
                if (mainActivity != null) {
                    mainActivity!!.onBackPressed()
                }
            }, delayMillis)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bindingRef = FragmentQuadeTixSurveyBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    // endregion
}
