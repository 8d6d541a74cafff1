/*
 * Runs a yes/no quiz screen on top of a view model: the buttons send each answer to the view model
 * and log an analytics action, while coroutines collect the view model's flows to show the current
 * question, fill the progress bar, move to the result screen and open a prompt dialog. The binding
 * exists only between onCreateView and onDestroyView, so the listeners and collectors rely on the
 * view still being alive. Closing the quiz asks for confirmation before going back to the main
 * activity.
 */
package com.lantavia.centralmgmt.fragments.quiz

import app.analytics.AdobeAnalytics
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.lantavia.centralmgmt.databinding.QuizQuestionsBinding
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.main.MainActivity
import app.quiz.QuizAssessViewModel
import app.quiz.QuizTimeoutDialog
import quiz.TrustType
import app.settings2.SettingsPrefs

class QuizQuestionsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the non-null assertions below hold only
     * while the view exists.
     */
    private var binding: QuizQuestionsBinding? = null
    private val viewModel: QuizAssessViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QuizQuestionsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    // region Actions

    private fun onNoClicked(view: View) {
        viewModel.answerQuestion(false)
        // The index is read after answerQuestion has run, so the logged screen name carries
        // whatever index the view model holds once the answer is handled.
        val screen = String.format("app:central:quiz:q<%d>",  viewModel.questionIndex.value)
        AdobeAnalytics.trackAction("QuizNo", screen)
    }

    private fun onYesClicked(view: View) {
        viewModel.answerQuestion(true)
        val screen = String.format("app:central:quiz:q<%d>",  viewModel.questionIndex.value)
        AdobeAnalytics.trackAction("QuizYes", screen)
    }

    private fun onCloseClicked(view: View) {
        AlertDialog.Builder(requireActivity(), R.style.design_default_color_on_primary)
            .setTitle(R.string.quiz_dialog_title)
            .setMessage(R.string.quiz_dialog_text)
            .setPositiveButton(R.string.quiz_dialog_stop) { dialog, which ->
                val screen = String.format("app:central:quiz:q<%d>",  viewModel.questionIndex.value)
                AdobeAnalytics.trackAction("QuizClose", screen)
                // Clears the installed-from-share flag before leaving the quiz for the main
                // activity.
                SettingsPrefs.setInstalledFromShare(false)
                requireActivity().startActivity(Intent(requireActivity(), MainActivity::class.java).apply {
                    // With both flags, the main activity opens at the root of a fresh task instead
                    // of on top of the quiz screens.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                })
            }
            .setNegativeButton(R.string.quiz_dialog_continue, null)
            .show().apply {
                // getButton only returns the buttons after show(), which is why the colours are
                // set on the dialog that show() returns.
                getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.light_red))
                getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.skyline_primary))
                create()
            }
    }

    // endregion

    // region Observers

    private fun showQuizPrompt() {
        // The three callbacks pass true, false or null to setInitialAnswer, one for each way the
        // timeout dialog can close.
        QuizTimeoutDialog(
            {
                viewModel.setInitialAnswer(true)
            },
            {
                viewModel.setInitialAnswer(false)
            },
            {
                viewModel.setInitialAnswer(null)
            }
        )
           .show(parentFragmentManager, QuizTimeoutDialog::class.java.simpleName)
    }

    // endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.apply {
            // bind actions
            noButton.setOnClickListener { onNoClicked(it) }
            yesButton.setOnClickListener { onYesClicked(it) }
            closeButton.setOnClickListener { onCloseClicked(it) }

            // bind values
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                // launchWhenStarted pauses each of these collectors while the view's lifecycle is
                // below STARTED.
                viewModel.currentQuestion.collect {
                    binding!!.questionText.setText(it.text)
                }
            }

            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                viewModel.questionIndex.collect {
                    // The index counts from zero but the progress and screen name count from one,
                    // so index 2 shows progress 3 and screen q<3>.
                    binding!!.progressBar.progress = it + 1
                    val screen = String.format("app:central:quiz:q<%d>",  it + 1)
                    AdobeAnalytics.trackStateWithParams(screen, mapOf("central.form" to "quiz"))
                }
            }

            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                viewModel.resultType.collect {
                    // NONE means there is no result yet; any other type navigates with its label
                    // and then resets the view model.
                    if (it != TrustType.NONE) {
                        findNavController().navigate(QuizQuestionsDirections.instance.create(it.label))
                        viewModel.reset()
                    }
                }
            }

            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                viewModel.showingPrompt.collect { showingPrompt ->
                    if (showingPrompt) {
                        showQuizPrompt()
                    }
                }
            }
        }
    }
}
