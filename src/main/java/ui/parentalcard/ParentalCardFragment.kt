/*
 * Shows a card that reports itself as loaded as soon as its view exists and has no data to wait
 * for. Its action button opens a dialog with the coming-soon text instead of a feature.
 */
package ui.parentalcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common2.DialogHelper
import app.common2.LoadState
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.ParentalCardFragmentBinding
import com.lantavia.centralmgmt.main.MainActivity
import app.cards.CardFragment

class ParentalCardFragment : CardFragment() {

    /**
     * Only valid once onCreateView has assigned viewBinding, since it casts the base class's
     * binding to this card's type.
     */
    private fun getBinding(): ParentalCardFragmentBinding = viewBinding as ParentalCardFragmentBinding

    override fun getCardId(): Int {
        return 6
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = ParentalCardFragmentBinding.inflate(inflater)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Nothing is fetched for this card, so the Done state is pushed straight into the
        // observer.
        loadStateObserver.onChanged(LoadState.Done)
        getBinding().actionButton.setOnClickListener(::onCardClicked)
    }

    private fun onCardClicked(view: View) {
        DialogHelper.showDialog(
            getString(R.string.single_coming_soon),
            MainActivity.getActivity(),
            false
        )
    }

}
