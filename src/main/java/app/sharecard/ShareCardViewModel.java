package app.sharecard;

import app.settings.AppPrefs;

import app.cards.CardsManager;

import androidx.lifecycle.ViewModel;

/**
 * Closes the share card and rebuilds the card list.
 */

public final class ShareCardViewModel extends ViewModel
{
  /**
   * Flags are written first so the rebuilt card list sees the card as closed.
   */
  public final void dismissShareCard() {
    AppPrefs.setShareCardClosed(true);
    AppPrefs.setCardLetNotif(true);
    CardsManager.INSTANCE.buildCardList();
  }

}
