/*
 * Matches work specs whose required network type is CONNECTED and judges each NetworkState the
 * tracker reports.
 */
package work.constraints;

import kotlin.jvm.internal.Intrinsics;

import android.os.Build;

import work.config.NetworkType;

import work.model.WorkSpec;

import work.trackers.ConstraintTracker;

import work.state.NetworkState;

public final class NetworkConnectedController extends ConstraintController<NetworkState> {
   public NetworkConnectedController(ConstraintTracker<NetworkState> tracker) {
      Intrinsics.checkNotNullParameter(tracker, "tracker");
      super(tracker);
   }

   @Override
   public boolean meetsConstraint(WorkSpec workSpec) {
      Intrinsics.checkNotNullParameter(workSpec, "workSpec");
      return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
   }

   @Override
   public boolean isValueAcceptable(NetworkState value) {
      Intrinsics.checkNotNullParameter(value, "value");
      boolean result;
      // From API 26 validation also counts: only a connected, validated network returns false, so
      // connected but not validated gives true. Below 26 only the connection matters, and any
      // connected network gives false.
      if (Build.VERSION.SDK_INT >= 26) {
         if (value.isConnected() && value.isValidated()) {
            result = false;
         } else {
            result = true;
         }
      } else {
         result = value.isConnected() ^ true;
      }

      return result;
   }
}
