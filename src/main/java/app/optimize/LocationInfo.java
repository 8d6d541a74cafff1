/*
 * Holds one locate task's result, set once: the timestamp goes to RecordBase, which formats it for
 * display, and the other values are stored as given.
 */
package app.optimize;

/**
 * Result of a locate task: coordinates (NaN when missing), address and IP address.
 */
public final class LocationInfo extends RecordBase {
    /**
     * A NaN coordinate never equals itself, so test it with Double.isNaN.
     */
    private final double latitude;
    private final double longitude;
    private final String address;
    private final String ip;

    public LocationInfo(double latitude, double longitude, String address, String ip, long timestamp) {
        super(timestamp);
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.ip = ip;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final String getAddress() {
        return address;
    }

    public final String getIp() {
        return ip;
    }
}
