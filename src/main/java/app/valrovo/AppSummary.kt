package app.valrovo

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.common2.LoadState
import app.obdefen.ValroVoArticle
import app.obdefen.ValroVoViewModel

/**
 * The news card's view of the process-wide ValroVoViewModel.
 */
class AppSummary : ViewModel() {
    /** The remote flag industry_news_active, as last read. */
    val isEnabled: Boolean
        get() = ValroVoViewModel.INSTANCE.isValroVoActive()

    /** The articles are in English, so the card serves an English locale only. */
    val isReady: Boolean
        get() = ValroVoViewModel.INSTANCE.isLocaleEnglish()

    fun getStatus(): LiveData<LoadState> = ValroVoViewModel.INSTANCE.getState()

    fun getArticle(): LiveData<ValroVoArticle?> = ValroVoViewModel.INSTANCE.getArticle()
}
