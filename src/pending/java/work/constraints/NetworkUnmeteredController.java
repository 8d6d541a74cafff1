/*
 * Matches work specs that need an unmetered network and judges each NetworkState the tracker
 * reports by its connection and metering flags.
 */
package work.constraints;

import kotlin.jvm.internal.Intrinsics;

import android.os.Build;

import work.config.NetworkType;

import work.model.WorkSpec;

import work.trackers.ConstraintTracker;

import work.state.NetworkState;

public final class NetworkUnmeteredController extends ConstraintController<NetworkState> {
   public NetworkUnmeteredController(ConstraintTracker<NetworkState> tracker) {
      Intrinsics.checkNotNullParameter(tracker, "tracker");
      super(tracker);
   }

   @Override
   public boolean meetsConstraint(WorkSpec workSpec) {
      Intrinsics.checkNotNullParameter(workSpec, "workSpec");
      NetworkType networkType = workSpec.constraints.getRequiredNetworkType();
      // TEMPORARILY_UNMETERED counts only from API 30; on API 29 a spec with that type does not
      // match and is not tracked here.
      return networkType == NetworkType.UNMETERED ? true : Build.VERSION.SDK_INT >= 30 && networkType == NetworkType.TEMPORARILY_UNMETERED;
   }

   @Override
   public boolean isValueAcceptable(NetworkState value) {
      Intrinsics.checkNotNullParameter(value, "value");
      boolean result;
      // Returns false only for a connected, unmetered network. A disconnected network returns true.
      if (value.isConnected() && value.isNotMetered()) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }
}
