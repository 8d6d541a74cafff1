/*
 * Keeps the in-memory list of user profiles, split into three fixed groups, and drives loading,
 * creating, editing and removing them against the server and a local profile cache. Loading runs
 * ensureListIsLoaded, then the list request, then a cache insert and rebuildProfiles, then a
 * second profiles load that updates parental status; each outcome is reported through
 * updateLoadState to the LiveData and to the registered listeners. Creating or editing may first
 * upload a picture. The upload, save and image callbacks sit in static fields set by
 * createProfile, and the shared busy flag lets only one such operation run at a time. All state is
 * static, so every caller sees the same groups, owner store and flags.
 */
package app.devices.list;

import app.box.settings.EditProfileFragment;
import app.common2.BitmapUtils;
import app.common2.DialogHelper;
import app.common2.LoadState;
import app.common2.Logger;
import app.common2.NetUtils;
import app.common2.TimeUtils;
import app.connect.DataError;
import app.connect.ProfileApi;
import app.connect.ResultListener;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.profile.UserProfile2;
import app.profiles.ProfilesLoader;

import androidx.core.content.ContextCompat;
import app.db.CursorUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.main.MainActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import profile.cache.ProfileCacheManager;

public class ProfileManager {
    /**
     * Holds the data of the entry flagged is_owner during rebuildProfiles. It is emptied by
     * clearCache and returned by getOwnerProfile when no grouped profile is an owner.
     */
    private static final UserProfile2 profileStore = new UserProfile2("");
    private static final String tag = ProfileManager.class.getSimpleName();
    /**
     * Starts as Loading, so the first ensureListIsLoaded call always fetches. Idle is posted while
     * a list request is running, Done after a successful load, and Error with the failing
     * DataError.
     */
    private static final MutableLiveData<LoadState> loadState = new MutableLiveData<>(LoadState.Loading.INSTANCE);
    /**
     * Registered listeners, without duplicates. They are called through a copy, so a listener may
     * remove itself while being told.
     */
    private static final List<ProfileListener> listeners = new ArrayList<>();
    /**
     * The array index equals the group constant (children 0, household members 1, guests 2), which
     * is how addToGroup picks a slot from classifyType's result.
     */
    final static ProfileGroup[] groups = new ProfileGroup[]{
            new ProfileGroup(ProfileGroup.GROUP_CHILDREN),
            new ProfileGroup(ProfileGroup.GROUP_HOUSEHOLD_MEMBERS),
            new ProfileGroup(ProfileGroup.GROUP_GUESTS),
    };

    /**
     * Set while a create, update or picture upload is running. createProfile, importContact and
     * removeProfile refuse to start while it is set, because the shared static callbacks would be
     * overwritten. Cleared in onProfileCreated and onDeviceImageResult.
     */
    private static boolean busy;
    /**
     * An empty string means no removal is pending. It is set before the remove request and reset
     * to empty in both result paths.
     */
    private static String removingProfileId = "";
    /**
     * Id of the profile added by the last successful create, checked by isNewProfile. It is set to
     * null by clearNewProfileId and by rebuildProfiles.
     */
    private static String newProfileId = "";

    public interface CreateCallback {
        void onCreateFinished(DataError result, String newProfileId);
    }

    public interface ProfilesLoadedCallback {
        void onProfilesLoaded(JSONArray profilesData, DataError result);
    }

    /**
     * Runs after the second profiles load in loadCallback. On an error or a null array it falls
     * back to the cached list. Otherwise it writes each entry's parental status to the cache and
     * reports Done.
     */
    private static final ProfilesLoadedCallback profilesLoadedCallback = (jsonArray, error) -> {
        if (error != null || jsonArray == null) {
            refreshProfiles(error);
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject profileDetails = jsonArray.optJSONObject(i);
            updateExistingProfile(profileDetails);
        }

        updateLoadState(null);
    };

    public interface ProfileListener {
        void onProfilesUpdated(DataError result);

        void onRemoveResult(DataError result);

        void onRemovingChanged(String profileId, boolean removing);

        void onImageUpdated(NetUtils.ResponseError responseError, String profileId);
    }

    /**
     * Input for createProfile and importContact, turned into request JSON by Profile.applyEdit. A
     * non-null picture makes createProfile upload it before saving; useExisting with a known
     * profileId sends an update without an upload.
     */
    public static class ProfileDraft {
        public String profileName;
        public String profileEmail;
        long birthdayMillis;
        Bitmap picture;
        public int profileType;
        boolean useExisting;
        public String profileId;
        public String source;

