/*
 * Immutable value holder for a cached profile, made of an id, its content, a parental-status
 * string and a timestamp. The three strings are checked for null on construction and the fields
 * never change afterwards, so equality and hash stay stable while the object sits in a set or
 * serves as a map key. equals, hashCode and toString use all four fields, so two copies with the
 * same content but different timestamps are unequal. The mask constructor fills in defaults and
 * then delegates to the main constructor, so its null checks still run.
 */
package app.cache;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CachedProfile {

    private final String content;

    private final String id;

    private final String parentalStatus;

    /**
     * Compared exactly in equals; a value defaulted by the mask constructor is milliseconds since
     * the epoch.
     */
    private final long timestamp;

    public CachedProfile(String id, String content, String parentalStatus, long timestamp) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(parentalStatus, "parentalStatus");
        this.id = id;
        this.content = content;
        this.parentalStatus = parentalStatus;
        this.timestamp = timestamp;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getId() {
        return this.id;
    }

    public final String getParentalStatus() {
        return this.parentalStatus;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CachedProfile)) {
            return false;
        }
        CachedProfile cachedProfile = (CachedProfile) obj;
        if (!Intrinsics.areEqual(this.id, cachedProfile.id) || !Intrinsics.areEqual(this.content, cachedProfile.content) || !Intrinsics.areEqual(this.parentalStatus, cachedProfile.parentalStatus) || this.timestamp != cachedProfile.timestamp) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The 31-multiplier fold takes the fields in the same order equals checks them, so equal
        // profiles always hash alike.
        return ((this.id.hashCode() * 31 + this.content.hashCode()) * 31 + this.parentalStatus.hashCode()) * 31 + Long.hashCode(this.timestamp);
    }

    public String toString() {
        return "CachedProfile(id=" + this.id + ", content=" + this.content + ", parentalStatus=" + this.parentalStatus + ", timestamp=" + this.timestamp + ")";
    }

    // Mask bit 4 defaults parentalStatus to "", bit 8 defaults timestamp to the current time.
    public CachedProfile(String id, String content, String parentalStatus, long timestamp, int mask, DefaultConstructorMarker marker) {
        // The defaults are chosen before delegation, so with bit 4 set even a null parentalStatus
        // is accepted, because it is replaced by "" before the null check runs; a mask of 12 sets
        // both defaults at once.
        this(id, content, (mask & 4) != 0 ? "" : parentalStatus, (mask & 8) != 0 ? System.currentTimeMillis() : timestamp);
    }
}
