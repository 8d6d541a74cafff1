package app.box.settings

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AdobeAnalytics
import app.binding.FragmentProfileRemoveDeviceBinding
import app.binding.ImageTextBinding
import app.binding.RelativeIncludeBinding
import app.quadetix.ProfileRemoveDeviceViewModel
import app.common2.DialogHelper
import app.common2.IntCallback
import app.device3.DeviceItem
import app.devices.list.Profile
import app.devices.removal.DeviceRemovalHelper
import com.lantavia.centralmgmt.R
import java.util.Locale

/**
 * Lists the devices of the profile held by pageController, lets the user narrow them with the
 * toolbar search, and removes a tapped device once a confirmation dialog is accepted.
 */
class RemoveDeviceFragment : BaseFragment() {

    /**
     * Shared backing list: the same instance is handed to DeviceAdapter. Both updateDeviceList and
     * the filter's publishResults replace its contents in place, so it always holds exactly the
     * rows on screen, whether full or filtered.
     */
    val devices: MutableList<DeviceItem> = ArrayList()
    private val viewModel: ProfileRemoveDeviceViewModel by viewModels()

    /**
     * Receives the row position from the adapter and looks it up in devices. That list holds the
     * rows currently shown, so the position matches the tapped row even while filtered. Nothing
     * happens once the fragment has no context. The positive button removes the device and then
     * dismisses. The negative button only dismisses.
     */
    private val clickListener = object : IntCallback {
        override fun onCode(position: Int) {
            context?.run {
                val title = getString(R.string.remove_device)
                val device = devices[position]
                val text = getString(R.string.remove_device_message, device.name, pageController?.firstName)
                val ok = getString(R.string.done)
                val cancel = getString(R.string.cancel)
                DialogHelper.showDialog(this, title, text, ok, cancel, true,
                    DialogInterface.OnClickListener { dialog, _ ->
                        removeDevice(device)
                        dialog.dismiss()
                    },
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    })
            }
        }
    }

    /**
     * Toolbar include taken from the root binding in onCreateView and cleared in onDestroyView.
     * getContentBinding may only be called between those two points.
     */
    private var binding: RelativeIncludeBinding? = null
    private var adapter: DeviceAdapter? = null
    private var searchView: SearchView? = null

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed. A change
     * from observeDevices asks the view model to rebuild. The rebuilt list then arrives on
     * getDevicesLiveData and reaches updateDeviceList.
     */
    private fun observeViewModel() {
        viewModel.observeDevices().observe(viewLifecycleOwner, Observer { devices -> reloadDevices(devices) })
        viewModel.getDevicesLiveData().observe(viewLifecycleOwner, Observer<List<DeviceItem>> { devices -> updateDeviceList(devices) })
        viewModel.getRemovingLiveData().observe(viewLifecycleOwner, Observer<Boolean> { isRemoving -> updateToolbarState(isRemoving) })
    }

    /**
     * The list passed in is ignored. The view model recomputes from pageController instead, and
     * without a pageController nothing is reloaded.
     */
    private fun reloadDevices(devices: List<DeviceItem>?) {
        pageController?.run { viewModel.updateDevices(this) }
    }

    /**
     * A null list is ignored. When a query is active, the filter is re-run instead of showing the
     * new full list, so the screen stays filtered. For example, with "lap" typed, an update
     * briefly fills devices with every item, and then only the matches are published.
     */
    private fun updateDeviceList(items: List<DeviceItem>?) {
        if (items != null) {
            devices.clear()
            devices.addAll(items)
            if (searchView?.query.isNullOrEmpty()) {
                adapter?.notifyDataSetChanged()
            } else {
                adapter?.filter?.filter(searchView?.query)
            }
        }
    }

    /**
     * A null value counts as not removing, so the overlay is hidden.
     */
    private fun updateToolbarState(isRemoving: Boolean?) {
        if (isRemoving == true) {
            mainActivity?.statusManager?.setWorkType(3)
        } else {
            mainActivity?.statusManager?.showOverlay(false)
        }
    }

    /**
     * Valid only after onCreateView has set bindingRef.
     */
    private fun getBinding(): FragmentProfileRemoveDeviceBinding {
        return bindingRef as FragmentProfileRemoveDeviceBinding
    }

    private fun getContentBinding(): RelativeIncludeBinding {
        return binding!!
    }

    private fun removeDevice(device: DeviceItem) {
        pageController?.run { viewModel.removeDevice(device, this, "app:central:users:managedevices") }
    }

    /**
     * Setup runs only when pageController exists. Without it there is no menu, no observers and no
     * adapter, so the list stays empty. The first updateDevices call comes last, after the
     * observers and the adapter are in place.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        pageTitle = getString(R.string.profile_remove_device_title)
        AdobeAnalytics.trackState("app:central:users:managedevices")
        if (pageController != null) {
            getContentBinding().subtitleText.text = getString(R.string.select_the_device_you_would_like_to_remove)
            setHasOptionsMenu(true)
            observeViewModel()
            adapter = DeviceAdapter(devices, pageController!!, clickListener)
            getBinding().listView.adapter = adapter
            getBinding().listView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            viewModel.updateDevices(pageController!!)
        }
    }

    /**
     * The shared main menu is reused: the add action is hidden and the search field's text and
     * hint are set to white.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.main_menu, menu)
        val addItem = menu.findItem(R.id.action_add)
        addItem?.isVisible = false
        val searchItem = menu.findItem(R.id.action_search)
        searchView = searchItem?.actionView as SearchView
        searchView?.queryHint = searchView?.context?.getString(R.string.hint_search_devices)
        val textView: TextView? = searchView?.findViewById(androidx.appcompat.R.id.search_src_text)
        textView?.setTextColor(Color.WHITE)
        textView?.setHintTextColor(Color.WHITE)
        mainActivity?.setToolbarMode(R.drawable.ic_toolbar_search)
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // An empty query reloads the full list from the view model rather than filtering. This
            // is needed because the filter returns no items at all for an empty string. The
            // overlay is shown only while search is expanded and the query is empty.
            override fun onQueryTextChange(newText: String?): Boolean {
                AdobeAnalytics.trackAction("Search", "app:central:users:managedevices")
                if (newText != null && newText.isNotEmpty()) {
                    adapter?.filter?.filter(newText)
                } else {
                    pageController?.run { viewModel.updateDevices(this) }
                }
                if (searchItem.isActionViewExpanded) {
                    getBinding().overlayView.visibility = if (newText.isNullOrEmpty()) View.VISIBLE else View.GONE
                }
                return true
            }

            // Filtering has already happened on each keystroke, so submitting only hides the
            // keyboard.
            override fun onQueryTextSubmit(query: String?): Boolean {
                hideKeyboard()
                return true
            }
        })
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // The visibility changes are posted, so they run after this callback returns.
            // Returning true lets the collapse go ahead.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                getBinding().overlayView.post { getBinding().overlayView.visibility = View.GONE }
                getBinding().toolbarBinding.root.post { getBinding().toolbarBinding.root.visibility = View.GONE }
                return true
            }

            // The overlay appears only when no query is left over from before. The toolbar include
            // is always shown.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                if (true == searchView?.query?.isEmpty()) {
                    getBinding().overlayView.visibility = View.VISIBLE
                }
                getBinding().toolbarBinding.root.visibility = View.VISIBLE
                return true
            }
        })
    }

    /**
     * binding is assigned here, before getContentBinding is first used in onActivityCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        bindingRef = FragmentProfileRemoveDeviceBinding.inflate(inflater, parent, false)
        binding = getBinding().toolbarBinding
        return getBinding().root
    }

    /**
     * Only acts when both the button and the host activity exist. The tag is cleared whenever the
     * handler is set.
     */
    override fun resetFloatingButton() {
        if (floatingButton != null && mainActivity != null) {
            floatingButton!!.setOnClickListener { view -> onRemoveClicked(view) }
            floatingButton!!.show()
            floatingButton!!.tag = null
        }
    }

    private fun onRemoveClicked(view: View) {
        // Falls back to an empty id when there are no arguments or the key is missing.
        var profileId = ""
        val bundle = arguments
        if (bundle != null) {
            profileId = bundle.getString(PROFILE_ID_ARG, "")
        }
        DeviceRemovalHelper.confirmRemoval(profileId, object : View.OnClickListener {
            override fun onClick(v: View?) {
                val host = mainActivity
                if (host != null) {
                    val arguments = Bundle()
                    // The fragment that is opened gets pageController's profile id, not the id
                    // read from this fragment's arguments.
                    arguments.putString(PROFILE_ID_ARG, pageController?.profileId)
                    host.openFragment(ManageDevicesFragment::class.java, arguments)
                }
            }
        }, mainActivity, "app:central:users:managedevices")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * devices is the fragment's own list, not a copy. Every change to it must be followed by a
     * notify call, which both writers do.
     */
    private class DeviceAdapter(val devices: MutableList<DeviceItem>,
                                private val profile: Profile,
                                private val clickListener: IntCallback) :
            RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>(), Filterable {
        private var filter: Filter? = null

        /**
         * adapterPosition is read at click time, so it reflects any changes made since this row
         * was bound.
         */
        private fun onItemClick(viewHolder: DeviceViewHolder, view: View) {
            clickListener.onCode(viewHolder.adapterPosition)
        }

        /**
         * Every row gets the same computer icon. The click listener is reattached on each bind, so
         * a recycled holder always reports its current position.
         */
        override fun onBindViewHolder(viewHolder: DeviceViewHolder, position: Int) {
            val binding = viewHolder.binding
            binding.messageText.text = devices[position].name
            binding.iconImage.setImageResource(R.drawable.ic_action_computer)
            viewHolder.binding.root.setOnClickListener { view -> onItemClick(viewHolder, view) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ImageTextBinding.inflate(inflater, parent, false)
            return DeviceViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return devices.size
        }

        // Filters against the profile's full device list, not the currently shown one
        override fun getFilter(): Filter {
            // One filter is kept so queries run in order on its worker. It reads profile.devices
            // each time it filters. A null list means every query matches nothing.
            if (filter == null) {
                filter = DeviceFilter(this)
            }
            return filter as DeviceFilter
        }

        class DeviceViewHolder(val binding: ImageTextBinding) :
                RecyclerView.ViewHolder(binding.root)

        class DeviceFilter(private val adapter: DeviceAdapter) : Filter() {
            /**
             * Runs on the Filter's worker thread. The query is lowercased with Locale.US before
             * matchesQuery, so "Lap" becomes "lap". An empty or null constraint yields an empty
             * list.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterString = constraint?.toString()?.lowercase(Locale.US) ?: ""
                val results = FilterResults()
                val filtered = mutableListOf<DeviceItem>()
                if (filterString.isNotEmpty()) {
                    for (item in adapter.profile.devices ?: emptyList()) {
                        if (item.matchesQuery(filterString)) {
                            filtered.add(item)
                        }
                    }
                }
                results.values = filtered
                return results
            }

            /**
             * Runs on the UI thread. The shared list is replaced in place, which also changes the
             * fragment's devices.
             */
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                adapter.devices.clear()
                adapter.devices.addAll(results?.values as MutableList<DeviceItem>)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
