/*
 * Sends profile and device-setting requests through the shared ServiceClient.DEFAULT. Each method
 * calls ensureHandler, then passes a service path, an action name, the caller's listener and a
 * JSON params object to requestAsync, so results reach the caller only through that listener.
 * ProfileApiImpl extends UserInfoApi, so the single INSTANCE also offers getInfo, listProfiles and
 * getProfile.
 */
package app.connect;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ProfileApi {
   /**
    * The single shared instance, built through the marker constructor because the no-argument
    * constructor is private.
    */
   public static final app.connect.ProfileApi.ProfileApiImpl INSTANCE = new app.connect.ProfileApi.ProfileApiImpl((DefaultConstructorMarker)null);

   // Rethrows checked exceptions without declaring them.
   private static final <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static final class ProfileApiImpl extends UserInfoApi {
      private ProfileApiImpl() {
      }

      public final void createProfile(Context context, JSONObject profileConfig, ResultListener listener) {
         ServiceClient.DEFAULT.ensureHandler();
         ServiceClient.DEFAULT.requestAsync(context, "connect/user_info", "profiles_create", listener, profileConfig, null);
      }

      public final void getSetting(Context context, ResultListener listener, JSONObject settingName) {
         ServiceClient.DEFAULT.ensureHandler();
         ServiceClient.DEFAULT.requestAsync(context, "connect/settings", "get_one", listener, settingName, null);
      }

      public final void getProfilesState(Context context, ResultListener listener, JSONObject profileIds) {
         ServiceClient.DEFAULT.ensureHandler();
         ServiceClient.DEFAULT.requestAsync(context, "parentaladvisor/schedules", "getUserProfilesState", listener, profileIds, null);
      }

      /**
       * Adds setting_name "led.intensity_level" and setting_value to the caller's own params
       * object, so that object stays changed after the call. With null params the request goes out
       * without them. A JSONException from put is rethrown unchecked.
       */
      public final void setIntensityLevel(Context context, ResultListener listener, JSONObject params, int intensityLevel) {
         try {
            ServiceClient.DEFAULT.ensureHandler();
            if (params != null) {
               params.put("setting_name", "led.intensity_level");
               params.put("setting_value", intensityLevel);
            }

            ServiceClient.DEFAULT.requestAsync(context, "connect/settings", "set_one", listener, params, null);
         } catch (Throwable thrown) {
            throw rethrow(thrown);
         }
      }

      /**
       * Only this method rejects a null listener, throwing NullPointerException before any request
       * is made.
       */
      public final void removeProfile(Context context, ResultListener listener, JSONObject param) {
         Intrinsics.checkNotNullParameter(listener, "listener");
         ServiceClient.DEFAULT.ensureHandler();
         ServiceClient.DEFAULT.requestAsync(context, "connect/user_info", "profiles_rm", listener, param, null);
      }

      public ProfileApiImpl(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
