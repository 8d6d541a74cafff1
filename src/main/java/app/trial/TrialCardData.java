/*
 * An immutable description of one trial card: the product it sells, string and image resource ids,
 * and two LiveData flags, one for visibility and one for trial eligibility. equals, hashCode and
 * toString use every field. The LiveData fields are compared and printed as objects, not by their
 * current values, so the same data changing over time does not change a card's equality.
 */
package app.trial;

import androidx.lifecycle.LiveData;

import install.Product;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class TrialCardData {

    /** Product */
    private final Product productType;

    /** Title - string resource */
    private final int titleResId;

    /** Description - string resource */
    private final int descriptionResId;

    /** Banner - resource */
    private final int bannerResId;

    /** condition of showing = true */
    private final LiveData<Boolean> showCondition;

    /** condition of showing : trial eligible = true, trial not eligible = false */
    private final LiveData<Boolean> isTrialEligible;

    /*
       Constructors
     */

    /**
     * Constructor
     * @param productType Product
     * @param titleResId Title - string resource
     * @param descriptionResId Description - string resource
     * @param bannerResId Banner - resource
     * @param showCondition condition of showing
     * @param isTrialEligible trial eligibility
     */
    public TrialCardData(final Product productType, final int titleResId, final int descriptionResId, final int bannerResId, final LiveData<Boolean> showCondition, final LiveData<Boolean> isTrialEligible) {
        super();

        Intrinsics.checkNotNullParameter(productType, "productType");
        Intrinsics.checkNotNullParameter(showCondition, "showCondition");
        // The product and both LiveData are checked for null, and construction throws if any is
        // missing; the int resource ids are stored as they are.
        Intrinsics.checkNotNullParameter(isTrialEligible, "isTrialEligible");

        this.productType = productType;
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.bannerResId = bannerResId;
        this.showCondition = showCondition;
        this.isTrialEligible = isTrialEligible;
    }

    /*
       Properties
     */

    public final int getBannerResId() {
        return bannerResId;
    }

    public final int getDescriptionResId() {
        return descriptionResId;
    }

    public final Product getProductType() {
        return productType;
    }

    public final LiveData<Boolean> getShowCondition() {
        return showCondition;
    }

    public final int getTitleResId() {
        return titleResId;
    }

    /*
       Overrides
     */

    @Override
    public final boolean equals(final Object other) {
        if (this == other) { return true; }
        if (!(other instanceof final TrialCardData rhs)) { return false; }

        // The product is compared by identity, while the LiveData fields below go through equals.
        if (productType != rhs.productType) { return false; }
        if (titleResId != rhs.titleResId) { return false; }
        if (descriptionResId != rhs.descriptionResId) { return false; }
        if (bannerResId != rhs.bannerResId) { return false; }
        if (!Intrinsics.areEqual(showCondition, rhs.showCondition)) { return false; }
        if (!Intrinsics.areEqual(isTrialEligible, rhs.isTrialEligible)) { return false; }

        return true;
    }

    /**
     * @return condition of showing : trial eligible = true, trial not eligible = false
     */
    public final LiveData<Boolean> getIsTrialEligible() {
        return isTrialEligible;
    }

    @Override
    public final int hashCode() {
        // This is the usual 31-based fold over all six fields, in field order. With product hash
        // h, ids a, b, c and LiveData hashes s, e, it computes ((((h*31+a)*31+b)*31+c)*31+s)*31+e,
        // and int overflow wraps silently.
        return ((((((((productType.hashCode() * 31) + Integer.hashCode(titleResId)) * 31) + Integer.hashCode(descriptionResId)) * 31) + Integer.hashCode(bannerResId)) * 31) + showCondition.hashCode()) * 31 + isTrialEligible.hashCode();
    }

    @Override
    public final String toString() {
        // The LiveData fields print through their own toString, not their held values.
        return "TryTrialCard(productType=" +
                (Object) productType + ", titleResId=" + titleResId + ", descriptionResId=" + descriptionResId +
                ", bannerResId=" + bannerResId + ", showCondition=" + (Object) showCondition + ", isTrialEligible=" + (Object) isTrialEligible +
                ")";
    }
}
