/*
 * Stores and reads the connect session settings in two private SharedPreferences files,
 * "cloud.com.manager" (central) and "bd.connect" (connect), and builds JSON pieces for requests
 * sent through ServiceClient. Some values live in one file only. The mail and device id setters
 * write both files, and clearUserToken and clearPrefs act on both, each under its own keys, while
 * every getter reads just one file. Every accessor accepts a null Context and then returns "", or
 * RELEASE for the stage, without touching storage. The static helpers at the end check a server
 * response either for a result key or for a status field.
 */
package app.connect;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Holds only static members; ThreatApi and ThreatExceptions read the partner id and build request
 * destinations through them.
 */
public final class ConnectPrefs {
   /**
    * Every method is static, so callers reach them through the class rather than through this
    * instance.
    */
   public static final app.connect.ConnectPrefs INSTANCE = new app.connect.ConnectPrefs();

   private ConnectPrefs() {
   }

   /**
    * Reads appId from the central file; a missing key gives the "" default.
    */
   public static final String getAppId(Context context) {
      SharedPreferences prefs = context != null ? context.getSharedPreferences("cloud.com.manager", Context.MODE_PRIVATE) : null;
      return prefs == null ? "" : prefs.getString("appId", "");
   }

   /**
    * A null appId throws NullPointerException before any write, and a null context makes the call
    * do nothing. apply updates the in-memory copy at once and writes to disk in the background, so
    * getAppId sees the new value straight away.
    */
   public static final void setAppId(Context context, String appId) {
      Intrinsics.checkNotNullParameter(appId, "appId");
      SharedPreferences prefs = context != null ? context.getSharedPreferences("cloud.com.manager", Context.MODE_PRIVATE) : null;
      if (prefs != null) {
         SharedPreferences.Editor editor = prefs.edit();
         if (editor != null) {
            editor.putString("appId", appId);
         }

         if (editor != null) {
            editor.apply();
         }
      }

   }

   /**
    * Wipes every key in the central file, then in the connect file. Afterwards the token, device
    * id, mail and partner id read back as "", and getStage gives RELEASE.
    */
   public static final void clearPrefs(Context context) {
      SharedPreferences.Editor editor;
      if (context != null) {
         SharedPreferences centralPrefs = context.getSharedPreferences("cloud.com.manager", Context.MODE_PRIVATE);
         editor = centralPrefs != null ? centralPrefs.edit() : null;
         if (editor != null) {
            editor.clear();
         }

         if (editor != null) {
            editor.apply();
         }
      }

      if (context != null) {
         SharedPreferences connectPrefs = context.getSharedPreferences("bd.connect", Context.MODE_PRIVATE);
         editor = connectPrefs != null ? connectPrefs.edit() : null;
         if (editor != null) {
            editor.clear();
         }

         if (editor != null) {
            editor.apply();
         }
      }

   }

   /**
    * The token is read only from the connect file under user.token; isLoggedIn and isProvisioned
    * build on this value.
    */
   public static final String getUserToken(Context context) {
      SharedPreferences prefs = context != null ? context.getSharedPreferences("bd.connect", Context.MODE_PRIVATE) : null;
      return prefs == null ? "" : prefs.getString("user.token", "");
   }

   /**
    * Writes the mail to both files, as keyGetUserMail in the central file and
    * PREF_CONNECT_USER_MAIL in the connect file. SharedPreferences treats putString with a null
    * value as removing the key, so a null mail clears both copies.
    */
   public static final void setUserMail(Context context, String mail) {
      SharedPreferences.Editor editor;
      if (context != null) {
         SharedPreferences centralPrefs = context.getSharedPreferences("cloud.com.manager", Context.MODE_PRIVATE);
         editor = centralPrefs != null ? centralPrefs.edit() : null;
         if (editor != null) {
            editor.putString("keyGetUserMail", mail);
         }

         if (editor != null) {
            editor.apply();
         }
      }

      if (context != null) {
         SharedPreferences connectPrefs = context.getSharedPreferences("bd.connect", Context.MODE_PRIVATE);
         editor = connectPrefs != null ? connectPrefs.edit() : null;
         if (editor != null) {
            editor.putString("PREF_CONNECT_USER_MAIL", mail);
         }

         if (editor != null) {
            editor.apply();
         }
      }

   }

