/*
 * Immutable sample of inbound and outbound traffic counts taken at a timestamp, with value
 * equality over all three fields. BoxDeviceInfo keeps a list of these and uses hasTraffic and
 * getTimestamp to find when a box last moved data.
 */
package app.device3;

public final class BoxTrafficItem {
    private final long timestamp;
    private final long trafficIn;
    private final long trafficOut;

    public BoxTrafficItem(long trafficIn, long trafficOut, long timestamp) {
        this.trafficIn = trafficIn;
        this.trafficOut = trafficOut;
        this.timestamp = timestamp;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BoxTrafficItem)) {
            return false;
        }
        BoxTrafficItem boxTrafficItem = (BoxTrafficItem) other;
        return this.trafficIn == boxTrafficItem.trafficIn && this.trafficOut == boxTrafficItem.trafficOut && this.timestamp == boxTrafficItem.timestamp;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final boolean hasTraffic() {
        // Traffic in either direction above zero counts; zero or negative counts in both
        // directions mean idle.
        return this.trafficIn > 0 || this.trafficOut > 0;
    }

    public int hashCode() {
        return (((Long.hashCode(this.trafficIn) * 31) + Long.hashCode(this.trafficOut)) * 31) + Long.hashCode(this.timestamp);
    }

    public String toString() {
        return "BoxTrafficItem(trafficIn=" + this.trafficIn + ", trafficOut=" + this.trafficOut + ", timestamp=" + this.timestamp + ")";
    }
}
