/*
 * Drives a dashboard card that shows threat history as a chart, an animated counter when no
 * supported product is found, and an elapsed-time countdown when every total is zero. Load status
 * and chart LiveData feed observers that recompute viewModel.state through updateSubscriptionState
 * and then call renderState, which switches the view groups to match that state. The chart's
 * animation-finished event leads to a delayed switch to CONTENT. The chart's day-pressed event
 * drives the per-day stats, the threat list, an icon flip and the device label. Two
 * java.util.Timer fields and a pair of colour animators repeat UI updates. Their callbacks return
 * to the main thread and check isFragmentActive before touching binding, which is null between
 * onDestroyView and the next onCreateView.
 */
package app.threats

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AdobeAnalytics
import app.animation.Flip3dAnimation
import app.cards.CardFragment
import app.binding.ThreatsDashboardBinding
import androidx.core.content.ContextCompat
import app.common2.LoadState
import app.common2.formatThousands
import app.common2.getShortWeekdayName
import app.common2.hideView
import app.common2.makeInvisible
import app.common2.showView
import app.dialog.BooleanFlags
import app.threats2.ThreatSummary
import com.lantavia.centralmgmt.R
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * Overrides hooks declared by CardFragment (observeData, onVisibilityChanged, getCardId) and uses
 * isFragmentActive, handleLoadState and mainActivity from it.
 */
class ThreatsFragment : CardFragment() {
    /**
     * Scoped to this fragment; besides exposing history and timing values, its state field is
     * written here by refreshObserver and updateSubscriptionState and read by most render paths.
     */
    private val viewModel by viewModels<ThreatsViewModel>()
    /**
     * Created once per fragment instance and attached to threatsList in onViewCreated;
     * selectedDayObserver fills it with the selected day's threat counts.
     */
    private val adapter = ThreatsAdapter()

    /**
     * Throws NullPointerException outside the onCreateView to onDestroyView window, which is why
     * the delayed callbacks below test isFragmentActive before reaching it.
     */
    private val requireBinding
        get() = binding!!

    /**
     * Assigned in onCreateView and cleared in onDestroyView.
     */
    private var binding: ThreatsDashboardBinding? = null

    /**
     * Last value passed to onVisibilityChanged.
     */
    private var isUserVisible = false
    /**
     * Whether the stats icon currently shows the day face; lets selectedDayObserver flip the icon
     * only when selection changes between a day and the totals.
     */
    private var isDaySelected = false
    /**
     * A cancelled java.util.Timer cannot schedule again and throws IllegalStateException, so
     * resetPressedItemTimer replaces this instance before each new schedule.
     */
    private var pressedItemTimer = Timer()
    /**
     * Replaced in startCountdown for the same reason as pressedItemTimer.
     */
    private var countdownTimer = Timer()
    /**
     * The forward and reverse countdown colour animators, kept so stopColorCycle can stop them;
     * stays empty until startCountdown takes its animated branch.
     */
    private var colorCycle = emptyList<ValueAnimator>()
    /**
     * A single instance so that onStop removes exactly the listener onStart added.
     */
    private val scrollListener = ThreatsScrollListener()

    companion object

