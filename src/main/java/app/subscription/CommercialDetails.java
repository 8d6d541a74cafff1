/*
 * Holds the commercial record for one app: a numeric id, an app id, a commercial id and five
 * purchase-link strings, all exposed only through getters. Equality, hashing and the string form
 * cover all eight fields. No constructor or setter appears here, so an instance built with the
 * default constructor starts with null strings and an id of zero.
 */
package app.subscription;

import kotlin.jvm.internal.Intrinsics;

public final class CommercialDetails {
    private String appId;
    private String buyAdditionalUrl;
    private String buyUrlAv;
    private String buyUrlIs;
    private String buyUrlMac;
    private String buyUrlTs;
    private String commercialId;
    private long id;

    public final String getAppId() {
        return this.appId;
    }

    public final String getBuyAdditionalUrl() {
        return this.buyAdditionalUrl;
    }

    public final String getBuyUrlAv() {
        return this.buyUrlAv;
    }

    public final String getBuyUrlIs() {
        return this.buyUrlIs;
    }

    /**
     * The primitive id is compared first because it is the cheapest test. Each string is then
     * compared through Intrinsics.areEqual, which treats two nulls as equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CommercialDetails)) {
            return false;
        }
        CommercialDetails commercialDetails = (CommercialDetails) other;
        if (this.id != commercialDetails.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appId, commercialDetails.appId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.commercialId, commercialDetails.commercialId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.buyUrlAv, commercialDetails.buyUrlAv)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.buyUrlTs, commercialDetails.buyUrlTs)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.buyUrlIs, commercialDetails.buyUrlIs)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.buyUrlMac, commercialDetails.buyUrlMac)) {
            return false;
        }
        return Intrinsics.areEqual(this.buyAdditionalUrl, commercialDetails.buyAdditionalUrl);
    }

    public final String getBuyUrlMac() {
        return this.buyUrlMac;
    }

    public final String getBuyUrlTs() {
        return this.buyUrlTs;
    }

    public final String getCommercialId() {
        return this.commercialId;
    }

    public final long getId() {
        return this.id;
    }

    public int hashCode() {
        // Folds the id and the seven strings with multiplier 31, in the same order as equals. Each
        // string's hashCode is called directly on the field, so every string field must be
        // non-null when this runs.
        return (((((((((((((Long.hashCode(this.id) * 31) + this.appId.hashCode()) * 31) + this.commercialId.hashCode()) * 31) + this.buyUrlAv.hashCode()) * 31) + this.buyUrlTs.hashCode()) * 31) + this.buyUrlIs.hashCode()) * 31) + this.buyUrlMac.hashCode()) * 31) + this.buyAdditionalUrl.hashCode();
    }

    public String toString() {
        long id = this.id;
        String appId = this.appId;
        String commercialId = this.commercialId;
        String buyUrlAv = this.buyUrlAv;
        String buyUrlTs = this.buyUrlTs;
        String buyUrlIs = this.buyUrlIs;
        String buyUrlMac = this.buyUrlMac;
        String buyAdditionalUrl = this.buyAdditionalUrl;
        // Builds the text in two chained steps. The result reads like "CommercialDetails(id=5,
        // appId=..., ...)", and any null field prints as "null".
        StringBuilder sbAppend = new StringBuilder().append("CommercialDetails(id=").append(id).append(", appId=").append(appId).append(", commercialId=").append(commercialId).append(", buyUrlAv=").append(buyUrlAv).append(", buyUrlTs=").append(buyUrlTs).append(", buyUrlIs=").append(buyUrlIs).append(", buyUrlMac=").append(buyUrlMac).append(", buyAdditionalUrl=");
        return sbAppend.append(buyAdditionalUrl).append(")").toString();
    }
}