   /**
    * Reads only the central copy under keyGetUserMail; the connect-file copy written by
    * setUserMail is not read here.
    */
   public static final String getUserMail(Context context) {
      String mail;
      if (context != null) {
         SharedPreferences prefs = context.getSharedPreferences("cloud.com.manager", Context.MODE_PRIVATE);
         mail = prefs != null ? prefs.getString("keyGetUserMail", "") : "";
      } else {
         mail = "";
      }

      return mail;
   }

   /**
    * Reads user.device.id from the connect file, the copy that isProvisioned depends on.
    */
   public static final String getDeviceId(Context context) {
      SharedPreferences prefs = context != null ? context.getSharedPreferences("bd.connect", Context.MODE_PRIVATE) : null;
      return prefs == null ? "" : prefs.getString("user.device.id", "");
   }

   /**
    * Mirrors the id into both files, as keyDeviceId in the central file and as user.device.id in
    * the connect file. Only the connect copy is read back by getDeviceId.
    */
   public static final void setDeviceId(Context context, String deviceId) {
      Intrinsics.checkNotNullParameter(deviceId, "deviceId");
      SharedPreferences.Editor editor;
      if (context != null) {
         SharedPreferences centralPrefs = context.getSharedPreferences("cloud.com.manager", Context.MODE_PRIVATE);
         editor = centralPrefs != null ? centralPrefs.edit() : null;
         if (editor != null) {
            editor.putString("keyDeviceId", deviceId);
         }

         if (editor != null) {
            editor.apply();
         }
      }

      if (context != null) {
         SharedPreferences connectPrefs = context.getSharedPreferences("bd.connect", Context.MODE_PRIVATE);
         editor = connectPrefs != null ? connectPrefs.edit() : null;
         if (editor != null) {
            editor.putString("user.device.id", deviceId);
         }

         if (editor != null) {
            editor.apply();
         }
      }

   }

   public static final String getAppIdSuffix(Context context) {
      String suffix;
      if (context != null) {
         SharedPreferences prefs = context.getSharedPreferences("cloud.com.manager", Context.MODE_PRIVATE);
         suffix = prefs != null ? prefs.getString("appIdSuffix", "") : "";
      } else {
         suffix = "";
      }

      return suffix;
   }

   /**
    * Stored only in the central file; a null appIdSuffix throws before any write.
    */
   public static final void setAppIdSuffix(Context context, String appIdSuffix) {
      Intrinsics.checkNotNullParameter(appIdSuffix, "appIdSuffix");
      if (context != null) {
         SharedPreferences prefs = context.getSharedPreferences("cloud.com.manager", Context.MODE_PRIVATE);
         SharedPreferences.Editor editor = prefs != null ? prefs.edit() : null;
         if (editor != null) {
            editor.putString("appIdSuffix", appIdSuffix);
         }

         if (editor != null) {
            editor.apply();
         }
      }

   }

   /**
    * The partner id picks the device_id in buildRequestBody and prefixes the app keys that the
    * threat code builds.
    */
   public static final String getPartnerId(Context context) {
      SharedPreferences prefs = context != null ? context.getSharedPreferences("cloud.com.manager", Context.MODE_PRIVATE) : null;
      return prefs == null ? "" : prefs.getString("partnerId", "");
   }

   public static final void setPartnerId(Context context, String partnerId) {
      Intrinsics.checkNotNullParameter(partnerId, "partnerId");
      SharedPreferences prefs = context != null ? context.getSharedPreferences("cloud.com.manager", Context.MODE_PRIVATE) : null;
      if (prefs != null) {
         SharedPreferences.Editor editor = prefs.edit();
         if (editor != null) {
            editor.putString("partnerId", partnerId);
         }

         if (editor != null) {
            editor.apply();
         }
      }

   }

