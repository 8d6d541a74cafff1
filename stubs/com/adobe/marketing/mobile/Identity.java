// Stand-in for the Adobe Experience Platform Mobile SDK (not served by the registry): the Identity
// extension; keeps the identifiers it is sent.
package com.adobe.marketing.mobile;

import java.util.HashMap;
import java.util.Map;

public final class Identity {
    /** Synced identifiers by type, and the last authentication state. */
    public static final Map<String, String> identifiers = new HashMap<>();
    public static VisitorID.AuthenticationState authenticationState = VisitorID.AuthenticationState.UNKNOWN;

    private Identity() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Identity");
    }

    public static synchronized void syncIdentifier(String type, String id, VisitorID.AuthenticationState state) {
        identifiers.put(type, id);
        authenticationState = state;
    }

    public static synchronized void syncIdentifiers(Map<String, String> ids, VisitorID.AuthenticationState state) {
        if (ids != null) {
            identifiers.putAll(ids);
        }
        authenticationState = state;
    }
}
