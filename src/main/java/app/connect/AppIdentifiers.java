/*
 * Holds the app-related enums and maps each AppId to the service name string used for it. The
 * DefaultAppIdentifiers singleton lets callers reach getServiceName through an instance, and
 * DownloadApi's SubscriptionActions inherits it too.
 */
package app.connect;

public class AppIdentifiers {
    public static final DefaultAppIdentifiers defaults = new DefaultAppIdentifiers();

    public static final class DefaultAppIdentifiers extends AppIdentifiers {
        private DefaultAppIdentifiers() {
        }
    }

    public enum OsPlatform {
        OS_PLATFORM_INVALID,
        OS_WIN,
        OS_ANDROID,
        OS_MAC,
        OS_IOS
    }

    public enum ProductType {
        PARENTAL,
        VPN,
        PROTECTION
    }

    public enum AppId {
        APP_ID_INVALID,
        APP_ID_CENTRAL,
        APP_ID_CL,
        APP_ID_BMS,
        APP_ID_AVFORMAC,
        APP_ID_PARENTAL,
        APP_ID_DEVMGMT,
        APP_ID_BOX,
        APP_ID_BOX_V2,
        APP_ID_BOX_MGMT,
        APP_ID_AVFREE,
        APP_ID_IOS_SECURITY
    }

    /**
     * Names are not derived from the constant names: APP_ID_BOX_V2 maps to "boxse" and
     * APP_ID_CENTRAL to "connect_mgmt". APP_ID_INVALID reaches the default and yields an empty
     * string, and a null argument throws NullPointerException at the switch.
     */
    public final String getServiceName(AppId appids) {
        switch (appids) {
            case APP_ID_BMS:
                return "bms";
            case APP_ID_CL:
                return "cl";
            case APP_ID_BOX_MGMT:
                return "box_mgmt";
            case APP_ID_BOX:
                return "box";
            case APP_ID_BOX_V2:
                return "boxse";
            case APP_ID_AVFORMAC:
                return "avformac";
            case APP_ID_PARENTAL:
                return "parentaladvisor";
            case APP_ID_DEVMGMT:
                return "devicemanagement";
            case APP_ID_CENTRAL:
                return "connect_mgmt";
            case APP_ID_AVFREE:
                return "avfree";
            case APP_ID_IOS_SECURITY:
                return "iossecurity";
            default:
                return "";
        }
    }
}
