/*
 * Holds the dashboard's current card list and one combined load state for it, both as process-wide
 * LiveData owned by the singleton. buildCardList picks the card ids to show from device,
 * subscription, config and profile checks. Only when the ordered ids change does updateCards swap
 * the list, detach the old cards' status holders from the mediator and attach the new ones. Each
 * card status change runs onLoadStatusChanged, which folds all card states into Idle, Loading, the
 * first Error or Done, and emits the result only if it differs from the last value. setCardStatus
 * moves a single card along, and reset returns to an empty list in Loading.
 */
package app.cards;

import app.analytics.AdobeAnalytics;
import app.data.subscription.BrowsingRepository;
import app.common2.LoadState;
import app.common2.Logger;
import app.connect.DataError;
import devicelist.DevicesFragment;
import app.device2.DeviceManagerV2;
import app.devices.ActivityChartFragment;
import app.devices.PausedDevicesCardFragment;
import app.devices.PrivacyModeCardFragment;
import config.AppConfig;
import app.obdefen.ValroVoViewModel;
import app.valrovo.ValroVoFragment;
import zalnoren.ZalnoRenChecker;
import app.zalnoren.ZalnoRenCardFragment;
import app.dashboard.NavigationHelper;
import network.scan.NetworkScanCardState;
import app.networkscan.NetworkScanCardFragment;
import ui.parentalcard.ParentalCardFragment;
import app.settings2.SettingsPrefs;
import app.devices.list.ProfileManager;
import ui.recommendations.ProductRecommendationsCardFragment;
import notifications.DeviceAndSubscriptionsRepository;
import app.settings.AppPrefs;
import app.sharecard.ShareCardFragment;
import app.subscription.SubscriptionManager;
import app.threats.ThreatsFragment;
import app.trial.TrialManager;
import app.trial.TrialPagerFragment;
import app.browsing.WebPagesFragment;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class CardsManager {
    public final static CardsManager INSTANCE = new CardsManager();

    /**
     * Published list of cards in display order; it is null until first set, and every reader here
     * treats null as empty.
     */
    private static final MutableLiveData<List<CardItem>> cardsLiveData = new MutableLiveData<>();
    /**
     * Aggregate state fed by every current card's status holder as a source; it changes only
     * through updateStatus and reset.
     */
    private static final MediatorLiveData<LoadState> statusLiveData = new MediatorLiveData<>();

    public static final int STABILITY = 8;

    /**
     * Pairs a card id with its own load state holder; the id alone decides which fragment
     * createCard builds.
     */
    public static final class CardItem {
        private final int cardId;
        private final MutableLiveData<LoadState> loadStatus;

        public static final CardItemCompanion companion = new CardItemCompanion(null);


        public CardItem(int cardId, MutableLiveData<LoadState> loadStatus) {
            this.cardId = cardId;
            this.loadStatus = loadStatus;
        }

        public final int getCardId() {
            return this.cardId;
        }

        /**
         * Each call builds a new fragment for ids 1 to 13; any other id yields null, so callers
         * must handle a missing card.
         */
        public final CardFragment createCard() {
            switch (this.cardId) {
                case 1:
                    return new DevicesFragment();
                case 2:
                    return new WebPagesFragment();
                case 3:
                    return new ThreatsFragment();
                case 4:
                    return new ValroVoFragment();
                case 5:
                    return new TrialPagerFragment();
                case 6:
                    return new ParentalCardFragment();
                case 7:
                    return new ProductRecommendationsCardFragment();
                case 8:
                    return new NetworkScanCardFragment();
                case 9:
                    return new ZalnoRenCardFragment();
                case 10:
                    return new ShareCardFragment();
                case 11:
                    return new ActivityChartFragment();
                case 12:
                    return new PrivacyModeCardFragment();
                case 13:
                    return new PausedDevicesCardFragment();
                default:
                    return null;
            }
        }

        public final MutableLiveData<LoadState> getLoadStatus() {
            return this.loadStatus;
        }

        /**
         * Equality needs both the id and the status holder to match, so two items with the same id
         * but separate holders are not equal.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CardItem)) {
                return false;
            }
            CardItem cardItem = (CardItem) obj;
            if (this.cardId != cardItem.cardId) {
                return false;
            }
            return Intrinsics.areEqual(this.loadStatus, cardItem.loadStatus);
        }

        public int hashCode() {
            int i = this.cardId;
            // Computes 31 * id + the holder's hash, matching the fields compared in equals.
            return (i * 31) + this.loadStatus.hashCode();
        }

        public String toString() {
            return "CardItem(cardID=" + this.cardId + ", loadStatus=" + this.loadStatus + ")";
        }


        /**
         * When bit 2 of the mask is set, the given holder is ignored and a fresh one starting in
         * Loading is created; buildCardList always passes 2 with null, so every new card begins in
         * Loading.
         */
        public CardItem(int cardId, MutableLiveData mutableLiveData, int i, DefaultConstructorMarker defaultConstructorMarker) {
            this(cardId, (i & 2) != 0 ? new MutableLiveData(LoadState.Loading.INSTANCE) : mutableLiveData);
        }

        public static final class CardItemCompanion {
            private CardItemCompanion() {

            }

            public CardItemCompanion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }

        public static final int MAX_CARDS = 8;
    }


    private CardsManager() {
    }


    /**
     * Sharing is offered only when the share card was not closed, sharing was not opened, and the
     * login-age and update-interval checks pass with their default arguments; after that the
     * repository's availability decides.
     */
    private final boolean canShowSharing() {
        if (AppPrefs.isShareCardClosed() || AppPrefs.isOpenShare() || !AppPrefs.isLoginOlderThan$default(0, 1, null) || !SettingsPrefs.isUpdateIntervalElapsed$default(0, 1, null)) {
            return false;
        }
        return DeviceAndSubscriptionsRepository.INSTANCE.isShareAppAvailable();
    }

    /**
     * Called once no card is Idle or Loading. It returns an Error carrying the first failing
     * card's error in list order, otherwise Done, and an empty list gives Done; for states [Done,
     * Error(e1), Error(e2)] the result wraps e1.
     */
    private final LoadState computeLoadStatus(List<? extends LiveData<LoadState>> cards) {
        if (!Objects.nonNull(cards) || !cards.isEmpty()) {
            boolean anyErrors = false;
            for (LiveData<LoadState> card : cards) {
                if (card.getValue() instanceof LoadState.Error) {
                    anyErrors = true;
                    break;
                }
            }
            if (anyErrors) {

                Iterator<? extends LiveData<LoadState>> iterator = cards.iterator();

                LiveData<LoadState> find = null;

                while (iterator.hasNext()) {
                    LiveData<LoadState> next = iterator.next();
                    if (next.getValue() instanceof LoadState.Error) {
                        find = next;
                        break;
                    }
                }

                LiveData<LoadState> card1 = find;

                // The matched value is read again; if it is not an Error at this point, the result
                // falls back to an error built from code -8.
                LoadState value = card1 != null ? card1.getValue() : null;
                if (value instanceof LoadState.Error) {
                    return new LoadState.Error(((LoadState.Error) value).getError());
                }


                return new LoadState.Error(DataError.factory.ofCode(-8));
            }
        }
        return LoadState.Done.INSTANCE;
    }

    /**
     * Order-sensitive comparison of id sequences, checking sizes first and then each element:
     * [1,3,7] against [1,3,2,7] differs on size, and [1,3,7] against [1,7,3] differs at index 1.
     */
    private final boolean listsDiffer(List<Integer> list, List<Integer> another) {
        boolean differ = list.size() != another.size();
        if (!differ) {
            int i = 0;
            int size = list.size();
            while (true) {
                if (i >= size) {
                    break;
                }
                int current = list.get(i).intValue();
                int other = another.get(i).intValue();
                if (current != other) {
                    differ = true;
                    break;
                }
                i++;
            }
        }
        return differ;
    }

    /**
     * Detaches every old card's holder before clearing the list, so later changes to those holders
     * no longer reach the aggregate state; like any LiveData.setValue, this must run on the main
     * thread.
     */
    public static final void reset() {
        List<CardItem> oldCards = cardsLiveData.getValue();
        if (oldCards != null) {
            for (CardItem card : oldCards) {
                statusLiveData.removeSource(card.getLoadStatus());
            }
        }
        cardsLiveData.setValue(new ArrayList<>());
        statusLiveData.setValue(LoadState.Loading.INSTANCE);
    }

    private final void publishCards(final List<CardItem> cardsList) {

        cardsLiveData.setValue(cardsList);
    }

    /**
     * The order matters here. Old sources are removed before the new list is published, so a stale
     * card cannot feed the mediator. New sources are added only after publishing, so
     * onLoadStatusChanged compares against the new list.
     */
    private final void updateCards(final List<CardItem> cards) {
        // Snapshot of the new cards' holders, shared by all their observers and filled one holder
        // at a time in the loop below. When the mediator has active observers, addSource delivers
        // each holder's current value at once. The size check in onLoadStatusChanged ignores those
        // early calls until the last holder is added: with three cards, the calls after the first
        // and second adds return at once and the third evaluates the state.
        final List<LiveData<LoadState>> cardsStatusLiveData = new ArrayList<>();
        List<CardItem> cardsList = cardsLiveData.getValue();


        LiveData<LoadState> statusLiveDataSource;
        MediatorLiveData<LoadState> statusLiveData;
        FunctionObserver liveDataObserver;
        if (cardsList == null) {
            cardsList = new ArrayList<>();
        }
        for (CardItem current : cardsList) {

            statusLiveData = CardsManager.statusLiveData;
            statusLiveDataSource = current.getLoadStatus();
            statusLiveData.removeSource(statusLiveDataSource);
        }

        publishCards(cards);
        List publishedCards = cardsLiveData.getValue();
        if (publishedCards == null) {
            publishedCards = new ArrayList();
        }

        Iterator cardIterator = publishedCards.iterator();


        while (cardIterator.hasNext()) {
            CardItem current = (CardItem) cardIterator.next();

            cardsStatusLiveData.add(current.getLoadStatus());

            statusLiveData = CardsManager.statusLiveData;
            statusLiveDataSource = current.getLoadStatus();
            // Every observer captures the same snapshot, so a change in any one card re-evaluates
            // all cards.
            Function1<LoadState, Unit> function1 = (loadState) -> {
                return onLoadStatusChanged(cardsStatusLiveData, loadState);
            };
            liveDataObserver = new FunctionObserver(function1);
            statusLiveData.addSource(statusLiveDataSource, liveDataObserver);

        }
    }

    /**
     * Runs on every card status change and ignores a snapshot whose size differs from the
     * published list, since it belongs to a partial or earlier setup. Otherwise any Idle card
     * makes the whole state Idle, else any Loading card makes it Loading, else computeLoadStatus
     * picks the first Error or Done; an empty list goes straight to Done.
     */
    private static final Unit onLoadStatusChanged(final List cardsStatusLiveData, LoadState status) {
        LoadState newState;
        List<CardItem> currentCards = cardsLiveData.getValue();

        if (cardsStatusLiveData.size() == (currentCards != null ? currentCards.size() : 0)) {
            if (!cardsStatusLiveData.isEmpty()) {
                Iterator iterator = cardsStatusLiveData.iterator();

                while (true) {


                    if (!iterator.hasNext()) {
                        break;
                    }

                    LiveData<LoadState> current = (LiveData<LoadState>) iterator.next();
                    // Idle outranks everything else: one Idle card among Done and Error cards
                    // still reports Idle.
                    if (current.getValue() instanceof LoadState.Idle) {
                        List cardsInProgress;
                        // The ids gathered here feed only the log line.
                        Iterable cardItems = cardsLiveData.getValue();


                        if (cardItems != null) {
                            Collection idleCards = new ArrayList();

                            Iterator cardIterator = cardItems.iterator();
                            while (cardIterator.hasNext()) {
                                Object element = cardIterator.next();
                                CardItem item = (CardItem) element;

                                boolean isIdle = item.getLoadStatus().getValue() instanceof LoadState.Idle;
                                if (isIdle) {
                                    idleCards.add(element);
                                }
                            }
                            List idleList = (List) idleCards;
                            Collection idleCardIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(idleList, 10));


                            Iterator idleIterator = idleList.iterator();

                            while (idleIterator.hasNext()) {
                                Object idleItem = idleIterator.next();
                                CardItem card = (CardItem) idleItem;

                                idleCardIds.add(card.getCardId());
                            }
                            cardsInProgress = (List) idleCardIds;
                        } else {
                            cardsInProgress = null;
                        }
                        Logger.logInfo("CardsManager", "Cards in progress:" + cardsInProgress);
                        newState = LoadState.Idle.INSTANCE;
                        return CardsManager.INSTANCE.updateStatus(cardsStatusLiveData, newState);
                    }
                }


                Iterator statusIterator = cardsStatusLiveData.iterator();


                while (true) {

                    if (!statusIterator.hasNext()) {
                        break;
                    }

                    LiveData<LoadState> current = (LiveData<LoadState>) statusIterator.next();
                    LoadState itemStatus = current.getValue();

                    // Reached only when no card is Idle, so this branch fires on the first Loading
                    // card.
                    if (Intrinsics.areEqual(itemStatus, LoadState.Idle.INSTANCE) || Intrinsics.areEqual(itemStatus, LoadState.Loading.INSTANCE)) {

                        List cardsNeverLoaded;
                        Iterable cardItems = cardsLiveData.getValue();


                        if (cardItems != null) {

                            Collection loadingCards = new ArrayList();

                            Iterator cardIterator = cardItems.iterator();
                            while (cardIterator.hasNext()) {
                                Object element = cardIterator.next();
                                CardItem item = (CardItem) element;

                                boolean isLoading = item.getLoadStatus().getValue() instanceof LoadState.Loading;
                                if (isLoading) {
                                    loadingCards.add(element);
                                }
                            }
                            List loadingList = (List) loadingCards;
                            Collection loadingCardIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(loadingList, 10));

                            Iterator loadingIterator = loadingList.iterator();


                            while (loadingIterator.hasNext()) {
                                Object loadingItem = loadingIterator.next();
                                CardItem loadingCard = (CardItem) loadingItem;
                                loadingCardIds.add(loadingCard.getCardId());
                            }
                            cardsNeverLoaded = (List) loadingCardIds;
                        } else {
                            cardsNeverLoaded = null;
                        }
                        Logger.logInfo("CardsManager", "Cards never loaded:" + cardsNeverLoaded);
                        newState = LoadState.Loading.INSTANCE;
                        return CardsManager.INSTANCE.updateStatus(cardsStatusLiveData, newState);


                    }
                }
            }
            // Reached when no card is Idle or Loading, or when the snapshot is empty.
            Logger.logInfo("CardsManager", "All Cards loaded");
            newState = INSTANCE.computeLoadStatus(cardsStatusLiveData);
            return CardsManager.INSTANCE.updateStatus(cardsStatusLiveData, newState);


        } else {
            return Unit.INSTANCE;
        }
    }

    private final Unit updateStatus(List<? extends LiveData<LoadState>> cardsStatusLiveData, LoadState newState) {
        // Skips setValue when the new state equals the current one, so observers of the aggregate
        // state are not woken for repeats.
        if (!Intrinsics.areEqual(statusLiveData.getValue(), newState)) {
            statusLiveData.setValue(newState);
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds a candidate list in a fixed order: conditional cards 11, 12, 13, 10, 9 and 5, then 1
     * and 3 always, then conditional 2, 4, 6 and 8, and 7 always last. With no condition met, the
     * ids are [1, 3, 7].
     */
    public final void buildCardList() {
        List<Integer> mappedIds;
        List list;
        List<Integer> oldCards;
        List cards = new ArrayList();
        if (DeviceManagerV2.hasOnlineDevices()) {
            CardItem item = new CardItem(11, null, 2, null);
            cards.add(item);
        }
        if (SubscriptionManager.hasBoxSecureEdition() && DeviceManagerV2.findSpeakerId().length() > 0) {
            cards.add(new CardItem(12, null, 2, null));
        }
        if (!DeviceManagerV2.getDevicesUnderBoxes().isEmpty()) {
            cards.add(new CardItem(13, null, 2, null));
        }
        if (canShowSharing()) {
            cards.add(new CardItem(10, null, 2, null));
        } else {
            // When sharing is not offered, an analytics action records the share card as missing,
            // on every rebuild.
            AdobeAnalytics.trackActionWithValue("app:central:activity", "central.sharecardstate", "missing", "");
        }
        if (ZalnoRenChecker.INSTANCE.isAvailable()) {
            cards.add(new CardItem(9, null, 2, null));
        }
        if (TrialManager.INSTANCE.isTrialActive()) {
            cards.add(new CardItem(5, null, 2, null));
        }
        cards.add(new CardItem(1, null, 2, null));
        cards.add(new CardItem(3, null, 2, null));
        if (BrowsingRepository.isReady()) {
            Logger.logDebug("CardsManager", "Adding Browsing Card to list of cards");
            cards.add(new CardItem(2, null, 2, null));
        }
        if (AppConfig.getBoolean("industry_news_active") && ValroVoViewModel.INSTANCE.isLocaleEnglish()) {
            Logger.logDebug("CardsManager", "Adding Industry News Card to list of cards");
            cards.add(new CardItem(4, null, 2, null));
        }
        if(!ProfileManager.getAllProfiles().isEmpty()) {
            Logger.logDebug("CardsManager", "Adding Parental Card to list of cards");
            cards.add(new CardItem(6, null, 2, null));
        }
        if (!NavigationHelper.INSTANCE.isReady() && NetworkScanCardState.INSTANCE.shouldShowScanCard()) {
            cards.add(new CardItem(8, null, 2, null));
        }
        cards.add(new CardItem(7, null, 2, null));
        // Ids of the currently published cards, or an empty list if nothing has been published
        // yet.
        Iterable currentCards = cardsLiveData.getValue();

        if (currentCards != null) {


            mappedIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(currentCards, 10));
            Iterator currentIterator = currentCards.iterator();


            while (currentIterator.hasNext()) {
                Object currentItem = currentIterator.next();
                CardItem card = (CardItem) currentItem;

                Integer cardId = card.getCardId();

                mappedIds.add(cardId);

            }
            list = mappedIds;
        } else {
            list = null;
        }


        if (list == null) {
            list = new ArrayList();
            oldCards = (List<Integer>) list;


        } else {
            oldCards = (List<Integer>) list;
        }
        Iterable newCardItems = (Iterable) cards;


        Collection newCardIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(newCardItems, 10));


        Iterator newIterator = newCardItems.iterator();


        while (newIterator.hasNext()) {
            Object newItem = newIterator.next();
            CardItem card = (CardItem) newItem;


            Integer cardId = card.getCardId();

            newCardIds.add(cardId);

        }
        Collection newCards = (Collection) newCardIds;


        // The list is replaced only when the id sequence changes. Otherwise the existing items
        // keep their status holders and current states, and the items just built are discarded.
        if (listsDiffer(oldCards, (List) newCards)) {
            updateCards(cards);
        }
    }

    public final LiveData<List<CardItem>> getCards() {
        return cardsLiveData;
    }

    public final MediatorLiveData<LoadState> getCardStatus() {
        return statusLiveData;
    }

    /**
     * Linear search of the published list; returns false when nothing is published.
     */
    public final boolean hasCard(int cardId) {

        List cards = cardsLiveData.getValue();
        if (cards == null) {
            cards = new ArrayList<CardItem>();
        }
        for (Object element : cards) {
            CardItem cardItem = (CardItem) element;
            int currentCardId = cardItem.getCardId();
            if (currentCardId == cardId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sets the status of the first card with this id, which drives onLoadStatusChanged through an
     * active mediator. An id not in the list is ignored, and status must be non-null.
     */
    public final void setCardStatus(int cardId, LoadState status) {
        Intrinsics.checkNotNullParameter(status, "status");
        List cards = cardsLiveData.getValue();
        if (cards == null) {
            cards = new ArrayList<CardItem>();
        }


        for (Object element : (Iterable) cards) {
            CardItem item = (CardItem) element;
            if (item.getCardId() == cardId) {
                item.getLoadStatus().setValue(status);
                return;
            }
        }
    }
}
