/*
 * Drives a card screen with a list of device status cards and a rotating tip strip above them.
 * Four LiveData streams from StatusCardsViewModel feed it: device changes rebuild cards and tips,
 * card lists go to StatusCardAdapter, and each non-empty tip list restarts the carousel. The
 * carousel uses a java.util.Timer whose background ticks hop to the UI thread, fade the content
 * out, swap the tip at the midpoint and fade it back in. Resume and pause bracket the timer, the
 * animation, scroll tracking and the repository settings listener, so none of them fire while the
 * screen is paused.
 */
package devicelist

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AdobeAnalytics
import app.analytics.FirebaseTracker
import app.binding.LinearListBinding
import app.box.settings.BaseFragment
import app.box.settings.DeviceDetailsFragment
import app.common2.hideView
import app.common2.showView
import app.dialog.BooleanFlags
import app.device.DeviceListFragment
import app.device2.DevicesRepository
import app.device3.DeviceItem
import app.devices2.DeviceCardItem
import app.devices2.DevicesCardTip
import install.InstallUtils
import app.cards.CardFragment
import java.util.Timer
import java.util.TimerTask

/**
 * Shows the devices status cards and a carousel of tips
 */
class DevicesFragment : CardFragment() {

    /**
     * Handles the filter area of a card by mapping the card type to a device list filter and
     * opening DeviceListFragment with it. A PROTECTED card with no device ids yields null, so
     * nothing opens, though the tap and the analytics action are still recorded.
     */
    private val weakFilterListener = object : StatusCardAdapter.AreaClickListener {
        override fun onClick(item: DeviceCardItem) {
            viewModel.trackCardInteraction()
            // weak filter of the device list: 0 at risk, 1 protected, 2 disconnected
            val weakFilter: Int? = when (item.getType()) {
                DeviceCardItem.DeviceCardType.AT_RISK -> 0
                DeviceCardItem.DeviceCardType.PROTECTED -> {
                    AdobeAnalytics.trackAction("ActivityProtectedDevices", "app:central:activity")
                    if (item.getDeviceIds().isNotEmpty()) 1 else null
                }
                DeviceCardItem.DeviceCardType.DISCONNECTED -> 2
            }
            weakFilter?.let {
                mainActivity?.openFragment(DeviceListFragment::class.java, Bundle().apply {
                    putInt("int.weak_filter", weakFilter)
                })
            }
        }
    }

    /**
     * Handles the main area of a card. PROTECTED starts the install flow, AT_RISK opens either the
     * filtered list or one device's details, and DISCONNECTED opens the list filtered to
     * disconnected devices.
     */
    private val itemClickListener = object : StatusCardAdapter.AreaClickListener {
        override fun onClick(item: DeviceCardItem) {
            viewModel.trackCardInteraction()
            when (item.getType()) {
                DeviceCardItem.DeviceCardType.PROTECTED -> {
                    FirebaseTracker.logEvent("devices_status_install_protection")
                    InstallUtils.openInstallFlow()
                }
                DeviceCardItem.DeviceCardType.AT_RISK -> {
                    AdobeAnalytics.trackAction("ActivityAtRiskDevices", "app:central:activity")
                    // Several at-risk devices go to the list with filter 0. Otherwise the card's
                    // first id opens DeviceDetailsFragment directly; for example, ids ["a"] open
                    // the details for "a".
                    if (item.getDeviceIds().size > 1) {
                        mainActivity?.openFragment(DeviceListFragment::class.java, Bundle().apply {
                            putInt("int.weak_filter", 0)
                        })
                    } else {
                        mainActivity?.openFragment(DeviceDetailsFragment::class.java, Bundle().apply {
                            putString(BaseFragment.DEVICE_ID_ARG, item.getDeviceIds().first())
                        })
                    }
                }
                DeviceCardItem.DeviceCardType.DISCONNECTED -> {
                    AdobeAnalytics.trackAction("ActivityDisconnectedDevices", "app:central:activity")
                    mainActivity?.openFragment(DeviceListFragment::class.java, Bundle().apply {
                        putInt("int.weak_filter", 2)
                    })
                }
            }
        }
    }

