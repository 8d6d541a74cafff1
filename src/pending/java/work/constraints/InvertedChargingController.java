/*
 * Matches work specs that require charging and accepts a tracker value only when it is false,
 * since isValueAcceptable returns the Boolean inverted. A true reading therefore reports the specs
 * as not met.
 */
package work.constraints;

import kotlin.jvm.internal.Intrinsics;

import work.model.WorkSpec;

import work.trackers.ChargingTracker;

public final class InvertedChargingController extends ConstraintController {
   public InvertedChargingController(ChargingTracker tracker) {
      Intrinsics.checkNotNullParameter(tracker, "tracker");
      super(tracker);
   }

   @Override
   public boolean meetsConstraint(WorkSpec workSpec) {
      Intrinsics.checkNotNullParameter(workSpec, "workSpec");
      return workSpec.constraints.isChargingRequired();
   }

   @Override
   public boolean isValueAcceptable(Object value) {
      return this.invert(((Boolean)value).booleanValue());
   }

   public boolean invert(boolean value) {
      return !value;
   }
}
