/*
 * Dashboard view model. It exposes the card list from CardsManager and a device list that is
 * rebuilt from DeviceManagerV2 each time that manager's status emits. Construction calls
 * refreshCards(false) and observes the CardsSync status forever, rebuilding the card list whenever
 * a load finishes. onCleared removes that observer. onResume calls refreshCards(true).
 */
package app.dashboard;

import app.common2.LoadState;

import app.cards.CardsManager;
import app.cards.CardsSync;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Transformations;

import java.util.ArrayList;
import java.util.List;

import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.trial.TrialManager;


public final class HomeViewModel extends AndroidViewModel {
    private final Observer<LoadState> consentObserver;
    private final LiveData<List<DeviceItem>> contracts;
    private final LiveData<List<CardsManager.CardItem>> subscriptions;

    public HomeViewModel(Application app) {
        super(app);
        this.subscriptions = CardsManager.INSTANCE.getCards();
        // Kept in a field so the same instance can be removed in onCleared; observeForever has no
        // lifecycle owner that would detach it.
        this.consentObserver = event -> onConsentChanged(event);
        // The mapping ignores the status value and copies DeviceManagerV2's full current device
        // list into a new ArrayList; it runs only while the result has an active observer.
        this.contracts = Transformations.map(DeviceManagerV2.INSTANCE.getStatusLive(), event -> collectDevices(event));
        CardsSync cards = CardsSync.INSTANCE;
        cards.refreshCards(false);
        cards.getStatusLiveData().observeForever(this.consentObserver);
    }

    private final void refreshCardsNow() {
        CardsSync.INSTANCE.refreshCards(true);
    }

    private static final void onConsentChanged(LoadState event) {
        // Only a finished load rebuilds the cards; other states are ignored.
        if (event.isFinished()) {
            CardsManager.INSTANCE.buildCardList();
        }
    }

    private static final List collectDevices(LoadState event) {
        List devices = new ArrayList();
        devices.addAll(DeviceManagerV2.INSTANCE.getAllDevices());
        return devices;
    }

    public final void refreshSubscriptions() {
        CardsManager cardsManager = CardsManager.INSTANCE;
        // Rebuilds only when card 5 is present and the trial has not expired.
        if (cardsManager.hasCard(5) && !TrialManager.INSTANCE.isTrialExpired()) {
            cardsManager.buildCardList();
        }
    }

    public final LiveData<List<CardsManager.CardItem>> getCards() {
        return this.subscriptions;
    }

    public final MediatorLiveData<LoadState> getCardStatus() {
        return CardsManager.INSTANCE.getCardStatus();
    }

    public final LiveData<List<DeviceItem>> getContracts() {
        return this.contracts;
    }

    public final void onResume() {
        refreshCardsNow();
    }

    @Override
    protected void onCleared() {
        // Without this, the forever observer would keep this view model reachable from the
        // CardsSync singleton after it is cleared.
        CardsSync.INSTANCE.getStatusLiveData().removeObserver(this.consentObserver);
        super.onCleared();
    }
}
