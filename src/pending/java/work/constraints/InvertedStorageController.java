/*
 * Matches work specs that require storage that is not low. isValueAcceptable casts the tracker
 * value to Boolean and negates it, so false is acceptable and true is not. The base class never
 * passes it null.
 */
package work.constraints;

import kotlin.jvm.internal.Intrinsics;

import work.model.WorkSpec;

import work.trackers.ConstraintTracker;

public final class InvertedStorageController extends ConstraintController {
   public InvertedStorageController(ConstraintTracker tracker) {
      Intrinsics.checkNotNullParameter(tracker, "tracker");
      super(tracker);
   }

   @Override
   public boolean meetsConstraint(WorkSpec workSpec) {
      Intrinsics.checkNotNullParameter(workSpec, "workSpec");
      return workSpec.constraints.isStorageNotLowRequired();
   }

   @Override
   public boolean isValueAcceptable(Object value) {
      return this.invert(((Boolean)value).booleanValue());
   }

   public boolean invert(boolean value) {
      return !value;
   }
}
