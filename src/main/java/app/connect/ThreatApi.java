/*
 * Builds threat lookups and allow-exception requests for the seccenter and connect_mgmt services.
 * ThreatApi itself declares no methods; the work sits in the nested ThreatApiImpl, reached through
 * the static INSTANCE. Exception requests target a destination that ConnectPrefs.buildDestination
 * builds from a device id and an app key of the form partnerId.appId. Each method calls
 * ensureHandler and then requestAsync, with results going to the listener.
 */
package app.connect;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreatApi {
   public static final app.connect.ThreatApi.ThreatApiImpl INSTANCE = new app.connect.ThreatApi.ThreatApiImpl((DefaultConstructorMarker)null);

   public static final class ThreatApiImpl extends app.connect.ThreatApi {
      private ThreatApiImpl() {
      }

      /**
       * Joins the stored partner id and the string form of appId with a dot. The dot keeps the key
       * non-empty, so buildDestination always emits connect_destination with an app_id.
       */
      public final String buildAppKey(Context context, BoxCommands.BoxAppId appId) {
         return ConnectPrefs.getPartnerId(context) + "." + appId;
      }

      public final void getThreatInfo(Context context, JSONArray threatIds, ResultListener listener) {
         try {
            ServiceClient.DEFAULT.ensureHandler();
            JSONObject params = new JSONObject();
            params.put("threat_ids", threatIds);
            ServiceClient.DEFAULT.requestAsync(context, "connect/seccenter", "get_threat_info", listener, params, null);
         } catch (Throwable thrown) {
            throw rethrow(thrown);
         }
      }

      public final void getGroupThreatInfo(Context context, String groupId, ResultListener listener) {
         try {
            ServiceClient.DEFAULT.ensureHandler();
            JSONObject params = new JSONObject();
            params.put("threats_group_id", groupId);
            ServiceClient.DEFAULT.requestAsync(context, "connect/seccenter", "get_group_threat_info", listener, params, null);
         } catch (Throwable thrown) {
            throw rethrow(thrown);
         }
      }

      /**
       * Lists exceptions for the destination alone; a null or empty deviceId leaves device_id out
       * of connect_destination.
       */
      public final void listExceptions(Context context, String deviceId, BoxCommands.BoxAppId appId, ResultListener listener) {
         Intrinsics.checkNotNullParameter(appId, "appId");
         ServiceClient.DEFAULT.ensureHandler();
         ServiceClient.DEFAULT.requestAsync(context, "connect/connect_mgmt", "list_ghostr_exceptions", listener, ConnectPrefs.buildDestination(deviceId, this.buildAppKey(context, appId)), null);
      }

      /**
       * The request carries two device ids: deviceId inside connect_destination and scopeDevice as
       * the top-level device_id. hyperScope is sent as threat_id and allow as 1 or 0.
       */
      public final void setException(Context context, String deviceId, String scopeDevice, String hyperScope, boolean allow, BoxCommands.BoxAppId appId, ResultListener listener) {
         try {
            Intrinsics.checkNotNullParameter(appId, "appId");
            ServiceClient.DEFAULT.ensureHandler();
            JSONObject params = ConnectPrefs.buildDestination(deviceId, this.buildAppKey(context, appId));
            params.put("device_id", scopeDevice);
            params.put("threat_id", hyperScope);
            params.put("allow", allow ? 1 : 0);
            ServiceClient.DEFAULT.requestAsync(context, "connect/connect_mgmt", "set_ghostr_exception", listener, params, null);
         } catch (Throwable thrown) {
            throw rethrow(thrown);
         }
      }

      /**
       * scope is sent as exception_id with no destination object.
       */
      public final void removeException(Context context, String scope, ResultListener listener) {
         try {
            ServiceClient.DEFAULT.ensureHandler();
            JSONObject params = new JSONObject();
            params.put("exception_id", scope);
            ServiceClient.DEFAULT.requestAsync(context, "connect/connect_mgmt", "rm_ghostr_exception", listener, params, null);
         } catch (Throwable thrown) {
            throw rethrow(thrown);
         }
      }

      public ThreatApiImpl(DefaultConstructorMarker constructorMarker) {
         this();
      }

      // Rethrows checked exceptions without declaring them.
      private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
         throw (T) thrown;
      }
   }
}
