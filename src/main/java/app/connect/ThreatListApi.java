/*
 * Requests a page of threats from seccenter get_threats_v2 after normalizing the paging values and
 * date bounds. ThreatListApi is also the base class of ReportApiImpl, so both INSTANCE objects
 * expose getThreats.
 */
package app.connect;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

public class ThreatListApi {
   public static final app.connect.ThreatListApi.ThreatListApiImpl INSTANCE = new app.connect.ThreatListApi.ThreatListApiImpl((DefaultConstructorMarker)null);
   private final String DATE_PATTERN = "yyyy-MM-dd";
   private final int DAYS = 7;

   /**
    * Epoch bounds of zero or below are left out, so 0 means no limit on that side, and a null or
    * empty destinationDeviceId omits device_id.
    */
   public final void getThreats(Context context, String destinationDeviceId, long fromDateEpochSeconds, long toDateEpochSeconds, int count, int offset, ResultListener listener) {
      try {
         ServiceClient.DEFAULT.ensureHandler();
         // Count is clamped to 1..100, offset to non-negative.
         int normalizedCount = count < 1 ? 1 : (count > 100 ? 100 : count);
         int normalizedOffset = offset < 0 ? 0 : offset;
         JSONObject scopeObject = new JSONObject();
         // For example, count 0 is sent as 1, count 250 as 100, and offset -5 as 0.
         scopeObject.put("count", normalizedCount);
         scopeObject.put("offset", normalizedOffset);
         if (fromDateEpochSeconds > 0L) {
            scopeObject.put("from_date", fromDateEpochSeconds);
         }

         if (toDateEpochSeconds > 0L) {
            scopeObject.put("to_date", toDateEpochSeconds);
         }

         if (destinationDeviceId != null && destinationDeviceId.length() != 0) {
            scopeObject.put("device_id", destinationDeviceId);
         }

         ServiceClient.DEFAULT.requestAsync(context, "connect/seccenter", "get_threats_v2", listener, scopeObject, null);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static final <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static final class ThreatListApiImpl extends ThreatListApi {
      private ThreatListApiImpl() {
      }

      public ThreatListApiImpl(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
