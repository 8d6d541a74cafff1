/*
 * Immutable record of one threat event: a numeric id, a type string, the id of the device that
 * reported it, and a timestamp. ThreatJsonParser builds these with id 0 and ThreatDaoImpl stores
 * them in cached_threats_v2. On insert, an id of 0 goes through nullif(?, 0), so it reaches the
 * table as NULL.
 */
package app.threats2;

import kotlin.jvm.internal.Intrinsics;

public final class CachedThreat {
    private final long id;
    private final String type;
    private final String deviceId;
    private final long timestamp;

    /**
     * The type and deviceId arguments are checked first, so a null for either throws before any
     * field is assigned.
     */
    public CachedThreat(final long threatId, final String type, final String deviceId, final long timestamp) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        this.id = threatId;
        this.type = type;
        this.deviceId = deviceId;
        this.timestamp = timestamp;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }


    public final long getId() {
        return this.id;
    }


    public final long getTimestamp() {
        return this.timestamp;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * All four fields take part, so two threats with equal type, device and time but different ids
     * are unequal.
     */
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof CachedThreat)) return false;
        if (this.id != ((CachedThreat) other).id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, ((CachedThreat) other).type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceId, ((CachedThreat) other).deviceId)) {
            return false;
        }
        if (this.timestamp != ((CachedThreat) other).timestamp) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with the usual multiplier of 31, which keeps
        // equal objects hashing alike.
        int result = Long.hashCode(this.id);
        result = 31 * result + this.type.hashCode();
        result = 31 * result + this.deviceId.hashCode();
        result = 31 * result + Long.hashCode(this.timestamp);
        return result;
    }

    /**
     * The label prints as ThreatV2 rather than the class name, which matters when searching logs.
     */
    public String toString() {
        return "ThreatV2(id=" + this.id + ", type=" + this.type + ", deviceId=" + this.deviceId + ", timestamp=" + this.timestamp + ")";
    }
}
