package app.base;

import app.cards.CardFragment;
import app.common2.LoadState;

/**
 * A dashboard card shown as a sheet: it states the height it peeks out with and reports its load
 * state to the dashboard like any other card.
 */
public abstract class BaseSheetFragment extends CardFragment {
    public abstract int getPeekHeight();

    public void showLoadState(LoadState state) {
        getLoadStateObserver().onChanged(state);
    }
}