   public static final String getSenderId(Context context) {
      String result = "";
      SharedPreferences prefs = context != null ? context.getSharedPreferences("cloud.com.manager", Context.MODE_PRIVATE) : null;
      if (prefs != null) {
         result = prefs.getString("senderId", "");
      }

      return result;
   }

   /**
    * Unlike the other setters, a null senderId is ignored without throwing, and the stored value
    * stays as it was.
    */
   public static final void setSenderId(Context context, String senderId) {
      if (senderId != null) {
         SharedPreferences prefs = context != null ? context.getSharedPreferences("cloud.com.manager", Context.MODE_PRIVATE) : null;
         if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
               editor.putString("senderId", senderId);
            }

            if (editor != null) {
               editor.apply();
            }
         }
      }

   }

   /**
    * Only the exact stored string "release" maps to RELEASE; any other stored value, "Release" for
    * example, gives BETA. A missing key defaults to "release", so a fresh or cleared install
    * reports RELEASE.
    */
   public static final CentralSdk.SdkStage getStage(Context context) {
      if (context == null) {
         return CentralSdk.SdkStage.RELEASE;
      } else {
         SharedPreferences prefs = context.getSharedPreferences("cloud.com.manager", Context.MODE_PRIVATE);
         if (prefs == null) {
            return CentralSdk.SdkStage.RELEASE;
         } else {
            String stage = prefs.getString("keyStageType", "release");
            return Intrinsics.areEqual(stage, "release") ? CentralSdk.SdkStage.RELEASE : CentralSdk.SdkStage.BETA;
         }
      }
   }

   /**
    * Writes "release" for RELEASE and "beta" for every other stage, the two strings getStage
    * parses.
    */
   public static final void setStage(Context context, CentralSdk.SdkStage stage) {
      Intrinsics.checkNotNullParameter(stage, "stage");
      if (context != null) {
         SharedPreferences prefs = context.getSharedPreferences("cloud.com.manager", Context.MODE_PRIVATE);
         if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("keyStageType", stage == CentralSdk.SdkStage.RELEASE ? "release" : "beta");
            editor.apply();
         }
      }

   }

   /**
    * True only when both the user token and the device id in the connect file are non-empty. A
    * stored token with an empty device id gives false here, while isLoggedIn gives true.
    */
   public static final boolean isProvisioned(Context context) {
      String token = getUserToken(context);
      if (token != null && token.length() != 0) {
         String deviceId = getDeviceId(context);
         if (deviceId != null && deviceId.length() != 0) {
            return true;
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * Removes the token from both files, keyUserToken in the central file and user.token in the
    * connect file, and leaves device id and mail in place; isLoggedIn is false afterwards.
    */
   public static final void clearUserToken(Context context) {
      SharedPreferences.Editor editor;
      if (context != null) {
         SharedPreferences centralPrefs = context.getSharedPreferences("cloud.com.manager", Context.MODE_PRIVATE);
         editor = centralPrefs != null ? centralPrefs.edit() : null;
         if (editor != null) {
            editor.remove("keyUserToken");
         }

         if (editor != null) {
            editor.apply();
         }
      }

      if (context != null) {
         SharedPreferences connectPrefs = context.getSharedPreferences("bd.connect", Context.MODE_PRIVATE);
         editor = connectPrefs != null ? connectPrefs.edit() : null;
         if (editor != null) {
            editor.remove("user.token");
         }

         if (editor != null) {
            editor.apply();
         }
      }

   }

   /**
    * Checks the token alone, so it can be true while isProvisioned is false.
    */
   public static final boolean isLoggedIn(Context context) {
      String token = getUserToken(context);
      return token == null || token.length() == 0 ? false : true;
   }

   /**
    * Returns {} when both ids are null or empty; otherwise only the non-empty ids are nested under
    * connect_destination. For deviceId "d1" and appId "" the result is
    * {"connect_destination":{"device_id":"d1"}}. Callers add further top-level keys to the
    * returned object, and a JSONException from put is rethrown unchecked.
    */
   public static final JSONObject buildDestination(String deviceId, String appId) {
      try {
         JSONObject destination = new JSONObject();
         if ((deviceId == null || deviceId.length() == 0) && (appId == null || appId.length() == 0)) {
            return destination;
         } else {
            JSONObject dest = new JSONObject();
            if (deviceId != null && deviceId.length() != 0) {
               dest.put("device_id", deviceId);
            }

            if (appId != null && appId.length() != 0) {
               dest.put("app_id", appId);
            }

            destination.put("connect_destination", dest);
            return destination;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * putOpt skips null values, so a null appId leaves app_id out. device_id is the stored device
    * id only when the partner id equals the single constant checked here; any other partner gets
    * the literal "central_sdk". user_token is the connect-file token, "" when none is stored.
    */
   public static final JSONObject buildRequestBody(Context context, String appId) {
      try {
         JSONObject request = new JSONObject();
         request.putOpt("user_token", getUserToken(context));
         request.putOpt("device_id", Intrinsics.areEqual("com.example.vendor", getPartnerId(context)) ? getDeviceId(context) : "central_sdk");
         request.putOpt("app_id", appId);
         return request;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // True for the device detection and connect services, and for login calls other than get_login_token.
   public static final boolean isLoginExempt(String service, String action) {
      // The hashCode switch only narrows the candidates and the equals check decides. A different
      // string with the same hash is not matched and goes on to the next switch.
      if (service != null) {
         switch(service.hashCode()) {
         case 351103585:
            if (service.equals("connect/device_detection")) {
               return true;
            }
            break;
         case 710255813:
            if (service.equals("connect/connect")) {
               return true;
            }
         }
      }

      // The second switch handles connect/login: a null or empty action, or any action other than
      // get_login_token, returns true.
      if (service != null) {
         switch(service.hashCode()) {
         case 2118538756:
            if (service.equals("connect/login")) {
               if (action != null && action.length() != 0 && Intrinsics.areEqual(action, "get_login_token")) {
                  return false;
               }

               return true;
            }
         // There is no break above, so a string whose hash matches connect/login but which fails
         // equals lands here and returns false, like any other service.
         default:
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * A null response throws NullPointerException. Any non-JSONObject, a JSONArray for example,
    * returns false. A JSONObject returns true whenever it has a result key, even if that value is
    * JSON null.
    */
   public static final boolean hasResult(Object response) {
      Intrinsics.checkNotNullParameter(response, "response");
      boolean isJson = response instanceof JSONObject;
      JSONObject responseJson = response instanceof JSONObject ? (JSONObject)response : null;
      boolean fallback = false;
      return isJson ? responseJson.has("result") : fallback;
   }

   /**
    * A response that is not a JSONObject never counts as OK.
    */
   public static final boolean isOkResponse(Object response, boolean compareStringStatus) {
      Intrinsics.checkNotNullParameter(response, "response");
      if (!(response instanceof JSONObject)) {
         return false;
      } else {
         JSONObject responseJson = (JSONObject)response;
         // String mode lowercases status with Locale.US so the result does not depend on the
         // device locale. "OK" and "Ok" pass, while a missing status reads as "" and fails.
         if (compareStringStatus) {
            String status = responseJson.optString("status");
            Intrinsics.checkNotNullExpressionValue(status, "optString(...)");
            Locale locale = Locale.US;
            Intrinsics.checkNotNullExpressionValue(locale, "US");
            String lowerStatus = status.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerStatus, "toLowerCase(...)");
            return Intrinsics.areEqual(lowerStatus, "ok");
         } else {
            // Numeric mode needs a status key whose value optInt reads as 0. optInt also converts
            // the string "0", while "ok" yields the -1 fallback and fails.
            return responseJson.has("status") && responseJson.optInt("status", -1) == 0;
         }
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static final <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