        ProfileDraft() {
        }

        public ProfileDraft(String profileName, String profileEmail, long birthdayMillis, Bitmap avatarBitmap, int profileType, boolean useExisting, String profileId, String source) {
            this.profileName = profileName;
            this.profileEmail = profileEmail;
            this.birthdayMillis = birthdayMillis;
            this.picture = avatarBitmap;
            this.profileType = profileType;
            this.useExisting = useExisting;
            this.profileId = profileId;
            this.source = source;
        }
    }

    static class ProfileGroup {
        private static final int GROUP_CHILDREN = 0;
        private static final int GROUP_HOUSEHOLD_MEMBERS = 1;
        private static final int GROUP_GUESTS = 2;
        final List<Profile> profiles = new ArrayList<>();
        int groupType;

        ProfileGroup(int groupType) {
            this.groupType = groupType;
        }

        /**
         * Maps a profile type string to a group index. For example "child" gives 0, "guest" or
         * "household" gives 2, and null, "" or any other string such as "adult" gives 1.
         */
        static int groupIndexOf(String profileType) {
            return classifyType(profileType);
        }

        private static int classifyType(String type) {
            if (TextUtils.isEmpty(type)) {
                return GROUP_HOUSEHOLD_MEMBERS;
            }
            if (type.equals("child")) {
                return GROUP_CHILDREN;
            }
            if (type.equals("household") || type.equals("guest")) {
                return GROUP_GUESTS;
            }
            return GROUP_HOUSEHOLD_MEMBERS;
        }

        int getGroupTitleRes() {
            switch (groupType) {
                case GROUP_CHILDREN:
                    return 2132019358;
                case GROUP_HOUSEHOLD_MEMBERS:
                    return 2132019357;
                case GROUP_GUESTS:
                    return 2132019359;
                default:
                    return 2132019357;
            }
        }
    }

    public static LiveData<LoadState> getLoadStateData() {
        return loadState;
    }

    public static UserProfile2 getProfileStore() {
        return profileStore;
    }

