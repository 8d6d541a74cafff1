/*
 * Holds per-date totals of scanned and blocked pages that grow through accumulate; equality and
 * hashing cover all three fields.
 */
package app.data.subscription;

import kotlin.jvm.internal.Intrinsics;

public final class BrowsingItem {

	/**
	 * scanned and blocked are not final because accumulate adds to them; date is fixed at
	 * construction.
	 */
	private long scanned;
    private long blocked;
	private final String date;

	public BrowsingItem(final long scanned, final long blocked, final String date) {
        this.scanned = scanned;
        this.blocked = blocked;
        this.date = date;
	}

	public final long getBlocked() {
        return this.blocked;
	}

	public final String getDate() {
        return this.date;
	}

	public final long getScanned() {
        return this.scanned;
	}

	// When more pages are blocked than scanned, the blocked count is also added to the scanned total
	public final void accumulate(final long addedScanned, final long addedBlocked) {
        this.scanned += addedScanned;
        // E.g. adding 3 scanned and 5 blocked raises scanned by 8 and blocked by 5, while adding 5
        // scanned and 3 blocked raises them by 5 and 3.
        if (addedBlocked > addedScanned) {
            this.scanned += addedBlocked;
        }
        this.blocked += addedBlocked;
	}

	@Override
	public boolean equals(final Object other) {
        return this == other || (other instanceof BrowsingItem && this.scanned == ((BrowsingItem)other).scanned && this.blocked == ((BrowsingItem)other).blocked && Intrinsics.areEqual(this.date, ((BrowsingItem)other).date));
	}

	@Override
	public int hashCode() {
        return (Long.hashCode(this.scanned) * 31 + Long.hashCode(this.blocked)) * 31 + this.date.hashCode();
	}

	@Override
	public String toString() {
        return "BrowsingItem(scanned=" + this.scanned + ", blocked=" + this.blocked + ", date=" + this.date + ")";
	}
}
