package com.lantavia.centralmgmt.fragments.quiz

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.widget.TextView
import java.lang.ref.WeakReference

/**
 * Provides a class which animates a string of text typing into a [TextView].
 *
 * This class has a number of helper functions modifying internal animators to make
 * an effect where the text is typed out one word at a time.
 */
class TextTypingAnimator(textView: TextView,
                         _textEvaluator: TypeEvaluator<*>?,
                         textInterpolator: LengthInterpolator) {

    /**
     * Relies on LengthInterpolator having already turned the fraction into a word count.
     */
    private class WordEvaluator : TypeEvaluator<Any> {

        private var words: Array<String>? = arrayOf()

        override fun evaluate(fraction: Float, startValue: Any?, endValue: Any?): Any {

            // The interpolated fraction is already scaled to a word count
            val takeN = fraction.toInt()

            // A null end value leaves words null and every taken word prints as "null".
            words = (endValue as String?)?.split(" ")?.toTypedArray()
            var acc = ""
            (1..takeN).forEach {
                // Each word keeps a trailing space: with takeN 2 of "a b c", the result is "a b ".
                acc += words?.get(it - 1) + " "
            }

            return acc
        }
    }

    private class TextValueAnimator(_textField: TextView, _initialValue: String) : ValueAnimator(), ValueAnimator.AnimatorUpdateListener {

        /**
         * Weak so a running animation does not keep the view alive; updates stop once the view is
         * gone.
         */
        private val textRef: WeakReference<TextView> = WeakReference(_textField)

        init {
            // The view's text at creation is the single, final value the animation types out.
            setObjectValues(_initialValue)
            addUpdateListener(this)
        }

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val updatedString = animation.animatedValue as String
            textRef.get()?.text = updatedString
        }
    }

    companion object {

        /**
         * Creates a new [TextTypingAnimator] based on properties of the input
         * [TextView]
         *
         * @param textView Input text view
         * @return A new [TextTypingAnimator] instance
         */
        fun create(textView: TextView): TextTypingAnimator {
            // Compute number of words in text
            val wordLength = textView.text.toString().split(" ").size

            return TextTypingAnimator(textView, WordEvaluator(), LengthInterpolator(wordLength))
        }
    }


    class LengthInterpolator(private val length: Int) : TimeInterpolator {

        override fun getInterpolation(input: Float): Float {
            // Maps progress to words: length 5 at input 0.4 gives 2.0, so two words show.
            return length * input
        }
    }


    // Underlying animator
    private var animator: TextValueAnimator? = null

    init {
        animator = TextValueAnimator(_textField = textView, _initialValue = textView.text.toString())
            .apply {
                setEvaluator(_textEvaluator)
                interpolator = textInterpolator
            }
    }

    /**
     * Adds a listener to the underlying animation
     */
    fun addListener(_listener: Animator.AnimatorListener?) {
        animator?.addListener(_listener)
    }

    /**
     * Sets the duration of the underlying animation
     */
    fun setDuration(duration: Long) {
        animator?.setDuration(duration)
    }

    /**
     * Starts the underlying animation
     */
    fun start() {
        animator?.start()
    }

    /**
     * Cancels the underlying animation. Its listeners are removed first, so none of them runs
     */
    fun cancel() {
        animator?.removeAllListeners()
        animator?.cancel()
    }
}
