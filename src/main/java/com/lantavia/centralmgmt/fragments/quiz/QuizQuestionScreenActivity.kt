/*
 * Shows the quiz question screen from a view-binding layout with an empty title, and sets a
 * process-wide static flag that marks a quiz as active.
 */
package com.lantavia.centralmgmt.fragments.quiz

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lantavia.centralmgmt.databinding.ActivityQuizScreenBinding

class QuizQuestionScreenActivity : AppCompatActivity() {
    private var _binding: ActivityQuizScreenBinding? = null
    /**
     * The cast throws if binding is read before onCreate assigns _binding.
     */
    private val binding get() = _binding as ActivityQuizScreenBinding

    companion object {
        @JvmStatic
        var isQuizActive: Boolean
            get() = sActive
            set(value) {
                sActive = value
            }

        private var sActive = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityQuizScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = ""
        // Nothing in this class sets the flag back to false.
        isQuizActive = true
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {}
}
