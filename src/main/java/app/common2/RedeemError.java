/*
 * Error carrying a text reason, built on DataError with a fixed code and a null second argument.
 */
package app.common2;

import app.connect.DataError;

import kotlin.jvm.internal.Intrinsics;

public final class RedeemError extends DataError {
    private final String reason;

    /**
     * A null reason throws at once, so reason is never null afterwards.
     */
    public RedeemError(final String reason) {
        super(-8, null);
        Intrinsics.checkNotNullParameter(reason, "reason");
        this.reason = reason;
    }

    public final String getReason() {
        return this.reason;
    }

    /**
     * Equality and hashCode depend only on reason, since the code passed to DataError is the same
     * for every instance.
     */
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RedeemError)) {
            return false;
        }
        final RedeemError other2 = (RedeemError) other;
        if (!Intrinsics.areEqual(this.reason, other2.reason)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.reason.hashCode();
    }

    public String toString() {
        return "RedeemError(reason=" + this.reason + ")";
    }
}
