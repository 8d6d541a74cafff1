/*
 * Fetches the profiles state through the profile API and hands the result to a caller's callback
 * as a JSON array or an error. loadProfiles wraps the caller's listener in a ProfilesCallback and
 * starts the request with the global application context. The callback then reports exactly one
 * outcome per call: the profiles array with a null error, or a null array with an error.
 */
package app.profiles;

import app.connect.DataError;
import app.connect.ProfileApi;
import app.connect.ResultListener;
import app.devices.list.ProfileManager;

import android.content.Context;

import com.lantavia.centralmgmt.GlobalApp;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProfilesLoader {
    public static final ProfilesLoader INSTANCE = new ProfilesLoader();

    private ProfilesLoader() {}

    public final void loadProfiles(ProfileManager.ProfilesLoadedCallback statusesListener) {
        // Uses the application context rather than a caller-supplied one, so the request does not
        // hold on to any screen.
        Context context = GlobalApp.getAppContext();
        ProfilesCallback callback = new ProfilesCallback(statusesListener);
        ProfileApi.INSTANCE.getProfilesState(context, callback, null);
    }

    // Passes the "profiles" array of the response on to the listener
    public static final class ProfilesCallback implements ResultListener {
        final ProfileManager.ProfilesLoadedCallback statusesListener;

        ProfilesCallback(ProfileManager.ProfilesLoadedCallback statusesListener) {
            this.statusesListener = statusesListener;
        }

        @Override
        public void onSuccess(Object dataResult) {
            // A success result that is not a JSONObject is reported as a DataError with code -7
            // rather than as a profile list.
            if (dataResult instanceof JSONObject) {
                JSONArray array = ((JSONObject) dataResult).optJSONArray("profiles");
                // Empty array if no profiles
                JSONArray profiles = array == null ? new JSONArray() : array;
                statusesListener.onProfilesLoaded(profiles, null);
                return;
            }
            statusesListener.onProfilesLoaded(null, new DataError(-7, null));
        }

        @Override
        public void onError(DataError error) {
            // Server or transport errors are passed through unchanged, with no profile array.
            statusesListener.onProfilesLoaded(null, error);
        }
    }
}
