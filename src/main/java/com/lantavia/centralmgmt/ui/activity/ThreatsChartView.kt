/*
 * Draws a line chart of daily Long counts, one column per item, with a weekday letter or a today
 * label under each column, and animates a wavy placeholder line until data arrives. Both modes
 * draw from one list of screen y coordinates. start runs repeating placeholder rounds that move
 * interior points back and forth across the baseline. setItems turns placeholder mode off and
 * animates the same coordinates toward positions scaled against the largest count. Single taps
 * inside the plot toggle a highlighted column and publish its index through LiveData.
 */
package com.lantavia.centralmgmt.ui.activity

import kotlin.random.Random
import app.common2.ChartFormatter
import app.common2.getShortWeekdayLetter
import androidx.core.content.ContextCompat
import com.lantavia.centralmgmt.R

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import java.util.Calendar

/**
 * Only the two-argument constructor used for layout inflation is declared, so the view needs an
 * AttributeSet.
 */
class ThreatsChartView(ctx: Context, attributeSet: AttributeSet) : AppCompatImageView (ctx, attributeSet) {

    companion object {
        /**
         * Used here only to limit the number of placeholder animation rounds.
         */
        const val MAX_LABEL_COUNT = 8
    }

    private var selectionRadius = resources.getDimension(R.dimen.chart_selection_radius)
    private var valueTextOffset = resources.getDimension(R.dimen.five_dp)
    /**
     * Counts finished placeholder rounds: steps below MAX_LABEL_COUNT - 1 produce wave targets,
     * and later steps flatten the line to the baseline.
     */
    private var animationStep = 0
    private var animationStarted = false
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePath = Path()
    private val textBounds = Rect()
    private val selectionRect = RectF()

    private val items = mutableListOf<Long>()
    /**
     * Column count: 7 lays out the placeholder, and setItems replaces it with the data size.
     */
    private var itemCount = 7
    /**
     * Screen y per column, read by both drawing modes; a smaller y is higher on screen.
     */
    private val yValues = mutableListOf<Float>()

