/*
 * Lets the user choose which profile a device is assigned to, and add a new profile from a
 * contact. The SelectedProfileViewModel, built from the device id argument, holds
 * selectedProfileId. ProfileListAdapter reads that value to mark the current row, and
 * selectionListener writes it when a row is tapped. The add action in the options menu opens the
 * add-user dialog, and its result comes back through onActivityResult. There an imported contact
 * becomes a Bundle, which is posted to the main looper and opens EditProfileFragment. onCreateView
 * must run before binding is read, since it sets bindingRef.
 */
package app.devices.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.analytics.AdobeAnalytics
import app.binding.DeviceSettingsUserFragmentBinding
import app.box.settings.BaseFragment
import app.box.settings.EditProfileFragment
import app.common2.ContactImporter
import app.common2.Logger
import app.common2.ObjectCallback
import app.common2.addDivider
import app.devices.list.Profile
import app.devices.list.ProfileManager

class DeviceUserSettingsFragment : BaseFragment() {

    private val viewModel: SelectedProfileViewModel by viewModels { createFactory() }

    private val binding: DeviceSettingsUserFragmentBinding
        get() = super.bindingRef as DeviceSettingsUserFragmentBinding

    private lateinit var adapter: ProfileListAdapter

    private fun createFactory(): ViewModelProvider.Factory {
        val id = arguments?.getString(DEVICE_ID_ARG).orEmpty()
        return SelectedProfileViewModel.Factory(id)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val localBinding = DeviceSettingsUserFragmentBinding.inflate(inflater, container, false)
        bindingRef = localBinding
        return localBinding.root
    }

    private val selectionListener: ObjectCallback = object : ObjectCallback {
        override fun onValue(value: Any) {
            if (value is Profile) {
                // If selectedProfileId is null, no value is written, yet the adapter is still
                // refreshed. With "a" selected, tapping "a" stores an empty string, while tapping
                // "b" stores "b".
                viewModel.selectedProfileId?.apply {
                    // selecting the already selected profile clears the selection
                    this.value = if (value.profileId == this.value) "" else value.profileId
                }
                // Runs after the value is written, so the rows redraw against the new selection.
                adapter.refresh()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AdobeAnalytics.trackState("app:central:devices:details:edit:addchangeuser")

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)

        pageTitle = getString(R.string.app_add_user_device_title)

        adapter = ProfileListAdapter(viewModel.selectedProfileId, selectionListener)
        binding.itemList.apply {
            addDivider()
            // The qualified this is needed because inside apply, a bare adapter would name the
            // list's own adapter property.
            adapter = this@DeviceUserSettingsFragment.adapter
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_manage_profiles, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_action_add_user -> {
                AdobeAnalytics.trackAction("Add User",
                    "app:central:users")
                // The same screen name is used for the tracked action and passed to the dialog.
                ContactImporter.showAddUserDialog(this, "app:central:users")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // result of the contact picker
        if (requestCode == 1002) {
            // collect the necessary parameters from the intent data
            if (resultCode == Activity.RESULT_OK) {
                data?.data?.apply {
                    // importContact returns a nullable Bundle. A null result, or a missing
                    // mainActivity, shows the warning message instead of navigating.
                    val idle = ProfileManager.importContact(this)
                    if (idle != null && mainActivity != null) {
                        idle.putString(EditProfileFragment.EXTRA_TRACK_STATE,
                            "app:central:users")
                        // Navigation is posted so it runs after onActivityResult has returned,
                        // rather than inside it.
                        Handler(Looper.getMainLooper()).post {
                            openUsersScreen(idle)
                        }
                    } else {
                        mainActivity?.showMessageRes(R.string.warning_problem_adding_user)
                    }
                } ?: run {
                    Logger.logInfo(logTag, "no contact selected, ignoring silently.")
                }
            } else {
                Logger.logInfo(logTag, "probably the user have cancelled contact picker")
            }
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    private fun openUsersScreen(args: Bundle) {
        mainActivity?.navigateTo(EditProfileFragment::class.java, args)
    }
}
