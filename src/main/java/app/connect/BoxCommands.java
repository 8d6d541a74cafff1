/*
 * Forwards box calls to ThreatApi.INSTANCE, forwardBoxRequest to getGroupThreatInfo and
 * forwardBoxQuery to removeException, and names the two box app ids.
 */
package app.connect;

import android.content.Context;

public class BoxCommands {
    public static void forwardBoxRequest(Context ctx, String request, ResultListener output) {
        ThreatApi.INSTANCE.getGroupThreatInfo(ctx, request, output);
    }

    public static void forwardBoxQuery(Context ctx, String query, ResultListener output) {
        ThreatApi.INSTANCE.removeException(ctx, query, output);
    }

    /**
     * toString yields the same strings as AppId APP_ID_BOX_V2 and APP_ID_BOX.
     */
    public static enum BoxAppId {
        APP_ID_BOXSE("boxse"), APP_ID_BOXLIGHT("boxlight");

        private String value;

        private BoxAppId(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }
}
