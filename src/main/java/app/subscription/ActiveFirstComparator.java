/*
 * Orders subscription bundles so those whose isLicense() is true come first: each side gets rank
 * -1 if a license and 1 otherwise, and the two ranks are compared.
 */
package app.subscription;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ActiveFirstComparator implements Comparator {
   public final int compare(Object first, Object second) {
      int secondRank = 1;
      int firstRank = 1;
      if (((SubscriptionBundle)first).isLicense()) {
         firstRank = -1;
      }

      if (((SubscriptionBundle)second).isLicense()) {
         secondRank = -1;
      }

      return ComparisonsKt.compareValues(firstRank, secondRank);
   }
}
