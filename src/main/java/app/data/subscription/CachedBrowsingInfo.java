/*
 * An immutable row of cached_browsing_day: one hour of one date together with its scanned and
 * blocked page counts.
 */
package app.data.subscription;

import kotlin.jvm.internal.Intrinsics;

public final class CachedBrowsingInfo {

    /**
     * An id of 0 marks a row that has not yet been stored; the DAO insert binds it as NULL.
     */
    private final long id;
    private final String date;
    private final int hour;
    private final long scanned;
    private final long blocked;

    public CachedBrowsingInfo(long id, String date, int hour, long scanned, long blocked) {
        this.id = id;
        this.date = date;
        this.hour = hour;
        this.scanned = scanned;
        this.blocked = blocked;
    }

    public final long getBlocked() {
        return this.blocked;
    }

    public final String getDate() {
        return this.date;
    }

    public final int getHour() {
        return this.hour;
    }

    public final long getId() {
        return this.id;
    }

    public final long getScanned() {
        return this.scanned;
    }

    @Override
    public boolean equals(final Object other) {
        // Equality includes id, so a row read back from the table with a nonzero id doesn't equal
        // the id-0 row the parser built for it.
        return this == other || (other instanceof CachedBrowsingInfo && this.id == ((CachedBrowsingInfo) other).id && Intrinsics.areEqual(this.date, ((CachedBrowsingInfo) other).date) && this.hour == ((CachedBrowsingInfo) other).hour && this.scanned == ((CachedBrowsingInfo) other).scanned && this.blocked == ((CachedBrowsingInfo) other).blocked);
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order with a multiplier of 31, covering the same fields
        // that equals compares.
        return (((Long.hashCode(this.id) * 31 + this.date.hashCode()) * 31 + this.hour) * 31 + Long.hashCode(this.scanned)) * 31 + Long.hashCode(this.blocked);
    }

    @Override
    public String toString() {
        return "CachedBrowsingInfo(id=" + this.id + ", date=" + this.date + ", hour=" + this.hour + ", scanned=" + this.scanned + ", blocked=" + this.blocked + ")";
    }
}
