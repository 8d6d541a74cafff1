/*
 * Asks the user_info service for account info, the profile list or a single profile. Each call
 * runs ensureHandler and then requestAsync, and results go to the listener. UserInfoApi is the
 * base class of UserInfoApiImpl and ProfileApiImpl, so both INSTANCE objects share these methods.
 */
package app.connect;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

public class UserInfoApi {
   public static final app.connect.UserInfoApi.UserInfoApiImpl INSTANCE = new app.connect.UserInfoApi.UserInfoApiImpl((DefaultConstructorMarker)null);

   /**
    * Sends no params object; listProfiles does the same.
    */
   public final void getInfo(Context context, ResultListener listener) {
      ServiceClient.DEFAULT.ensureHandler();
      ServiceClient.DEFAULT.requestAsync(context, "connect/user_info", "getInfo", listener, null, null);
   }

   public final void listProfiles(Context context, ResultListener listener) {
      ServiceClient.DEFAULT.ensureHandler();
      ServiceClient.DEFAULT.requestAsync(context, "connect/user_info", "profiles_list", listener, null, null);
   }

   /**
    * Wraps profileId as profile_id. A null id makes put drop the key, so the request goes out with
    * an empty params object.
    */
   public final void getProfile(Context context, String profileId, ResultListener listener) {
      try {
         ServiceClient.DEFAULT.ensureHandler();
         JSONObject params = new JSONObject();
         params.put("profile_id", profileId);
         ServiceClient.DEFAULT.requestAsync(context, "connect/user_info", "profiles_get", listener, params, null);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static final <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static final class UserInfoApiImpl extends UserInfoApi {
      private UserInfoApiImpl() {
      }

      public UserInfoApiImpl(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
