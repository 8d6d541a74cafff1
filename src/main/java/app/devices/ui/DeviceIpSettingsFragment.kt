/*
 * Shows a device's addresses in two lists on one screen. The first list is fed by
 * viewModel.portNames and the second by viewModel.portValues, both read from a PortRulesViewModel
 * built for the device id passed in the arguments. onCreateView inflates the binding and stores it
 * in bindingRef, which the binding getter casts back, so binding can only be read after that call.
 * onViewCreated then builds one IpAddressAdapter per list. For each list, it either hides that
 * list's group when the list is empty or attaches the adapter and sets a count title.
 */
package app.devices.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.analytics.AdobeAnalytics
import app.binding.DeviceSettingsIpFragmentBinding
import app.box.settings.BaseFragment
import app.common2.addDivider
import app.common2.getPluralStringWithCount
import app.common2.hideView

class DeviceIpSettingsFragment : BaseFragment() {

    private val viewModel: PortRulesViewModel by viewModels { createFactory() }

    private lateinit var ipv4Adapter: IpAddressAdapter
    private lateinit var ipv6Adapter: IpAddressAdapter

    private val binding: DeviceSettingsIpFragmentBinding
        get() = super.bindingRef as DeviceSettingsIpFragmentBinding

    private fun createFactory(): ViewModelProvider.Factory {
        // A missing bundle or argument yields an empty id rather than null, so the factory always
        // receives a string.
        val id = arguments?.getString(DEVICE_ID_ARG).orEmpty()
        return PortRulesViewModel.Factory(id)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val localBinding = DeviceSettingsIpFragmentBinding.inflate(inflater, container, false)
        bindingRef = localBinding
        return localBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AdobeAnalytics.trackState("app:central:devices:details:edit:ips")

        pageTitle = getString(R.string.app_edit_device_ips_title)

        ipv4Adapter = IpAddressAdapter(viewModel.portNames)
        ipv6Adapter = IpAddressAdapter(viewModel.portValues)

        // With zero items the whole emptyGroup is hidden, and no divider, adapter or title is set
        // for this list.
        if (ipv4Adapter.itemCount == 0) {
            hideView(binding.emptyGroup)
        } else {
            binding.itemList.apply {
                addDivider()
                adapter = ipv4Adapter
            }
            // The count uses portNames.size, the same list the adapter was built from, so three
            // entries select the plural form for three.
            binding.titleText.text = getPluralStringWithCount(
                R.plurals.ipv4_addresses_count, viewModel.portNames.size
            )
        }

        if (ipv6Adapter.itemCount == 0) {
            hideView(binding.footerGroup)
        } else {
            binding.secondList.apply {
                addDivider()
                adapter = ipv6Adapter
            }
            binding.subtitleText.text = getPluralStringWithCount(
                R.plurals.ipv6_addresses_count, viewModel.portValues.size
            )
        }
    }
}
