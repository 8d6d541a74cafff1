package app.zalnoren

import androidx.lifecycle.ViewModel
import app.R
import app.analytics.KarmaEventTracker
import app.cards.CardsManager
import zalnoren.ZalnoRenChecker

/**
 * The mini survey's state, kept by the activity: the current step (the string resource of its text)
 * and the answers given so far, which go to Karma once the last question is answered.
 */
class AppSummary : ViewModel() {
    private var step = R.string.mini_survey_intro
    private val answers = StringBuilder()

    fun currentStep(): Int = step

    fun setStep(step: Int) {
        this.step = step
    }

    fun sendAnswer(answer: Char, isLast: Boolean) {
        answers.append(answer)
        if (isLast) KarmaEventTracker.sendZalnoRenCompleted(answers.toString())
    }

    /** Closes the survey for good and takes its card off the dashboard. */
    fun dismiss() {
        ZalnoRenChecker.dismiss()
        CardsManager.INSTANCE.buildCardList()
    }
}
