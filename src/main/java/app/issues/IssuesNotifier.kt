package app.issues

import android.content.Context
import app.device3.DeviceItem
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.main.MainActivity

/**
 * In-app counterpart of the "issues_fixed" notification, shown while the app is in the foreground.
 */
object IssuesNotifier {
    @JvmStatic
    fun showFixedIssues(count: Int, device: DeviceItem, ctx: Context) {
        MainActivity.getActivity()?.showMessage(ctx.resources.getQuantityString(R.plurals.issues_fixed, count, count, device.name))
    }
}