    /**
     * oldState is the enum name from before the latest state update ("" when it was null); it is
     * only used to decide whether NO_SUBSCRIPTION is being entered anew. The footer is hidden
     * first and only showThreatsChart shows it again.
     */
    private fun renderState(oldState: String, isInit: Boolean) {
        requireBinding.footerGroup.hideView()

        when (viewModel.state) {
            ThreatsViewModel.ViewState.LOADING -> {
                requireBinding.listGroup.hideView()
                requireBinding.emptyStateGroup.hideView()
                // Loading keeps the chart visible at full alpha, undoing any fade left by
                // crossfadeToPlaceholder.
                ensureChartVisible()
                requireBinding.secondaryGroup.showView()
                requireBinding.chartContainer.showView()
            }

            ThreatsViewModel.ViewState.CONTENT -> {
                requireBinding.secondaryGroup.hideView()
                requireBinding.emptyStateGroup.hideView()
                requireBinding.listGroup.hideView()
                // The chart stays hidden here and becomes visible only through showThreatsChart's
                // call to ensureChartVisible, so the placeholder path keeps it hidden.
                requireBinding.threatsChart.makeInvisible()
                requireBinding.chartContainer.showView()

                // Without history nothing more is drawn here; threatsObserver draws once history
                // arrives, since it acts only while state is CONTENT.
                if (viewModel.history.value != null) {
                    // Show chart with current data
                    val values = viewModel.historyItems.map { it.total }
                    // Empty or all-zero totals lead to the countdown placeholder: [0, 0, 0]
                    // crossfades, [0, 2, 0] shows the chart.
                    if (values.isEmpty() || values.none { it > 0 }) {
                        crossfadeToPlaceholder()
                    } else {
                        showThreatsChart(values)
                        // Update stats text based on current selection
                        when (val selectedIndex = requireBinding.threatsChart.itemPressedLiveData.value) {
                            -2, null -> {
                                // No stats to show
                            }

                            -1 -> {
                                requireBinding.statsTitle.text =
                                    viewModel.totalCount.toString()
                            }

                            else -> {
                                // The pressed index must lie within historyItems for this lookup.
                                val data = viewModel.historyItems[selectedIndex]
                                requireBinding.statsTitle.text = data.total.toString()
                            }
                        }
                    }
                }
            }

            // No supported product: only the list group with the running counter is shown.
            ThreatsViewModel.ViewState.NO_SUBSCRIPTION -> {
                requireBinding.secondaryGroup.hideView()
                requireBinding.emptyStateGroup.hideView()
                requireBinding.chartContainer.hideView()
                requireBinding.threatsChart.makeInvisible()
                requireBinding.listGroup.showView()

                // startCounterAnimation starts a self-reposting 14 ms loop, so it is started only
                // on the first render or on a change into this state and not on every repeated
                // render.
                if (isInit || oldState != "NO_SUBSCRIPTION") {
                    startCounterAnimation()
                }
            }

            else -> {}
        }
    }

    /**
     * Reacts to the chart's animation-finished event; false is ignored. The state becomes CONTENT
     * at once, so threatsObserver can draw in the meantime, and renderState runs after 1500 ms
     * with the previous state name.
     */
    private val refreshObserver = Observer<Boolean> {
        if (!it) return@Observer
        // Captured before the overwrite below, so renderState receives the prior name, e.g.
        // "LOADING", instead of "CONTENT".
        val wasInit = viewModel.state?.name ?: ""
        viewModel.state = ThreatsViewModel.ViewState.CONTENT

        Handler().postDelayed({
            // When history has not arrived yet, threatsObserver draws the chart later because
            // state is already CONTENT.
            if (!isFragmentActive() || viewModel.history.value == null) return@postDelayed
            renderState(wasInit, false)

            val values = viewModel.historyItems.map { it.total }
            if (values.isEmpty() || values.none { it > 0 }) {
                crossfadeToPlaceholder()
                return@postDelayed
            }
            showThreatsChart(values)
        }, 1500)
    }

