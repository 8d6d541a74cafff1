/*
 * Draws today's usage as a row of hourly bars on top of BaseBarChart, with a triangle and a
 * centred "now" label under the current hour and short hour labels under every fourth hour.
 * drawChart works out each label's position from the bar index, barWidth and barSpace, and leaves
 * out hour labels that would collide with the now label. A touch inside the plot area selects the
 * bar under the finger, shows a tooltip for it and fades the top label's highlight paint toward
 * transparent. Any other touch action clears the selection and restores the fade state. Hour texts
 * come from Calendar and SimpleDateFormat in the default locale.
 */
package com.lantavia.centralmgmt.data.views.parental

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import com.lantavia.centralmgmt.GlobalApp
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.core.analytics.Analytics
import com.lantavia.centralmgmt.core.parental.screentime.chart.UsageBar
import com.lantavia.centralmgmt.data.views.chart.BaseBarChart
import com.lantavia.centralmgmt.data.views.chart.ChartBar
import com.lantavia.centralmgmt.data.views.chart.ChartPathUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal class ChartTodayView(ctx: Context, attrs: AttributeSet) : BaseBarChart(ctx, attrs) {

    private val standardSpace = resources.getDimension(R.dimen.std_space)
    private val hourPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val markerPointA = Point()
    private val markerPointB = Point()
    private val markerPointC = Point()
    private val markerPath = Path()
    private val textBounds = Rect()
    private var nowLabel = resources.getString(R.string.screen_time_today_chart_now).uppercase(Locale.getDefault())
    private var nowLabelWidth = 0
    private var selectedIndex = -1
    /**
     * Highlight alpha: the fade runs from this value toward 0, and any touch action other than
     * down or move resets it to 254.
     */
    private var alpha = 254
    /**
     * Chooses the paint for the top label: highlightPaint while a selection fade is active,
     * dimPaint otherwise.
     */
    private var animating = false
    private var alphaAnimator: ValueAnimator? = null

    init {
        hourPaint.isAntiAlias = true
        hourPaint.color = ContextCompat.getColor(ctx, R.color.today_label_text)
        hourPaint.style = Paint.Style.FILL_AND_STROKE
        hourPaint.textSize = resources.getDimension(R.dimen.today_text_size)
        highlightPaint.color = ContextCompat.getColor(ctx, R.color.today_label_text)
        highlightPaint.style = Paint.Style.FILL_AND_STROKE
        highlightPaint.textSize = resources.getDimension(R.dimen.today_text_size)
        dimPaint.color = ContextCompat.getColor(ctx, R.color.today_label_text)
        dimPaint.style = Paint.Style.FILL_AND_STROKE
        dimPaint.textSize = resources.getDimension(R.dimen.today_text_size)
        markerPaint.isAntiAlias = true
        markerPaint.color = ContextCompat.getColor(ctx, R.color.black)
        markerPaint.style = Paint.Style.FILL
        markerPaint.textSize = resources.getDimension(R.dimen.today_text_size)
        markerPaint.textAlign = Paint.Align.CENTER
        isEnableAnimations = true
        setFixedMaxValue(60f)
        // The now label is measured once here. Its width is used both to keep the label inside the
        // view and to hide hour labels that would overlap it.
        markerPaint.getTextBounds(nowLabel, 0, nowLabel.length, textBounds)
        nowLabelWidth = textBounds.width()
        setMinHeight(8f)
    }

    override fun drawChart(canvas: Canvas?) {
        // HOUR_OF_DAY runs from 0 to 23 and is compared directly with the bar index, so bar i
        // stands for hour i.
        val currentHour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]

        // top label
        canvas?.drawText(
                ctx.getString(R.string.screen_time_today_chart_top_label).uppercase(Locale.getDefault()),
                0f, markerPaint.textSize,
                if (animating) highlightPaint else dimPaint)

        // centre of the current hour's bar; clamped in place once the now label is positioned
        var startSpace = (currentHour * (barWidth + barSpace) + barWidth / 2).toFloat()
        val nSize = bars.size
        if (nSize > 0) {
            var i = 0
            var startX: Float
            while (i < nSize) {
                startX = (i * (barWidth + barSpace)).toFloat()
                // now label
                if (currentHour == i) {
                    // markerHeight is the part of the bottom space above the label text. The
                    // triangle's apex sits 20% of the way into it and its base corners 90% of the
                    // way, at a quarter and three quarters of the bar width.
                    val markerHeight = bottomSpace - markerPaint.textSize
                    markerPointA.set((startX + barWidth * 0.25).toInt(),
                            (mHeight - bottomSpace + markerHeight * 0.9).toInt())
                    markerPointB.set((startX + barWidth * 0.5).toInt(),
                            (mHeight - bottomSpace + markerHeight * 0.2).toInt())
                    markerPointC.set((startX + barWidth * 0.75).toInt(),
                            (mHeight - bottomSpace + markerHeight * 0.9).toInt())
                    ChartPathUtils.buildPath(markerPath, markerPointA, markerPointB, markerPointC)
                    canvas?.drawPath(markerPath, markerPaint)

                    // markerPaint centres text, so the label is clamped by half its width.
                    // Example: hour 0, barWidth 10, label width 40 gives startSpace 5, which is
                    // raised to 20 so the label starts at x 0.
                    if (startSpace < nowLabelWidth / 2) {
                        startSpace = nowLabelWidth / 2f
                    } else if (startSpace + nowLabelWidth / 2 > mWidth) {
                        startSpace = mWidth - nowLabelWidth / 2f
                    }

                    canvas?.drawText(nowLabel, startSpace, mHeight.toFloat(), markerPaint)
                } else {
                    val hour = formatHourLabel(i)
                    if (hour.isNotEmpty()) {
                        hourPaint.getTextBounds(hour, 0, hour.length, textBounds)
                        // Hour labels are drawn left-aligned at startX. Example: startSpace 100,
                        // label width 40, standardSpace 8: a 20-wide label at x 60 ends at 88 and
                        // is drawn; a label at x 110 is not past 120 and is hidden.
                        if (startX + textBounds.width() + standardSpace < startSpace
                                || startX > startSpace + nowLabelWidth / 2) {
                            canvas?.drawText(hour, startX, mHeight.toFloat(), hourPaint)
                        }
                    }

                }
                i++
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        super.onTouchEvent(event)
        // A null event maps to 3, which is ACTION_CANCEL, so it takes the reset branch.
        when (event?.action ?: 3) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val x = event?.x ?: 0f
                val y = event?.y ?: 0f
                // don't allow selecting under top/marker label or bottom space
                if (y > topSpace && y < (mHeight - bottomSpace)) {// behind top labels or before bottom space
                    // Example: barWidth 10 and barSpace 4 give a step of 14, so x 30 selects index
                    // 2.
                    val index = (x / (barWidth + barSpace)).toInt()
                    // Nothing happens while the finger stays on the same bar, so the tooltip and
                    // fade restart only when the index changes; the index must also be within bars
                    // and within 24 hours.
                    if (selectedIndex != index && index < bars.size && index < 24 && index >= 0) {
                        selectedIndex = index
                        val bar = bars[selectedIndex]
                        // A UsageBar that carries its own label shows that label. Any other bar
                        // shows the hour interval plus a minutes description.
                        if (bar is UsageBar && bar.hasLabel()) {
                            showTooltip(bar.label(), index, showTooltip = true)
                        } else {
                            showTooltip(buildIntervalText(selectedIndex), index, showTooltip = true, description = buildBarDescription(index))
                        }
                        startAlphaAnimation()
                    }
                }
            }
            else -> {
                // Runs on up, cancel and every other action, so the event is tracked each time a
                // gesture ends.
                Analytics.trackEvent("UserDetailsScreenTimeTodayChartTap", "app:central:users:screentime")
                selectedIndex = -1
                alphaAnimator?.cancel()
                alpha = 254
                animating = false
                clearSelection()
                return true
            }
        }
        invalidate()
        return true
    }

    // interval as in from 1 to 2 for example
    private fun buildIntervalText(hour: Int): String {
        val calendar = Calendar.getInstance()
        // Only the hour of today's calendar changes. The "ha" pattern prints the hour with its
        // AM/PM marker.
        calendar[Calendar.HOUR_OF_DAY] = hour

        val sdf = SimpleDateFormat("ha", Locale.getDefault())
        val startTime = sdf.format(Date(calendar.timeInMillis))

        // Hour 23 rolls over to 0 on the next day, so the end of the last interval formats as
        // midnight.
        calendar.add(Calendar.HOUR_OF_DAY, 1)
        val endTime = sdf.format(Date(calendar.timeInMillis))

        // Gives an empty string when no app context is available.
        return GlobalApp.appContext()?.getString(R.string.screen_time_today_minutes_interval, startTime, endTime) ?: ""
    }

    private fun formatHourLabel(hour: Int): String {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = hour

        val dateFormatA = SimpleDateFormat("ha", Locale.getDefault())
        val dateFormatB = SimpleDateFormat("h", Locale.getDefault())

        var format = ""
        // Hour 0 gets the AM/PM marker and hours 4 through 20 print the bare hour (16 gives "4").
        // Every other hour returns an empty string, and drawChart skips empty labels.
        when (hour) {
            0 -> format = dateFormatA.format(calendar.time)
            4, 8, 12, 16, 20 -> format = dateFormatB.format(calendar.time)
        }
        return format
    }

    private fun buildBarDescription(position: Int): String? {
        var description: String?

        val ratio = (bars[position] as? UsageBar)?.fraction() ?: 0f

        // A fraction strictly between 0 and 1 uses the less-than-a-minute text. Otherwise the
        // bar's value is truncated to whole minutes. Bars that are not UsageBar count as fraction
        // 0.
        description = if (ratio > 0f && ratio < 1f) {
            GlobalApp.appContext()?.getString(R.string.parental_time_spent_less_than_a_minute)
        } else {
            GlobalApp.appContext()?.getString(R.string.screen_time_today_minutes_format, (bars[position] as ChartBar).value().toInt())
        }

        return "  $description"
    }

    private fun startAlphaAnimation() {
        animating = true
        alphaAnimator?.cancel()
        // The fade starts from the current alpha, so a selection change in the middle of a fade
        // continues from there instead of jumping back to 254.
        alphaAnimator = ValueAnimator.ofInt(alpha, 0).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
            addUpdateListener { animation -> onAlphaUpdate(this@ChartTodayView, animation) }
            start()
        }
    }

    /**
     * Copies the animated value into the alpha field and into the highlight paint, then redraws so
     * the top label shows it.
     */
    private fun onAlphaUpdate(view: ChartTodayView, animation: ValueAnimator) {
        view.alpha = animation.animatedValue as Int
        view.highlightPaint.alpha = view.alpha
        view.invalidate()
    }
}
