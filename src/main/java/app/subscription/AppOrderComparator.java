/*
 * Orders app summaries by where their app id sits in the given list; an id missing from the list
 * gets indexOf -1 and so sorts before every listed id.
 */
package app.subscription;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.List;

public final class AppOrderComparator implements Comparator {
   final List order;

   public AppOrderComparator(List order) {
      this.order = order;
   }

   public final int compare(Object first, Object second) {
      return ComparisonsKt.compareValues(this.order.indexOf(((AppSummary)first).getAppId()), this.order.indexOf(((AppSummary)second).getAppId()));
   }
}
