/*
 * Tracks which work specs depend on one constraint and tells a listener whether the tracked value
 * satisfies it. replaceWorkSpecs filters specs through meetsConstraint, then subscribes to the
 * tracker while any match and unsubscribes otherwise. The tracker calls onStateChanged, which
 * caches the value and reports the outcome. Subclasses define which specs match and which values
 * are acceptable.
 */
package work.constraints;

import kotlin.jvm.internal.Intrinsics;

import work.model.WorkSpec;

import work.trackers.ConstraintTracker;

import work.state.OnConstraintChangedListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class ConstraintController<T> implements OnConstraintChangedListener<T> {
   private final ConstraintTracker<T> tracker;
   private final List<WorkSpec> matchingWorkSpecs;
   private final List<String> matchingIds;
   private ConstraintController.ConstraintListener listener;
   private T currentValue;

   public ConstraintController(ConstraintTracker<T> tracker) {
      super();
      Intrinsics.checkNotNullParameter(tracker, "tracker");
      this.tracker = tracker;
      this.matchingWorkSpecs = new ArrayList<>();
      this.matchingIds = new ArrayList<>();
   }

   /**
    * Does nothing when no spec matches or no listener is set. A null value is reported as met;
    * otherwise isValueAcceptable picks met or not met for the whole matching list.
    */
   private final void notifyListener(ConstraintController.ConstraintListener listener, T value) {
      if (!this.matchingWorkSpecs.isEmpty() && listener != null) {
         if (value == null || this.isValueAcceptable(value)) {
            listener.onConstraintsMet(this.matchingWorkSpecs);
            return;
         }

         listener.onConstraintsNotMet(this.matchingWorkSpecs);
      }

   }

   @Override
   public void onStateChanged(T value) {
      this.currentValue = value;
      this.notifyListener(this.listener, value);
   }

   public final boolean isWorkSpecEligible(String workSpecId) {
      Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
      T value = this.currentValue;
      boolean eligible;
      // Requires a cached value: while none is cached, every id is ineligible.
      if (value != null && this.isValueAcceptable(value) && this.matchingIds.contains(workSpecId)) {
         eligible = true;
      } else {
         eligible = false;
      }

      return eligible;
   }

   public final void replaceWorkSpecs(Iterable<WorkSpec> workSpecs) {
      Intrinsics.checkNotNullParameter(workSpecs, "workSpecs");
      this.matchingWorkSpecs.clear();
      this.matchingIds.clear();
      Collection<WorkSpec> matching = this.matchingWorkSpecs;
      Iterator<WorkSpec> iterator = workSpecs.iterator();

      WorkSpec workSpec;
      while(iterator.hasNext()) {
         workSpec = iterator.next();
         if (this.meetsConstraint(workSpec)) {
            matching.add(workSpec);
         }
      }

      Iterable<WorkSpec> matched = this.matchingWorkSpecs;
      Collection<String> ids = this.matchingIds;
      iterator = matched.iterator();

      while(iterator.hasNext()) {
         workSpec = iterator.next();
         ids.add(workSpec.id);
      }

      // Subscribing only while some spec matches keeps the tracker from calling back for an empty
      // list.
      if (this.matchingWorkSpecs.isEmpty()) {
         this.tracker.removeListener((OnConstraintChangedListener)this);
      } else {
         this.tracker.addListener((OnConstraintChangedListener)this);
      }

      // Reports the cached value right away, so the listener learns the outcome for the new list
      // without waiting for a tracker change.
      this.notifyListener(this.listener, this.currentValue);
   }

   /**
    * Clears and unsubscribes but does not notify the listener; with no matching specs it returns
    * at once.
    */
   public final void clearWorkSpecs() {
      if (!this.matchingWorkSpecs.isEmpty()) {
         this.matchingWorkSpecs.clear();
         this.matchingIds.clear();
         this.tracker.removeListener((OnConstraintChangedListener)this);
      }

   }

   public final void setListener(ConstraintController.ConstraintListener listener) {
      // Setting the same listener again is ignored; a new listener is told the current outcome
      // immediately.
      if (this.listener != listener) {
         this.listener = listener;
         this.notifyListener(listener, this.currentValue);
      }

   }

   public abstract boolean meetsConstraint(WorkSpec workSpec);

   public abstract boolean isValueAcceptable(T value);

   public interface ConstraintListener {
      void onConstraintsMet(List<WorkSpec> workSpecs);

      void onConstraintsNotMet(List<WorkSpec> workSpecs);
   }
}
