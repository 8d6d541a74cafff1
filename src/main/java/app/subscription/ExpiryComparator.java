/*
 * Wraps another bundle comparator and breaks only its ties by time: each bundle uses its expire
 * time, or its billing date when the expire time is -1, and the earlier time sorts first.
 */
package app.subscription;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ExpiryComparator implements Comparator {
   final Comparator delegate;

   public ExpiryComparator(Comparator delegate) {
      this.delegate = delegate;
   }

   public final int compare(Object first, Object second) {
      int result = this.delegate.compare(first, second);
      if (result == 0) {
         SubscriptionBundle bundle = (SubscriptionBundle)first;
         Long firstTime;
         // -1 means no expire time. For example, a bundle with expire -1 and billing 500 against
         // one with expire 300 compares 500 with 300, so the second bundle sorts first.
         if (bundle.getExpireTime() != -1L) {
            firstTime = bundle.getExpireTime();
         } else {
            firstTime = bundle.getBillingDate();
         }

         bundle = (SubscriptionBundle)second;
         Long secondTime;
         if (bundle.getExpireTime() != -1L) {
            secondTime = bundle.getExpireTime();
         } else {
            secondTime = bundle.getBillingDate();
         }

         result = ComparisonsKt.compareValues(firstTime, secondTime);
      }

      return result;
   }
}
