/*
 * Orders ThreatSummary.ThreatCount values by count from highest to lowest, because it compares t2
 * against t1; an element of any other type fails the cast.
 */
package app.threats2;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ThreatCountComparator<T> implements Comparator {
    @Override
    public final int compare(final Object t1, final Object t2) {
        return ComparisonsKt.compareValues(((ThreatSummary.ThreatCount) t2).getCount(), ((ThreatSummary.ThreatCount) t1).getCount());
    }
}
