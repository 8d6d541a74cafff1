/*
 * Draws a progress label over a layered animation. Four colored discs orbit the center of a 500 by
 * 500 pixel offscreen bitmap, with a center disc and an icon on top. A second bitmap with a
 * transparent round hole is laid over the first, so only the central disc area shows, and the
 * TextView text is painted last. Keyframe animators from the animation helpers write the angle and
 * offset fields that onDraw reads each frame. The text drives the cycle: a text change or "99%"
 * starts a one-second fade-in, whose end slows the orbits eightfold and fades the discs out, while
 * "1%" resets the alphas and restarts the normal-speed orbits.
 */
package com.lantavia.centralmgmt.fragments.more.networkscan.ui.animations

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.animation2.createKeyFrameAnimators
import app.animation2.createLoopingSequence
import app.animation2.dpToPx
import androidx.core.content.ContextCompat
import com.lantavia.centralmgmt.R
import app.dialog.BooleanFlags

class ScanningCircleAnimation(val mContext: Context, set: AttributeSet?, defStyleAttr: Int) :
    AppCompatTextView(mContext, set, defStyleAttr) {

    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * textSize is read in pixels after the superclass constructor has applied the attributes, so
     * it reflects the XML size. Below 15 px it picks the 20 dp disc radius and shorter outward
     * reaches in the red and yellow keyframes.
     */
    private val smallText = textSize < 15

    private val circleRadius = if (smallText) 20 else 26

    private val iconBitmap =
        BitmapFactory.decodeResource(
            resources, R.drawable.ic_network_scan_circle_icon
        )

    /**
     * circleAlpha drives the center disc, and iconAlpha drives the icon and, inverted, the text
     * color. Both run from 0 to 255.
     */
    private var circleAlpha = 0
    private var iconAlpha = 0

    /**
     * Each color has an angle (degrees the canvas is rotated about the bitmap center), an animated
     * offset and an initial offset. onDraw places the disc at the center plus the sum of both
     * offsets along the rotated x axis. Example: red at angle 90 with offsets 0 and 15 dp sits 15
     * dp straight below the center.
     */
    private var redCircleAngle = 0f
    private var redCircleTranslation = 0f
    private var redCircleInitialTranslation = 15.dpToPx

    private var yellowCircleAngle = 180f
    private var yellowCircleTranslation = 0f
    private var yellowCircleInitialTranslation = 10.dpToPx

    private var blueCircleAngle = 90f
    private var blueCircleTranslation = 0f
    private var blueCircleInitialTranslation = 35.dpToPx

    private var whiteCircleAngle = 90f
    private var whiteCircleTranslation = 0f
    private var whiteCircleInitialTranslation = 45.dpToPx

    /**
     * Held so cancelAnimations can end the running sets; each start*Animations call replaces its
     * set.
     */
    private var redAnimatorSet = AnimatorSet()
    private var yellowAnimatorSet = AnimatorSet()
    private var blueAnimatorSet = AnimatorSet()
    private var whiteAnimatorSet = AnimatorSet()

    /**
     * The bitmaps are a fixed 500 px whatever the density and are centered in the view by onDraw.
     * Anything drawn farther than 250 px from their center is clipped.
     */
    private val frontBitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888)
    private val backBitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888)
    private val frontCanvas = Canvas(frontBitmap)
    private val backCanvas = Canvas(backBitmap)

    /**
     * fadeInStarted keeps "99%" from re-triggering the fade-in on every frame. stopped is set by
     * restartAnimations and cleared by startFadeIn, so it blocks the "1%" restart and the
     * onTextChanged fade-in until the next fade-in.
     */
    private var fadeInStarted = false
    private var stopped = false

    constructor(mContext: Context, set: AttributeSet?) : this(mContext, set, 0)

    init {
        initPaints()
    }

    /**
     * Runs when the fade-in ends. It restarts all four orbits with eight-times longer durations
     * (blue goes from 4000 to 32000 ms), so they slow while circleAlpha falls from 255 to 0 over 3
     * s. iconAlpha stays at 255, so the icon remains and the text stays hidden.
     */
    private fun startFadeOut() {
        cancelAnimations()
        startAnimations(true)
        val alpha = PropertyValuesHolder.ofInt("alpha", 255, 0)
        val anim = ValueAnimator()
        anim.setValues(alpha)
        anim.duration = 3000
        anim.addUpdateListener {
            val anima = it as ValueAnimator
            updateFadeOutAlpha("alpha", anima)
        }
        anim.start()
    }

    private fun updateFadeOutAlpha(property: String, target: ValueAnimator) {
        circleAlpha = target.getAnimatedValue(property) as Int
    }

    /**
     * Raises iconAlpha and circleAlpha together from 0 to 255 in 1 s and chains startFadeOut at
     * the end. Clearing stopped here re-enables the "1%" restart in onDraw.
     */
    private fun startFadeIn() {
        fadeInStarted = true
        stopped = false
        val alpha = PropertyValuesHolder.ofInt("alpha", 0, 255)
        val anim = ValueAnimator()
        anim.setValues(alpha)
        anim.duration = 1000
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                startFadeOut()
            }
        })
        anim.addUpdateListener {
            updateFadeInAlpha("alpha", (it as ValueAnimator))
        }
        anim.start()
    }

    private fun updateFadeInAlpha(property: String, target: ValueAnimator) {
        iconAlpha = (target.getAnimatedValue(property) as Int)
        circleAlpha = (target.getAnimatedValue(property) as Int)
    }

    /**
     * Zeroes both alphas, so a restart begins with the center disc and icon hidden and the text
     * fully opaque. CLEAR punches the hole in the back bitmap, MULTIPLY darkens where colored
     * discs overlap on the white front, and OVERLAY tints through the white disc.
     */
    private fun initPaints() {
        iconAlpha = 0
        circleAlpha = 0
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        circlePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
        circlePaint.style = Paint.Style.FILL
        iconPaint.alpha = circleAlpha
        centerPaint.alpha = circleAlpha
        centerPaint.color = ContextCompat.getColor(mContext, R.color.vpn_main_color)
        overlayPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.OVERLAY)
        overlayPaint.color = ContextCompat.getColor(mContext, R.color.networkScanMainColor)
        overlayPaint.style = Paint.Style.FILL
    }

    private fun startAnimations(fadingOut: Boolean) {
        startRedAnimations(fadingOut)
        startYellowAnimations(fadingOut)
        startBlueAnimations(fadingOut)
        startWhiteAnimations(fadingOut)
    }

    private fun startBlueAnimations(fadeOut: Boolean) {
        // The duration selects normal or slowed speed. The float/dp pairs are passed in order,
        // together with property references to blueCircleAngle and blueCircleTranslation, the
        // fields onDraw reads.
        val blueAnimators = createKeyFrameAnimators(
            if (fadeOut) 32000 else 4000,
            90f, 35.dpToPx,
            180f, 20.dpToPx,
            270f, 15.dpToPx,
            360f, 25.dpToPx,
            450f, 35.dpToPx,
            ::blueCircleAngle,
            ::blueCircleTranslation,
            this
        )

        // The initial offset goes to the looping helper by reference. The resulting set replaces
        // the previous one so that cancelAnimations reaches it.
        blueAnimatorSet = createLoopingSequence(
            ::blueCircleInitialTranslation,
            blueAnimators
        )

        blueAnimatorSet.start()
    }

    private fun startRedAnimations(fadeOut: Boolean) {
        val redAnimators = createKeyFrameAnimators(
            if (fadeOut) 24000 else 3000,
            0f, 15.dpToPx,
            90f, (if (smallText) 15 else 30).dpToPx,
            180f, 15.dpToPx,
            270f, 25.dpToPx,
            360f, 15.dpToPx,
            ::redCircleAngle,
            ::redCircleTranslation,
            this
        )
        redAnimatorSet = createLoopingSequence(
            ::redCircleInitialTranslation,
            redAnimators
        )

        redAnimatorSet.start()
    }

    private fun startWhiteAnimations(fadingOut: Boolean) {
        // The white keyframes run the angle down from 360 to 0, the reverse of the other three
        // colors, whose angles rise.
        val whiteAnimators = createKeyFrameAnimators(
            if (fadingOut) 36000 else 4500,
            360f, 45.dpToPx,
            270f, 30.dpToPx,
            180f, 50.dpToPx,
            90f, 40.dpToPx,
            0f, 45.dpToPx,
            ::whiteCircleAngle,
            ::whiteCircleTranslation,
            this
        )

        whiteAnimatorSet = createLoopingSequence(
            ::whiteCircleInitialTranslation,
            whiteAnimators
        )

        whiteAnimatorSet.start()
    }

    private fun startYellowAnimations(fadingOut: Boolean) {
        val yellowAnimators = createKeyFrameAnimators(
            if (fadingOut) 24000 else 3000,
            180f, 10.dpToPx,
            270f, 15.dpToPx,
            360f, 20.dpToPx,
            450f, (if (smallText) 10 else 20).dpToPx,
            540f, 10.dpToPx,
            ::yellowCircleAngle,
            ::yellowCircleTranslation,
            this
        )
        yellowAnimatorSet = createLoopingSequence(
            ::yellowCircleInitialTranslation,
            yellowAnimators
        )
        yellowAnimatorSet.start()
    }

    fun restartAnimations() {
        // Runs only while BooleanFlags.DEFAULT_VALUE is false. Setting stopped makes the "1%"
        // branch in onDraw fire once per cycle, and clearing fadeInStarted lets the next "99%"
        // fade in again.
        if (!BooleanFlags.DEFAULT_VALUE) {
            stopped = true
            fadeInStarted = false
            initPaints()
            cancelAnimations()
            startAnimations(false)
        }
    }

    fun playFadeIn() {
        startFadeIn()
    }

    /**
     * AnimatorSet.end() notifies its listeners, so removing them first means nothing attached to
     * the old sets reacts to the forced end.
     */
    fun cancelAnimations() {
        redAnimatorSet.removeAllListeners()
        redAnimatorSet.end()
        yellowAnimatorSet.removeAllListeners()
        yellowAnimatorSet.end()
        blueAnimatorSet.removeAllListeners()
        blueAnimatorSet.end()
        whiteAnimatorSet.removeAllListeners()
        whiteAnimatorSet.end()
    }

    override fun onDraw(canvas: Canvas) {
        //draw the clear bitmap on top of the overlay colored one to be able to make "holes"
        //in the overlay color
        frontCanvas.save()

        // SRC replaces every pixel, so each frame the front starts pure white and the back fully
        // in the main color, with nothing left from the previous frame.
        frontCanvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC)
        backCanvas.drawColor(
            ContextCompat.getColor(context, R.color.networkScanMainColor),
            PorterDuff.Mode.SRC
        )

        // Clearing a disc of circleRadius dp at the back bitmap's center leaves a transparent
        // hole. When the back is later drawn over the front, only that central disc of the front
        // shows.
        backCanvas.drawCircle(
            backBitmap.width / 2f,
            backBitmap.height / 2f,
            circleRadius.dpToPx,
            clearPaint
        )

        frontCanvas.restore()

        //draw the red circle
        frontCanvas.save()
        // Disabled views get gray variants of each disc color, chosen every frame from isEnabled.
        circlePaint.color = ContextCompat.getColor(
            mContext, if (isEnabled)
                R.color.moreBuyProductsMoreViewHolderBackground
            else
                R.color.gray_t13
        )

        frontCanvas.rotate(redCircleAngle, frontBitmap.width / 2f, frontBitmap.height / 2f)
        frontCanvas.drawCircle(
            frontBitmap.width / 2f + redCircleTranslation + redCircleInitialTranslation,
            frontBitmap.height / 2f,
            circleRadius.dpToPx,
            circlePaint
        )
        frontCanvas.restore()

        //draw the yellow circle
        frontCanvas.save()

        circlePaint.color = ContextCompat.getColor(
            mContext,
            if (isEnabled) R.color.clean_recommendation_main_color else
                R.color.gray_t14
        )
        frontCanvas.rotate(yellowCircleAngle, frontBitmap.width / 2f, frontBitmap.height / 2f)
        frontCanvas.drawCircle(
            frontBitmap.width / 2f + yellowCircleTranslation + yellowCircleInitialTranslation,
            frontBitmap.height / 2f,
            circleRadius.dpToPx,
            circlePaint
        )

        frontCanvas.restore()

        //draw the blue circle
        frontCanvas.save()
        circlePaint.color = ContextCompat.getColor(
            mContext,
            if (isEnabled) R.color.vpn_main_color else R.color.gray_t13
        )
        frontCanvas.rotate(blueCircleAngle, frontBitmap.width / 2f, frontBitmap.height / 2f)
        frontCanvas.drawCircle(
            frontBitmap.width / 2f + blueCircleTranslation + blueCircleInitialTranslation,
            frontBitmap.height / 2f,
            circleRadius.dpToPx,
            circlePaint
        )

        frontCanvas.restore()

        //draw the white (overlay) circle
        frontCanvas.save()
        frontCanvas.rotate(whiteCircleAngle, frontBitmap.width / 2f, frontBitmap.height / 2f)
        frontCanvas.drawCircle(
            frontBitmap.width / 2f + whiteCircleTranslation + whiteCircleInitialTranslation,
            frontBitmap.height / 2f,
            circleRadius.dpToPx,
            overlayPaint
        )
        frontCanvas.restore()

        //draw the center circle (background of the icon)
        frontCanvas.save()
        // The center disc uses the default blend and the same radius as the hole, so at
        // circleAlpha 255 it fills the whole visible window in the main color.
        centerPaint.alpha = circleAlpha
        frontCanvas.drawCircle(
            frontBitmap.width / 2f,
            frontBitmap.height / 2f,
            circleRadius.dpToPx,
            centerPaint
        )
        // Text alpha is the inverse of iconAlpha: at 0 the text is opaque white, at 128 its alpha
        // is 127, and at 255 it disappears behind the icon.
        setTextColor(Color.argb(255 - iconAlpha, 255, 255, 255))

        //draw the bitmap
        iconPaint.alpha = iconAlpha
        frontCanvas.drawBitmap(
            iconBitmap,
            (frontBitmap.width - iconBitmap.width) / 2f,
            (frontBitmap.height - iconBitmap.height) / 2f,
            iconPaint
        )

        frontCanvas.restore()

        //draw the bitmaps to the actual canvas
        canvas.drawBitmap(
            frontBitmap,
            (width - frontBitmap.width) / 2f,
            (height - frontBitmap.height) / 2f,
            bitmapPaint
        )
        // The back is drawn after the front at the same offset, so its opaque border covers
        // everything outside the hole. The front's size is used for both because the bitmaps are
        // equal.
        canvas.drawBitmap(
            backBitmap,
            (width - frontBitmap.width) / 2f,
            (height - frontBitmap.height) / 2f,
            bitmapPaint
        )

        // These triggers are checked on every draw, so fadeInStarted and stopped are what keep
        // each from repeating frame after frame.
        if ("99%" == text && !fadeInStarted) {
            startFadeIn()
        } else if ("1%" == text && !stopped) {
            restartAnimations()
        }
        // super draws the text last, above the layered bitmaps.
        super.onDraw(canvas)
    }

    override fun onTextChanged(
        text: CharSequence?,
        startIndex: Int,
        lengthBefore: Int,
        lengthAfter: Int
    ) {
        super.onTextChanged(text, startIndex, lengthBefore, lengthAfter)
        // Any non-empty text other than "1%" starts a fade-in while stopped is false, for example
        // a label set before any restart. After restartAnimations, text changes do nothing until a
        // fade-in clears stopped.
        if (text != null && text.isNotEmpty() && text != "1%" && !stopped) {
            startFadeIn()
        }
    }
}
