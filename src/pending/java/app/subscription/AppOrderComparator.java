package app.subscription;

import comparisons.Comparisons;

import java.util.Comparator;
import java.util.List;

/**
 * Orders apps by the index of their id in order. Ids not in the list get -1 and sort before all
 * listed ones.
 */
public final class AppOrderComparator implements Comparator {
   final List order;

   public AppOrderComparator(List order) {
      this.order = order;
   }

   /**
    * An id listed twice in order uses its first position.
    */
   public final int compare(Object first, Object second) {
      return Comparisons.compareValues(this.order.indexOf(((SubscriptionApp)first).getAppId()), this.order.indexOf(((SubscriptionApp)second).getAppId()));
   }
}
