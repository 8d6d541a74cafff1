/*
 * Lists the device types in a divided RecyclerView through ProtocolAdapter. The view model's
 * activeProfileId LiveData holds the chosen type's icon name and is shared by the adapter and the
 * tap callback. A tap writes the name there, then asks the adapter to refresh.
 */
package app.devices.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.DeviceSettingsUserFragmentBinding
import app.box.settings.BaseFragment
import app.common2.ObjectCallback
import app.common2.addDivider
import app.device3.DeviceType

/**
 * Device type screen of the edit-device page: the known device types, the device's own one
 * marked; a tap selects another type, saved with the other settings.
 */
class DeviceInfoFragment : BaseFragment() {

    /**
     * The view model is keyed by the DEVICE_ID_ARG argument, with an empty id when that argument
     * is missing.
     */
    private val viewModel: ActiveProfileViewModel by viewModels {
        ActiveProfileViewModel.Factory(arguments?.getString(DEVICE_ID_ARG).orEmpty())
    }

    private val binding: DeviceSettingsUserFragmentBinding
        get() = super.bindingRef as DeviceSettingsUserFragmentBinding

    private lateinit var adapter: ProtocolAdapter

    private val selectionListener = object : ObjectCallback {
        override fun onValue(value: Any) {
            if (value is DeviceType) {
                // The safe call skips the write when activeProfileId is null, and taps on anything
                // but a DeviceType are ignored.
                viewModel.activeProfileId?.value = value.connectIconName
                adapter.refresh()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val localBinding = DeviceSettingsUserFragmentBinding.inflate(inflater, container, false)
        bindingRef = localBinding
        return localBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is assigned only here, so selectionListener must not fire before
        // onViewCreated, or the lateinit adapter throws.
        adapter = ProtocolAdapter(viewModel.activeProfileId, selectionListener)
        binding.itemList.apply {
            addDivider()
            adapter = this@DeviceInfoFragment.adapter
        }
    }
}
