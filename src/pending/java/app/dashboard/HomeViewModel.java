package app.dashboard;

import app.common2.LoadState;

import app.cards.CardsManager;
import app.cards.CardsSync;

import android.app.Application;

import androidx.lifecycle.L_2;
import androidx.lifecycle.O_2;
import androidx.lifecycle.S_2;
import androidx.lifecycle.a_2;
import androidx.lifecycle.p0_2;

import java.util.ArrayList;
import java.util.List;

import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.trial.TrialManager;

import X7.r_2;

public final class HomeViewModel extends a_2 {
    private final S_2<LoadState> consentObserver;
    private final L_2<List<DeviceItem>> contracts;
    private final L_2<List<CardsManager.CardItem>> subscriptions;

    /**
     * Building the view model starts a non-forced card refresh. onConsentChanged then rebuilds the
     * card list once a status event reports it is finished.
     */
    public HomeViewModel(Application app) {
        super(app);
        this.subscriptions = CardsManager.INSTANCE.getCards();
        this.consentObserver = event -> onConsentChanged(event);
        // Every device status event is replaced by a fresh list copied from all devices, not by
        // the event itself.
        this.contracts = p0_2.d(DeviceManagerV2.INSTANCE.getStatusLive(), event -> collectDevices(event));
        r_2.g(app, "app");
        CardsSync cards = CardsSync.INSTANCE;
        cards.refreshCards(false);
        cards.getStatusLiveData().k(this.consentObserver);
    }

    private final void refreshCardsNow() {
        CardsSync.INSTANCE.refreshCards(true);
    }

    private static final void onConsentChanged(LoadState event) {
        r_2.g(event, "it");
        if (event.isFinished()) {
            CardsManager.INSTANCE.buildCardList();
        }
    }

    private static final List collectDevices(LoadState event) {
        r_2.g(event, "it");
        List devices = new ArrayList();
        devices.addAll(DeviceManagerV2.INSTANCE.getAllDevices());
        return devices;
    }

    public final void refreshSubscriptions() {
        CardsManager cardsManager = CardsManager.INSTANCE;
        // Rebuilds only while card 5 is present and the trial has not expired.
        if (cardsManager.hasCard(5) && !TrialManager.INSTANCE.isTrialExpired()) {
            cardsManager.buildCardList();
        }
    }

    public final L_2<List<CardsManager.CardItem>> getSubscriptions() {
        return this.subscriptions;
    }

    public final O_2<LoadState> getConsentEvents() {
        return CardsManager.INSTANCE.getCardStatus();
    }

    public final L_2<List<DeviceItem>> getContracts() {
        return this.contracts;
    }

    /**
     * Every resume forces a refresh, unlike the non-forced refresh in the constructor.
     */
    public final void onResume() {
        refreshCardsNow();
    }
}
