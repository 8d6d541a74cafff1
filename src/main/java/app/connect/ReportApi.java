/*
 * Wraps the seccenter and settings services. setOnboardingCompleted is asynchronous and reports to
 * a listener, while retrieveScanReport and getThreatsV2 block on requestSync and return its result
 * as a plain Object. ReportApiImpl extends ThreatListApi, so INSTANCE also offers the asynchronous
 * getThreats.
 */
package app.connect;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

public final class ReportApi {
   public static final app.connect.ReportApi.ReportApiImpl INSTANCE = new app.connect.ReportApi.ReportApiImpl((DefaultConstructorMarker)null);

   public static final class ReportApiImpl extends ThreatListApi {
      private ReportApiImpl() {
      }

      public final void setOnboardingCompleted(Context context, boolean completed, ResultListener listener) {
         try {
            ServiceClient.DEFAULT.ensureHandler();
            JSONObject params = new JSONObject();
            params.put("setting_name", "onboarding_completed");
            params.put("setting_value", completed);
            ServiceClient.DEFAULT.requestAsync(context, "connect/settings", "set_one", listener, params, null);
         } catch (Throwable thrown) {
            throw rethrow(thrown);
         }
      }

      /**
       * The date strings and the long offset are passed through unchecked, and the call blocks
       * until requestSync returns.
       */
      public final Object retrieveScanReport(Context context, String fromDate, String toDate, long offset) {
         try {
            ServiceClient.DEFAULT.ensureHandler();
            JSONObject params = new JSONObject();
            params.put("from_date", fromDate);
            params.put("to_date", toDate);
            params.put("offset", offset);
            return ServiceClient.DEFAULT.requestSync(context, "connect/seccenter", "retrieve_scan_report", params, null);
         } catch (Throwable thrown) {
            throw rethrow(thrown);
         }
      }

      /**
       * Uses the same get_threats_v2 action as ThreatListApi.getThreats, but runs synchronously
       * and sends the caller's scope object as is, so count and offset are not clamped.
       */
      public final Object getThreatsV2(Context context, JSONObject scopeObject) {
         return ServiceClient.DEFAULT.requestSync(context, "connect/seccenter", "get_threats_v2", scopeObject, null);
      }

      public ReportApiImpl(DefaultConstructorMarker constructorMarker) {
         this();
      }

      // Rethrows checked exceptions without declaring them.
      private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
         throw (T) thrown;
      }
   }
}
