/*
 * Draws a horizontal fill bar over an ImageView, with a width proportional to the time spent out
 * of the total. setUsage stores the values and onSizeChanged records the width. Whichever of the
 * two has its data last calls updateBar. updateBar works out the target width and either animates
 * currentWidth up from 0 over two seconds or sets it at once. onDraw paints a rectangle
 * currentWidth wide.
 */
package com.lantavia.centralmgmt.data.views.parental

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.lantavia.centralmgmt.R

internal class TimeSpentBar(ctx: Context, attrs: AttributeSet) : ImageView(ctx, attrs) {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var viewWidth = 0f
    private var currentWidth = 0f
    private var spentValue = 0.0
    private var totalValue = 0L
    var mAnimator: ValueAnimator? = null

    init {
        fillPaint.style = Paint.Style.FILL_AND_STROKE
        fillPaint.color = ContextCompat.getColor(ctx, R.color.branding_color_tint_activated)
    }

    private fun updateBar(animate: Boolean = true) {
        // Example: 30 spent of 120 gives 0.25, so a 400-pixel view fills 100 pixels. Zero spent is
        // raised to 3%, which is 12 pixels.
        var value = spentValue.toFloat() / totalValue
        if (value < 0.03f) {
            value = 0.03f // fill at least 3%
        }

        val filled = value * viewWidth
        if (animate) {
            // A running animation is cancelled by new usage, and the listener clears mAnimator
            // on end or cancel so a new one starts with the new target.
            mAnimator?.cancel()
            // The cancel above runs the listener and nulls mAnimator, so a fresh animator is built
            // here. It always grows from 0 rather than from the current width.
            if (mAnimator == null) {
                mAnimator = ValueAnimator.ofFloat(0f, filled)
                mAnimator?.run {
                    addUpdateListener { animation ->
                        onAnimationUpdate(this@TimeSpentBar, animation)
                    }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator?) {
                            // @NO-OP
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            mAnimator = null
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            mAnimator = null
                        }

                        override fun onAnimationRepeat(animation: Animator?) {
                            // @NO-OP
                        }
                    })
                    duration = 2000
                    interpolator = DecelerateInterpolator()
                    start()
                }
            }
        } else {
            currentWidth = filled
            invalidate()
        }
    }

    private fun onAnimationUpdate(view: TimeSpentBar, animation: ValueAnimator) {
        view.currentWidth = animation.animatedValue as Float
        view.invalidate()
    }

    fun setUsage(spent: Long, total: Long) {
        // A zero total becomes 1 to avoid dividing by zero. With spent also 0, the ratio is 0 /
        // 1, which fills the 3% minimum.
        this.totalValue = if (total == 0L) 1L else total
        this.spentValue = spent.toDouble()

        // Before layout viewWidth is 0. The update then waits for onSizeChanged.
        if (viewWidth > 0f) { // already laid out
            updateBar()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Nothing is painted until the first animation frame or a direct update sets a width.
        if (currentWidth != 0f) {
            canvas?.drawRect(0f, 0f, currentWidth, height.toFloat(), fillPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        viewWidth = w.toFloat()
        // totalValue becomes non-zero only after setUsage, because setUsage never stores 0. Layout
        // before any usage is set therefore draws nothing.
        if (viewWidth > 0f && totalValue != 0L) {
            updateBar()
        }
    }
}
