/*
 * Compares two report items by the strings their name resource ids resolve to in the app context,
 * using Kotlin's compareValues; both arguments must be OptimizeReport.ItemInfo or the cast throws.
 */
package app.optimize.report;

import com.lantavia.centralmgmt.GlobalApp;

import app.optimize.OptimizeReport;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

// Orders report items by their localized names.
public final class ItemNameComparator<T> implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      String name1 = GlobalApp.getAppContext().getString(((OptimizeReport.ItemInfo)first).getNameResId());
      return ComparisonsKt.compareValues(name1, GlobalApp.getAppContext().getString(((OptimizeReport.ItemInfo)second).getNameResId()));
   }
}
