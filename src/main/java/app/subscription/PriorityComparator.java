/*
 * Wraps another bundle comparator and, only when it reports a tie, orders the two bundles by
 * activation time with the earlier one first; any non-zero result from the delegate is returned
 * unchanged.
 */
package app.subscription;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class PriorityComparator implements Comparator {
   final Comparator delegate;

   public PriorityComparator(Comparator delegate) {
      this.delegate = delegate;
   }

   public final int compare(Object first, Object second) {
      int result = this.delegate.compare(first, second);
      if (result == 0) {
         result = ComparisonsKt.compareValues(((SubscriptionBundle)first).getActivationTime(),
                 ((SubscriptionBundle)second).getActivationTime());
      }

      return result;
   }
}
