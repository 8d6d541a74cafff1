/*
 * Matches work specs that require a battery that is not low and accepts a tracker value only when
 * it is false. For example, a true reading inverts to false, and the listener hears
 * onConstraintsNotMet.
 */
package work.constraints;

import kotlin.jvm.internal.Intrinsics;

import work.model.WorkSpec;

import work.trackers.ConstraintTracker;

public final class InvertedBatteryController extends ConstraintController {
   public InvertedBatteryController(ConstraintTracker tracker) {
      Intrinsics.checkNotNullParameter(tracker, "tracker");
      super(tracker);
   }

   @Override
   public boolean meetsConstraint(WorkSpec workSpec) {
      Intrinsics.checkNotNullParameter(workSpec, "workSpec");
      return workSpec.constraints.isBatteryNotLowRequired();
   }

   @Override
   public boolean isValueAcceptable(Object value) {
      return this.invert(((Boolean)value).booleanValue());
   }

   public boolean invert(boolean value) {
      return !value;
   }
}
