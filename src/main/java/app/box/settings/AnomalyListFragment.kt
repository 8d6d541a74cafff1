/*
 * Shows the anomaly exceptions of one network device in a swipe-refresh list, with a shared panel
 * that shows either an empty message or an error in place of the list. The view model is asked to
 * load the device on resume and on pull-to-refresh. Its load state drives the spinner and the
 * error panel, and its anomaly list fills either the adapter or the empty panel. An item that the
 * adapter hands back through its callback goes to the view model's reportAnomaly and is tracked as
 * an analytics action.
 */
package app.box.settings

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.analytics.AdobeAnalytics
import app.anomaly.ui.AnomalyAdapter
import app.anomaly.ui.AnomalyViewModel
import com.lantavia.centralmgmt.databinding.FragmentBoxAnomalyListBinding
import app.common2.LoadState
import app.common2.Logger
import app.common2.ObjectCallback
import app.common2.hideView
import app.common2.showView
import app.device2.AnomalyException
import app.device2.DeviceManagerV2
import app.device3.DeviceItem
import com.lantavia.centralmgmt.R

class AnomalyListFragment : BaseFragment() {

    /**
     * Set in onViewCreated. It stays null when no device matches or the match is not network
     * equipment, and then neither resume nor refresh asks the view model for anything.
     */
    private var box: DeviceItem? = null

    /**
     * Holds the empty panel's image as first inflated. The error state overwrites that ImageView
     * with an error drawable, so onItemsChanged puts this one back when an empty list arrives
     * after an error.
     */
    private var emptyImage: Drawable? = null

    private val binding
        get() = bindingRef as FragmentBoxAnomalyListBinding

    private val viewModel by viewModels<AnomalyViewModel>()

    /**
     * Items that are not AnomalyException are ignored by the callback. A matching one is passed to
     * reportAnomaly and then logged as an analytics action.
     */
    private val adapter = AnomalyAdapter(
        object : ObjectCallback {
            override fun onValue(item: Any) {
                if (item is AnomalyException) {
                    viewModel.reportAnomaly(item)
                    AdobeAnalytics.trackAction(
                        "BoxRemoveAnomalyException",
                        "app:central:box:anomalyexceptions"
                    )
                }
            }
        },
    )

    /**
     * Kept as fields, so each observeViewModel call registers these same instances against
     * viewLifecycleOwner.
     */
    private val stateObserver = Observer<LoadState> { onStateChanged(it) }

    private val itemsObserver = Observer<List<AnomalyException>> { onItemsChanged(it) }

    // layout
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindingRef = FragmentBoxAnomalyListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Must run after the view exists, because both subscriptions are tied to viewLifecycleOwner
     * and end when the view is destroyed.
     */
    fun observeViewModel() {
        viewModel.deviceState.observe(viewLifecycleOwner, stateObserver)
        viewModel.anomalies.observe(
            viewLifecycleOwner,
            itemsObserver
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs after onViewCreated has set box, so a reload happens on every return to the screen,
        // including the first.
        box?.let { viewModel.loadDevice(it.deviceId) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pageTitle = getString(R.string.box_titlebar_anomaly_title)
        AdobeAnalytics.trackState("app:central:box:anomalyexceptions")

        // A found device whose isNetworkEquipment is false yields null here, the same as an
        // unknown id.
        box = DeviceManagerV2.findDeviceById(deviceId2)?.takeIf { it.isNetworkEquipment() }

        // Read before any state change, so this is the layout's own default drawable. It is null
        // if the ImageView is not found.
        emptyImage = binding.emptyView.root.findViewById<ImageView>(R.id.notification_empty_image)?.drawable

        // recycler view
        binding.anomalyList.adapter = adapter

        // swipe refresh
        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.centralcolorAccent))
        binding.swipeRefresh.setOnRefreshListener(this::onRefresh)

        // connect with view model
        observeViewModel()
    }

    /**
     * Skips the update when mainActivity is null. Otherwise it posts to the SwipeRefreshLayout's
     * queue, so the flag is set on the UI thread after pending work.
     */
    private fun showRefreshing(showIt: Boolean) {
        if (mainActivity == null) {
            Logger.logDebug(logTag, "detached, too late")
            return
        }

        binding.swipeRefresh.post {
            binding.swipeRefresh.isRefreshing = showIt
        }
    }

    // swipe refresh listener
    private fun onRefresh() {
        // With no box nothing loads and no state change arrives, so the spinner started by the
        // swipe gesture has to be stopped here.
        if (box == null) showRefreshing(false)
        box?.let { viewModel.loadDevice(it.deviceId) }
    }

    // view model observers
    private fun onItemsChanged(items: List<AnomalyException>) {
        // Empty list: restore the saved image and the empty texts, hide the header and list, and
        // show the panel. Non-empty list: hide the panel and hand the items to the adapter.
        if (items.isEmpty()) {

            binding.emptyView.root.apply {
                findViewById<ImageView>(R.id.notification_empty_image)!!.setImageDrawable(emptyImage)
                findViewById<TextView>(R.id.notification_empty_title)!!.setText(R.string.anomaly_empty_title)
                findViewById<TextView>(R.id.notification_empty_description)!!.setText(R.string.anomaly_empty_text)
                binding.listHeader.hideView()
                binding.anomalyList.hideView()
                // Called on the empty view root, the receiver of apply.
                showView()
            }
        } else {
            binding.emptyView.root.hideView()
            binding.listHeader.showView()
            binding.anomalyList.showView()
            adapter.submitAnomalies(items)
        }
    }

    private fun onStateChanged(state: LoadState) {
        // Idle shows the spinner, and every other state hides it.
        when (state) {
            is LoadState.Idle -> showRefreshing(true)
            is LoadState.Error -> {
                // Error swaps the panel to the error image and texts and hides the list. The next
                // non-empty list hides the panel again, and the next empty list restores
                // emptyImage.
                showRefreshing(false)
                binding.anomalyList.hideView()
                binding.listHeader.hideView()
                binding.emptyView.root.apply {
                    findViewById<ImageView>(R.id.notification_empty_image)!!.setImageResource(R.drawable.notification_error)
                    findViewById<TextView>(R.id.notification_empty_title)!!.setText(R.string.notifications_empty_title)
                    findViewById<TextView>(R.id.notification_empty_description)!!.setText(R.string.anomalies_error)
                    showView()
                }
            }
            else -> {
                showRefreshing(false)
            }
        }
    }
}