    /**
     * True as soon as any profile in any group reports isChild; false for an empty list.
     */
    public static boolean hasActiveProfile() {
        for (ProfileGroup group : groups) {
            for (Profile profile : group.profiles) {
                if (profile.isChild()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void resetLoadState() {
        // Set at once, so an ensureListIsLoaded right after sees Loading and fetches the list.
        loadState.setValue(LoadState.Loading.INSTANCE);
    }

    /**
     * Returns -1 when the name is acceptable, otherwise an error code. Names of 51 or more
     * characters fail, so 50 is the longest allowed. The pattern rejects any name containing one
     * of the characters < > _ \ / % $ ^ &, and through its leading negative lookahead also rejects
     * names that start like a web address.
     */
    private static int validateProfileName(String profileName) {
        if (TextUtils.isEmpty(profileName)) {
            return 2132019376;
        }
        if (profileName.length() >= 51) {
            return 2132018216;
        }
        if (!Pattern.compile("^(?!((https?:\\/\\/)?([\\da-z\\.-]+)\\.([a-z\\.]{2,6})([\\/\\w \\.-])\\/?))[^<>_\\\\/%$^&]*$").matcher(profileName).matches()) {
            return 2132018214;
        }
        return -1;
    }

    /**
     * Rebuilds the groups from the local cache when the server data can't be used. On a list
     * response it reports Done; otherwise it reports the dataError passed in, not the cache's own
     * error.
     */
    private static void refreshProfiles(DataError dataError) {
        ProfileCacheManager.INSTANCE.getAllProfiles((response, dataError1) -> {
            if (response instanceof ProfileCacheManager.ProfileListCacheResponse) {
                rebuildProfiles(((ProfileCacheManager.ProfileListCacheResponse) response).getContent());
                updateLoadState(null);
            } else {
                updateLoadState(dataError);
            }
        });
    }


    /**
     * An empty or null newProfileId matches no id, so nothing counts as new after
     * clearNewProfileId or a rebuild.
     */
    static boolean isNewProfile(String profileId) {
        return !TextUtils.isEmpty(newProfileId) && newProfileId.equals(profileId);
    }

    public static void addListener(ProfileListener listener) {
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Only one removal runs at a time. A second request while one is pending, or while busy is
     * set, is answered at once with onRemovingChanged(profileId, false). Only the listener passed
     * in here is told the result; the registered listeners are not.
     */
    public static void removeProfile(Context ctx, String profileId, ProfileListener ml) {
        if (TextUtils.isEmpty(profileId)) {
            Logger.logInfo(tag, "cannot remove unknown profile");
            return;
        }
        if (!TextUtils.isEmpty(removingProfileId) || busy) {
            if (ml != null) {
                ml.onRemovingChanged(profileId, false);
            }
            Logger.logInfo(tag, "cannot remove while another request in progress...");
            return;
        }

        JSONObject profileDetails = new JSONObject();
        try {
            profileDetails.put("profile_id", profileId);
        } catch (JSONException reason) {
            reason.printStackTrace();
        }

        // Set before the request is sent, because the success handler finds the profile to drop by
        // this field rather than by the captured argument.
        removingProfileId = profileId;
        ResultListener deleted = new ResultListener() {
            @Override
            public void onSuccess(Object data) {
                DataError result = null;
                // On a success response the profile is located across all groups. It is removed
                // from its group list and its picture dropped only inside the cache's delete
                // callback, so the in-memory list changes when the cache reports back.
                if (NetUtils.isSuccessResponse(data, false)) {
                    if (!TextUtils.isEmpty(removingProfileId)) {
                        for (ProfileGroup group : groups) {
                            final List<Profile> profiles = group.profiles;
                            for (int i = 0; i < profiles.size(); i++) {
                                Profile profile = profiles.get(i);
                                if (profile.profileId.equals(removingProfileId)) {
                                    ProfileCacheManager.INSTANCE.deleteProfile(profile.profileId, (aBoolean, dataError) -> {
                                        Logger.logInfo(tag, "profile removed");
                                        profiles.remove(profile);
                                        ResourceUploader.removeProfilePic(profile.profilePicId);
                                    });
                                    break;
                                }
                            }
                        }
                    } else {
                        Logger.logInfo(tag, "lost profile id to remove, check the code.");
                    }
                } else {
                    // A server error keeps its id and extra data. Any other unsuccessful payload
                    // becomes a generic DataError with id 1.
                    if (data instanceof NetUtils.ResponseError) {
                        NetUtils.ResponseError err = (NetUtils.ResponseError) data;
                        result = new DataError(err.errorId, err.extraData);
                    } else {
                        result = new DataError(1, null);
                    }
                }

                if (ml != null) {
                    ml.onRemoveResult(result);
                    ml.onProfilesUpdated(result);
                }
                removingProfileId = "";
            }

            @Override
            public void onError(DataError result) {
                if (ml != null) {
                    ml.onRemoveResult(result);
                    ml.onProfilesUpdated(result);
                }
                removingProfileId = "";
            }
        };

        // onRemovingChanged(true) is sent after the request is issued, so a listener can show
        // progress; the result callbacks later reset removingProfileId.
        ProfileApi.INSTANCE.removeProfile(ctx, deleted, profileDetails);
        if (ml != null) {
            ml.onRemovingChanged(profileId, true);
        }
    }

    /**
     * Sets busy before sending. An update goes as request 40 answered by imageLoadCallback, and
     * the old picture id is handed to removeProfilePic; a new profile goes through createProfile
     * answered by saveCallback. Both callbacks must already have been set by createProfile.
     * Without an app context nothing is sent and busy stays unchanged.
     */
    private static void startCreateProfile(boolean update, JSONObject profileDetails, String profilePicId) {
        Context ctx = GlobalApp.getAppContext();
        if (ctx != null) {
            busy = true;
            if (update) {
                NetUtils.sendRequest(40, imageLoadCallback, profileDetails);
                ResourceUploader.removeProfilePic(profilePicId);
            } else {
                ProfileApi.INSTANCE.createProfile(GlobalApp.getAppContext(), profileDetails, saveCallback);
            }
        }
    }

    /**
     * Draws a placeholder for a device. An ImageView gets the profile's icon, or a fallback icon
     * when profile is null, and only a profile that is not the owner also gets a tint and a tinted
     * background. A TextView instead gets a layered drawable of background and icon as its left
     * compound drawable.
     */
    public static void setDefaultDeviceImage(View parent, int category, Profile profile) {
        if (parent != null) {
            Context ctx = parent.getContext();
            int tintColor = ContextCompat.getColor(ctx, 2131100565);
            Drawable background = DialogHelper.tintDrawable(ContextCompat.getDrawable(ctx, 2131230909), tintColor);
            int icon = profile != null ? profile.getIconRes() : 2131231347;
            int color;
            if (parent instanceof ImageView) {
                ImageView imageView = (ImageView) parent;
                try {
                    imageView.setImageResource(icon);
                    if (profile != null && !profile.isOwner) {
                        color = ContextCompat.getColor(ctx, 2131100575);
                        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color));
                        imageView.setBackground(background);
                    }
                } catch (EmptyStackException e) {
                    Logger.logError(tag, "Exception" + e.getMessage());
                }
            } else if (parent instanceof TextView) {
                LayerDrawable ld = DialogHelper.createLayerDrawable(background, ContextCompat.getDrawable(ctx, icon), 20, category);
                TextView tv = (TextView) parent;
                tv.setCompoundDrawables(ld, null, null, null);
            } else {
                Logger.logError(tag, "cannot prepareDefaultDeviceImage, check the code.");
            }
        }
    }

    /**
     * Ends a create or update started through saveCallback. A JSON reply with profile_id adds the
     * profile locally. A JSON reply without an id forces a full reload instead. A DataError is
     * passed on, and any other payload becomes DataError(1). The caller's callback runs before
     * listeners are told through updateLoadState. If a picture was part of the draft, the new
     * profile is loaded so it fetches its image. busy is cleared last.
     */
    private static void onProfileCreated(Object data, ProfileDraft details, JSONObject details1, CreateCallback callback) {
        DataError result = null;
        String sNewProfileId = null;
        if (data instanceof JSONObject) {
            JSONObject resp = (JSONObject) data;
            sNewProfileId = resp.optString("profile_id");
            if (!TextUtils.isEmpty(sNewProfileId)) {
                addNewProfile(sNewProfileId, details1);
            } else {
                resetLoadState();
                ensureListIsLoaded();
            }
        } else {
            if (data instanceof DataError) {
                result = (DataError) data;
            } else {
                result = new DataError(1, null);
            }
        }

        if (callback != null) {
            callback.onCreateFinished(result, sNewProfileId);
        }

        updateLoadState(result);

        if (result == null && !TextUtils.isEmpty(sNewProfileId) && details.picture != null) {
            Profile p = findProfileById(sNewProfileId);
            if (p != null) {
                p.load();
            }
        }
        busy = false;
    }

    /**
     * Clearing the mark re-sorts the groups so the formerly new profile takes its alphabetical
     * place; when the id is already null nothing happens.
     */
    public static void clearNewProfileId() {
        if (newProfileId != null) {
            newProfileId = null;
            sortProfiles();
        }
    }

    /**
     * By the code, profileId is the previous owner and prevOwnerId the new owner: the device item
     * is moved to prevOwnerId. Each of the two profiles that exists is asked to finish if it has
     * nothing pending, and then listeners get onImageUpdated for it.
     */
    public static void onDeviceOwnerChanged(String profileId, String prevOwnerId, DeviceItem devItem) {
        Logger.logWarning(tag, "onDeviceOwnerChanged prev=" + profileId + " current=" + prevOwnerId);

        Profile prevOwner = findProfileById(profileId);
        Profile newOwner = findProfileById(prevOwnerId);

        if (devItem != null) {
            devItem.updateProfileId(prevOwnerId);
        }

        if (prevOwner != null) {
            prevOwner.finishIfNoPending(null);
            notifyProfileChanged(prevOwner, null);
        }

        if (newOwner != null) {
            newOwner.finishIfNoPending(null);
            notifyProfileChanged(newOwner, null);
        }
    }

    /**
     * Set by createProfile for each call and used by startCreateProfile and
     * onProfilePictureResult, so they always refer to the most recent draft.
     */
    private static NetUtils.ResponseCallback imageLoadCallback;
    private static ResourceUploader.UploadCallback pictureCallback;
    private static ResultListener saveCallback;

    /**
     * Handles the reply to an update request. busy is cleared first and the owner gets the raw
     * result. After a ResponseError nothing more happens; otherwise the owner reloads if the draft
     * had a picture or the owner already has a picture id.
     */
    private static void onDeviceImageResult(Object data, int error, ProfileDraft draftInfo) {

        busy = false;

        Profile owner = findProfileById(draftInfo.profileId);

        if (owner != null) {
            owner.onResult(data, error);
        }

        if (data instanceof NetUtils.ResponseError) {
            return;
        }

        if (owner != null && (draftInfo.picture != null || owner.profilePicId.length() > 0)) {
            owner.load();
        }
    }

    /**
     * Continues createProfile after the picture upload. The response id is 40 for an existing
     * profile (update) and 24 for a new one. An empty picId is turned into an error, with errorId
     * -1 when the uploader gave none, and sent through the same callback the save would use, so
     * busy is cleared there. Otherwise the picture id goes into the request JSON and the save
     * starts.
     */
    private static void onProfilePictureResult(String picId, NetUtils.ResponseError error, ProfileDraft details, JSONObject details1) {
        Profile owner = findProfileById(details.profileId);
        int respId = owner != null ? 40 : 24;
        if (TextUtils.isEmpty(picId)) {
            if (error == null) {
                error = new NetUtils.ResponseError(-1, null, respId);
            }
            if (owner != null) {
                imageLoadCallback.onResult(error, respId);
            } else {
                saveCallback.onError(new DataError(error.errorId, error.extraData));
            }
        } else {
            try {
                details1.put("profile_pic_id", picId);
                if (owner != null) {
                    owner.updateIconId(picId);
                }
            } catch (JSONException reason) {
                reason.printStackTrace();
            }
            startCreateProfile(owner != null, details1, owner != null ? owner.profilePicId : null);
            pictureCallback = null;
        }
    }

    /**
     * Returns 1 when the action is allowed and 0 otherwise. Only action 17 may pass with no
     * profile_id, and it then falls to the default 0. Action 13 allows it when the profile's load
     * call returns true. Actions 14 and 15 allow it for a known profile unless the device is found
     * and is a connect device. An unknown profile gives 0.
     */
    public static int canPerformAction(int action, JSONObject profile, String deviceId) {
        String profileId = profile != null ? profile.optString("profile_id") : "";
        if (TextUtils.isEmpty(profileId) && action != 17) {
            return 0;
        }

        Profile owner = findProfileById(profileId);

        switch (action) {
            case 13:
                return owner != null ? owner.load() ? 1 : 0 : 0;
            case 14:
                if (owner != null) {
                    DeviceItem deviceItem = DeviceManagerV2.findDeviceById(deviceId);
                    return deviceItem != null && deviceItem.isConnectDevice() ? 0 : 1;
                }
                break;
            case 15:
                if (owner != null) {
                    DeviceItem deviceItem = DeviceManagerV2.findDeviceById(deviceId);
                    return deviceItem != null && deviceItem.isConnectDevice() ? 0 : 1;
                }
                break;
            default:
                return 0;
        }
        return 0;
    }

    /**
     * Replaces the whole list from server JSON while keeping local data. Each profile starts
     * empty, gets its id, then takes the old profile's JSON and then the new entry on top, so
     * fields missing from the server keep their previous values. clearCache also empties
     * profileStore, which the is_owner entry then fills again.
     */
    private static void rebuildProfiles(JSONArray profiles) {
        Map<String, Profile> existing = new HashMap<>();
        for (ProfileGroup group : groups) {
            for (Profile profile : group.profiles) {
                existing.put(profile.profileId, profile);
            }
            group.profiles.clear();
        }
        clearCache();

        for (int i = 0; i < profiles.length(); i++) {
            JSONObject profileDetails = profiles.optJSONObject(i);
            if (profileDetails.optBoolean("is_owner")) {
                profileStore.parseJson(profileDetails);
            }
            Profile profile = new Profile(new JSONObject());
            profile.profileId = profileDetails.optString("profile_id");
            Profile old = existing.get(profile.profileId);
            if (old != null) {
                profile.parseJson(old.toJson());
            }
            profile.parseJson(profileDetails);
            addToGroup(profile);
        }

        sortProfiles();
        newProfileId = null;
    }

    public static boolean isBusy() {
        return busy;
    }

    /**
     * True when some other profile, with a different id, has a firstName equal to the given
     * string. A null currentProfileId always gives false.
     */
    private static boolean hasDuplicateType(String currentProfileId, String profileType) {
        for (ProfileGroup group : groups) {
            for (Profile profile : group.profiles) {
                if (currentProfileId != null &&
                        !currentProfileId.equals(profile.profileId) &&
                        profile.firstName.equals(profileType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns 0 when the request or upload started. It returns -1 with no network or when the
     * picture can't be compressed, and -2 while busy. It returns applyEdit's nonzero code on
     * invalid input, or the upload's errorId if the upload doesn't start. The three callbacks
     * capture this draft and its JSON, so a second call would replace them; the busy check
     * prevents that while one is running.
     */
    public static int createProfile(ProfileDraft draft, CreateCallback callback) {
        if (GlobalApp.getAppContext() != null) {
            if (!((GlobalApp) GlobalApp.getAppContext()).isNetworkAvailable()) {
                Logger.logInfo(tag, "cannot create profile while no internet connection");
                return -1;
            }
        }

        if (busy) {
            Logger.logInfo(tag, "cannot create profile while another one in progress, ignoring.");
            return -2;
        }

        JSONObject result = new JSONObject();
        int error = Profile.applyEdit(draft, result);
        if (error != 0) {
            return error;
        }

        Profile owner = findProfileById(draft.profileId);
        imageLoadCallback = (data, error1) -> onDeviceImageResult(data, error1, draft);
        pictureCallback = (iconId, err, prog) -> onProfilePictureResult(iconId, err, draft, result);
        saveCallback = new ResultListener() {
            @Override
            public void onSuccess(Object data) {
                onProfileCreated(data, draft, result, callback);
            }

            @Override
            public void onError(DataError dataError) {
                onProfileCreated(dataError, draft, result, callback);
            }
        };

        // An update of a known profile with useExisting skips any upload. A picture causes an
        // upload first, continued in onProfilePictureResult. Otherwise it saves directly, as an
        // update when the id is known and a create when not.
        if (draft.useExisting && owner != null) {
            startCreateProfile(true, result, owner.profilePicId);
            return 0;
        } else if (draft.picture != null) {
            byte[] rawData = BitmapUtils.compressToJpegBytes(draft.picture);
            if (rawData == null) {
                return -1;
            }
            // a null response means the upload was started
            NetUtils.ResponseError uploadError = ResourceUploader.uploadData(rawData, pictureCallback, "image/png");
            // busy is set only when the upload really started; a failed start leaves it clear so
            // the user can retry.
            busy = uploadError == null;
            if (uploadError == null) {
                return 0;
            } else {
                return uploadError.errorId;
            }
        } else {
            startCreateProfile(owner != null, result, owner != null ? owner.profilePicId : null);
            return 0;
        }
    }

    /**
     * Case-insensitive by firstName inside each group only, so for example "anna" comes before
     * "Bob"; the group order never changes.
     */
    private static void sortProfiles() {
        for (ProfileGroup group : groups) {
            Collections.sort(group.profiles, (o1, o2) -> o1.firstName.compareToIgnoreCase(o2.firstName));
        }
    }

    /**
     * On success, Idle is posted and the list is cached and rebuilt. Only then is the second
     * profiles load started, because updateExistingProfile skips ids that are not yet in the
     * groups. On error the cached list is used, and an unrecoverable error also shows the main
     * screen's load error.
     */
    private static final ResultListener loadCallback = new ResultListener() {
        @Override
        public void onSuccess(Object data) {
            loadState.postValue(LoadState.Idle.INSTANCE);

            JSONObject response = (JSONObject) data;
            JSONArray profiles = response == null ? new JSONArray() : response.optJSONArray("profiles");
            if (profiles == null) {
                profiles = new JSONArray();
            }
            ProfileCacheManager.INSTANCE.insertMultipleProfiles(profiles, true, null);
            rebuildProfiles(profiles);
            ProfilesLoader.INSTANCE.loadProfiles(profilesLoadedCallback);
            if (MainActivity.getActivity() != null) {
                MainActivity.getActivity().showLoadError(false);
            }
        }

        @Override
        public void onError(DataError result) {
            refreshProfiles(result);
            if (MainActivity.getActivity() != null && result != null && result.isUnrecoverable()) {
                Logger.logNetworkError("profiles_list");
                MainActivity.getActivity().showLoadError(true);
            }
        }
    };

    /**
     * Reads a picked contact into a Bundle for the profile editor. It returns null while busy, on
     * null input, or when the contact has no id. It returns an empty Bundle when applyEdit rejects
     * the data, so a caller must tell null and empty apart.
     */
    public static Bundle importContact(Uri contactUri) {
        if (busy) {
            Logger.logInfo(tag, "cannot create profile, because another operation is in progress, please check the code");
            return null;
        }
        String name = "";
        String email = "";
        long birthMillis = -9223372036854775L;
        Bitmap avatarBitmap = null;
        String contactId = "";
        Context ctx = GlobalApp.getAppContext();
        if (ctx == null || contactUri == null) {
            Logger.logInfo(tag, "cannot import contact with null params, check the code");
            return null;
        }

        // The picked URI only supplies the contact id; the details are read from that contact's
        // entity rows below.
        Cursor cursor = ctx.getContentResolver().query(contactUri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            try {
                contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            cursor.close();
        } else {
            Logger.logInfo(tag, "cannot use null/empty cursor from contact picker.");
            if (cursor != null) {
                cursor.close();
            }
        }

        if (TextUtils.isEmpty(contactId)) {
            return null;
        }

        Uri baseUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri.Builder builder = baseUri.buildUpon();
        builder.appendPath(ContactsContract.Contacts.Entity.CONTENT_DIRECTORY);
        baseUri = builder.build();
        cursor = ctx.getContentResolver().query(baseUri, null, null, null, ContactsContract.Contacts.Entity.RAW_CONTACT_ID + " ASC");

        // Rows come ordered by raw contact id. A later photo, birthday or name row overwrites an
        // earlier one, while only the first non-empty email is kept. A name with no display name
        // is built as given name, a space and family name.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String mimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.Entity.MIMETYPE));
                if (mimeType == null) {
                    continue;
                }
                switch (mimeType) {
                    case ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE:
                        try {
                            byte[] imageData = cursor.getBlob(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
                            if (imageData != null) {
                                ByteArrayInputStream stream = new ByteArrayInputStream(imageData);
                                avatarBitmap = BitmapFactory.decodeStream(stream);
                            }
                        } catch (Exception e) {
                            Logger.logInfo(tag, "cannot import picture, reason=" + e.getMessage());
                        }
                        break;
                    case ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE:
                        // Only birthday events set birthMillis. With no birthday row the starting
                        // value is kept.
                        int eventType = CursorUtils.getInt(cursor, ContactsContract.CommonDataKinds.Event.TYPE, 2);
                        if (eventType == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY) {
                            String dob = CursorUtils.getString(cursor, ContactsContract.CommonDataKinds.Event.START_DATE, "");
                            birthMillis = TimeUtils.parseTimestamp("yyyy-MM-dd", dob);
                        }
                        break;
                    case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                        if (email.length() == 0) {
                            email = CursorUtils.getString(cursor, ContactsContract.CommonDataKinds.Email.DATA, "");
                        }
                        break;
                    case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
                        name = CursorUtils.getString(cursor, ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "");
                        if (name.length() == 0) {
                            name = CursorUtils.getString(cursor, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "") + " ";
                            name += CursorUtils.getString(cursor, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, "");
                        }
                        break;
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }


        // Imported contacts always become type 0 with source "user" and never reuse an existing
        // profile.
        JSONObject result = new JSONObject();
        ProfileDraft draft = new ProfileDraft();
        draft.profileName = name;
        draft.profileEmail = email;
        draft.profileType = 0;
        draft.birthdayMillis = birthMillis;
        draft.picture = avatarBitmap;
        draft.useExisting = false;
        draft.source = "user";

        Bundle ret = new Bundle();
        int err = Profile.applyEdit(draft, result);
        if (err != 0) {
            return ret;
        }

        ret.putString(EditProfileFragment.EXTRA_PROFILE_JSON, result.toString());
        // The picture is added as compressed bytes only when compression returned data; the
        // profile JSON is always included.
        byte[] rawBytes = BitmapUtils.compressToJpegBytes(avatarBitmap);
        if (rawBytes != null) {
            ret.putByteArray(EditProfileFragment.EXTRA_PROFILE_BITMAP, rawBytes);
        }
        return ret;
    }

    /**
     * Skips the request when the list is Done and non-empty, or when a request is already running
     * (Idle). In the Done case listeners are notified again. Loading, Error, or Done with an empty
     * list all start a fresh request; for example Done with zero profiles refetches.
     */
    public static void ensureListIsLoaded() {
        if ((loadState.getValue() instanceof LoadState.Done) && !getAllProfiles().isEmpty() ||
                (loadState.getValue() instanceof LoadState.Idle)) {
            if (!(loadState.getValue() instanceof LoadState.Idle)) {
                updateLoadState(null);
            }
            Logger.logInfo(tag, "ensureListIsLoaded profiles already loaded or loading in progress");
            return;
        }
        Logger.logInfo(tag, "ensureListIsLoaded start request");
        loadState.postValue(LoadState.Idle.INSTANCE);
        if (GlobalApp.getAppContext() != null) {
            app.connect.UserInfoApi.INSTANCE.listProfiles(GlobalApp.getAppContext(), loadCallback);
        }
    }

    private static void addToGroup(Profile profile) {
        int index = ProfileGroup.groupIndexOf(profile.type);
        if (index >= groups.length) {
            return;
        }
        groups[index].profiles.add(profile);
    }

    /**
     * Adds the profile_id to the caller's JSON in place, builds the profile from it, files and
     * sorts it, and marks it as new for isNewProfile.
     */
    private static void addNewProfile(String profileId, JSONObject details) {
        if (TextUtils.isEmpty(profileId) || null == details) {
            Logger.logInfo(tag, "cannot addProfileToListAsync for empty profileId or null details.");
            return;
        }
        try {
            details.put("profile_id", profileId);
        } catch (JSONException reason) {
            Logger.logInfo(tag, "cannot add profileId to details, reason=" + reason.getMessage());
        }

        Logger.logInfo(tag, "adding freshly created profile...");
        Profile newProfile = new Profile(details);
        addToGroup(newProfile);
        sortProfiles();
        newProfileId = newProfile.profileId;
    }

    public static void removeListener(ProfileListener ml) {
        listeners.remove(ml);
    }

    public static void notifyProfileChanged(Profile profile, NetUtils.ResponseError err) {
        // A listener may leave the page (and remove itself) while it is told.
        for (ProfileListener ml : new ArrayList<>(listeners)) {
            if (ml != null) {
                ml.onImageUpdated(err, profile != null ? profile.profileId : "");
            }
        }
    }

    /**
     * postValue delivers the state later on the main thread, while listeners are called right away
     * with the same result.
     */
    private static void updateLoadState(DataError result) {
        if (result != null) {
            loadState.postValue(new LoadState.Error(result));
        } else {
            loadState.postValue(LoadState.Done.INSTANCE);
        }

        for (ProfileListener ml : new ArrayList<>(listeners)) {
            if (ml != null) {
                ml.onProfilesUpdated(result);
            }
        }
    }


    /**
     * Only profiles already in the groups are updated, and only their parental status in the
     * cache; the in-memory profile is left as is.
     */
    private static void updateExistingProfile(JSONObject profileDetails) {
        if (profileDetails != null) {
            String profileId = profileDetails.optString("profile_id");
            Profile existingProfile = findProfileById(profileId);
            if (existingProfile == null) {
                return;
            }
            ProfileCacheManager.INSTANCE.updateProfileParentalStatus(profileId, profileDetails, null);
        }
    }

    /**
     * Also empties profileStore, so getOwnerProfile returns an empty store until the next rebuild.
     */
    public static void clearCache() {
        for (ProfileGroup grp : groups) {
            grp.profiles.clear();
        }
        profileStore.clearProfile();
        Logger.logInfo(tag, "removed all cached profiles from memory");
    }

    /**
     * Empty or null ids return null without searching; the first match in group order wins.
     */
    public static Profile findProfileById(String profileId) {
        if (TextUtils.isEmpty(profileId)) {
            return null;
        }

        for (ProfileGroup grp : groups) {
            for (Profile profile : grp.profiles) {
                if (profile.profileId.equals(profileId)) {
                    return profile;
                }
            }
        }
        return null;
    }

    public static Profile getOwnerProfile() {
        for (ProfileGroup group : groups) {
            for (int i = 0, sz = group.profiles.size(); i < sz; i++) {
                Profile profile = group.profiles.get(i);
                if (profile.isOwner) {
                    return profile;
                }
            }
        }
        return profileStore;
    }

    /**
     * Returns a new list, so changing it doesn't change the group.
     */
    public static List<Profile> getChildProfiles() {
        List<Profile> ret = new ArrayList<>();
        for (ProfileGroup group : groups) {
            if (group.groupType == ProfileGroup.GROUP_CHILDREN) {
                ret.addAll(group.profiles);
                return ret;
            }
        }
        return ret;
    }

    public static List<Profile> getAllProfiles() {
        List<Profile> ret = new ArrayList<>();
        for (ProfileGroup group : groups) {
            ret.addAll(group.profiles);
        }
        return ret;
    }

    public static LoadState getLoadState() {
        Logger.logInfo(tag, "getLoadState sLoadState=" + loadState);
        return loadState.getValue();
    }

    /**
     * Returns -1 when the name passes format checks and no other profile already uses it as
     * firstName, otherwise the first error code found.
     */
    public static int validateProfile(String profileId, String profileName) {
        int error = validateProfileName(profileName);
        if (error != -1) {
            return error;
        }

        if (hasDuplicateType(profileId, profileName)) {
            return 2132018215;
        }

        return -1;
    }
}
