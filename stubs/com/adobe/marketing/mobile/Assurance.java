// Stand-in for the Adobe Experience Platform Mobile SDK (not served by the registry): the Assurance extension.
package com.adobe.marketing.mobile;

public final class Assurance {
    private Assurance() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Assurance");
    }
}
