/*
 * Builds a looping four-step animation that moves a rotation angle and a horizontal translation
 * held in caller-owned Float properties, and redraws a view on every frame.
 * createKeyFrameAnimators makes four chained ValueAnimators through createRotateTranslateAnimator,
 * whose update listener writes both animated values through the property references.
 * createLoopingSequence plays them in order inside an AnimatorSet that resets the translation when
 * it starts and restarts itself when it ends. startIfIdle starts such a set only when it is not
 * already running.
 */
package app.animation2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.reflect.KMutableProperty0

/**
 * Uses the system display metrics rather than a context's, so at density 2.0, 16 dp gives 32f.
 */
val Int.dpToPx: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )

// The same conversion under the names Kotlin (RotateTranslateAnimations.dpToPx) and Java
// (RotateTranslateAnimationsKt.dpToPx) callers use.
object RotateTranslateAnimations {
    fun dpToPx(value: Int): Float = value.dpToPx
}

fun dpToPx(value: Int): Float = value.dpToPx

// Plays the key frames one after another and restarts the whole set when it ends.
fun createLoopingSequence(initialTranslation: KMutableProperty0<Float>, keyFrames: List<ValueAnimator>): AnimatorSet {
    // lateinit lets the listener refer to the set that is still being built; the set is read only
    // when an animation ends, after it has been assigned.
    lateinit var animatorSet: AnimatorSet
    animatorSet = AnimatorSet().apply {
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // Resets the translation to 0 each time the set starts or restarts, before the
                // first key frame writes its values.
                initialTranslation.set(0f)
            }

            override fun onAnimationEnd(animation: Animator) {
                animatorSet.start()
            }
        })
        // Applied to the set, this interpolator reaches each child animator, so every key frame
        // runs at a constant rate.
        interpolator = LinearInterpolator()
        playSequentially(keyFrames)
    }
    return animatorSet
}

fun createRotateTranslateAnimator(
    durationMs: Long,
    fromAngle: Float,
    toAngle: Float,
    fromTranslation: Float,
    toTranslation: Float,
    angle: KMutableProperty0<Float>,
    translation: KMutableProperty0<Float>,
    view: View
): ValueAnimator {
    // The names serve only as keys for getAnimatedValue and must match the strings passed at the
    // call below.
    val rotateHolder = PropertyValuesHolder.ofFloat("rotate", fromAngle, toAngle)
    val translateHolder = PropertyValuesHolder.ofFloat("translateX", fromTranslation, toTranslation)
    return ValueAnimator().apply {
        duration = durationMs
        setValues(rotateHolder, translateHolder)
        addUpdateListener {
            applyAnimatedValues(
                angle,
                "rotate",
                translation,
                "translateX",
                view,
                it
            )
        }
    }
}

private fun applyAnimatedValues(
    angle: KMutableProperty0<Float>,
    angleProperty: String,
    translation: KMutableProperty0<Float>,
    translationProperty: String,
    view: View,
    animation: ValueAnimator
) {
    // The cast holds because both holders are made with ofFloat.
    angle.set(animation.getAnimatedValue(angleProperty) as Float)
    translation.set(animation.getAnimatedValue(translationProperty) as Float)
    view.invalidate()
}

// Splits the total duration evenly across four consecutive key frames.
fun createKeyFrameAnimators(
    totalDuration: Long,
    rotate1Start: Float,
    translate1Start: Float,
    rotate1End: Float,
    translate1End: Float,
    rotate2End: Float,
    translate2End: Float,
    rotate3End: Float,
    translate3End: Float,
    rotate4End: Float,
    translate4End: Float,
    angle: KMutableProperty0<Float>,
    translation: KMutableProperty0<Float>,
    view: View
): List<ValueAnimator> {
    // This is integer division, so 1002 ms gives four frames of 250 ms each and the remaining 2 ms
    // are dropped.
    val keyFrameDuration = totalDuration / 4
    // Each frame starts at the previous frame's end values. The jump on restart disappears only
    // when rotate4End and translate4End equal the starting values.
    return listOf(
        createRotateTranslateAnimator(
            keyFrameDuration,
            rotate1Start,
            rotate1End,
            translate1Start,
            translate1End,
            angle,
            translation,
            view
        ),
        createRotateTranslateAnimator(
            keyFrameDuration,
            rotate1End,
            rotate2End,
            translate1End,
            translate2End,
            angle,
            translation,
            view
        ),
        createRotateTranslateAnimator(
            keyFrameDuration,
            rotate2End,
            rotate3End,
            translate2End,
            translate3End,
            angle,
            translation,
            view
        ),
        createRotateTranslateAnimator(
            keyFrameDuration,
            rotate3End,
            rotate4End,
            translate3End,
            translate4End,
            angle,
            translation,
            view
        )
    )
}

fun startIfIdle(set: AnimatorSet?) {
    // A null set, or one that is in the middle of a cycle, is left as it is.
    if (set != null && !set.isRunning) {
        set.start()
    }
}
