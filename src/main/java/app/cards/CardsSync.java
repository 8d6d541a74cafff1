/*
 * Starts a full refresh of the dashboard and feeds its result into the cards. refreshCards can
 * first reset three managers, then registers a one-shot observer on the merged load state and asks
 * the merger to refresh. When that state reports finished, the observer rebuilds the card list
 * through CardsManager and starts loads for cards 2, 3, 4 and 11. It copies the finished state
 * into every other card, refreshes the trial and unregisters itself.
 */
package app.cards;

import app.box.BoxConnectionManager;
import app.data.subscription.BrowsingRepository;
import app.common2.LoadState;
import app.device2.DeviceManagerV2;
import app.obdefen.ValroVoViewModel;
import app.loadstate.LoadStateMerger;
import app.devices.list.ProfileManager;
import app.subscription.SubscriptionManager;
import app.threats2.ThreatsRepository;
import app.trial.TrialManager;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

public final class CardsSync {
    public final static CardsSync INSTANCE = new CardsSync();
    public final static int MAX_CARDS = 8;

    private static final LiveData<LoadState> statusLiveData = LoadStateMerger.INSTANCE.getState();

    public static LiveData getSharedStatus() {
        return statusLiveData;
    }



    private CardsSync() {

    }

    /**
     * Stays registered until a finished state arrives, ignoring earlier states. Because
     * observeForever ignores an observer already registered this way, calling refreshCards again
     * before then does not add a second copy.
     */
    private static final Observer<LoadState> statusObserver = new Observer<LoadState>() {
        @Override
        public void onChanged(LoadState loadState) {
            Intrinsics.checkNotNullParameter(loadState, "value");
            if (loadState.isFinished()) {
                CardsManager.INSTANCE.buildCardList();
                Iterable cards = (List) CardsManager.INSTANCE.getCards().getValue();

                if (cards == null) {
                    cards = new ArrayList<CardsManager.CardItem>();
                }

                for (Object element : cards) {
                    CardsManager.CardItem card = (CardsManager.CardItem) element;
                    // Cards 2, 3, 4 and 11 get a load started instead of a status here, so their
                    // status is not set by this observer.
                    switch (card.getCardId()) {
                        case 2:
                            BrowsingRepository.INSTANCE.loadBrowsingData(false);
                            break;
                        case 3:
                            ThreatsRepository.INSTANCE.fetchThreats();
                            break;
                        case 4:
                            ValroVoViewModel.INSTANCE.refresh();
                            break;
                        case 11:
                            BoxConnectionManager.INSTANCE.connect();
                            break;
                        default:
                            CardsManager.INSTANCE.setCardStatus(card.getCardId(), loadState);
                            break;
                    }
                }
                TrialManager.INSTANCE.refreshTrial();
                CardsSync.getSharedStatus().removeObserver(this);
            }
        }
    };

    /**
     * When bit 1 of mask is set, resetCards is forced to true before delegating.
     */
    public static void refreshCards$default(CardsSync cardsSync, boolean resetCards, int mask, Object marker) {
        if ((mask & 1) != 0) {
            resetCards = true;
        }
        cardsSync.refreshCards(resetCards);
    }

    public final LiveData<LoadState> getStatusLiveData() {
        return statusLiveData;
    }

    public final void refreshCards(boolean resetCards) {
        if (resetCards) {
            DeviceManagerV2.INSTANCE.resetStatus();
            ProfileManager.resetLoadState();
            SubscriptionManager.INSTANCE.resetState();
        }
        // Observing before the refresh means the finished emission cannot be missed; if the merged
        // state already holds a finished value, observeForever delivers it at once.
        statusLiveData.observeForever(statusObserver);
        LoadStateMerger.INSTANCE.refresh(resetCards);
    }
}
