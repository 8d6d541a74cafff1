package app.networkscan;

import androidx.lifecycle.ViewModel;

import java.util.List;

import app.cards.CardsManager;
import app.common2.LoadState;
import network.scan.NetworkScanCardState;

/**
 * View model of the network-scan promo card: its dismissal and whether other cards stand beside
 * it on the dashboard.
 */
public final class BaseNotification extends ViewModel {
    private static final int NETWORK_SCAN_CARD_ID = 8;

    /** Hides the card for good and rebuilds the dashboard's card list without it. */
    public final void dismissCard() {
        NetworkScanCardState.INSTANCE.markCardClosed();
        CardsManager.INSTANCE.buildCardList();
    }

    /** True when the dashboard lists another card than this one. */
    public final boolean hasOtherCards() {
        List<CardsManager.CardItem> cards = CardsManager.INSTANCE.getCards().getValue();
        if (cards != null) {
            for (CardsManager.CardItem card : cards) {
                if (card.getCardId() != NETWORK_SCAN_CARD_ID) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True while another card of the list is still loading. */
    public final boolean hasPendingCards() {
        List<CardsManager.CardItem> cards = CardsManager.INSTANCE.getCards().getValue();
        if (cards != null) {
            for (CardsManager.CardItem card : cards) {
                if (card.getCardId() != NETWORK_SCAN_CARD_ID && card.getLoadStatus().getValue() instanceof LoadState.Loading) {
                    return true;
                }
            }
        }
        return false;
    }
}
