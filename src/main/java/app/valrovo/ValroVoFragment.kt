/*
 * Shows one news article as a card. The view model's status drives the shared load-state observer,
 * and each article emission either fills in the title, reading time and picture or hides the card.
 * Tapping the card raises its elevation, then opens the article URL in a web page fragment and
 * records a click action. Every emission also refreshes the unread indicator from a stored URL
 * and, at most once per process, reports whether the experiment is active.
 */
package app.valrovo

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.analytics.AdobeAnalytics
import app.binding.ValroVoCardFragmentBinding
import app.box.settings.WebPageFragment
import app.common2.PrefsStore
import app.common2.hideView
import app.common2.showView
import app.obdefen.ValroVoArticle
import app.cards.CardFragment
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.main.MainActivity
import com.bumptech.glide.Glide

class ValroVoFragment : CardFragment() {

    private val viewModel by viewModels<AppSummary>()

    /**
     * Valid only after onCreateView has stored the inflated binding in bindingRef; before that the
     * cast has nothing of this type to work on.
     */
    private val binding get() = bindingRef as ValroVoCardFragmentBinding

    override fun getCardId(): Int = 4

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        bindingRef = ValroVoCardFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun observeData() {
        super.observeData()

        viewModel.getStatus().observe(viewLifecycleOwner, loadStateObserver)

        viewModel.getArticle().observe(viewLifecycleOwner) { article ->
            with(binding) {
                // All three conditions must hold: an enabled and ready view model with a null
                // article still hides both the card and the extra view.
                if (viewModel.isEnabled && viewModel.isReady && article != null) {
                    title.text = article.title
                    timeToRead.text = getString(R.string.industry_news_time_to_read, article.timeToRead)

                    if (!article.picture.isNullOrEmpty()) {
                        val thumb = "${article.picture}?width=&format=webply&optimize=medium"

                        Glide.with(this@ValroVoFragment)
                                .load(thumb)
                                .placeholder(R.drawable.center_search_ic)
                                .error(R.drawable.center_search_ic)
                                .centerCrop()
                                .into(picture)
                    } else {
                        // Setting the fallback directly keeps an earlier article's image from
                        // staying visible.
                        picture.setImageResource(R.drawable.center_search_ic)
                    }

                    // The listener is replaced on each emission, so a tap opens the article from
                    // the latest emission.
                    card.setOnClickListener {
                        onArticleClick(article, it)
                    }

                    card.showView()
                } else {
                    card.hideView()
                    extra.hideView()
                }

                // These two steps run on every emission, including when the card is hidden.
                updateReadState(article?.url)
                logExperimentOnce()
            }
        }

    }

    private fun ValroVoCardFragmentBinding.onArticleClick(
            article: ValroVoArticle?,
            it: View?
    ) {
        // The elevation changes at once, and the article opens 50 ms later.
        card.cardElevation = resources.getDimension(R.dimen.dpi_1)

        Handler().postDelayed({ openArticle(article) }, 50L)
    }

    private fun openArticle(article: ValroVoArticle?) {
        val bundle = Bundle()
        // A null article puts a null url into the bundle.
        bundle.putString("url", article?.url)
        mainActivity?.openFragment(WebPageFragment::class.java, bundle)

        AdobeAnalytics.trackAction(
                "ValroVoUserClickDetails",
                "app:central:activity:experiment:industry_news_active"
        )
    }

    private fun logExperimentOnce() {
        // The flag lives in the companion object and starts true, so only the first call in the
        // process reports, across all instances of this fragment.
        if (isExperimentLogged) {
            if (viewModel.isEnabled) {
                AdobeAnalytics.trackState("app:central:activity:experiment:industry_news_active")
            } else {
                AdobeAnalytics.trackState("app:central:activity:experiment:industry_news_not_active")
            }

            isExperimentLogged = false
        }
    }

    /**
     * If the stored value is "a" and url is "a", the indicator is hidden but keeps its layout
     * space. Any other url shows it. A null url also hides it when nothing is stored under that
     * key.
     */
    private fun ValroVoCardFragmentBinding.updateReadState(url: String?) {
        val lastRead =
                PrefsStore.getInstance().getString("pref.last.industrt_news_article_read")

        if (lastRead == url) {
            readIndicator.visibility = View.INVISIBLE
        } else {
            readIndicator.visibility = View.VISIBLE
        }
    }

    companion object {
        private var isExperimentLogged = true
    }
}
