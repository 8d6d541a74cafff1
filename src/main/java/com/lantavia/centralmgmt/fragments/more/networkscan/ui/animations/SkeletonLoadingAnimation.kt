/*
 * Draws a pulsing skeleton placeholder: a circle and four bars are painted into an offscreen
 * bitmap, and that bitmap is copied onto the view beneath its text. The bars' alpha comes from a
 * fade-out/fade-in animator set, whose end listener restarts it unless the view is detached.
 * Attaching and detaching the view pauses and resumes the animation, and stop() ends it for good.
 */
package com.lantavia.centralmgmt.fragments.more.networkscan.ui.animations

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.lantavia.centralmgmt.R
import app.dialog.BooleanFlags
import app.animation2.dpToPx

class SkeletonLoadingAnimation @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : AppCompatTextView(mContext, attrs, defStyleAttr) {
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val placeholderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val padding = 16.dpToPx
    /**
     * Placeholder alpha from 0 to 255, written by the animators and read in onDraw; it stays 0, so
     * the shapes stay invisible, if the animation never runs.
     */
    private var alpha = 0
    private val animatorSet = AnimatorSet()
    private var detached = false
    private var stopped = false
    /**
     * The bitmap has a fixed size and is drawn at 0,0, so any part of a larger view gets no
     * skeleton.
     */
    private val bitmap = Bitmap.createBitmap(
        1500.dpToPx.toInt(),
        110.dpToPx.toInt(),
        Bitmap.Config.ARGB_8888
    )
    private val bitmapCanvas = Canvas(bitmap)

    init {
        val valueAnimator = ValueAnimator().apply {
            // Fades from 255 to 26 in 1000 ms; with the reversed animator, one full cycle takes
            // 2000 ms.
            setValues(PropertyValuesHolder.ofInt("alpha", 255, 26))
            duration = 1000
            interpolator = LinearInterpolator()
            addUpdateListener {
                alpha = it.getAnimatedValue("alpha") as Int
                invalidate()
            }
        }
        val valueAnimatorReversed = ValueAnimator().apply {
            setValues(PropertyValuesHolder.ofInt("alpha", 26, 255))
            duration = 1000
            interpolator = LinearInterpolator()
            addUpdateListener {
                alpha = it.getAnimatedValue("alpha") as Int
                invalidate()
            }
        }
        animatorSet.apply {
            playSequentially(
                valueAnimator,
                valueAnimatorReversed
            )
        }
        // Restart the fade-out / fade-in sequence each time it finishes
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // cancel() also ends the set, which is why detached must be true before the cancel in
            // onDetachedFromWindow, or the set would restart.
            override fun onAnimationEnd(animation: Animator) {
                if (!detached) {
                    animatorSet.start()
                }
            }
        })
        // The animation runs only when the flag is false; reattaching checks the same flag.
        if (!BooleanFlags.DEFAULT_VALUE) {
            animatorSet.start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        bitmapCanvas.apply {
            save()
            // SRC mode overwrites every pixel with the background, which erases the previous
            // frame's shapes.
            drawColor(
                ContextCompat.getColor(context, R.color.mainBackground), PorterDuff.Mode.SRC
            )
            val placeholderColor = this@SkeletonLoadingAnimation.resources.getColor(
                R.color.placeHolder
            )
            // Only the alpha changes per frame; red, green and blue come from the placeHolder
            // color.
            placeholderPaint.color = Color.argb(
                alpha, Color.red(placeholderColor), Color.green(placeholderColor),
                Color.blue(placeholderColor)
            )
            drawCircle(
                padding + 20.dpToPx,
                padding + 20.dpToPx,
                20.dpToPx, placeholderPaint
            )


            drawRect(
                16.dpToPx,
                72.dpToPx,
                96.dpToPx,
                85.dpToPx, placeholderPaint
            )

            // The right edge follows the view's width, so this bar stretches with the view.
            drawRect(
                72.dpToPx,
                16.dpToPx,
                this@SkeletonLoadingAnimation.width - 16.dpToPx,
                32.dpToPx, placeholderPaint
            )

            drawRect(
                72.dpToPx,
                40.dpToPx,
                196.dpToPx,
                53.dpToPx, placeholderPaint
            )

            drawRect(
                224.dpToPx,
                72.dpToPx,
                this@SkeletonLoadingAnimation.width - 16.dpToPx,
                85.dpToPx, placeholderPaint
            )

            restore()
        }
        canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint)

        // The text is drawn after the bitmap, so it appears over the skeleton.
        super.onDraw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A restart happens only after a real detach, because init already started the set;
        // stopped keeps stop() permanent.
        if (detached) {
            detached = false
            if (!stopped && !BooleanFlags.DEFAULT_VALUE) {
                animatorSet.start()
            }
        }
    }

    override fun onDetachedFromWindow() {
        detached = true
        animatorSet.cancel()
        super.onDetachedFromWindow()
    }

    fun stop() {
        stopped = true
        // Removing the listeners before cancel stops the end listener from restarting the set.
        animatorSet.removeAllListeners()
        animatorSet.cancel()
    }
}
