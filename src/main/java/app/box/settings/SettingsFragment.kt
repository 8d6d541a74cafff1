/*
 * Builds the settings screen: a list filled from SettingsViewModel.settings, whose switch toggles
 * and row clicks come back through two lambdas handed to the adapter. A notifications toggle is
 * written to PrefsStore and checked against the system notification setting. When the system
 * blocks notifications, a dialog offers to open the app's system settings. Report toggles go to
 * the view model, and row clicks open support, app info or the theme dialog. Each resume after the
 * first one refreshes the notification state in the view model.
 */
package app.box.settings

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider
import app.analytics.AdobeAnalytics
import app.binding.FragmentSettingsBinding
import app.quadetix.SettingsViewModel
import app.quadetix.SettingsViewModel.SettingId
import app.central.box.SettingsListAdapter
import app.common2.NotificationUtils
import app.common2.PrefsStore
import app.common2.addDivider
import app.dialog.ThemeDialogFragment
import app.settings2.SelectableItem
import app.support.SupportAreaListFragment
import com.lantavia.centralmgmt.GlobalApp
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.main.AboutActivity

class SettingsFragment : BaseFragment() {

    /**
     * Created in onActivityCreated, so it must not be touched before that callback.
     */
    lateinit var viewModel: SettingsViewModel

    /**
     * Also created in onActivityCreated. Its first lambda receives switch changes and its second
     * receives row clicks.
     */
    lateinit var adapter: SettingsListAdapter

    // skips the settings refresh on the first resume after the view was created
    private var viewJustCreated = false

    private val binding
        get() = bindingRef as FragmentSettingsBinding

    /**
     * Runs after onCreateView, so binding is already inflated when the adapter and divider are
     * attached here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        pageTitle = resources.getString(R.string.drawer_item_settings)
        AdobeAnalytics.trackState("app:central:moremenu:settings")

        viewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
        adapter = SettingsListAdapter(
            { itemId, checked -> onSwitchToggled(itemId, checked) },
            { itemId -> onItemClicked(itemId) }
        )

        binding.settingsRv.adapter = adapter
        binding.settingsRv.addDivider()
        // Bound to viewLifecycleOwner, so list updates stop when the view is destroyed.
        viewModel.settings.observe(viewLifecycleOwner, ::onListChanged)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindingRef = FragmentSettingsBinding.inflate(inflater, container, false)
        viewJustCreated = true
        return binding.root
    }

    /**
     * Only Notifications and Reports react here. Any other id is ignored.
     */
    private fun onSwitchToggled(itemId: SettingId, checked: Boolean) {
        when (itemId) {
            SettingId.Notifications -> {
                // The preference is saved before the system check, so a checked switch is stored
                // even when the system blocks notifications.
                PrefsStore.getInstance().setNotificationsEnabled(checked)
                val notificationManager =
                    NotificationManagerCompat.from(GlobalApp.getAppContext())
                // System off and checked shows the dialog, and system off and unchecked does
                // nothing more. With the system on, the toggle is tracked as On or Off.
                if (!notificationManager.areNotificationsEnabled()) {
                    if (checked) {
                        showDetailsDialog()
                    }
                } else {
                    if (checked) {
                        AdobeAnalytics.trackAction(
                            "MoreDisplayNotificationsOn",
                            "app:central:moremenu:settings"
                        )
                    } else {
                        AdobeAnalytics.trackAction(
                            "MoreDisplayNotificationsOff",
                            "app:central:moremenu:settings"
                        )
                    }
                }
            }
            SettingId.Reports -> {
                if (checked) {
                    AdobeAnalytics.trackAction(
                        "MoreProductReportsOn",
                        "app:central:moremenu:settings"
                    )
                } else {
                    AdobeAnalytics.trackAction(
                        "MoreProductReportsOff",
                        "app:central:moremenu:settings"
                    )
                }
                // The analytics action is sent before the view model is told.
                viewModel.setReportsEnabled(checked)
            }
            else -> {}
        }
    }

    // asks the user to open the app's system settings to allow notifications
    fun showDetailsDialog() {
        // Every step uses safe calls, so with no context or activity nothing is built and no
        // dialog appears.
        val alertDialogBuilder: AlertDialog.Builder? = context?.let {
            AlertDialog.Builder(
                it, R.style.AppTheme_AlertDialog
            )
        }
        alertDialogBuilder?.setCancelable(false)
        val inflater = activity?.layoutInflater
        // Inflated with a null parent and then given to the builder as the dialog's content.
        val dialogView: View? = inflater?.inflate(R.layout.enable_notifications_dialog, null)
        alertDialogBuilder?.setView(dialogView)
        val openSettings = dialogView?.findViewById<Button>(R.id.action)
        val alertDialog = alertDialogBuilder?.create()
        // Set after create, so the lambda can hand the created dialog to openAppSettings for
        // cancelling.
        openSettings?.setOnClickListener {
            openAppSettings(
                alertDialog,
                it
            )
        }
        alertDialog?.show()
    }

    private fun onItemClicked(itemId: SettingId) {
        when (itemId) {
            SettingId.Support -> {
                AdobeAnalytics.trackAction("MoreFeedback", "app:central:moremenu:settings")
                mainActivity?.showFragment(SupportAreaListFragment::class.java, null)
            }
            SettingId.Info -> {
                AdobeAnalytics.trackAction("MoreAppInfo", "app:central:moremenu:settings")
                mainActivity?.let {
                    startActivity(Intent(it, AboutActivity::class.java))
                }
            }
            SettingId.Dark -> {
                // requireActivity throws if the fragment is not attached.
                ThemeDialogFragment.FACTORY.show(requireActivity().supportFragmentManager, this)
            }
            else -> {}
        }
    }

    private fun onListChanged(states: List<SettingsViewModel.SettingItem>) {
        adapter.submitList(states)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the host activity's toolbar when this view goes away.
        mainActivity?.resetToolbar()
    }

    override fun onResume() {
        super.onResume()
        // The first resume after onCreateView sees true and skips the refresh. Later resumes, such
        // as a return from the system settings screen, refresh the notification state.
        if (!viewJustCreated) {
            viewModel.refreshNotifications()
        }
        viewJustCreated = false
    }

    private fun openAppSettings(alertDialog: AlertDialog?, view: View) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI points the details screen at this app. The dialog is cancelled before
        // the settings activity starts.
        intent.data = Uri.fromParts("package", context?.packageName, null)
        alertDialog?.cancel()
        context?.startActivity(intent)
    }
}
