// Stand-in for the Adobe Experience Platform Mobile SDK (not served by the registry).
package com.adobe.marketing.mobile;

public enum MobilePrivacyStatus {
    OPT_IN, OPT_OUT, UNKNOWN
}