    companion object {
        private const val CAROUSEL_DELAY_MS = 5000L
    }

    /**
     * Replaced rather than reused in restartCarousel, because a java.util.Timer that has been
     * cancelled cannot schedule new tasks.
     */
    private var timer = Timer()
    private val viewModel: StatusCardsViewModel by viewModels()
    /**
     * Must stay below both listener properties. Kotlin initializes properties in declaration
     * order, so moving this line up would hand the adapter listeners that are still null.
     */
    private val adapter = StatusCardAdapter(itemClickListener, weakFilterListener)
    private var _binding: LinearListBinding? = null
    /**
     * Valid only after onCreateView has set _binding; reading it earlier throws a
     * NullPointerException from the !! operator.
     */
    private val binding: LinearListBinding get() = _binding!!

    override fun getCardId() = 1
    /**
     * Index of the tip on screen. advanceCarousel moves it before each display, and it is kept
     * across restarts and pauses.
     */
    private var currentIndex = 0
    /**
     * Holds the latest fade sequence so that onPause can cancel it; runCarouselAnimation replaces
     * it on every tick.
     */
    private var animatorSet = AnimatorSet()

    /**
     * Any device settings change turns alerts off in the view model. The listener is registered in
     * onResume and removed in onPause.
     */
    private val deviceListener = object : DevicesRepository.SettingsListener {
        override fun onSettingsChanged(device: DeviceItem) {
            viewModel.disableAlerts()
        }
    }

    /**
     * Stops any pending ticks first. It then either shows the next tip once, when
     * BooleanFlags.DEFAULT_VALUE is true, or starts the repeating timer.
     */
    private fun restartCarousel(tips: List<DevicesCardTip>) {
        timer.cancel()
        timer.purge()
        timer = Timer()
        if (BooleanFlags.DEFAULT_VALUE) {
            advanceCarousel(tips)
        } else {
            startCarousel(tips)
        }
    }

    private fun startCarousel(tips: List<DevicesCardTip>) {
        val task = object : TimerTask() {
            override fun run() {
                // TimerTask.run executes on the timer's own thread, so the view work is posted to
                // the UI thread. If mainActivity is null, the tick is dropped.
                mainActivity?.runOnUiThread { runCarouselAnimation(this@DevicesFragment, tips) }
            }
        }
        // An initial delay of 0 runs the first transition at once, then again every 5000 ms. Each
        // transition takes 500 ms to fade out and 500 ms to fade back in.
        timer.scheduleAtFixedRate(task, 0L, CAROUSEL_DELAY_MS)
    }

    /**
     * Wraps at the last index: with 3 tips the index goes from 0 to 1, then 2, then back to 0, and
     * with 1 tip it stays 0. With no tips the index resets to 0 and the bounds check shows
     * nothing.
     */
    private fun advanceCarousel(tips: List<DevicesCardTip>) {
        if (currentIndex >= tips.size - 1) {
            currentIndex = 0
        } else {
            currentIndex++
        }
        if (currentIndex < tips.size) {
            showCarouselItem(tips[currentIndex])
        }
    }

