package app.cards;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import app.box.settings.BaseFragment;
import app.common2.LoadState;

/**
 * A card of the Home tab, created by CardsManager.CardItem.createCard and stacked by the
 * dashboard, which tells cards apart by their card id.
 */
public abstract class CardFragment extends BaseFragment {
    private boolean pageVisible;

    /** The card's id in CardsManager (1 devices, 2 browsing, 3 threats, ... 13 paused devices). */
    public abstract int getCardId();

    /** Starts observing the card's view model; runs once the view exists. */
    public void observeData() {
    }

    /** The card came into view (resumed) or went out of it (paused). */
    public void onVisibilityChanged(boolean visible) {
    }

    /** The part of the card that is on screen changed. */
    public void onVisibleRectChanged(Rect rect) {
    }

    public boolean isPageVisible() {
        return pageVisible;
    }

    public boolean isFragmentActive() {
        return isAdded() && !isRemoving() && getView() != null;
    }

    /** Reports the card's load state to the dashboard. */
    public void handleLoadState(LoadState status) {
        CardsManager.INSTANCE.setCardStatus(getCardId(), status);
    }

    public Observer<LoadState> getLoadStateObserver() {
        return this::handleLoadState;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageVisible = true;
        onVisibilityChanged(true);
    }

    @Override
    public void onPause() {
        pageVisible = false;
        onVisibilityChanged(false);
        super.onPause();
    }
}
