/*
 * Wraps one Product and maps it to what the install screens need about it: package names, title,
 * icon and description resources, a per-device label, and whether the product was enabled on a
 * device within the last few minutes. Every mapping is a switch over the product, so a Product
 * constant added without a case in a switch makes that method throw NoWhenBranchMatchedException.
 * Equality and hashing depend only on the wrapped product, so two items for the same product are
 * equal. The device label combines the product with the device's platform, the subscription state
 * and the health of related apps found on the device.
 */
package install;

import app.subscription.SubscriptionManager;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.device2.DevicesRepository;
import app.device3.DeviceApp;
import app.device3.DeviceItem;

import kotlin.text.CharsKt;

import android.content.Context;

import com.lantavia.centralmgmt.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class ProductItem {

    /**
     * Holds no members; its DefaultConstructorMarker constructor only delegates to the private
     * one.
     */
    public static final Companion Companion = new Companion(null);
    private final Product installProduct;

    public ProductItem(Product product) {
        Intrinsics.checkNotNullParameter(product, "installProduct");
        this.installProduct = product;
    }

    /**
     * Differs from getPackageName for PROTECTION and PARENTAL; VPN and PASSWORD_MANAGER map to the
     * same package in both.
     */
    public final String getInstallPackageName() {
        switch (installProduct) {
            case PROTECTION:
                return "com.lantavia.bms";
            case VPN:
                return "com.lantavia.vpn";
            case PARENTAL:
                return "com.lantavia.nccparental";
            case PASSWORD_MANAGER:
                return "com.lantavia.securepass";
            // Reached only for a Product constant that has no case above.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final Product getInstallProduct() {
        return this.installProduct;
    }

    /**
     * This is the package that InstallUtils checks for presence and puts into the store link.
     */
    public final String getPackageName() {
        switch (this.installProduct) {
            case PROTECTION:
                return "com.lantavia.security";
            case VPN:
                return "com.lantavia.vpn";
            case PARENTAL:
                return "com.lantavia.parentaladvisor";
            case PASSWORD_MANAGER:
                return "com.lantavia.securepass";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final int getTitleResId() {
        switch (this.installProduct) {
            case PROTECTION:
                return R.string.category_security;
            case VPN:
                return R.string.category_vpn;
            case PARENTAL:
                return R.string.category_parental;
            case PASSWORD_MANAGER:
                return R.string.category_pwd;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final int getIconResId() {
        switch (this.installProduct) {
            case PROTECTION:
                return R.drawable.ic_category_security;
            case VPN:
                return R.drawable.ic_vpn_logo;
            case PARENTAL:
                return R.drawable.ic_category_parental_control;
            case PASSWORD_MANAGER:
                return R.drawable.ic_lp_category;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Compares only the wrapped product, consistent with hashCode.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProductItem)) return false;
        ProductItem productItem = (ProductItem) other;
        return this.installProduct == productItem.installProduct;
    }

    /**
     * PROTECTION uses a summary string here while the other three use background content strings;
     * PASSWORD_MANAGER's text is also what getDeviceDisplayName returns for it.
     */
    public final int getDescriptionResId() {
        switch (this.installProduct) {
            case PROTECTION:
                return R.string.summary_security;
            case VPN:
                return R.string.background_content_vpn;
            case PARENTAL:
                return R.string.background_content_parental;
            case PASSWORD_MANAGER:
                return R.string.background_content_pwd;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Only PROTECTION depends on the device; the other products return a fixed summary string
     * regardless of device and subscription.
     */
    public final String getDeviceDisplayName(DeviceItem deviceItem, Context context) {
        Intrinsics.checkNotNullParameter(deviceItem, "device");
        Intrinsics.checkNotNullParameter(context, "ctx");

        Product product = this.installProduct;
        switch (product) {
            case PROTECTION:
                // Platform checks run in the order Windows, Mac, mobile, iOS, so a device matching
                // more than one takes the first matching branch.
                if (deviceItem.isWindows()) {
                    // An active classic subscription leads straight to the _b title without
                    // looking at the device's apps.
                    if (SubscriptionManager.INSTANCE.hasActiveClassic()) {
                        // Title-cases the first character with the root locale, turning "windows"
                        // into "Windows"; the non-empty test always passes for this literal.
                        String string = context.getString(
                            R.string.install_devices_windows_title_b,
                            "windows".length() > 0
                                ? (CharsKt.titlecase("windows".charAt(0), Locale.ROOT) + "windows".substring(1))
                                : "windows"
                        );
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        return string;
                    } else {
                        DeviceApp product2 = deviceItem.findProduct("com.lantavia.cl");
                        // A missing or unhealthy "com.lantavia.cl" app gives the _b title; only a
                        // healthy one gives the plain windows title.
                        if (product2 == null || !product2.isHealthy()) {
                            String string2 = context.getString(
                                R.string.install_devices_windows_title_b,
                                "windows".length() > 0
                                    ? (CharsKt.titlecase("windows".charAt(0), Locale.ROOT) + "windows".substring(1))
                                    : "windows"
                            );
                            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                            return string2;
                        }

                        String string3 = context.getString(
                            R.string.install_devices_windows_title,
                            "windows".length() > 0
                                ? (CharsKt.titlecase("windows".charAt(0), Locale.ROOT) + "windows".substring(1))
                                : "windows"
                        );
                        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                        return string3;
                    }
                } else if (deviceItem.isMac()) {
                    // macOS, and Android below (from "android" title-cased), both use the plain
                    // title with no app check.
                    String string4 = context.getString(R.string.install_devices_windows_title, "macOS");
                    Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                    return string4;
                } else if (deviceItem.isMobileDevice()) {
                    String string5 = context.getString(
                        R.string.install_devices_windows_title,
                        "android".length() > 0
                            ? (CharsKt.titlecase("android".charAt(0), Locale.ROOT) + "android".substring(1))
                            : "android"
                    );
                    Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                    return string5;
                } else if (deviceItem.isIos()) {
                    // A healthy "com.lantavia.iosprotection" gives the plain title; failing that,
                    // a healthy "com.lantavia.iossecurity" gives the _b title; with neither
                    // healthy the plain title is used again.
                    DeviceApp ios2 = deviceItem.findProduct("com.lantavia.iosprotection");
                    if (ios2 == null || !ios2.isHealthy()) {
                        DeviceApp ios = deviceItem.findProduct("com.lantavia.iossecurity");
                        if (ios == null || !ios.isHealthy()) {
                            String string6 = context.getString(R.string.install_devices_windows_title, "iOS");
                            Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                            return string6;
                        }

                        String string7 = context.getString(R.string.install_devices_windows_title_b, "iOS");
                        Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
                        return string7;
                    }

                    String string8 = context.getString(R.string.install_devices_windows_title, "iOS");
                    Intrinsics.checkNotNullExpressionValue(string8, "getString(...)");
                    return string8;
                } else {
                    // A device matching none of the platform checks gets the general security
                    // summary instead of a platform title.
                    String string9 = context.getString(R.string.summary_security);
                    Intrinsics.checkNotNullExpressionValue(string9, "getString(...)");
                    return string9;
                }
            case VPN:
                String string10 = context.getString(R.string.summary_vpn);
                Intrinsics.checkNotNullExpressionValue(string10, "getString(...)");
                return string10;
            case PARENTAL:
                String string11 = context.getString(R.string.summary_parental);
                Intrinsics.checkNotNullExpressionValue(string11, "getString(...)");
                return string11;
            case PASSWORD_MANAGER:
                String string12 = context.getString(R.string.background_content_pwd);
                Intrinsics.checkNotNullExpressionValue(string12, "getString(...)");
                return string12;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Reads the enable timestamp stored for this device and product in DevicesRepository and
     * treats it as recent when it is positive and less than five minutes (300000 ms) old; a
     * timestamp set 120000 ms ago gives true, and a stored value of 0 or below gives false.
     */
    public final boolean isRecentlySeen(String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        long enableTimestamp = DevicesRepository.instance.getEnableTimestamp(deviceId, installProduct);
        return enableTimestamp > 0 && System.currentTimeMillis() - enableTimestamp < TimeUnit.MINUTES.toMillis(5);
    }

    /**
     * Hashes only the product, matching equals.
     */
    @Override
    public int hashCode() {
        return this.installProduct.hashCode();
    }

    @Override
    public String toString() {
        return "ProductItem(installProduct=" + this.installProduct + ")";
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
