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
import app.animation2.RotateTranslateAnimations

class SkeletonLoadingAnimation @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : AppCompatTextView(mContext, attrs, defStyleAttr) {
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val placeholderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val padding = RotateTranslateAnimations.dpToPx(16)
    private var alpha = 0
    private val animatorSet = AnimatorSet()
    /**
     * The fixed 1500x110 dp buffer clips anything drawn beyond it, including the width-based bars
     * on wider views.
     */
    private val bitmap = Bitmap.createBitmap(
        RotateTranslateAnimations.dpToPx(1500).toInt(),
        RotateTranslateAnimations.dpToPx(110).toInt(),
        Bitmap.Config.ARGB_8888
    )
    private val bitmapCanvas = Canvas(bitmap)

    init {
        // Fades 255 to 26 over 1000 ms; the reversed animator returns it, giving a 2000 ms cycle.
        val valueAnimator = ValueAnimator().apply {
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
            override fun onAnimationEnd(animation: Animator) {
                animatorSet.start()
            }
        })
        // The pulse only runs when this flag is false; otherwise alpha stays 0 and the shapes are
        // drawn fully transparent.
        if (!BooleanFlags.DEFAULT_VALUE) {
            animatorSet.start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        bitmapCanvas.apply {
            save()
            // SRC mode replaces every pixel, alpha included, so the previous frame is wiped before
            // the shapes are redrawn.
            drawColor(
                ContextCompat.getColor(context, R.color.mainBackground), PorterDuff.Mode.SRC
            )
            val placeholderColor = this@SkeletonLoadingAnimation.resources.getColor(
                R.color.placeHolder
            )
            // Keeps the placeholder's RGB but takes the animated alpha, which runs 26..255, about
            // 10% to 100% opaque.
            placeholderPaint.color = Color.argb(
                alpha, Color.red(placeholderColor), Color.green(placeholderColor),
                Color.blue(placeholderColor)
            )
            // Centre is 16dp padding plus the 20dp radius, so the circle spans 16dp to 56dp on
            // both axes.
            drawCircle(
                padding + RotateTranslateAnimations.dpToPx(20),
                padding + RotateTranslateAnimations.dpToPx(20),
                RotateTranslateAnimations.dpToPx(20), placeholderPaint
            )


            drawRect(
                RotateTranslateAnimations.dpToPx(16),
                RotateTranslateAnimations.dpToPx(72),
                RotateTranslateAnimations.dpToPx(96),
                RotateTranslateAnimations.dpToPx(85), placeholderPaint
            )

            drawRect(
                RotateTranslateAnimations.dpToPx(72),
                RotateTranslateAnimations.dpToPx(16),
                this@SkeletonLoadingAnimation.width - RotateTranslateAnimations.dpToPx(16),
                RotateTranslateAnimations.dpToPx(32), placeholderPaint
            )

            drawRect(
                RotateTranslateAnimations.dpToPx(72),
                RotateTranslateAnimations.dpToPx(40),
                RotateTranslateAnimations.dpToPx(196),
                RotateTranslateAnimations.dpToPx(53), placeholderPaint
            )

            drawRect(
                RotateTranslateAnimations.dpToPx(224),
                RotateTranslateAnimations.dpToPx(72),
                this@SkeletonLoadingAnimation.width - RotateTranslateAnimations.dpToPx(16),
                RotateTranslateAnimations.dpToPx(85), placeholderPaint
            )

            restore()
        }
        canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint)

        // Runs after the bitmap is drawn so any text appears on top of the skeleton.
        super.onDraw(canvas)
    }

    fun stop() {
        // Listeners are removed before cancelling because cancel() also fires onAnimationEnd,
        // which would otherwise start the set again.
        animatorSet.removeAllListeners()
        animatorSet.cancel()
    }
}
