// Stand-in for the Adobe Experience Platform Mobile SDK (not served by the registry).
package com.adobe.marketing.mobile;

public enum LoggingMode {
    ERROR, WARNING, DEBUG, VERBOSE
}