    private val lineStrokeWidth = resources.getDimension(R.dimen.chart_line_stroke_width)
    private val calendar = Calendar.getInstance()
    private val bottomPadding = resources.getDimension(R.dimen.activity_shield_chart_bottom_padding)
    private val gridDashOn = resources.getDimension(R.dimen.activity_shield_chart_line_dash_on)
    private val gridDashOff =  resources.getDimension(R.dimen.five_dp)
    private var gridOffset = resources.getDimension(R.dimen.one_dp)
    private var isPlaceholder = true
    /**
     * The largest count, which maps to the baseline; yForValue treats it as at least 1.
     */
    private var maxValue = 1L
    /**
     * Top of the plot: a count equal to maxValue lands here, and the placeholder wave swings
     * around it.
     */
    private val baseline = resources.getDimension(R.dimen.activity_shield_chart_placeholder_baseline)
    private val heightOffsetRange = resources.getDimension(R.dimen.two_dp)
    private val labelOffset = resources.getDimension(R.dimen.three_dp)
    private val minHeightOffset = resources.getDimension(R.dimen.chart_line_stroke_width)
    private val animationFinished = MutableLiveData(false)
    private var animatorSet = AnimatorSet()
    /**
     * -1 means no column is highlighted.
     */
    private var pressedIndex = -1
    /**
     * Starts at -2, which the toggle never posts, so observers can tell the initial state from a
     * cleared selection (-1).
     */
    private val pressedItemLiveData = MutableLiveData(-2)
    private val tapListener = object: GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            val x = event.x
            val y = event.y
            // Only taps below the baseline and inside the view count; integer division finds the
            // column, e.g. x = 250 with 100-px columns gives index 2.
            if (y > baseline && y < height) {
                val idx = (x / chartItemWidth).toInt()
                if (idx in 0 until items.size) {
                    togglePressedItem(idx)
                }
            }
            return true
        }
    }
    private val gestureDetector = GestureDetector(ctx, tapListener)

    init {
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeCap = Paint.Cap.ROUND
        linePaint.strokeWidth = lineStrokeWidth

        gridPaint.style = Paint.Style.STROKE
        gridPaint.strokeWidth = resources.getDimension(R.dimen.one_dp)
        gridPaint.color = ContextCompat.getColor(ctx, R.color.neutral_two)

        labelPaint.style = Paint.Style.FILL
        labelPaint.textSize = resources.getDimension(R.dimen.fourteen_sp)
        labelPaint.textAlign = Paint.Align.CENTER
        labelPaint.color = ContextCompat.getColor(ctx, R.color.gray)

        selectionPaint.style = Paint.Style.FILL
        selectionPaint.color = ContextCompat.getColor(ctx, R.color.primary_one)
        // Alpha 25 of 255 gives the selected column a faint tint.
        selectionPaint.alpha = 25

        valuePaint.style = Paint.Style.FILL
        valuePaint.textSize = resources.getDimension(R.dimen.twelve_sp)
        valuePaint.color = ContextCompat.getColor(ctx, R.color.gray_two)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (isPlaceholder) {
            drawPlaceholder(canvas)
        } else if (items.isNotEmpty()) {
            drawChart(canvas)
        }
    }

    private fun drawChart(canvas: Canvas?) {
        // Three dashed guides: one at the baseline, one halfway down the plot and one at the
        // bottom, where zero counts land; gridOffset raises the outer two.
        ChartFormatter.instance.drawDashedLine(canvas, baseline - gridOffset, width.toFloat(), gridDashOn, gridDashOff, gridPaint)
        ChartFormatter.instance.drawDashedLine(canvas, baseline + (height - bottomPadding - baseline) / 2, width.toFloat(), gridDashOn, gridDashOff, gridPaint)
        ChartFormatter.instance.drawDashedLine(canvas, height - bottomPadding - gridOffset, width.toFloat(), gridDashOn, gridDashOff, gridPaint)

        if (pressedIndex != -1) {
            // The highlight covers exactly the pressed column, from the top guide to the bottom
            // guide.
            selectionRect.set(pressedIndex * chartItemWidth.toFloat(),
                baseline - gridOffset, (pressedIndex + 1) * chartItemWidth.toFloat(), height - bottomPadding - gridOffset)
            canvas?.drawRoundRect(selectionRect, selectionRadius, selectionRadius, selectionPaint)
        }
        var startLabel: String
        val todayDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        linePath.reset()
        // A flat lead-in runs from the left edge to the centre of the first column, so the line
        // spans the full width.
        linePath.moveTo(0f, getYValueAt(0))
        linePath.lineTo(xForIndex(0), getYValueAt(0))

        for (i in items.indices) {
            if (i != 0) {
                // Each segment starts at the current point and curves back to the previous one.
                linePath.moveTo(xForIndex(i) , getYValueAt(i))
                setNextBezierPath(i)
            }
            // Index 6 maps to today and index 0 to six days earlier; a match on DAY_OF_YEAR picks
            // the today string instead of a weekday letter.
            calendar.timeInMillis = System.currentTimeMillis()
            calendar.add(Calendar.DAY_OF_YEAR, -(6 - i))
            startLabel = if (calendar.get(Calendar.DAY_OF_YEAR) == todayDay) {
                resources.getString(R.string.today)
            } else {
                calendar.getShortWeekdayLetter()
            }

            // The pressed column gets a bold primary label, zero-count columns gray, and the
            // others gray_two; each branch resets bold because the paint is shared across
            // iterations.
            if (i == pressedIndex) {
                labelPaint.color = ContextCompat.getColor(context, R.color.primary_one)
                labelPaint.isFakeBoldText = true
            } else if (items[i] == 0L) {
                labelPaint.color = ContextCompat.getColor(context, R.color.gray)
                labelPaint.isFakeBoldText = false
            } else {
                labelPaint.color = ContextCompat.getColor(context, R.color.gray_two)
                labelPaint.isFakeBoldText = false
            }

            labelPaint.getTextBounds(startLabel, 0, startLabel.length, textBounds)
            canvas?.drawText(startLabel, xForIndex(i), height - labelOffset, labelPaint)
        }
        // A flat tail runs from the last column's centre to the right edge.
        linePath.moveTo(xForIndex(items.size - 1), getYValueAt(items.size - 1))
        linePath.lineTo(width.toFloat(), getYValueAt(items.size - 1))
        canvas?.drawPath(linePath, linePaint)

        valuePaint.getTextBounds("0", 0, 1, textBounds)
        // Drawn below the bottom guide at height - bottomPadding + text height + valueTextOffset,
        // e.g. 200 - 40 + 10 + 5 = 175.
        canvas?.drawText("0", 0f, height - (bottomPadding - textBounds.height() - valueTextOffset), valuePaint)

        valuePaint.getTextBounds(maxValue.toString(), 0, maxValue.toString().length, textBounds)
        // The max label sits just above the top guide.
        canvas?.drawText(maxValue.toString(), 0f, baseline - valueTextOffset, valuePaint)
    }

    private fun drawPlaceholder(canvas: Canvas?) {
        linePath.reset()
        // Placeholder points sit on column right edges rather than centres: column 0 is a flat run
        // at the baseline, and the last column is a straight line to the baseline at the right
        // edge.
        for (i in 0 until itemCount) {
            when (i) {
                0 -> {
                    linePath.moveTo(0f, baseline)
                    linePath.lineTo(chartItemWidth.toFloat(), baseline)
                }
                (itemCount - 1) -> {
                    linePath.moveTo(rightEdgeOf(i - 1), getYValueAt(i))
                    linePath.lineTo(width.toFloat(), baseline)
                }
                else -> {
                    linePath.moveTo(rightEdgeOf(i), getYValueAt(i))
                    setNextBezierPath(i)
                }
            }
        }
        canvas?.drawPath(linePath, linePaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            gestureDetector.onTouchEvent(event)
        }
        return true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Zero sizes are skipped. The gradient runs across the full width, and in data mode the y
        // positions are recomputed for the new height.
        if (w > 0 && h > 0) {
            linePaint.shader = LinearGradient(0f, 0f, w.toFloat(),
                lineStrokeWidth, lineGradientColorsArray, null, Shader.TileMode.CLAMP)
            initYValues()
            if (!isPlaceholder) {
                for (i in items.indices) {
                    yValues[i] = yForValue(i)
                }
            }
        }
    }

    val animationFinishedLiveData: LiveData<Boolean>
        get() = animationFinished

    val itemPressedLiveData: LiveData<Int>
        get() = pressedItemLiveData

    val pressedItem: Int
        get() = pressedIndex

    /**
     * Builds one 700 ms animator per interior point for a single placeholder round; the first
     * column and the last two are pinned to the baseline instead.
     */
    private val animators: MutableList<Animator>
        get() {
            val animators = mutableListOf<Animator>()
            for (i in 0 until itemCount) {
                if (i == 0 || i == itemCount - 1 || i == itemCount - 2) {
                    yValues[i] = baseline //Edge values always stay at the baseline
                    continue
                }
                var newTarget = baseline
                // For steps 0 to 6 each interior point jumps to the opposite side of the baseline
                // by a fresh random offset; from step 7 on every target is the baseline.
                if (animationStep < MAX_LABEL_COUNT - 1) {
                    newTarget = if (yValues[i] < baseline) baseline + randomHeightOffset else baseline - randomHeightOffset
                }
                val valueAnimator = ValueAnimator.ofFloat(yValues[i], newTarget)
                 valueAnimator.duration = 700
                 valueAnimator.interpolator = AccelerateDecelerateInterpolator()
                 valueAnimator.addUpdateListener { applyPlaceholderValue(i, it) }
                 animators.add(valueAnimator)
            }

            return animators
        }

    /**
     * Writes the animated y for one column and redraws; applyAnimatedValue does the same for data
     * transitions.
     */
    private fun applyPlaceholderValue(index: Int, animation: ValueAnimator) {
        yValues[index] = animation.animatedValue as Float
        invalidate()
    }

    fun start() {
        // The flag makes later calls do nothing, so the placeholder sequence starts at most once
        // per view.
        if (!animationStarted) {
            initYValues()
            animationStarted = true
            startAnimations()
        }
    }

    fun setItems(newItems: List<Long>, animate: Boolean = true) {
        // Set before cancel: cancelling the placeholder set fires its end callback, which starts
        // another round only while isPlaceholder is true.
        isPlaceholder = false
        animatorSet.cancel()
        items.clear()
        items.addAll(newItems)
        // An empty list leaves maxValue at 1; an all-zero list gives 0, which yForValue clamps to
        // 1.
        maxValue = newItems.maxOrNull() ?: 1L

        itemCount = items.size
        // initYValues appends, so it runs only when the list is too short to index every item.
        if (yValues.size < itemCount) {
            initYValues()
        }

        if (animate) {
            animateToTargets()
        } else {
            for (i in items.indices) {
                yValues[i] = yForValue(i)
            }
            invalidate()
        }
    }

    private fun togglePressedItem(index: Int) {
        // Zero-count columns can't be selected; tapping the selected column again clears it to -1,
        // and the state is posted with setValue, which LiveData requires on the main thread.
        if (items[index] > 0) {
            pressedIndex = if (pressedIndex == index) -1 else index
            invalidate()
            pressedItemLiveData.setValue(pressedIndex)
        }
    }

    // Keeps re-running the placeholder wave while no real data is shown
    private fun startAnimations() {
        animatorSet = AnimatorSet()
        val animatorList = animators
        animatorSet.playTogether(animatorList)
        animatorSet.addListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Trace: rounds at steps 0 to 6 wave, rounds at 7 and 8 settle at the baseline,
                // and the round ending at step 8 sets animationFinished instead of restarting; if
                // data arrives first, the chain stops without setting it.
                if (animationStep <= MAX_LABEL_COUNT - 1) {
                    animationStep++
                    if (isPlaceholder) {
                        startAnimations()
                    }
                } else {
                    animationFinished.setValue(true)
                }
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }

    private fun animateToTargets() {
        val animators = mutableListOf<Animator>()
        for (i in items.indices) {
            // Each point moves from its current y, placeholder or previous data, to its data
            // position in 300 ms.
            val valueAnimator = ValueAnimator.ofFloat(yValues[i], yForValue(i))
            valueAnimator.duration = 300
            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.addUpdateListener { applyAnimatedValue(i, it) }
            animators.add(valueAnimator)
        }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animators)
        animatorSet.start()
    }

    private fun applyAnimatedValue(index: Int, animation: ValueAnimator) {
        yValues[index] = animation.animatedValue as Float
        invalidate()
    }

    /**
     * Appends itemCount values without clearing; readers use only the first itemCount entries.
     * Even interior indices start above the baseline and odd ones below it, so the wave starts
     * zigzagged.
     */
    private fun initYValues() {
        for (i in 0 until itemCount) {
            if (i == 0 || i == itemCount - 1 || i == itemCount - 2) {
                yValues.add(baseline) //Edge values always start at the baseline
                continue
            }
            yValues.add(if (i % 2 == 0) baseline - randomHeightOffset
                else baseline + randomHeightOffset)
        }
    }

    /**
     * Scales a count linearly between the bottom guide and the baseline, e.g. height 200,
     * bottomPadding 40, baseline 20, max 10, count 5: 160 - 0.5 * 140 = 90.
     */
    private fun yForValue(index: Int): Float =
        height - bottomPadding - (items[index].toFloat() / maxValue.coerceAtLeast(1L)) *
                (height - baseline - bottomPadding)

    /**
     * Column centre, e.g. index 2 with 100-px columns gives 250.
     */
    private fun xForIndex(position: Int): Float = (position * chartItemWidth) + (chartItemWidth / 2f)

    private fun getYValueAt(position: Int): Float = yValues[position]

    /**
     * Callers always pass an index of 1 or more. Both control points sit at the horizontal
     * midpoint, one at the current y and one at the previous y, so the curve leaves and arrives
     * level. Placeholder mode uses column right edges, data mode column centres.
     */
    private fun setNextBezierPath(index: Int) {
        var prevX = 0f
        var prevY = 0f
        if (index - 1 >= 0) {
            prevX = if (isPlaceholder) rightEdgeOf(index - 1) else xForIndex(index - 1)
            prevY = getYValueAt(index - 1)
        }
        val currentX = if (isPlaceholder) rightEdgeOf(index) else xForIndex(index)

        linePath.cubicTo(prevX + (currentX - prevX) / 2,
            getYValueAt(index),
            prevX + (currentX - prevX) / 2,
            prevY,
            prevX,
            prevY)
    }

    private fun rightEdgeOf(index: Int): Float = ((index * chartItemWidth) + chartItemWidth).toFloat()

    /**
     * Integer division leaves the remainder pixels uncovered by columns, e.g. width 705 with 7
     * items gives 100; the tail line still reaches the right edge.
     */
    private val chartItemWidth: Int
        get() = width / itemCount

    /**
     * Left-to-right gradient for the line shader, from primary_two to primary_one.
     */
    private val lineGradientColorsArray: IntArray
        get() = intArrayOf(
            ContextCompat.getColor(context, R.color.primary_two),
            ContextCompat.getColor(context, R.color.primary_one))

    /**
     * A whole-pixel offset from minHeightOffset up to, but not including, half of
     * heightOffsetRange, both truncated to Int; a new value is drawn on every read.
     */
    private val randomHeightOffset: Float
        get() = Random.Default.nextInt(minHeightOffset.toInt(), (heightOffsetRange / 2).toInt()) * 1f
 }
