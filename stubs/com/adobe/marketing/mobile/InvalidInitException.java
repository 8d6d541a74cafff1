// Stand-in for the Adobe Experience Platform Mobile SDK (not served by the registry).
package com.adobe.marketing.mobile;

public class InvalidInitException extends Exception {
}
