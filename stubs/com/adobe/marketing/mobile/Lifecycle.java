// Stand-in for the Adobe Experience Platform Mobile SDK (not served by the registry): the Lifecycle extension.
package com.adobe.marketing.mobile;

public final class Lifecycle {
    private Lifecycle() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Lifecycle");
    }
}
