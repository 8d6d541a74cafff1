/*
 * Holds one device's protection report (a flag, the protecting app's id, an issue count and a
 * vulnerability count) and combines it with a DeviceItem and the SubscriptionManager singleton.
 * getProtectionState turns that into a ProtectionState, and isDeviceProtected and isBoxSeProtected
 * build on it. getSetupIssue walks subscription, slot and installation checks in a fixed order and
 * returns the first match. Instances are immutable, and equality and hashing use all four fields.
 * The nested enums list the possible states and setup issues, plus five resource ids per displayed
 * state.
 */
package app.device3;

import app.common2.ExtensionUtils;
import app.subscription.SubscriptionBundle;
import app.subscription.SubscriptionManager;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ProtectionStatus {

    public static final ProtectionStatus.ProtectionStatusCompanion Companion = new ProtectionStatus.ProtectionStatusCompanion(null);
    private final int protectedFlag;
    private final String protectionApp;
    private final int issues;
    private final int vulnerabilitiesCount;

    public ProtectionStatus() {
        // Mask 15 sets bits 1, 2, 4 and 8, so every field takes its default: flag 0, app "",
        // issues 0, vulnerabilities 0.
        this(0, null, 0, 0, 15, null);
    }

    /**
     * Used only for the BoxSe app. An offline device, or one without a BoxSe status of 1, is
     * DISCONNECTED, so this path never yields AT_RISK.
     */
    private ProtectionState resolveStatus(DeviceItem device) {
        if (device.isOffline()) {
            return ProtectionState.DISCONNECTED;
        } else {
            return device.hasBoxSeStatus() && device.getBoxSeStatus() == 1
                    ? ProtectionState.PROTECTED : ProtectionState.DISCONNECTED;
        }
    }

    public final int getIssues() {
        return this.issues;
    }

    public final int getProtectedFlag() {
        return this.protectedFlag;
    }

    public final String getProtectionApp() {
        return this.protectionApp;
    }

    public final SetupIssue getSetupIssue(DeviceItem device) {
        Intrinsics.checkNotNullParameter(device, "device");
        // A supported app that reports issues wins over every subscription check, so ISSUES comes
        // back even when the subscription has lapsed.
        if (this.isSupportedProtectionApp() && this.issues > 0) {
            return SetupIssue.ISSUES;
        } else {
            SubscriptionManager manager = SubscriptionManager.INSTANCE;
            // With a subscription or trial, the checks below only look for reasons it does not
            // cover this device. A device that passes them falls through to the installation
            // checks.
            if (manager.hasAnySubscriptionOrTrial()) {
                if (device.isOtherPlatform()) {
                    // Other-platform devices are covered only through box membership, which is
                    // looked up by their box device id.
                    if (!manager.isDeviceInBoxSe(device.getBoxDeviceId())) {
                        return SetupIssue.SUBSCRIPTION_EXPIRED;
                    }
                } else {
                    SubscriptionBundle bundle = device.getProtectionPackage();
                    if (bundle == null) {
                        return SetupIssue.SUBSCRIPTION_EXPIRED;
                    }

                    if (!bundle.hasFreeSlots()) {
                        // A full bundle is reported as NOT_ENABLED rather than NO_FREE_SLOTS when
                        // the agent is fine and a free antivirus is on offer.
                        if (device.isAgentOk() && SubscriptionManager.hasFreeAntivirus()) {
                            return SetupIssue.NOT_ENABLED;
                        }

                        return SetupIssue.NO_FREE_SLOTS;
                    }
                }
            } else {
                // Without any subscription, only a device with an active product is flagged;
                // others fall through.
                if (device.hasActiveProduct()) {
                    return SetupIssue.NO_SUBSCRIPTION;
                }
            }

            // An empty app id means no protecting app is reported. Mobile and iOS devices get
            // NOT_INSTALLED. A desktop with agent status 2, or on another platform, gets
            // NOT_ENABLED only when it is Mac or Windows, and otherwise falls through. Any other
            // desktop gets NOT_INSTALLED.
            if (this.protectionApp.length() == 0) {
                if (!device.isMobileDevice() && !device.isIos()) {
                    if (device.getAgentStatus() == 2 || device.isOtherPlatform()) {
                        if (device.isMac() || device.isWindows()) {
                            return SetupIssue.NOT_ENABLED;
                        }
                    } else {
                        return SetupIssue.NOT_INSTALLED;
                    }
                } else {
                    return SetupIssue.NOT_INSTALLED;
                }
            }

            // Example: no subscription, no active product, an empty app id, and a desktop with
            // agent status 2 that is neither Mac nor Windows with zero issues reaches here and
            // gets OTHER.
            if (this.issues > 0) {
                return SetupIssue.ISSUES;
            } else {
                return SetupIssue.OTHER;
            }
        }
    }

    public final ProtectionState getProtectionState(DeviceItem device) {
        Intrinsics.checkNotNullParameter(device, "device");
        // Network equipment is judged only by box membership and the freshness of its profile
        // connection, ignoring this object's fields. It is looked up by device id, not by the box
        // device id used in getSetupIssue.
        if (device.isNetworkEquipment()) {
            if (!SubscriptionManager.INSTANCE.isDeviceInBoxSe(device.getDeviceId())) {
                return ProtectionState.AT_RISK;
            } else {
                BoxDeviceInfo boxInfo = device.getProfile();
                // A missing profile counts as stale, giving DISCONNECTED.
                return (boxInfo != null ? !boxInfo.isConnectionFresh() : true) ? ProtectionState.DISCONNECTED : ProtectionState.PROTECTED;
            }
        } else if (this.protectedFlag != 0 &&
                (this.protectionApp.length() != 0) &&
                (device.isOtherPlatform() || device.getProtectionPackage() != null)) {
            // Reaching here needs a nonzero flag, a non-empty app id, and either another platform
            // or a protection package. A flag of 2 passes this test, although isProtectionOn
            // accepts only 1. The BoxSe app defers to the device's own BoxSe status.
            if (Intrinsics.areEqual(this.protectionApp, "com.lantavia.boxse")) {
                return this.resolveStatus(device);
            } else {
                // For any other app, a positive issue count means AT_RISK.
                return this.issues > 0 ? ProtectionState.AT_RISK : ProtectionState.PROTECTED;
            }
        } else {
            // Failing any of the three conditions gives AT_RISK, never DISCONNECTED.
            return ProtectionState.AT_RISK;
        }
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ProtectionStatus)) {
            return false;
        } else {
            ProtectionStatus that = (ProtectionStatus)other;
            if (this.protectedFlag != that.protectedFlag) {
                return false;
            } else if (!Intrinsics.areEqual(this.protectionApp, that.protectionApp)) {
                return false;
            } else if (this.issues != that.issues) {
                return false;
            } else {
                return this.vulnerabilitiesCount == that.vulnerabilitiesCount;
            }
        }
    }

    public final boolean isProtectionOn() {
        return this.protectedFlag == 1;
    }

    public final boolean isDeviceProtected(DeviceItem device) {
        Intrinsics.checkNotNullParameter(device, "device");
        return this.getProtectionState(device) == ProtectionState.PROTECTED;
    }

    public int hashCode() {
        // Standard 31-multiplier hash over the same four fields that equals compares. Example:
        // flag 1, app "" (hash 0), issues 2 and vulnerabilities 0 give ((1*31+0)*31+2)*31+0 =
        // 29853.
        return ((this.protectedFlag * 31 + this.protectionApp.hashCode()) * 31 + this.issues) * 31 + this.vulnerabilitiesCount;
    }

    public final boolean isAvFree() {
        return this.isProtectionOn() && Intrinsics.areEqual(this.protectionApp,
                "com.lantavia.avfree");
    }

    public final boolean isSupportedProtectionApp() {
        // Requires the flag to be exactly 1, which is stricter than the nonzero test in
        // getProtectionState.
        return this.isProtectionOn() && ExtensionUtils.isNotEmpty(this.protectionApp);
    }

    public final boolean isBoxSe() {
        return this.isProtectionOn() && Intrinsics.areEqual(this.protectionApp,
                "com.lantavia.boxse");
    }

    public final boolean isBoxSeProtected(DeviceItem device) {
        Intrinsics.checkNotNullParameter(device, "device");
        // Unlike isBoxSe, which reads only the flag and app id, this also needs getProtectionState
        // to report PROTECTED for the device.
        return this.isDeviceProtected(device) && Intrinsics.areEqual(this.protectionApp,
                "com.lantavia.boxse");
    }

    public String toString() {
        StringBuilder builder = (new StringBuilder()).append("ProtectionStatusV2(protected=")
            .append(this.protectedFlag)
            .append(", protectionApp=")
            .append(this.protectionApp)
            .append(", issues=")
            .append(this.issues)
            .append(", vulnerabilitiesCount=");
        return builder.append(this.vulnerabilitiesCount).append(')')
            .toString();
    }

    public ProtectionStatus(int protectedFlag, String protectionApp, int issues, int vulnerabilitiesCount) {
        // Only protectionApp is checked for null; the numbers are stored as given with no range
        // checks.
        Intrinsics.checkNotNullParameter(protectionApp, "protectionApp");
        this.protectedFlag = protectedFlag;
        this.protectionApp = protectionApp;
        this.issues = issues;
        this.vulnerabilitiesCount = vulnerabilitiesCount;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public ProtectionStatus(int protectedFlag, String protectionApp, int issues, int vulnerabilitiesCount, int mask,
                            DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : protectedFlag, (mask & 2) != 0 ? "" : protectionApp, (mask & 4) != 0 ? 0 : issues,
                (mask & 8) != 0 ? 0 : vulnerabilitiesCount);
    }

    public static final class ProtectionStatusCompanion {
        private ProtectionStatusCompanion() {
        }

        public ProtectionStatusCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public enum StatusKind {
        PROTECTED,
        AT_RISK,
        DISCONNECTED,
        INVALID;

        private static final EnumEntries<ProtectionStatus.StatusKind> entries = EnumEntriesKt.enumEntries(values());
    }

    /**
     * Each state carries five resource ids in constructor order: text color, summary, background,
     * title and icon. All three states share one background id.
     */
    public enum ProtectionDisplay {
        PROTECTED(2131099856, 2131099863, 2131100576, 2132017952, 2131231393),
        AT_RISK(2131099732, 2131099739, 2131100576, 2132017954, 2131231392),
        DISCONNECTED(2131100648, 2131100655, 2131100576, 2132017949, 2131231171);

        private final int textColorRes;
        private final int summaryRes;
        private final int backgroundRes;
        private final int titleRes;
        private final int iconRes;

        private static final EnumEntries<ProtectionStatus.ProtectionDisplay> entries = EnumEntriesKt.enumEntries(values());

        private ProtectionDisplay(int textColorRes, int summaryRes, int backgroundRes, int titleRes, int iconRes) {
            this.textColorRes = textColorRes;
            this.summaryRes = summaryRes;
            this.backgroundRes = backgroundRes;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }

        public final int getSummaryRes() {
            return this.summaryRes;
        }


        public final int getTextColorRes() {
            return this.textColorRes;
        }


        public final int getBackgroundRes() {
            return this.backgroundRes;
        }


        public final int getIconRes() {
            return this.iconRes;
        }

        public final int getTitleRes() {
            return this.titleRes;
        }
    }

    public enum ProtectionState {
        PROTECTED,
        AT_RISK,
        DISCONNECTED;

        private static final EnumEntries<ProtectionStatus.ProtectionState> entries = EnumEntriesKt.enumEntries(values());
    }

    public enum SetupIssue {
        NO_SUBSCRIPTION,
        SUBSCRIPTION_EXPIRED,
        NO_FREE_SLOTS,
        ISSUES,
        NOT_INSTALLED,
        NOT_ENABLED,
        OTHER;

        private static final EnumEntries<ProtectionStatus.SetupIssue> entries = EnumEntriesKt.enumEntries(values());
    }
}
