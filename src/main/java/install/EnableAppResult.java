/*
 * Immutable value pairing a Product with a flag saying whether it came from a product list;
 * equality, hash and text form are all derived from exactly these two fields.
 */
package install;

import kotlin.jvm.internal.Intrinsics;

public final class EnableAppResult {

    private final Product installProduct;
    private final boolean fromProductList;

    public EnableAppResult(Product product, boolean fromProductList) {
        // Rejects a null product up front, so equals, hashCode and the getter can rely on it being
        // set.
        Intrinsics.checkNotNullParameter(product, "installProduct");
        this.installProduct = product;
        this.fromProductList = fromProductList;
    }

    public final boolean getFromProductList() {
        return this.fromProductList;
    }

    public final Product getInstallProduct() {
        return this.installProduct;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EnableAppResult)) return false;
        EnableAppResult enableAppResult = (EnableAppResult) other;
        // Enum constants are singletons, so reference comparison of the products is a full
        // equality check.
        return this.installProduct == enableAppResult.installProduct && this.fromProductList == enableAppResult.fromProductList;
    }

    @Override
    public int hashCode() {
        return this.installProduct.hashCode() * 31 + Boolean.hashCode(this.fromProductList);
    }

    @Override
    public String toString() {
        Product product = this.installProduct;
        return "EnableAppResult(installProduct=" + product + ", fromProductList=" + this.fromProductList + ")";
    }
}
