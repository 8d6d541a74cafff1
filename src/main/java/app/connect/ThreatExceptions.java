/*
 * Registers an allow exception for a threat. It either calls ThreatApi.INSTANCE.setException
 * directly, or works in two steps: getThreatInfo fetches the threat details, then
 * ThreatExceptionCallback sends set_ghostr_exception built from them. The callback keeps the
 * caller's listener and context, so the final result or error reaches the listener that
 * allowThreat received. ThreatApi declares no methods of its own, so ThreatExceptionsImpl makes
 * its requests through ThreatApi.INSTANCE.
 */
package app.connect;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ThreatExceptions {
   public static final app.connect.ThreatExceptions.ThreatExceptionsImpl INSTANCE = new app.connect.ThreatExceptions.ThreatExceptionsImpl((DefaultConstructorMarker)null);

   public static final class ThreatExceptionsImpl extends app.connect.ThreatApi {
      private ThreatExceptionsImpl() {
      }

      /**
       * A non-empty threatId goes straight to setException with APP_ID_BOXSE, with deviceId as the
       * destination device and deviceScope as the top-level device_id. A null or empty threatId
       * takes the lookup path, with that same value as the single array entry.
       */
      public final void allowThreat(Context context, String threatId, String deviceId, String deviceScope, ResultListener listener) {
         ServiceClient.DEFAULT.ensureHandler();
         if (threatId != null && threatId.length() != 0) {
            app.connect.ThreatApi.INSTANCE.setException(context, deviceId, deviceScope, threatId, true, BoxCommands.BoxAppId.APP_ID_BOXSE, listener);
         } else {
            JSONArray threatsArray = new JSONArray();
            threatsArray.put(threatId);
            // By constructor order, deviceId becomes the callback's destinationDeviceId and
            // deviceScope becomes its deviceId.
            app.connect.ThreatApi.INSTANCE.getThreatInfo(context, threatsArray, new app.connect.ThreatExceptions.ThreatExceptionsImpl.ThreatExceptionCallback(listener, context, deviceId, deviceScope));
         }
      }

      public ThreatExceptionsImpl(DefaultConstructorMarker constructorMarker) {
         this();
      }

      // Looks up the threat details, then registers an allow exception for them.
      private static final class ThreatExceptionCallback implements ResultListener {
         private final ResultListener listener;
         private final Context context;
         private final String destinationDeviceId;
         private final String deviceId;

         public ThreatExceptionCallback(ResultListener listener, Context context, String destinationDeviceId, String deviceId) {
            super();
            this.listener = listener;
            this.context = context;
            this.destinationDeviceId = destinationDeviceId;
            this.deviceId = deviceId;
         }

         /**
          * Uses only the first entry of a JSONArray response. Any other response type, or a first
          * entry with neither threat nor threat_type, ends in onError with code -1. threat falls
          * back to threat_type, so an entry {"threat_type":"t"} is sent with threat "t".
          */
         @Override
         public void onSuccess(Object response) {
            try {
               if (response instanceof JSONArray) {
                  JSONObject threatDetails = ((JSONArray)response).optJSONObject(0);
                  String threat = threatDetails != null ? threatDetails.optString("threat") : null;
                  if (threat == null || threat.length() == 0) {
                     threat = threatDetails != null ? threatDetails.optString("threat_type") : null;
                     if (threat == null || threat.length() == 0) {
                        if (this.listener != null) {
                           this.listener.onError(DataError.Companion.fromCode(-1));
                        }

                        return;
                     }
                  }

                  // The app key here uses the APP_ID_BOX_V2 service name from AppIdentifiers, not
                  // the BoxCommands id that buildAppKey uses.
                  String appKey = ConnectPrefs.getPartnerId(this.context) + "." + AppIdentifiers.defaults.getServiceName(AppIdentifiers.AppId.APP_ID_BOX_V2);
                  JSONObject destination = ConnectPrefs.buildDestination(this.destinationDeviceId, appKey);
                  destination.put("device_id", this.deviceId);
                  destination.put("allow", 1);
                  destination.put("threat", threat);
                  // put with a null value removes the key, so a missing object is left out.
                  // optString gives "" when the key is absent, so object_type is always sent,
                  // possibly empty.
                  destination.put("object", threatDetails != null ? threatDetails.optJSONObject("object") : null);
                  destination.put("object_type", threatDetails != null ? threatDetails.optString("object_type") : null);
                  String threatType = threatDetails != null ? threatDetails.optString("threat_type") : null;
                  String threatSubtype = threatDetails != null ? threatDetails.optString("threat_subtype") : null;
                  // threat_type and threat_subtype are added only when non-empty.
                  if (threatType != null && threatType.length() != 0) {
                     destination.put("threat_type", threatType);
                  }

                  if (threatSubtype != null && threatSubtype.length() != 0) {
                     destination.put("threat_subtype", threatSubtype);
                  }

                  // Reuses the caller's listener, so the response to the exception request goes
                  // straight to it.
                  ServiceClient.DEFAULT.requestAsync(this.context, "connect/connect_mgmt", "set_ghostr_exception", this.listener, destination, null);
               } else if (this.listener != null) {
                  this.listener.onError(DataError.Companion.fromCode(-1));
               }

            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         }

         /**
          * The incoming error is not passed on: the caller always sees code -1, and nothing is
          * reported when the listener is null.
          */
         @Override
         public void onError(DataError error) {
            if (this.listener != null) {
               this.listener.onError(DataError.Companion.fromCode(-1));
            }

         }

         // Rethrows checked exceptions without declaring them.
         private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
         }
      }
   }
}