    /**
     * -2 is ignored; -1 clears the day selection; any other value is an index into historyItems,
     * e.g. 4 selects the fifth entry.
     */
    private val selectedDayObserver = Observer<Int> {
        when (it) {
            -2 -> {
            }
            else -> {
                val daySelected = (it != -1)
                if (daySelected) {
                    requireBinding.chartTitle.hideView()
                    requireBinding.threatsList.showView()

                    // The index comes straight from the chart and must be within historyItems.
                    val data = viewModel.historyItems[it]
                    adapter.submitItems(data.getThreatCounts(requireContext()))
                    requireBinding.statsTitle.text = data.total.toString()
                    // Day mode: accent text colour, left-hand background and the entry's date
                    // title replace the devices label.
                    requireBinding.statsValue.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.bdrp_accent_emphasis
                        )
                    )
                    requireBinding.statsValue.setBackgroundResource(R.drawable.day_left_bg)
                    requireBinding.statsValue.text = viewModel.getDateTitle(it)

                    // Each selection event is tracked, including a tap on another day while one is
                    // already selected.
                    AdobeAnalytics.trackAction(
                        "ActivityThreatsDaysGraphSelected",
                        "app:central:activity"
                    )
                } else {
                    // Back to totals: the list is hidden, the chart title returns, and the stats
                    // show the overall count with the devices label.
                    requireBinding.threatsList.hideView()
                    requireBinding.chartTitle.showView()

                    requireBinding.statsTitle.text = viewModel.totalCount.toString()
                    requireBinding.statsValue.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            2131100575
                        )
                    )
                    requireBinding.statsValue.setBackgroundResource(R.drawable.day_right_bg)
                    requireBinding.statsValue.text = getString(R.string.devices)
                    AdobeAnalytics.trackAction(
                        "ActivityThreatsDaysGraphDeselected",
                        "app:central:activity"
                    )
                }

                // Tapping day 2 then day 5 keeps isDaySelected true and skips the flip; tapping
                // day 2 then clearing the selection flips once.
                if (isDaySelected != daySelected) {
                    isDaySelected = daySelected

                    // Built with 180f and 360f and the icon's centre as the pivot point.
                    val rotation = Flip3dAnimation(
                        180f, 360f,
                        requireBinding.statsIcon.width / 2f,
                        requireBinding.statsIcon.height / 2f
                    )

                    rotation.interpolator = AccelerateDecelerateInterpolator()
                    rotation.duration = 300
                    rotation.start()

                    // The image swap is posted 150 ms into the 300 ms animation, halfway through
                    // the flip.
                    Handler().postDelayed({
                        if (!isFragmentActive()) return@postDelayed
                        requireBinding.statsIcon.setImageResource(if (daySelected) R.drawable.rew_charts_ic_list_solid else R.drawable.rev_charts_ic_chart_solid)
                    }, 150)
                    requireBinding.statsIcon.startAnimation(rotation)
                }

                // Restarts the device label for the newly pressed item, cancelling any rotation
                // left from the previous one.
                resetPressedItemTimer()
            }
        }
    }

    /**
     * Styles [text] from its first digit up to, but not including, its last character
     * with bold and a larger relative size. Text without digits is returned unstyled.
     */
    private fun highlightDigits(text: String): SpannableString {
        // Worked case "12 seconds": index 0 sets startIndex to 0, and every later index overwrites
        // endIndex, ending at 9. The spans therefore cover [0, 9), "12 second".
        var startIndex = -1
        var endIndex = -1
        for (i in text.indices) {
            if (text[i].isDigit() && startIndex == -1) {
                startIndex = i
            } else if (startIndex != -1) {
                endIndex = i
            }
        }
        val spannable = SpannableString(text)
        if (startIndex != -1) {
            // A lone digit such as "5" leaves endIndex at -1; raising it to startIndex gives an
            // empty [0, 0) span, so nothing is styled.
            if (endIndex < startIndex) endIndex = startIndex
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                RelativeSizeSpan(1.67f),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /**
     * Every load state is passed to handleLoadState, but only Done re-evaluates and re-renders the
     * card.
     */
    private val loadStateObserver = Observer<LoadState> {
        handleLoadState(it)
        if (it is LoadState.Done) {
            refreshState(false)
        }
    }

    /**
     * Renders on init, on any state change, or whenever the new state is not LOADING. Only a
     * non-initial LOADING to LOADING pass is skipped, for example a repeated status update during
     * a sync, while CONTENT to CONTENT still re-renders.
     */
    private fun refreshState(isInit: Boolean) {
        // Read before updateSubscriptionState overwrites the state.
        val oldState = viewModel.state?.name ?: ""
        updateSubscriptionState()

        val newState = viewModel.state?.name ?: ""
        if (isInit || oldState != newState || newState != "LOADING") {
            renderState(oldState, isInit)
        }
    }

    /**
     * Shows the item from viewModel.nextItem wrapped in "..." with its icon, or the
     * affected-devices count with a question mark when there is none. Unless the flag is set, it
     * then schedules updateCarouselLabel every 2000 ms, starting after 2000 ms. It relies on
     * resetPressedItemTimer having just created a fresh pressedItemTimer.
     */
    private fun updateSelectedDeviceWithRotation() {
        val pressedItem = viewModel.nextItem(requireBinding.threatsChart.pressedItem)
        if (pressedItem != null) {
            requireBinding.filterLabel.text =
                "..." + (pressedItem.deviceName ?: getString(R.string.unidentified_device)) + "..."
            requireBinding.alertIcon.setImageResource(pressedItem.iconResId)
        } else {
            requireBinding.filterLabel.text = getString(
                R.string.affected_devices,
                viewModel.getItemCount(requireBinding.threatsChart.pressedItem)
            )
            requireBinding.alertIcon.setImageResource(R.drawable.rev_old_ic_question_mark)
        }
        if (!BooleanFlags.DEFAULT_VALUE) {
            // Fixed rate: after the 2000 ms delay, ticks follow every 2000 ms regardless of how
            // long each label update takes.
            pressedItemTimer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // TimerTask.run executes on the Timer's own thread, so view changes are posted
                    // to the UI thread.
                    requireActivity().runOnUiThread {
                        if (isFragmentActive()) {
                            updateCarouselLabel()
                        }
                    }
                }
            }, 2000, 2000)
        }
    }

    /**
     * Single-item case: shows viewModel.getFirstItem once, without ellipses or a timer, with the
     * same count fallback when it is null.
     */
    private fun updateSelectedDeviceStatic() {
        val pressedItem = viewModel.getFirstItem(requireBinding.threatsChart.pressedItem)
        if (pressedItem != null) {
            requireBinding.filterLabel.text =
                (pressedItem.deviceName ?: getString(R.string.unidentified_device))
            requireBinding.alertIcon.setImageResource(pressedItem.iconResId)
        } else {
            requireBinding.filterLabel.text = getString(
                R.string.affected_devices,
                viewModel.getItemCount(requireBinding.threatsChart.pressedItem)
            )
            requireBinding.alertIcon.setImageResource(R.drawable.rev_old_ic_question_mark)
        }
    }

    /**
     * The timer body for the rotating label, doing the same work as the first half of
     * updateSelectedDeviceWithRotation without scheduling again.
     */
    private fun updateCarouselLabel() {
        val pressedItem = viewModel.nextItem(requireBinding.threatsChart.pressedItem)
        if (pressedItem != null) {
            requireBinding.filterLabel.text =
                "..." + (pressedItem.deviceName ?: getString(R.string.unidentified_device)) + "..."
            requireBinding.alertIcon.setImageResource(pressedItem.iconResId)
        } else {
            requireBinding.filterLabel.text = getString(
                R.string.affected_devices,
                viewModel.getItemCount(requireBinding.threatsChart.pressedItem)
            )
            requireBinding.alertIcon.setImageResource(R.drawable.rev_old_ic_question_mark)
        }
    }

    /**
     * Shows the footer and chart for the given totals, sets the total count and title, restarts
     * the device label, and binds the device-label tap.
     */
    private fun showThreatsChart(o: List<Long>) {
        requireBinding.emptyStateGroup.hideView()
        requireBinding.footerGroup.showView()
        requireBinding.statsValue.showView()
        ensureChartVisible()
        // A height of 0 means the chart is not laid out yet, so setItems waits for the first
        // layout pass with a positive height. The listener then removes itself, so it runs only
        // once.
        if (requireBinding.threatsChart.height > 0) {
            requireBinding.threatsChart.setItems(o)
        } else {
            requireBinding.threatsChart.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (!isFragmentActive()) return
                    if (requireBinding.threatsChart.height > 0) {
                        requireBinding.threatsChart.viewTreeObserver.removeOnGlobalLayoutListener(
                            this
                        )
                        requireBinding.threatsChart.setItems(o)
                    }
                }
            })
        }

        requireBinding.statsTitle.text = viewModel.totalCount.toString()
        requireBinding.chartTitle.text = getString(R.string.threats_day_by_day)

        resetPressedItemTimer()

        // setOnClickListener replaces any earlier listener, so repeated calls do not stack
        // handlers; the tap restarts the rotation only when the pressed item has several threats.
        requireBinding.filterLabel.setOnClickListener {
            if (viewModel.hasMultipleThreats(requireBinding.threatsChart.pressedItem)) {
                AdobeAnalytics.trackAction(
                    "ActivityThreatsTapOnDevice",
                    "app:central:activity"
                )
                resetPressedItemTimer()
            }
        }
    }

    /**
     * Fades the chart and scan labels from 1 to 0 over 500 ms, then fades the filter bar, label
     * and alert title from 0 to 1 over another 500 ms. The countdown starts at the 500 ms point,
     * when the first fade ends.
     */
    private fun crossfadeToPlaceholder() {
        val fadeOut = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 500
            addUpdateListener {
                if (!isFragmentActive()) return@addUpdateListener
                requireBinding.threatsChart.alpha = it.animatedValue as Float
                requireBinding.threatsChart.alpha = it.animatedValue as Float
                requireBinding.scanStatus.alpha = it.animatedValue as Float
                requireBinding.lastScanValue.alpha = it.animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // startCountdown needs binding, so it is skipped if the view went away during
                    // the fade.
                    if (!isFragmentActive()) return
                    startCountdown()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }

        val showGroup = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            addUpdateListener {
                if (!isFragmentActive()) return@addUpdateListener

                requireBinding.filterBar.alpha = it.animatedValue as Float
                requireBinding.filterLabel.alpha = it.animatedValue as Float
                requireBinding.alertTitle.alpha = it.animatedValue as Float
                requireBinding.chartTitle.text = getString(R.string.threats_title)
            }
        }

        // playSequentially starts showGroup only after fadeOut has ended.
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(fadeOut, showGroup)
        animatorSet.start()
    }

    /**
     * Picks the units from refreshInterval: a 1 s refresh shows seconds up to days, a 1 min
     * refresh minutes up to months, and any other interval hours up to years. In the 1 s case,
     * fields for larger units that are still zero stay blank. For example, 0 days, 2 hours, 5
     * minutes and 7 seconds fills seconds, minutes and hours and leaves alertValue empty.
     */
    private fun updateCountdownLabels() {
        val units = viewModel.elapsed
        // Compared against 1000 ms and 60000 ms exactly; any other interval, e.g. 3600000, falls
        // to the else branch.
        when (viewModel.refreshInterval) {
            TimeUnit.SECONDS.toMillis(1) -> {
                if (units.minutes == 0 && units.hours == 0 && units.days == 0) {
                    requireBinding.alertCount.text =
                        highlightDigits(getString(R.string.seconds_plural, units.seconds))
                    requireBinding.alertDetail.text = ""
                    requireBinding.alertSubtitle.text = ""
                    requireBinding.alertValue.text = ""
                } else {
                    if (units.hours == 0 && units.days == 0) {
                        requireBinding.alertCount.text =
                            highlightDigits(getString(R.string.seconds_plural, units.seconds))
                        requireBinding.alertDetail.text =
                            highlightDigits(getString(R.string.minutes_plural, units.minutes))
                        requireBinding.alertSubtitle.text = ""
                        requireBinding.alertValue.text = ""
                    } else {
                        if (units.days == 0) {
                            requireBinding.alertCount.text =
                                highlightDigits(getString(R.string.seconds_plural, units.seconds))
                            requireBinding.alertDetail.text =
                                highlightDigits(getString(R.string.minutes_plural, units.minutes))
                            requireBinding.alertSubtitle.text =
                                highlightDigits(getString(R.string.hours_plural, units.hours))
                            requireBinding.alertValue.text = ""
                        } else {
                            requireBinding.alertCount.text =
                                highlightDigits(getString(R.string.seconds_plural, units.seconds))
                            requireBinding.alertDetail.text =
                                highlightDigits(getString(R.string.minutes_plural, units.minutes))
                            requireBinding.alertSubtitle.text =
                                highlightDigits(getString(R.string.hours_plural, units.hours))
                            requireBinding.alertValue.text =
                                highlightDigits(getString(R.string.days_plural, units.days))
                        }
                    }
                }
            }

            TimeUnit.MINUTES.toMillis(1) -> {
                requireBinding.alertCount.text =
                    highlightDigits(getString(R.string.minutes_plural, units.minutes))
                requireBinding.alertDetail.text =
                    highlightDigits(getString(R.string.hours_plural, units.hours))
                requireBinding.alertSubtitle.text =
                    highlightDigits(getString(R.string.days_plural, units.days))
                requireBinding.alertValue.text =
                    highlightDigits(getString(R.string.months_plural, units.months))
            }

            else -> {
                requireBinding.alertCount.text =
                    highlightDigits(getString(R.string.hours_plural, units.hours))
                requireBinding.alertDetail.text =
                    highlightDigits(getString(R.string.days_plural, units.days))
                requireBinding.alertSubtitle.text =
                    highlightDigits(getString(R.string.months_plural, units.months))
                requireBinding.alertValue.text =
                    highlightDigits(getString(R.string.years_plural, units.years))
            }
        }
    }

    /**
     * Sets scanTime from tickCount, either once or as a running count depending on the flag. It
     * then applies a gradient to the text once statsContainer has a width.
     */
    private fun startCounterAnimation() {
        // A local copy captured by the runnable; each run shows it and then increments it, so a
        // start of 500 shows 500, 501, 502 and so on.
        var counter = viewModel.tickCount

        val accentColor = ContextCompat.getColor(
            requireContext(),
            R.color.bdrp_accent_emphasis
        )

        val contentColor = ContextCompat.getColor(
            requireContext(),
            R.color.bdrp_content
        )

        if (BooleanFlags.DEFAULT_VALUE) {
            requireBinding.scanTime.text = counter.formatThousands()
        } else {
            val handler = Handler()
            // Invoked directly once, so the first value appears immediately. Each run reposts
            // itself after 14 ms, about 71 updates a second, and the chain stops only when
            // isFragmentActive returns false.
            object : Runnable {
                override fun run() {
                    if (!isFragmentActive()) return
                    requireBinding.scanTime.text = counter.formatThousands()
                    counter++
                    handler.postDelayed(this, 14)
                }
            }.run()
        }

        // Gradient text shader, applied once the container has been laid out
        requireBinding.statsContainer.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (!isFragmentActive()) return
                val width = requireBinding.statsContainer.width.toFloat()
                if (width > 0) {
                    // The gradient runs from the origin to (container width, text size), with
                    // accent at 0, content at 0.6 and accent again at 0.9. CLAMP extends the end
                    // colours beyond that line.
                    requireBinding.scanTime.paint?.shader = LinearGradient(
                        0f, 0f, width, requireBinding.scanTime.textSize,
                        intArrayOf(accentColor, contentColor, accentColor),
                        floatArrayOf(0f, 0.6f, 0.9f),
                        Shader.TileMode.CLAMP
                    )
                    // Removed only after a positive width, so zero-width layout passes keep
                    // waiting.
                    requireBinding.statsContainer.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    /**
     * Switches to the empty-state group and refreshes the elapsed-time labels. When the flag is
     * unset, it updates them every refreshInterval milliseconds and cycles their colour between
     * accent and content.
     */
    private fun startCountdown() {
        requireBinding.secondaryGroup.hideView()
        requireBinding.footerGroup.hideView()
        requireBinding.listGroup.hideView()
        requireBinding.threatsChart.makeInvisible()
        requireBinding.emptyStateGroup.showView()

        val interval = viewModel.refreshInterval
        // The old timer is cancelled before being replaced, so two countdowns never update the
        // labels together.
        countdownTimer.cancel()
        countdownTimer.purge()
        countdownTimer = Timer()

        if (BooleanFlags.DEFAULT_VALUE) {
            updateCountdownLabels()
        } else {
            // Zero delay gives an immediate first update; Timer rejects a period of 0 or less with
            // IllegalArgumentException, so refreshInterval must be positive.
            countdownTimer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // If mainActivity is null, that tick is dropped.
                    mainActivity?.runOnUiThread {
                        if (isFragmentActive()) {
                            updateCountdownLabels()
                        }
                    }
                }

            }, 0, interval)

            val accentColor = ContextCompat.getColor(
                requireContext(),
                R.color.bdrp_accent_emphasis
            )

            val contentColor = ContextCompat.getColor(
                requireContext(),
                R.color.bdrp_content
            )

            // Stops any earlier pair first, so only one cycle writes the label colours.
            stopColorCycle()
            // Declared before assignment because the forward animator's end listener refers to it.
            // The two animators restart each other, giving a 3 s + 3 s = 6 s colour cycle that
            // runs until stopColorCycle.
            var valueAnimatorReverse: ValueAnimator? = null
            val valueAnimatorForward =
                ValueAnimator.ofObject(ArgbEvaluator(), accentColor, contentColor).apply {
                    duration = 3000
                    addUpdateListener {
                        if (!isFragmentActive()) return@addUpdateListener
                        requireBinding.alertCount.setTextColor(it.animatedValue as Int)
                        requireBinding.alertDetail.setTextColor(it.animatedValue as Int)
                        requireBinding.alertSubtitle.setTextColor(it.animatedValue as Int)
                        requireBinding.alertValue.setTextColor(it.animatedValue as Int)
                    }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            valueAnimatorReverse?.start()
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    })
                }

            // Color backward animation
            valueAnimatorReverse =
                ValueAnimator.ofObject(ArgbEvaluator(), contentColor, accentColor).apply {
                    duration = 3000
                    addUpdateListener {
                        if (!isFragmentActive()) return@addUpdateListener
                        requireBinding.alertCount.setTextColor(it.animatedValue as Int)
                        requireBinding.alertDetail.setTextColor(it.animatedValue as Int)
                        requireBinding.alertSubtitle.setTextColor(it.animatedValue as Int)
                        requireBinding.alertValue.setTextColor(it.animatedValue as Int)
                    }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            valueAnimatorForward.start()
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    })
                }

            // listOfNotNull turns the nullable reverse animator into a List<ValueAnimator>; both
            // entries are stored for stopColorCycle.
            colorCycle = listOfNotNull(valueAnimatorForward, valueAnimatorReverse)
            valueAnimatorForward.start()
        }
    }

    /**
     * Called before starting a new cycle and from onDestroyView. Cancelling an animator that is
     * not running has no effect, so repeated calls are harmless; the list keeps the stopped
     * animators.
     */
    private fun stopColorCycle() {
        // Listeners go first: cancel() also ends an animator, and its end listener would start the
        // other.
        colorCycle.forEach { it.removeAllListeners(); it.cancel() }
    }

    /**
     * Fills the scan labels after the loading sequence. For files, a count of 0 or less uses
     * no_scanned_files, 1 uses one_scanned_file, and e.g. 42 uses many_scanned_files with 42. For
     * days, only 1 uses one_day; 0 and every other count use many_days.
     */
    private fun updateCounters() {
        val scannedFiles = viewModel.totalCount
        requireBinding.scanStatus.text = when {
            scannedFiles <= 0 -> getString(R.string.no_scanned_files)
            scannedFiles == 1L -> getString(R.string.one_scanned_file)
            else -> getString(R.string.many_scanned_files, scannedFiles)
        }

        val scannedDays = viewModel.scannedCount
        requireBinding.lastScanValue.text = when {
            scannedDays == 1 -> getString(R.string.one_day)
            else -> getString(R.string.many_days, scannedDays)
        }
    }

    /**
     * Starts a refresh and a five-second show. Device names cycle through lastScanValue over about
     * 3 s, then the seven day labels over about 2 s, and the counters appear 700 ms later.
     * Meanwhile the chart title counts from 0% to 100%.
     */
    @SuppressLint("SetTextI18n")
    fun startLoadingAnimation() {
        viewModel.refresh()

        val scanLabels = viewModel.deviceNames
        val scanDayLabels = buildLastSevenDays()

        // Splits 3000 ms across the names, e.g. 4 names give 750 ms each. The day labels split
        // 2000 ms by integer division: 7 labels give 285 ms each.
        val scanDuration =
            if (scanLabels.isNotEmpty()) TimeUnit.SECONDS.toMillis(3) / scanLabels.size else TimeUnit.SECONDS.toMillis(
                3
            )
        val dayDuration =
            if (scanDayLabels.isNotEmpty()) TimeUnit.SECONDS.toMillis(2) / scanDayLabels.size else TimeUnit.SECONDS.toMillis(
                2
            )

        val handler = Handler()
        var scanIndex = 0
        var dayIndex = 0

        object : Runnable {
            override fun run() {
                if (!isFragmentActive()) return
                // With no device names, the first run goes straight to the day labels.
                if (scanIndex < scanLabels.size) {
                    requireBinding.lastScanValue.text = scanLabels[scanIndex]
                    scanIndex++
                    handler.postDelayed(this, scanDuration)
                } else {
                    requireBinding.scanStatus.text = getString(R.string.last_scan)
                    // dayIndex stays below 7 here, since buildLastSevenDays returns exactly seven
                    // labels and the runnable stops reposting at the last one.
                    requireBinding.lastScanValue.text = scanDayLabels[dayIndex]
                    dayIndex++
                    if (dayIndex < scanDayLabels.size) {
                        handler.postDelayed(this, dayDuration)
                    } else {
                        handler.postDelayed({
                            if (!isFragmentActive()) return@postDelayed
                            updateCounters()
                        }, 700)
                    }
                }
            }
        }.run()

        requireBinding.threatsChart.start()

        // Lasts 3000 + 2000 = 5000 ms to match the label sequence. The accelerate-decelerate curve
        // is symmetric, so the title reads about 50% at 2.5 s.
        ValueAnimator.ofInt(0, 100).apply {
            duration =
                TimeUnit.SECONDS.toMillis(3) + TimeUnit.SECONDS.toMillis(2)
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                if (!isFragmentActive()) return@addUpdateListener
                requireBinding.chartTitle.text = "${it.animatedValue as Int}%"
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // The percentage is replaced by the all-files-scanned text at the end.
                override fun onAnimationEnd(animation: Animator) {
                    if (!isFragmentActive()) return
                    requireBinding.chartTitle.text =
                        getString(R.string.all_files_scanned)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }.start()
    }

    /**
     * Restores the chart after crossfadeToPlaceholder left its alpha at 0 or a render made it
     * invisible; each property is set only when it differs.
     */
    private fun ensureChartVisible() {
        if (requireBinding.threatsChart.visibility != View.VISIBLE) {
            requireBinding.threatsChart.showView()
        }
        if (requireBinding.threatsChart.alpha < 1f) {
            requireBinding.threatsChart.alpha = 1f
        }
    }

    /**
     * Priority order: no supported product gives NO_SUBSCRIPTION. Syncing gives LOADING only if
     * the state is not already CONTENT and the flag is unset. Everything else gives CONTENT, so a
     * later sync does not send a CONTENT card back to LOADING.
     */
    private fun updateSubscriptionState() {
        if (!viewModel.hasSupportedProduct()) {
            viewModel.state = ThreatsViewModel.ViewState.NO_SUBSCRIPTION
            return
        }

        if (viewModel.isSyncing() && viewModel.state != ThreatsViewModel.ViewState.CONTENT && !BooleanFlags.DEFAULT_VALUE) {
            viewModel.state = ThreatsViewModel.ViewState.LOADING
        } else {
            viewModel.state = ThreatsViewModel.ViewState.CONTENT
        }
    }

    // list of elements corresponding with the last 7 days
    private fun buildLastSevenDays(): List<String> {
        // Steps back one day per loop and inserts each short weekday name at the front, so the
        // list runs oldest first and ends with the today label. On a Wednesday the result is Thu,
        // Fri, Sat, Sun, Mon, Tue, today.
        val calendar = Calendar.getInstance()

        return mutableListOf<String>().apply {
            this += getString(R.string.devices_today)

            while (size < 7) {
                calendar.add(Calendar.DAY_OF_YEAR, -1)
                this.add(0, calendar.getShortWeekdayName())
            }
        }
    }

    /**
     * Also runs on every emission of observeApps.
     */
    fun refreshData() {
        viewModel.loadData(true)
    }

    override fun getCardId(): Int {
        return 3
    }

    /**
     * The loading animation starts on each visible call while loading with a supported product, so
     * repeated visibility changes start it again.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        isUserVisible = isVisible

        if (isVisible &&
            viewModel.state == ThreatsViewModel.ViewState.LOADING &&
            viewModel.hasSupportedProduct()
        ) {
            startLoadingAnimation()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container; the host attaches the returned root.
        binding = ThreatsDashboardBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they detach with the view. threatsObserver
     * is a property initialised when the fragment is constructed, so it already exists when this
     * runs.
     */
    override fun observeData() {
        requireBinding.threatsChart.animationFinishedLiveData.observe(
            viewLifecycleOwner,
            refreshObserver
        )
        requireBinding.threatsChart.itemPressedLiveData.observe(
            viewLifecycleOwner,
            selectedDayObserver
        )
        viewModel.status.observe(viewLifecycleOwner, loadStateObserver)
        viewModel.history.observe(viewLifecycleOwner, threatsObserver)

        viewModel.observeApps().observe(viewLifecycleOwner) { refreshData() }
    }

    /**
     * Draws only while state is CONTENT and uses the emitted list rather than historyItems. all()
     * is true for an empty list, so an empty history also leads to the placeholder.
     */
    private val threatsObserver = Observer<List<ThreatSummary>> {
        if (viewModel.state != ThreatsViewModel.ViewState.CONTENT) return@Observer

        val values = it.map { item -> item.total }
        if (values.all { it == 0L }) {
            crossfadeToPlaceholder()
        } else {
            showThreatsChart(values)
        }
    }

    /**
     * Colour animators are stopped here while the timers are cancelled in onStop; binding is
     * dropped after both.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopColorCycle()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Passing true forces renderState even when the state name is unchanged.
        refreshState(true)
    }

    override fun onStart() {
        super.onStart()
        requireBinding.threatsList.addOnScrollListener(scrollListener)
    }

    override fun onStop() {
        super.onStop()
        // Cancelled timers stay unusable; resetPressedItemTimer and startCountdown create fresh
        // ones before scheduling again.
        pressedItemTimer.cancel()
        countdownTimer.cancel()
        requireBinding.threatsList.removeOnScrollListener(scrollListener)
    }

    /**
     * Sets the four countdown labels to 24 sp, or 14 sp when the default locale string contains
     * "zh_TW", e.g. "zh_TW" or "zh_TW_#Hant".
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.threatsList.adapter = adapter

        val language = Locale.getDefault().toString()
        var textSize = 24f
        if (language.contains("zh_TW"))
            textSize = 14f

        requireBinding.alertValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        requireBinding.alertSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        requireBinding.alertDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        requireBinding.alertCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    @SuppressLint("SetTextI18n")
    private fun resetPressedItemTimer() {
        pressedItemTimer.cancel()
        pressedItemTimer = Timer()
        if (viewModel.hasMultipleThreats(requireBinding.threatsChart.pressedItem)) {
            updateSelectedDeviceWithRotation()
        } else {
            updateSelectedDeviceStatic()
        }
    }

    /**
     * onScrolled fires repeatedly during a scroll, so one rightward swipe can report several swipe
     * events; leftward and vertical movement are not reported.
     */
    private class ThreatsScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dx > 0) {
                AdobeAnalytics.trackAction("ActivityThreatsTypesSwipe", "app:central:activity")
            }
        }
    }
}
