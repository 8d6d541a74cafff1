/*
 * Gson-filled record of an IP address with its organisation, city and country. Every field is a
 * nullable string set only by deserialization, since the class has neither setters nor a
 * field-taking constructor. getIp puts "N/A" in place of a missing address, and getLocation joins
 * the three location parts into one line only when all are present. equals and hashCode treat null
 * fields as ordinary values.
 */
package app.network2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ExternalIp {

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("ip")
    private String ip;

    @Expose
    @SerializedName("org_name")
    private String organization;

    public ExternalIp() {
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExternalIp)) {
            return false;
        }
        ExternalIp externalIp = (ExternalIp) obj;
        if (!Intrinsics.areEqual(this.ip, externalIp.ip) || !Intrinsics.areEqual(this.organization, externalIp.organization) || !Intrinsics.areEqual(this.city, externalIp.city) || !Intrinsics.areEqual(this.country, externalIp.country)) {
            return false;
        }
        return true;
    }

    public final String getIp() {
        String ip = this.ip;
        return ip == null ? "N/A" : ip;
    }

    /**
     * Returns null instead of a partial line if any part is null or empty. For example,
     * organisation "Org", city "Paris" and country "FR" give "Org, Paris, FR", but an empty city
     * gives null.
     */
    public final String getLocation() {
        CharSequence city;
        CharSequence country;
        CharSequence organization = this.organization;
        if (organization == null || organization.length() == 0 || (city = this.city) == null || city.length() == 0 || (country = this.country) == null || country.length() == 0) {
            return null;
        }
        return this.organization + ", " + this.city + ", " + this.country;
    }

    /**
     * A null field adds 0 at its step of the 31-fold, so a record with every field null hashes to
     * 0.
     */
    public int hashCode() {
        String ip = this.ip;
        int hashCode = (ip == null ? 0 : ip.hashCode()) * 31;
        String organization = this.organization;
        int hashCodeWithOrganization = (hashCode + (organization == null ? 0 : organization.hashCode())) * 31;
        String city = this.city;
        int hashCodeWithCity = (hashCodeWithOrganization + (city == null ? 0 : city.hashCode())) * 31;
        String country = this.country;
        return hashCodeWithCity + (country != null ? country.hashCode() : 0);
    }

    public String toString() {
        return "ExternalIp(ip=" + this.ip + ", organization=" + this.organization + ", city=" + this.city + ", country=" + this.country + ")";
    }
}
