/*
 * Builds and launches a feedback email that carries device details. sendFeedback gets the intent
 * from createFeedbackEmail, which fills in the recipient, the subject and a body ending with the
 * lines from getDeviceInfo. getDeviceInfo asks getNetworkCountry for the network's country name.
 * The intent is wrapped in a chooser and started for a result, and a missing handler is only
 * logged.
 */
package app.common2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.lantavia.centralmgmt.R
import java.util.ArrayList
import java.util.Locale

object FeedbackUtils {

    fun getNetworkCountry(context: Context): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCode = telephonyManager.networkCountryIso
        // A locale built from only the ISO country code lets getDisplayCountry give the English
        // country name, for example "us" gives "United States"; an empty code gives an empty name,
        // which getDeviceInfo then leaves out.
        return Locale("", countryCode).getDisplayCountry(Locale.ENGLISH)
    }

    fun createFeedbackEmail(context: Context, feedbackSubjectId: Int): Intent {
        val intent = Intent(Intent.ACTION_SENDTO)
        // ACTION_SENDTO with a bare mailto URI matches apps that handle mailto links; the
        // recipient comes from EXTRA_EMAIL, not the URI.
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.email)))
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(feedbackSubjectId))
        // The body is the prompt, eight newlines of space for the user's reply, a notice, then the
        // device lines joined by newlines.
        intent.putExtra(
            Intent.EXTRA_TEXT,
            context.getString(R.string.why_are_you_leaving_us) + "\n\n\n\n\n\n\n\n" + context.getString(R.string.please_do_not_remove) + "\n\n" + TextUtils.join(
                "\n",
                getDeviceInfo(context)
            )
        )
        return intent
    }

    fun getDeviceInfo(context: Context): ArrayList<String> {
        val country = getNetworkCountry(context)
        val list = ArrayList<String>()
        list.add(context.getString(R.string.device_model) + Build.MODEL)
        list.add(context.getString(R.string.os_version) + Build.VERSION.RELEASE)
        list.add(
            context.getString(R.string.app_version) + context.packageManager.getPackageInfo(
                "com.lantavia.centralmgmt",
                0
            ).versionName
        )
        // The country line is added only when a name was found, so the list holds three or four
        // entries.
        if (!TextUtils.isEmpty(country)) {
            list.add(context.getString(R.string.network_operator_country_info) + country)
        }
        return list
    }

    fun sendFeedback(activity: Activity, feedbackSubjectId: Int) {
        val email = createFeedbackEmail(activity, feedbackSubjectId)
        try {
            // Request code 1002 is the value the activity's onActivityResult receives for this
            // chooser.
            activity.startActivityForResult(
                Intent.createChooser(
                    email,
                    activity.getString(R.string.label_send_feedback)
                ), 1002
            )
        } catch (ex: ActivityNotFoundException) {
            // The exception is logged and not rethrown, so the caller gets no sign that sending
            // failed.
            Logger.logInfo(
                "object FeedbackUtils",
                "No activity for email intent found:" + ex.message
            )
        }
    }
}
