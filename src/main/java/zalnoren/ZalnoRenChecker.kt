package zalnoren

import app.common2.PrefsStore

/**
 * The mini survey card's gate: the dashboard offers the survey until the user finishes or closes it.
 */
object ZalnoRenChecker {
    private const val KEY_DISMISSED = "pref.mini_survey_dismissed"

    fun isAvailable(): Boolean = !PrefsStore.getInstance().getBoolean(KEY_DISMISSED)

    fun dismiss() = PrefsStore.getInstance().putBoolean(KEY_DISMISSED, true)
}
