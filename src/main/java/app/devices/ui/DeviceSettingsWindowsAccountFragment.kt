/*
 * Lets the user pick one of the device's accounts from a list and keeps it as the selected account
 * in a DeviceDetailViewModel built for the deviceId in the arguments. onCreateView inflates the
 * binding, then onViewCreated fills the title and attaches an AccountAdapter over the selected
 * account and the account list. Each tap toggles the selection and refreshes the adapter. The red
 * Done menu item only pops the back stack, since each choice is already stored in the view model.
 */
package app.devices.ui

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AdobeAnalytics
import app.box.settings.BaseFragment
import app.common2.ObjectCallback
import app.common2.addDivider
import app.profiles.DeviceAccountItem
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.DeviceSettingsWindowsAccountFragmentBinding

class DeviceSettingsWindowsAccountFragment : BaseFragment() {

    private lateinit var mAdapter: AccountAdapter

    private val viewModel: DeviceDetailViewModel by viewModels {
        createViewModelFactory()
    }

    private fun requireViewModel(): DeviceDetailViewModel {
        return viewModel
    }

    /**
     * Tapping the account already selected (same sid) replaces it with a placeholder of sid "0"
     * and the hint name, clearing the choice; any other account becomes the selection.
     * selectedAccount must already hold a value, as the !! throws otherwise, and mAdapter must
     * already be set by onViewCreated.
     */
    private val accountClickListener = object : ObjectCallback {
        override fun onValue(item: Any) {
            if (item is DeviceAccountItem) {
                val accountData = requireViewModel().selectedAccount
                if (accountData != null) {
                    val current = accountData.value
                    val newValue = if (item.sid == current!!.sid) {
                        DeviceAccountItem("0", getString(R.string.device_setings_windows_profile_name_hint1), false)
                    } else {
                        item
                    }
                    accountData.setValue(newValue)
                    mAdapter.refresh()
                }
            }
        }
    }

    private val accountBinding: DeviceSettingsWindowsAccountFragmentBinding
        get() = bindingRef as DeviceSettingsWindowsAccountFragmentBinding

    private fun createViewModelFactory(): DeviceDetailViewModel.Factory {
        // A missing argument gives an empty device id.
        val deviceId = arguments?.getString(DEVICE_ID_ARG).orEmpty()
        return DeviceDetailViewModel.Factory(deviceId)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_done, menu)
        val menuItem = menu.getItem(0)
        val title = getString(R.string.done)
        val spannable = SpannableString(title)
        // The red span is added only while a context is attached; otherwise the Done title keeps
        // its default color.
        context?.let {
            val color = ContextCompat.getColor(it, R.color.bd_red_color)
            spannable.setSpan(ForegroundColorSpan(color), 0, spannable.length, 0)
        }
        menuItem.title = spannable
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        bindingRef = DeviceSettingsWindowsAccountFragmentBinding.inflate(inflater, parent, false)
        return accountBinding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.done) {
            parentFragmentManager.popBackStack()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AdobeAnalytics.trackState("app:central:devices:details:edit:assignwindowsaccount")
        // Enables the options menu so the Done item is shown.
        setHasOptionsMenu(true)
        pageTitle = getString(R.string.device_setings_windows_user_assign)
        accountBinding.titleText.text = getString(R.string.device_setings_windows_user_assign_info, requireViewModel().profileName, requireViewModel().deviceName)
        mAdapter = AccountAdapter(requireViewModel().selectedAccount, requireViewModel().deviceAccounts, accountClickListener)
        val recyclerView: RecyclerView = accountBinding.itemList
        recyclerView.addDivider()
        recyclerView.adapter = mAdapter
    }
}
