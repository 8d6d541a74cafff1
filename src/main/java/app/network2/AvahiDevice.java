/*
 * Immutable record of one discovered network service on a host, holding the IP, hostname, service
 * type, free-form text and port as non-null strings. Gson maps hostname, port, service_type and
 * text through their Expose and SerializedName annotations. Equality and hashing cover all five
 * fields, so the same service reported twice with identical values compares equal. getIp is the
 * only accessor; the other fields are read only by equals, hashCode, toString and Gson.
 */
package app.network2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class AvahiDevice {

    @Expose
    @SerializedName("hostname")
    private final String hostname;

    /**
     * Has no Expose annotation, so a Gson built with excludeFieldsWithoutExposeAnnotation neither
     * reads nor writes it; in that case only the constructor sets it.
     */
    private final String ip;

    /**
     * Kept as a string, so "80" and "080" make two devices unequal.
     */
    @Expose
    @SerializedName("port")
    private final String port;

    @Expose
    @SerializedName("service_type")
    private final String serviceType;

    @Expose
    @SerializedName("text")
    private final String text;

    public AvahiDevice(String ip, String hostname, String serviceType, String text, String port) {
        Intrinsics.checkNotNullParameter(ip, "ip");
        Intrinsics.checkNotNullParameter(hostname, "hostname");
        Intrinsics.checkNotNullParameter(serviceType, "serviceType");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(port, "port");
        this.ip = ip;
        this.hostname = hostname;
        this.serviceType = serviceType;
        this.text = text;
        this.port = port;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AvahiDevice)) {
            return false;
        }
        AvahiDevice avahiDevice = (AvahiDevice) obj;
        if (!Intrinsics.areEqual(this.ip, avahiDevice.ip) || !Intrinsics.areEqual(this.hostname, avahiDevice.hostname) || !Intrinsics.areEqual(this.serviceType, avahiDevice.serviceType) || !Intrinsics.areEqual(this.text, avahiDevice.text) || !Intrinsics.areEqual(this.port, avahiDevice.port)) {
            return false;
        }
        return true;
    }

    public final String getIp() {
        return this.ip;
    }

    public int hashCode() {
        // Folds the fields in constructor order with multiplier 31; since all five are checked
        // non-null on construction, no null case is needed here.
        return (((this.ip.hashCode() * 31 + this.hostname.hashCode()) * 31 + this.serviceType.hashCode()) * 31 + this.text.hashCode()) * 31 + this.port.hashCode();
    }

    public String toString() {
        return "AvahiDevice(ip=" + this.ip + ", hostname=" + this.hostname + ", serviceType=" + this.serviceType + ", text=" + this.text + ", port=" + this.port + ")";
    }
}
