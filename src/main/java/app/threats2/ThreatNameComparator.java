/*
 * Wraps another comparator and breaks its ties by ThreatCount name in ascending order.
 * ThreatSummary pairs it with ThreatCountComparator, so threats with equal counts are listed
 * alphabetically.
 */
package app.threats2;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ThreatNameComparator<T> implements Comparator {
    private final Comparator comparator;

    public ThreatNameComparator(final Comparator cmp) {
        super();
        this.comparator = cmp;
    }

    @Override
    public final int compare(final Object t1, final Object t2) {
        final int i = this.comparator.compare(t1, t2);
        if (i != 0) {
            return i;
        }
        return ComparisonsKt.compareValues(((ThreatSummary.ThreatCount) t1).getName(), ((ThreatSummary.ThreatCount) t2).getName());
    }
}
