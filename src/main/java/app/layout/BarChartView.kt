package app.layout

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

/**
 * The chart draws on the canvas. In ItemLayout, backgroundColor, fillColor and strokeColor are color
 * resources, and -1 means the color is unset.
 */
open class BarChartView(
    val ctx: Context, attrs: AttributeSet
) : AppCompatImageView(ctx, attrs) {
    // Paint for background bar color
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Paint for the fill color of the bar
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Paint for the background of the selection label
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Paint for label text
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Paint for value text on selected label
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Paint for the vertical line for selected label
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Paint for the stroke
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var enableAnimations = true

    // Rectangle reused for drawing background bars
    private val barRect = RectF()

    // Rectangle reused for drawing filled portion of the bar
    private val barFillRect = RectF()

    // Rectangle reused for drawing label bounds
    private val textBounds = Rect()

    // Rectangle of the selection label
    private val highlightRect = RectF()

    // Unit height of the bar group
    var barHeightUnit = 1f

    // Horizontal padding of the label text
    private var labelPadding = resources.getDimension(R.dimen.default_padding)

    // Vertical offset for label text
    private var textOffset = resources.getDimension(R.dimen.default_padding)

    // Height of the selected label rectangle
    private var labelHeight = resources.getDimension(R.dimen.label_height)

    // height of the view
    var mHeight = 0f

    // width of the view
    var mWidth = 0f

    // Max value of the bars, used to scale the bar heights
    private var maxValue = 1f

    // Min height of a bar
    var minHeight: Float

    // fixedMaxValue is true when the max height is already set
    private var fixedMaxValue = false

    // Top starting y value of the selection indicator
    private var indicatorTop = 0f

    // When true, the selection line starts at topSpace instead of the top of the bar
    private var useTopSpace = false
    private var showSelection = false
    private var label = ""
    private var subLabel = ""

    // List of data to show the view
    var bars = mutableListOf<ItemLayout>()

    // Currently selected label
    private var selectedIndex = 0

    /**
     * Horizontal padding on both sides of the chart
     */
    private var sidePadding = 0f

    /**
     * Gap between bars with in specified bar group
     */
    var barSpace = 0f
        private set

    var barWidth = 0f
        private set

    /**
     * Corner radius of the bar in the group
     */
    var mBarRadius: Float

    // space between top and bottom. this space related to label and line
    var verticalSpace = 0f
        private set

    // space after label to starting of the bar weight
    var topSpace = resources.getDimension(R.dimen.double_margin)
        set(topSpace) {
            field = topSpace
            // verticalSpace always equals topSpace + bottomSpace, so both setters recompute it.
            verticalSpace = bottomSpace + topSpace
            invalidate()
        }

    // the space from bottom of the bar
    var bottomSpace = resources.getDimension(R.dimen.half_margin)
        set(bottomSpace) {
            field = bottomSpace
            verticalSpace = topSpace + bottomSpace
            invalidate()
        }

    fun getBarX(index: Int): Float {
        // For example, sidePadding 16, barSpace 5, barWidth 20 and index 3 give 16 + 3 * 25 = 91.
        return sidePadding + index * (barSpace + barWidth)
    }

    /**
     * Calculates the leftmost position of the selected bar group
     * Calculates the x location of the center of the bar
     * Sets the selectionRect position
     * Adjusts the text location position inside the selectionRect
     */
    private fun updateSelection() {
        // An out-of-range index keeps the previous highlightRect and indicatorTop.
        if (selectedIndex < 0 || selectedIndex >= bars.size) return
        // This is the selected bar's left edge, the same as getBarX(selectedIndex).
        val halfWidth: Float = (sidePadding + ((barSpace + barWidth) * selectedIndex)).toFloat()
        // The highlight is sized to fit label and subLabel together.
        labelPaint.getTextBounds(label + subLabel, 0, label.length + subLabel.length, textBounds)
        val labelOffset: Float = (labelHeight - textBounds.height()) / 2
        textOffset = labelOffset
        val highlightWidth = textBounds.right - textBounds.left + 2 * labelPadding
        var centerX: Float = (highlightWidth / 2).toFloat()
        var startX: Float = halfWidth - centerX
        // The highlight is clamped inside the view. For example, with a 100px highlight centred at
        // x = 30, startX would be -20, so it moves to 0.
        if (startX < 0) {
            startX = 0f
        } else if (halfWidth + centerX >= mWidth) {
            startX = mWidth - highlightWidth
        }

        highlightRect[startX, 0f, highlightWidth + startX] = labelHeight
        // The line starts at the top of the selected bar's fill, or at topSpace when useTopSpace
        // is set.
        indicatorTop = if (!useTopSpace) {
            (mHeight - bottomSpace - barHeightUnit * bars[selectedIndex].weight)
        } else {
            topSpace
        }
    }

    /**
     * Here bar weight front size animated
     * if fixedMaxValue is true. maxBarsValue is not added again
     */
    fun animateBars() {
        // maxValue is read before the animators reset weights to 0. A fixed max set through
        // setFixedMaxValue is kept.
        if (!fixedMaxValue) maxValue = maxBarsValue
        if (enableAnimations) {
            val list: MutableList<Animator> = ArrayList()
            for (i in bars.indices.reversed()) {
                val bar: ItemLayout = bars[i]
                // This check runs after maxValue is taken, so a -1 weight never raises the
                // maximum.
                if (bar.weight == -1f) {
                    //A weight of -1 takes the max value without animation
                    bar.weight = maxValue
                    continue
                }
                // Each animator writes into bar.weight, so while it runs the weight is the partial
                // value and only reaches its target at the end.
                val anim: ValueAnimator = ValueAnimator.ofFloat(0f, bar.weight)
                anim.setDuration(1000)
                anim.interpolator = DecelerateInterpolator()
                anim.addUpdateListener {
                    bar.weight = it.animatedValue as Float
                    invalidate()
                }
                list.add(anim)
            }
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(list)
            animatorSet.start()
        } else {
            var bar: ItemLayout
            for (i in bars.indices.reversed()) {
                bar = bars[i]
                if (bar.weight == -1f) bar.weight = maxValue
            }
            invalidate()
        }
    }

    /**
     * getting max weight value from data
     */
    val maxBarsValue: Float
        get() {
            var max = 0f
            for (bar in bars) {
                if (bar.weight > max) max = bar.weight
            }
            return max
        }

    /**
     * @param newBars      items to view
     * @param barSpaceRes  space each bar
     * @param barRadiusRes radius of each bars
     * @param sidePadding  padding from view at LTR
     * Initialize the renderer to use the provided set of bars.
     */
    open fun setData(newBars: List<ItemLayout>, barSpaceRes: Int, barRadiusRes: Int, sidePadding: Float) {
        this.bars.clear()
        this.bars.addAll(newBars)

        if (!fixedMaxValue) {
            maxValue = maxBarsValue
        }
        // Prevent zero value.
        if (maxValue == 0f) maxValue = 1f
        for (i in this.bars.indices.reversed()) {
            if (this.bars[i].weight == -2f) {
                //set weight with the maximum value, when the weight is -2
                this.bars[i].weight = maxValue
            }
        }
        // For example, height 400, bottomSpace 10, topSpace 30 and maxValue 180 give a unit of 2,
        // so a weight of 90 draws 180px.
        barHeightUnit = (mHeight - bottomSpace - topSpace) / maxValue
        if (barSpaceRes != -1) {
            barSpace = resources.getDimension(barSpaceRes)
            // This width ignores side padding and is recomputed by setChartSidePadding below.
            barWidth = (mWidth - (this.bars.size - 1) * barSpace) / this.bars.size
        }
        if (barRadiusRes != -1) {
            mBarRadius = resources.getDimension(barRadiusRes)
        }
        setChartSidePadding(sidePadding)
        animateBars()
    }

    fun setChartSidePadding(sidePadding: Float) {
        // With no bars this returns before dividing by zero, and the new sidePadding is not
        // stored.
        if (bars.size == 0) return
        barWidth = (mWidth - (bars.size - 1) * barSpace - 2 * sidePadding) / bars.size
        this.sidePadding = sidePadding
    }

    open fun onDrawBackground(canvas: Canvas?) {

    }
    open fun onDrawOverlay(canvas: Canvas?) {

    }

    /**
     * draw the background and foreground of view.
     * A bar with the weight -3 is drawn with the minimum height.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        onDrawBackground(canvas)
        var bar: ItemLayout
        for (i in bars.indices) {
            bar = bars[i]
            val barLeft: Float = ((barWidth + barSpace) * i + sidePadding)
            val barRight = barLeft + barWidth
            if (bar.backgroundColor != -1) {//checks background color is set
                backgroundPaint.color = ContextCompat.getColor(ctx, bar.backgroundColor)
                barRect[barLeft, topSpace, barRight] = mHeight - bottomSpace
                canvas.drawRoundRect(barRect, mBarRadius, mBarRadius, backgroundPaint)
            }
            // Weight -3 gives a negative height, which the minHeight clamp raises to minHeight.
            // Small positive weights are raised the same way.
            if (bar.weight > 0 || bar.weight == -3f) {//checks the weight of the bar is above 0 or is -3
                var barHeight = bar.weight * barHeightUnit
                if (barHeight < minHeight) barHeight = minHeight
                if (bar.fillColor != -1) {//checks the fill color is or not set
                    barPaint.color = ContextCompat.getColor(ctx, bar.fillColor)
                } else {
                    // An unset fill uses the paint's initial default colour.
                    barPaint.color = Color.BLACK
                }
                barPaint.alpha = bar.alpha
                // With a stroke set, the fill is 3px narrower on the right, matching the stroke
                // width.
                barFillRect[barLeft, mHeight - bottomSpace - barHeight, if (bar.strokeColor != -1) (barRight - 3) else barRight] =
                    mHeight - bottomSpace
                canvas.drawRoundRect(barFillRect, mBarRadius, mBarRadius, barPaint)
                //bar.strokeColor != -1 - determines stroke is set or not. -1 is default/no-value
                if (bar.strokeColor != -1) {
                    strokePaint.color = ContextCompat.getColor(ctx, bar.strokeColor)
                    canvas.drawRoundRect(barFillRect, mBarRadius, mBarRadius, strokePaint)
                }
            }
        }
        if (showSelection) {
            //start showing selection of the item
            updateSelection()
            canvas.drawRoundRect(highlightRect, 8f, 8f, highlightPaint)
            // These bounds cover the label only, so the subLabel starts right after the label's
            // width.
            labelPaint.getTextBounds(label, 0, label.length, textBounds)
            val yJoint: Float = (labelHeight - textOffset - textBounds.bottom / 2)
            //Draw the label text
            canvas.drawText(label, highlightRect.left + labelPadding, yJoint, labelPaint)
            if (subLabel.isNotEmpty()) {
                canvas.drawText(
                    subLabel,
                    highlightRect.left + labelPadding + textBounds.width(),
                    yJoint,
                    valuePaint
                )
            }
            // This is the horizontal centre of the selected bar: getBarX(selectedIndex) + barWidth
            // / 2.
            val linePosX: Float = (sidePadding + selectedIndex * (barSpace + barWidth) + barWidth / 2)
            canvas.drawLine(linePosX, indicatorTop, linePosX, highlightRect.bottom, linePaint)
        }
        onDrawOverlay(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        mWidth = w.toFloat()
        mHeight = h.toFloat()
        val usableHeight: Float = (mHeight)
        // onSizeChanged recomputes the bar unit and width from the new size, using the current
        // maxValue, spacing and padding.
        if (maxValue == 0f) maxValue = 1f
        barHeightUnit = (usableHeight - bottomSpace - topSpace) / maxValue
        barWidth = (mWidth - (bars.size - 1) * barSpace - 2 * sidePadding) / bars.size
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when(event?.action) {
            MotionEvent.ACTION_DOWN -> {

            }
            MotionEvent.ACTION_MOVE -> {

            }
            MotionEvent.ACTION_CANCEL -> {

            }
            MotionEvent.ACTION_UP -> {

            }
        }
        // Every touch event is consumed, even though none of them is handled.
        return true
    }

    /**
     * listener when the chart foreground is pressed
     */
    interface OnChartPressedListener {

    }

    fun setChartPressedListener(listener: OnChartPressedListener) {
    }
    /*
    Public functions
     */

    fun setFixedMaxValue(value: Float) {
        // This takes effect on the next setData or animateBars call, and no redraw is requested
        // here.
        maxValue = value
        fixedMaxValue = true
    }

    companion object {
        /**
         * Default corner radius of the bars
         */
        const val defaultRadius = 8
    }

    init {
        // Default paint configuration
        backgroundPaint.style = Paint.Style.FILL_AND_STROKE
        barPaint.style = Paint.Style.FILL_AND_STROKE
        highlightPaint.style = Paint.Style.FILL_AND_STROKE
        labelPaint.style = Paint.Style.FILL_AND_STROKE
        valuePaint.style = Paint.Style.FILL_AND_STROKE
        linePaint.style = Paint.Style.STROKE
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = 3f
        linePaint.color = ContextCompat.getColor(ctx, R.color.textSecondary)
        highlightPaint.color = ContextCompat.getColor(ctx, R.color.textSecondary)
        labelPaint.color = ContextCompat.getColor(ctx, R.color.textPrimary)
        labelPaint.textSize = resources.getDimension(R.dimen.default_text_size)
        valuePaint.color = ContextCompat.getColor(ctx, R.color.textPrimary)
        valuePaint.textSize = resources.getDimension(R.dimen.default_text_size)
        valuePaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        linePaint.strokeWidth = 2f
        mBarRadius = defaultRadius.toFloat()
        verticalSpace = topSpace + bottomSpace
        // These defaults apply until setData or onSizeChanged recomputes the bar width.
        barWidth = 1f
        barSpace = 5f
        minHeight = resources.getDimension(R.dimen.default_min_height)
    }
}