    /**
     * Each isAdded check guards view access, because ticks and animator callbacks can arrive after
     * the fragment has been detached.
     */
    private fun runCarouselAnimation(
        fragment: DevicesFragment, tips: List<DevicesCardTip>) {
        if (fragment.isAdded) {
            val fadeIn = ValueAnimator.ofFloat(1f, 0f).apply {
                duration = CAROUSEL_DELAY_MS / 10
                addUpdateListener {
                    if (fragment.isAdded) {
                        binding.contentLayout.alpha = it.animatedValue as Float
                    }
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) { }
                    override fun onAnimationCancel(animation: Animator) { }
                    override fun onAnimationRepeat(animation: Animator) { }
                    // The tip is swapped when the first animator ends, while alpha is 0, so the
                    // change stays hidden until the second animator brings alpha back to 1.
                    override fun onAnimationEnd(animation: Animator) {
                        if (fragment.isAdded) {
                            advanceCarousel(tips)
                        }
                    }
                })
            }
            val fadeOut = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = CAROUSEL_DELAY_MS / 10
                addUpdateListener {
                    if (fragment.isAdded) {
                        binding.contentLayout.alpha = it.animatedValue as Float
                    }
                }
            }
            animatorSet = AnimatorSet().apply {
                playSequentially(fadeIn, fadeOut)
            }
            animatorSet.start()
        }
    }

    /**
     * Fills the icon and label from the tip. Only tip id 1 shows the start icon and gets a click
     * that acts.
     */
    private fun showCarouselItem(tip: DevicesCardTip) {
        val data = tip.buildIconStyle(requireContext())
        binding.iconEnd.setImageResource(data.drawableRes)
        binding.iconEnd.setColorFilter(data.tintColor)
        binding.iconEnd.setBackgroundResource(data.backgroundRes)
        binding.labelText.text = tip.buildMessage(requireContext())
        if (tip.getId() == 1) {
            binding.iconStart.showView()
        } else {
            binding.iconStart.hideView()
        }
        // Replaced each time a tip is shown, so the click always refers to the tip on screen. For
        // id 1 it opens the device whose id is stored under "tip.device.id" and then dismisses the
        // tip; if that id is missing, it does neither.
        binding.contentLayout.setOnClickListener {
            if (tip.getId() == 1) {
                val deviceId: String? = tip.getArgs().getString("tip.device.id")
                deviceId?.let {
                    mainActivity?.openFragment(DeviceDetailsFragment::class.java, Bundle().apply {
                        putString(BaseFragment.DEVICE_ID_ARG, it)
                    })
                    viewModel.dismissTip(tip.getId())
                }
            }
        }
    }

    /**
     * Counts the first rightward scroll (dx > 0) as a card interaction, then removes itself, so it
     * is tracked at most once per registration.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dx > 0) {
                viewModel.trackCardInteraction()
                binding.itemList.removeOnScrollListener(this)
            }
        }
    }

    /**
     * Bound to viewLifecycleOwner, so the observers stop when the view is destroyed and are not
     * duplicated when a new view is created.
     */
    override fun observeData() {
        viewModel.getScanStatus().observe(viewLifecycleOwner, loadStateObserver)
        viewModel.getDevices().observe(viewLifecycleOwner, refreshObserver)
        viewModel.getTips().observe(viewLifecycleOwner, carouselObserver)
        viewModel.getStatusCards().observe(viewLifecycleOwner, itemsObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = LinearListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Tips are rebuilt on every resume. The scroll listener is attached only while the view model
     * reports that an interaction is still pending.
     */
    override fun onResume() {
        super.onResume()
        viewModel.buildTips()
        if (viewModel.isInteractionPending()) {
            binding.itemList.addOnScrollListener(scrollListener)
        }
        DevicesRepository.addSettingsListener(deviceListener)
    }

    /**
     * Cancelling both the timer and the animator keeps ticks and fade callbacks from touching
     * views while paused. The carousel resumes only when carouselObserver receives a new tip list.
     */
    override fun onPause() {
        super.onPause()
        timer.cancel()
        animatorSet.cancel()
        binding.itemList.removeOnScrollListener(scrollListener)
        DevicesRepository.removeSettingsListener(deviceListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.itemList.adapter = adapter
    }

    /**
     * A changed device list refreshes both the status cards and the tips.
     */
    private val refreshObserver = Observer<List<DeviceItem>> {
        viewModel.refreshStatusCards()
        viewModel.buildTips()
    }

    /**
     * An empty tip list hides the strip. A non-empty list shows it and restarts rotation from the
     * current index.
     */
    private val carouselObserver = Observer<List<DevicesCardTip>> {
        if (it.isNotEmpty()) {
            binding.contentLayout.showView()
            restartCarousel(it)
        } else {
            binding.contentLayout.hideView()
        }
    }

    private val itemsObserver = Observer<List<DeviceCardItem>> { adapter.updateItems(it) }
}
