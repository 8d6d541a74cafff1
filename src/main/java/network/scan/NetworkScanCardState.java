/*
 * Decides whether the network-scan card is shown, using two boolean preferences that default to
 * false. shouldShowScanCard needs no box connection, a supported locale and neither flag set. So
 * once markRunOnce or markCardClosed stores true, the card stays hidden while that preference
 * holds.
 */
package network.scan;


import app.common2.PrefsStore;

import app.box.BoxConnectionManager;


import app.setupbox.SetupUtils;

public final class NetworkScanCardState {
   public static final NetworkScanCardState INSTANCE = new NetworkScanCardState();

   private NetworkScanCardState() {
   }

   public final void markRunOnce() {
      PrefsStore.getInstance().putBoolean("pref.network.scan.run.once", true);
   }

   public final void markCardClosed() {
      PrefsStore.getInstance().putBoolean("pref.network.scan.card.closed", true);
   }

   public final boolean shouldShowScanCard() {
      boolean show;
      if (!BoxConnectionManager.INSTANCE.isConnected()
              && SetupUtils.isLocaleSupported()
              && !PrefsStore.getInstance().getBooleanWithDefault("pref.network.scan.card.closed", false)
              && !PrefsStore.getInstance().getBooleanWithDefault("pref.network.scan.run.once", false)) {
         show = true;
      } else {
         show = false;
      }

      return show;
   }
}
