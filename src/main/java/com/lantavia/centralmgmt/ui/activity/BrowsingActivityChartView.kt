/*
 * Draws a seven-day bar chart on top of the base bar chart and reports taps on its bars. The base
 * chart gets one bar per item from the scanned count. This view keeps a parallel list from the
 * blocked count and paints it in white, with a border and sometimes a green cap, in its overlay
 * pass. setItems fills both lists by index, so they must stay the same length. A tap selects or
 * clears one bar, dims all other bars, and publishes the selected index through LiveData.
 */
package com.lantavia.centralmgmt.ui.activity

import app.analytics.FirebaseTracker
import app.common2.ChartFormatter
import app.common2.getShortWeekdayLetter
import app.data.subscription.BrowsingItem
import app.layout.BarChartView
import app.layout.ItemLayout
import androidx.core.content.ContextCompat
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lantavia.centralmgmt.R
import java.util.Calendar

class BrowsingActivityChartView(ctx: Context, attributeSet: AttributeSet) :
    BarChartView(ctx, attributeSet) {

    private val barPaint2 = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val highlightPaint2 = Paint(Paint.ANTI_ALIAS_FLAG)
    private val barRect2 = RectF()
    private val borderRect = RectF()
    private val capRect = RectF()
    private val calendar = Calendar.getInstance()
    private val labelPaint2 = Paint(Paint.ANTI_ALIAS_FLAG)
    private val axisLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textBounds2 = Rect()
    private var maxLabel = "0"
    /**
     * Index of the selected bar, or -1 when no bar is selected.
     */
    private var pressedIndex = -1
    /**
     * Starts at -2 so observers can tell that no tap has happened yet from a tap that cleared the
     * selection (-1).
     */
    private val chartPressed = MutableLiveData(-2)
    /**
     * Limits the analytics event to one per view instance.
     */
    private var tapTracked = false

    private val labelOffset: Float = resources.getDimension(R.dimen.margin_small)
    private val minBarHeight: Float = resources.getDimension(R.dimen.minimum_bar_height)
    private val gridOffset: Float = resources.getDimension(R.dimen.chart_grid_line_width)
    private val minCapHeight: Float = resources.getDimension(R.dimen.minimum_cap_height)
    private val borderWidth: Float = resources.getDimension(R.dimen.chart_grid_line_stroke)
    private val dashGap: Float = resources.getDimension(R.dimen.margin_small)

    /**
     * Blocked-count bars, kept parallel by index to the base class bars built from scanned counts.
     */
    private val barEntries = mutableListOf<ItemLayout>()

    init {
        topSpace = resources.getDimension(R.dimen.topSpace)
        bottomSpace = resources.getDimension(R.dimen.bottomSpace)
        minHeight = resources.getDimension(R.dimen.minimum_cap_height)

        barPaint2.style = Paint.Style.FILL_AND_STROKE
        barPaint2.color = ContextCompat.getColor(ctx, R.color.colorWhite)

        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = resources.getDimension(R.dimen.chart_grid_line_stroke)
        borderPaint.color = ContextCompat.getColor(ctx, R.color.colorLightGrey)

        highlightPaint2.style = Paint.Style.FILL_AND_STROKE
        highlightPaint2.color = ContextCompat.getColor(ctx, R.color.colorGreen)

        labelPaint2.style = Paint.Style.FILL
        labelPaint2.textSize = resources.getDimension(R.dimen.text_timeperiod)
        labelPaint2.textAlign = Paint.Align.CENTER

        axisLabelPaint.style = Paint.Style.FILL
        axisLabelPaint.textSize = resources.getDimension(R.dimen.text_chart_grid)
        axisLabelPaint.color = ContextCompat.getColor(ctx, R.color.colorMediumGrey)

        gridPaint.style = Paint.Style.STROKE
        gridPaint.strokeWidth = resources.getDimension(R.dimen.chart_grid_line_width)
        gridPaint.color = ContextCompat.getColor(ctx, R.color.colorLightestGrey)
    }

    fun getChartPressedLiveData(): LiveData<Int> = chartPressed

    /**
     * Grows each blocked bar from 0 to its target weight over one second, redrawing on every
     * frame. Bars with weight 0 get no animator, so they stay at 0.
     */
    private fun startBarAnimations() {
        val animators = barEntries.filter { it.weight > 0 }.map { item ->
            ValueAnimator.ofFloat(0f, item.weight).apply {
                duration = 1000L
                interpolator = DecelerateInterpolator()
                addUpdateListener { item.weight = it.animatedValue as Float; invalidate() }
            }
        }
        val set = AnimatorSet()
        set.playTogether(animators.map { it as Animator })
        set.start()
    }

    /**
     * Draws a dashed horizontal line across the width: a dash borderWidth long, then a gap of
     * dashGap. With borderWidth 2 and dashGap 8, dashes start at x = 0, 10, 20 and so on.
     */
    private fun drawGridLines(canvas: Canvas?, y: Float) {
        var x = 0f
        while (x < mWidth) {
            canvas?.drawLine(x, y, x + borderWidth, y, gridPaint)
            x += borderWidth + dashGap
        }
    }

    override fun onDrawBackground(canvas: Canvas?) {
        super.onDrawBackground(canvas)
        // Three guide lines: the top of the plot area, its vertical middle, and its baseline.
        drawGridLines(canvas, topSpace - gridOffset)
        drawGridLines(canvas, topSpace + (mHeight - bottomSpace - topSpace) / 2)
        drawGridLines(canvas, mHeight - bottomSpace - gridOffset)
    }

    override fun onDrawOverlay(canvas: Canvas?) {
        val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

        for (i in barEntries.indices) {
            val left = getBarX(i)
            val item = barEntries[i]

            if (item.weight > 0) {
                // Blocked bars are never shorter than minBarHeight, so small non-zero counts stay
                // visible.
                var barH = item.weight * barHeightUnit
                if (barH < minBarHeight) barH = minBarHeight

                barPaint2.alpha = item.alpha
                val top = mHeight - bottomSpace - barH
                val halfBorder = borderPaint.strokeWidth / 2

                barRect2.set(left, top, left + barWidth, height - bottomSpace)
                canvas?.drawRoundRect(barRect2, mBarRadius, mBarRadius, barPaint2)

                // The border is widened by half the stroke on each side so the stroke sits outside
                // the filled bar rather than over it.
                borderRect.set(left - halfBorder, top, left + barWidth + halfBorder, height - bottomSpace)
                canvas?.drawRoundRect(borderRect, mBarRadius, mBarRadius, borderPaint)
                // A second bordered box runs from the top of the plot down to the bar top,
                // outlining the unused height of the column.
                borderRect.set(left - halfBorder, topSpace, left + barWidth + halfBorder, top)
                canvas?.drawRoundRect(borderRect, mBarRadius, mBarRadius, borderPaint)

                // This height comes from the base bar (scanned count), not the blocked bar. When
                // it is below minCapHeight, a green cap is drawn above the white bar. The -3
                // no-data marker also gives a negative height here.
                val blockedH = bars[i].weight * barHeightUnit
                if (blockedH < minCapHeight) {
                    capRect.set(left, top - minCapHeight, left + barWidth, top)
                    canvas?.drawRoundRect(capRect, mBarRadius, mBarRadius, highlightPaint2)
                }
            }

            if (pressedIndex == i) {
                labelPaint2.color = ContextCompat.getColor(ctx, R.color.colorGreen)
                labelPaint2.isFakeBoldText = true
            } else {
                labelPaint2.color = ContextCompat.getColor(ctx, R.color.colorDarkestGray)
                labelPaint2.isFakeBoldText = false
            }

            calendar.timeInMillis = System.currentTimeMillis()
            // The last index is today and each earlier index is one day before it. For example, i
            // = 0 is six days ago. This assumes seven items.
            calendar.add(Calendar.DAY_OF_YEAR, -(6 - i))

            // Only the day of year is compared, which is enough within the past week.
            val dayLabel = if (calendar.get(Calendar.DAY_OF_YEAR) == currentDay) {
                resources.getString(R.string.view_chart_day_today)
            } else {
                calendar.getShortWeekdayLetter()
            }
            labelPaint2.getTextBounds(dayLabel, 0, dayLabel.length, textBounds2)
            canvas?.drawText(dayLabel, left + barWidth / 2, mHeight.toFloat(), labelPaint2)
        }

        axisLabelPaint.getTextBounds("0", 0, 1, textBounds2)
        // "0" goes just below the baseline and the rounded maximum goes just above the top line.
        canvas?.drawText("0", 0f, mHeight - bottomSpace + textBounds2.height() + labelOffset, axisLabelPaint)
        axisLabelPaint.getTextBounds(maxLabel, 0, maxLabel.length, textBounds2)
        canvas?.drawText(maxLabel, 0f, topSpace - labelOffset, axisLabelPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let { gestureDetector.onTouchEvent(it) }
        // Every event goes to the gesture detector and is always consumed, so parent views never
        // receive this view's touches.
        return true
    }

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val x = e.x
            val y = e.y

            if (y > topSpace && y < mHeight) {
                val barWidthTotal = barWidth + barSpace
                // The bar slot comes from integer division by bar width plus spacing. With width
                // 20 and spacing 10, x = 65 gives 65 / 30 = 2.16, which is index 2.
                val index = (x / barWidthTotal).toInt()

                // Bars with weight 0 or below are ignored. This includes the -3 no-data marker, so
                // empty days cannot be selected.
                if (index in bars.indices && bars[index].weight > 0) {
                    // Tapping the selected bar again clears the selection.
                    pressedIndex = if (pressedIndex == index) -1 else index
                    updateBarColors(bars, true)
                    chartPressed.setValue(pressedIndex)
                    if (!tapTracked) {
                        tapTracked = true
                        FirebaseTracker.logEvent("browsing_activity_card_interaction")
                    }
                }
            }
            return true
        }
    }

    /**
     * This is declared after gestureListener because property initializers run in declaration
     * order. Declared earlier, the listener passed here would not be set yet.
     */
    private val gestureDetector = GestureDetector(ctx, gestureListener)

    /**
     * Marks no-data bars grey and leaves their alpha unchanged. Other bars turn green: full alpha
     * when they are selected or nothing is selected, otherwise 51. Each change is mirrored onto
     * the blocked bar at the same index in barEntries.
     */
    private fun updateBarColors(list: List<ItemLayout>, invalidate: Boolean) {
        for (i in list.indices) {
            val item = list[i]
            if (item.weight == -3f) {
                item.fillColor = R.color.colorLightestGrey
            } else {
                item.fillColor = R.color.colorGreen
                val barItem = barEntries[i]

                if (pressedIndex == i || pressedIndex == -1) {
                    item.alpha = 255
                    barItem.alpha = 255
                } else {
                    item.alpha = 51
                    barItem.alpha = 51
                }
            }
        }
        if (invalidate) invalidate()
    }

    fun setItems(newItems: List<BrowsingItem>) {
        val bars = mutableListOf<ItemLayout>()
        barEntries.clear()

        // -3 marks a day without scanned pages
        newItems.forEach { bar ->
            bars.add(ItemLayout(if (bar.scanned == 0L) -3.toFloat() else bar.scanned.toFloat(), 0, 0, 0, 0, 30, null))
            barEntries.add(ItemLayout(bar.blocked.toFloat(), R.color.colorWhite, 0, 0, 0, 28, null))
        }

        // An empty list gives 0. The largest scanned count is rounded by roundUpTens and used both
        // as the fixed axis maximum and as the top label.
        val rawMax = newItems.maxByOrNull { it.scanned }?.scanned ?: 0L
        val roundedMax = ChartFormatter.instance.roundUpTens(rawMax)
        setFixedMaxValue(roundedMax.toFloat())
        maxLabel = ChartFormatter.instance.formatCount(roundedMax)

        // Colours are set before the bars go to setData, without requesting a redraw here.
        updateBarColors(bars, false)
        setData(bars, R.dimen.chart_bar_width_big, R.dimen.minimum_cap_height, resources.getDimension(R.dimen.clusterSpace_big))

        if (enableAnimations) {
            // Cleared before animating, so the grow animation runs only for the first setItems
            // call after it is enabled.
            enableAnimations = false
            startBarAnimations()
        }
    }

    companion object
}
