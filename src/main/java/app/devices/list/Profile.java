/*
 * Holds one user profile parsed from JSON and keeps it in step with the server, the profile cache,
 * the profile manager and the UI. Loading goes through load() and loadCallback: a result is
 * written to the cache and parsed, while an error falls back to the cached copy, and each path
 * ends by setting state and telling listeners. Edits are prepared by applyEdit, which keeps a
 * snapshot in cachedJson; onResult applies or drops it when the response arrives. Device
 * assignments are tracked per device ID in pendingAssignments until their responses come back.
 * Avatar binding hands images to ImageLoader, with this object as the callback.
 */
package app.devices.list;

import app.common2.NetUtils;
import app.common2.PrefsStore;
import app.common2.TimeUtils;
import app.common2.LoadState;
import app.common2.Logger;

import app.connect.ProfileApi;
import app.connect.ResultListener;
import app.connect.DataError;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings2.SelectableItem;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.device3.DeviceItem;

import app.status.DeviceStatus;

import profile.cache.ProfileCacheManager;

import app.device2.DeviceManagerV2;

public class Profile implements NetUtils.ResponseCallback, SelectableItem, ImageLoader.ImageCallback {
    private static final String TAG = "Profile";

    /**
     * Read only by the constructor; parseJson never changes it, so a profile keeps its ID for its
     * whole life.
     */
    public String profileId;
    public String profilePic;
    public String firstName = "";
    public String email = "";
    public boolean isOwner = false;
    /**
     * Sentinel for an unset birthday; parseJson uses it when the key is missing, and applyEdit
     * only sends a draft birthday greater than it.
     */
    public long birthday = -9_223_372_036_854_775L;
    public String type = "";//can be child, user, guest or household
    /**
     * Kept in milliseconds although the JSON holds seconds; parseJson multiplies by 1000 and
     * toJson divides back.
     */
    public long profileCreated = Long.MIN_VALUE;

    public boolean userPaused = false;
    /**
     * this attribute stores schedule paused status
     */
    public boolean schedulePaused = false;
    /**
     * this attribute stores web schedule status
     */
    public boolean webScheduleStatus = false;

    /**
     * this attribute stores monitor apps status
     */
    public boolean monitorAppsStatus = false;

    public boolean blocked = false;

    public long timeSpent;
    public boolean webUpdatePending = false;
    /**
     * Numeric code from genderToCode: 2, 1 or 0 for "f", "m" or "u", and -1 for anything else.
     */
    public int gender;
    /**
     * Copy-on-write, so notifyListeners can iterate while listeners are added or removed during a
     * callback.
     */
    protected CopyOnWriteArrayList<ProfileManager.ProfileListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * this attribute stores the profile picture id
     */
    String profilePicId;
    /**
     * pending edit, applied to this profile when the update request succeeds
     */
    protected JSONObject cachedJson;
    /**
     * Keyed by device ID; an entry exists from assignDevice until onAssignResponse, and it blocks
     * a second request for the same device.
     */
    private final HashMap<String, NetUtils.ResponseCallback> pendingAssignments = new HashMap<>();
    /**
     * Starts as Loading; load() sets it to Idle, and the load callbacks replace it with Done or
     * Error.
     */
    private LoadState state = LoadState.Loading.INSTANCE;
    private final ResultListener loadCallback = new ResultListener() {
        @Override
        public void onSuccess(Object result) {
            // Anything other than a JSONObject becomes null, which parseJson ignores, so the
            // profile keeps its values but still reaches Done.
            final JSONObject profileJson = result instanceof JSONObject ? (JSONObject) result : null;
            startEditJson(profileJson);
            resetState();
        }

        @Override
        public void onError(DataError error) {
            // A null DataError becomes a generic code 1 error; either way the request type is 8.
            final NetUtils.ResponseError responseError =
                    error != null
                    ? new NetUtils.ResponseError(error.getId(), error.getExtraData(), 8)
                    : new NetUtils.ResponseError(1, null, 8);
            // Not a failure yet: finishEditJson tries the cached copy of the profile before state
            // becomes Error.
            finishEditJson(responseError);
        }
    };
    private final Profile self;

    /**
     * A null json is replaced by an empty object, so every field takes its parseJson default and
     * profileId becomes "".
     */
    public Profile(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        this.profileId = json.optString("profile_id");
        parseJson(json);
        // Set last; the lambdas and callbacks use self to reach this instance.
        this.self = this;
    }

    private void startEditJson(JSONObject jsonData) {
        updateRemote(jsonData);
    }

    private void finishEditJson(final NetUtils.ResponseError err) {
        fetchProfileDetails(err);
    }

    private void fetchProfileDetails(final NetUtils.ResponseError err) {
        // The cache answers asynchronously; onEditResponse decides between Done and Error from
        // what it returns.
        ProfileCacheManager.INSTANCE.getProfile(profileId,
                (Object result, int reqType) -> self.onEditResponse(err, result, reqType));
    }

    private void onEditResponse(NetUtils.ResponseError err, Object result, int reqType) {
        // A cache hit counts as a successful load and the original error is dropped; only a miss
        // reports err and turns reqType into the Error state's code.
        if (result instanceof ProfileCacheManager.ProfileCacheResponse) {
            ProfileCacheManager.ProfileCacheResponse cacheResponse =
                    (ProfileCacheManager.ProfileCacheResponse) result;
            parseJson(cacheResponse.getContent());
            resetState();
        } else {
            ProfileManager.notifyProfileChanged(self, err);
            state = new LoadState.Error(DataError.ErrorCode.fromCode(reqType));
            notifyState(err);
        }
    }

    private void notifyState(final NetUtils.ResponseError err) {
        notifyListeners(err, this.profileId);
    }

    /**
     * Order matters: the manager is notified first, then state becomes Done before listeners run,
     * so any getState call inside a listener already sees Done.
     */
    private void resetState() {
        ProfileManager.notifyProfileChanged(self, null);
        state = LoadState.Done.INSTANCE;
        notifyState(null);
    }

    /**
     * Fills outApi with only the fields that differ from the stored profile, or every non-empty
     * field when the ID is unknown. Returns 0 when outApi is ready to send, -2 when the profile is
     * busy, -5 when an existing profile has nothing to change, and -1 for an empty new profile, a
     * missing draft ID or a JSON error.
     */
    static int applyEdit(ProfileManager.ProfileDraft draft, JSONObject outApi) {
        try {
            final Profile profile = ProfileManager.findProfileById(draft.profileId);
            // A non-null profile counts as busy only while getState() reports Idle, which it does
            // while cachedJson holds a pending edit or load() is in progress; a new draft is then
            // refused with -2.
            if (profile != null && profile.getState() instanceof LoadState.Idle) {
                Logger.logInfo(TAG, "cannot start edit while another one in progress, ignoring...");
                return -2;
            }
            boolean changed = false;
            // Null and empty names both become "", so an existing profile with an empty name is
            // not counted as changed.
            String firstName = TextUtils.isEmpty(draft.profileName) ? "" : draft.profileName;
            if (profile == null) {
                if (!TextUtils.isEmpty(firstName)) {
                    changed = true;
                    outApi.put("first_name", firstName);
                }
            } else if (!profile.firstName.equals(firstName)) {
                changed = true;
                outApi.put("first_name", firstName);
            }

            String email = TextUtils.isEmpty(draft.profileEmail) ? "" : draft.profileEmail;
            if (profile == null) {
                if (!TextUtils.isEmpty(email)) {
                    changed = true;
                    outApi.put("email", email);
                }
            } else if (!profile.email.equals(email)) {
                changed = true;
                outApi.put("email", email);
            }

            final String gender = codeToGender(draft.profileType);
            if (profile == null) {
                if (!TextUtils.isEmpty(gender)) {
                    changed = true;
                    outApi.put("gender", gender);
                }
            } else if (!TextUtils.isEmpty(gender) && profile.gender != draft.profileType) {
                changed = true;
                outApi.put("gender", codeToGender(draft.profileType));
            }


            if (profile == null) {
                if (draft.birthdayMillis > -9_223_372_036_854_775L) {
                    changed = true;
                    outApi.put("birthday", draft.birthdayMillis);
                }
            } else if (profile.birthday != draft.birthdayMillis) {
                if (draft.birthdayMillis > -9_223_372_036_854_775L) {
                    changed = true;
                    outApi.put("birthday", draft.birthdayMillis);
                }
            }

            //ensure that email is used as internal name if no other name is given
            if (profile == null) {
                // Example for a new profile: the draft has email "a@b" and no name, so outApi is
                // {email:"a@b"}, first_name also becomes "a@b", type is added and 0 is returned.
                if (outApi.length() > 0 && TextUtils.isEmpty(firstName)) {
                    outApi.put("first_name", outApi.optString("email"));
                    changed = true;
                }

                if (changed) {
                    outApi.put("type", draft.source);
                    return 0;
                }
                return -1;
            } else if (!profile.type.equals(draft.source)) {
                outApi.put("type", draft.source);
                changed = true;
            }

            // Either a new picture or the existing-picture option counts as a change. With
            // useExisting both picture fields are sent as "", otherwise the profile's current
            // values are sent.
            if (draft.picture != null || draft.useExisting) {
                if (!TextUtils.isEmpty(profile.profilePicId)) {
                    outApi.put("profile_pic_id", draft.useExisting ? "" : profile.profilePicId);
                }
                outApi.put("profile_pic", draft.useExisting ? "" : profile.profilePic);
                changed = true;
            }

            if (!changed) {
                return -5;
            }

            // Only a request that carries the profile ID is sent. The current profile is saved as
            // cachedJson, which makes getState report Idle until onResult type 40 clears it.
            if (!TextUtils.isEmpty(draft.profileId)) {
                outApi.put("profile_id", draft.profileId);
                profile.cachedJson = profile.toJson();
                NetUtils.mergeJson(outApi, profile.cachedJson);
                return 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Inverse of codeToGender; null, empty or unknown letters all give -1.
     */
    private static int genderToCode(final String gender) {
        if (TextUtils.isEmpty(gender)) {
            return -1;
        }

        switch (gender) {
            case "f":
                return 2;
            case "m":
                return 1;
            case "u":
                return 0;
            default:
                return -1;
        }
    }

    /**
     * Any code other than 0, 1 or 2 gives "", which applyEdit treats as no gender.
     */
    private static String codeToGender(int code) {
        if (code == 2) {
            return "f";
        } else if (code == 1) {
            return "m";
        } else if (code == 0) {
            return "u";
        }
        return "";
    }

    /**
     * True as soon as one device of this profile reports isBoxManaged; a null device list gives
     * false.
     */
    private boolean hasPendingDevice() {
        List<DeviceItem> deviceItems = getDevices();

        if (deviceItems != null) {
            for (DeviceItem item : deviceItems) {
                if (item.isBoxManaged()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isGuest() {
        return this.type.equals("guest");
    }

    public boolean isHousehold() {
        return this.type.equals("household");
    }

    @Override
    public void onImageLoaded(View view, String imageUri, Drawable drawable, boolean isCancelled) {
        if (isCancelled) {
            return;
        }

        // Only TextView and ImageView targets are handled; for any other view the loaded image is
        // dropped.
        boolean isText = view instanceof TextView;
        if (!isText && !(view instanceof ImageView)) {
            Logger.logInfo(TAG, "cannot update image for unknown view, check the code.");
            return;
        }

        if (drawable != null) {
            // A TextView shows the avatar as its left compound drawable, at the drawable's own
            // size.
            if (isText) {
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(
                        drawable, null, null, null);
            } else {
                ((ImageView) view).setImageDrawable(drawable);
            }
        } else {
            // The size comes from the tag written by loadAvatar or bindView; without it the view's
            // current height is used, which may be 0 before layout.
            int sizeDim = (view.getTag() instanceof Integer)
                          ? (Integer) view.getTag()
                          : view.getHeight();
            ProfileManager.setDefaultDeviceImage(view, sizeDim, this);
        }
    }

    public void loadAvatar(ImageView iv, boolean isBig) {
        Resources rsc = iv.getContext().getResources();
        int sizeDim = (int) rsc.getDimension(isBig ? R.dimen.profile_avatar : R.dimen.profile_avatar_small);
        // The default image is set first so the view shows something while the real picture loads,
        // or if it never does.
        ProfileManager.setDefaultDeviceImage(iv, sizeDim, this);

        // Saved for onImageLoaded, which needs the same size to draw the fallback image.
        iv.setTag(sizeDim);
        if (!TextUtils.isEmpty(profilePic)) {
            iv.setPadding(0, 0, 0, 0);
            ImageLoader.load(iv, profilePic, true, sizeDim, this);
        } else {
            ImageLoader.cancelLoad(iv);
            // With no picture the default image gets 12 px padding on each side, and any earlier
            // load on this view is cancelled so a late image cannot replace it.
            iv.setPadding(12, 12, 12, 12);
        }
    }

    /**
     * Listeners hear about the error only after the last assignment has answered; until then each
     * failure just logs how many remain.
     */
    void finishIfNoPending(NetUtils.ResponseError err) {
        if (pendingAssignments.isEmpty()) {
            notifyState(err);
        } else {
            Logger.logWarning(TAG, "notifyDeviceMigrated =" + pendingAssignments.size() + " more to go before trigger profile listener");
        }
    }

    /**
     * profileCreated is written in seconds, as parseJson reads it.
     */
    protected JSONObject toJson() {
        JSONObject result = new JSONObject();

        try {
            result.put("profile_id", profileId);
            result.put("profile_pic", profilePic);
            result.put("profile_pic_id", profilePicId);
            result.put("first_name", firstName);
            result.put("email", email);
            // Gender is written back as its letter, so parseJson can read this object again.
            result.put("gender", codeToGender(gender));
            result.put("is_owner", isOwner);
            result.put("birthday", birthday);
            result.put("type", type);
            result.put("user_paused", userPaused);
            result.put("schedule_paused", schedulePaused);
            result.put("web_schedule_status", webScheduleStatus);
            result.put("monitor_apps_status", monitorAppsStatus);
            result.put("timeSpent", timeSpent);
            // Example: profileCreated 5000 ms is written as 5 seconds.
            result.put("profile_created", TimeUnit.MILLISECONDS.toSeconds(profileCreated));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public void addListener(ProfileManager.ProfileListener callback) {
        // Null or already-registered listeners are refused and logged; nothing is thrown.
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        } else {
            Logger.logInfo(TAG, "Listener=" + callback + " not registered. Is already registered or null");
        }
    }

    public boolean load() {
        // Idle means a load is running or an edit is pending (see getState), so overlapping loads
        // are refused and false is returned.
        if (getState() instanceof LoadState.Idle) {
            Logger.logWarning(TAG, "cannot load, because it's loaded or load is in progress, ignoring listener.");
            return false;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("profile_id", profileId);
        } catch (JSONException e) {
            Logger.logInfo(TAG, "cannot insert profile id into json, reason=" + e.getMessage());
        }

        // Set before the request goes out, so a second load() made before the callback is refused.
        state = LoadState.Idle.INSTANCE;
        app.connect.UserInfoApi.INSTANCE.getProfile(GlobalApp.getAppContext(), this.profileId, loadCallback);
        return true;
    }

    public void showStatusIcon(ImageView imgStatus) {
        // The icon appears only for child profiles with the app on a device. User pause wins over
        // blocked, which wins over schedule pause; otherwise the icon is hidden.
        if (isChild() && hasInstalledApp()) {
            if (userPaused) {
                imgStatus.setVisibility(View.VISIBLE);
                imgStatus.setImageResource(R.drawable.bdc_ic_pause);
            } else if (blocked) {
                imgStatus.setVisibility(View.VISIBLE);
                imgStatus.setImageResource(R.drawable.bdc_ic_blocked_user);
            } else if (schedulePaused) {
                imgStatus.setVisibility(View.VISIBLE);
                imgStatus.setImageResource(R.drawable.bdc_ic_calendar);
            } else {
                imgStatus.setVisibility(View.GONE);
            }
        } else {
            imgStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false, sending nothing, for a null device, a device with a request already pending,
     * or an assign to the owner it already has. Otherwise the listener hears onAssignStarted, the
     * request is recorded, and true is returned.
     */
    public boolean assignDevice(boolean assign, DeviceItem device, WeakReference<AssignListener> listenerRef) {
        if (device == null) {
            return false;
        }

        if (pendingAssignments.containsKey(device.getDeviceId())) {
            Logger.logInfo(TAG, "another assigning in progress, ignoring silently current request.");
            return false;
        }

        final String existingOwner = device.getProfileId();
        // Only assigning checks the owner; an unassign is sent even if this profile does not own
        // the device.
        if (assign && existingOwner.equals(this.profileId)) {
            Logger.logInfo(TAG, "assigning the same owner, ignoring silently.");
            return false;
        }

        JSONObject destination = NetUtils.buildConnectDestination(device.getDeviceId(), "");
        try {
            destination.put("profile_id", this.profileId);
        } catch (JSONException ex) {
            Logger.logInfo(TAG, "cannot set profileId, reason=" + ex.getMessage());
        }

        // The listener is held weakly, so a screen that has gone away is skipped rather than kept
        // alive.
        AssignListener listener = (listenerRef != null) ? listenerRef.get() : null;
        if (listener != null) {
            listener.onAssignStarted(device, !assign);
        }

        NetUtils.ResponseCallback cb = (data, reqType)
                -> onAssignResponse(device, listenerRef, existingOwner, data, reqType);
        pendingAssignments.put(device.getDeviceId(), cb);
        // Unassigning uses request type 42 and assigning uses 23; onAssignResponse reads the same
        // numbers back from reqType.
        NetUtils.sendRequest(!assign ? 42 : 23, cb, destination);
        return true;
    }

    public void removeListener(ProfileManager.ProfileListener callback) {
        listeners.remove(callback);
    }

    private void onAssignResponse(final DeviceItem device,
            WeakReference<AssignListener> listenerRef,
            final String existingOwner,
            Object response, int reqType) {
        // The entry is removed before anything else, so the device can be assigned again even if a
        // callback below throws.
        pendingAssignments.remove(device.getDeviceId());
        // On success the device moves to this profile for type 23; for type 42 it moves to "",
        // meaning no owner.
        final String newOwner = (reqType == 23) ? profileId : "";

        AssignListener listener = (listenerRef != null) ? listenerRef.get() : null;
        if (NetUtils.isSuccessResponse(response, false)) {
            ProfileManager.onDeviceOwnerChanged(existingOwner, newOwner, device);

            if (listener != null) {
                listener.onAssignFinished(device, null, reqType == 42);
            }
        } else {
            NetUtils.ResponseError err = (response instanceof NetUtils.ResponseError)
                                         ? (NetUtils.ResponseError) response
                                         : new NetUtils.ResponseError(2, null, reqType);

            if (listener != null) {
                listener.onAssignFinished(device, err, reqType == 42);
            }

            finishIfNoPending(err);
        }
    }

    void updateIconId(String profileIconId) {
        // Does nothing unless an edit is pending; the new ID goes into the snapshot that onResult
        // type 40 applies.
        if (cachedJson != null) {
            try {
                cachedJson.put("profile_pic_id", profileIconId);
            } catch (JSONException ex) {
                Logger.logInfo(TAG, "Unable to update new icon id from katastif. Reason: " + ex.getMessage());
            }
        }
    }

    /**
     * Missing boolean flags and timeSpent keep their current values. Text fields, gender,
     * birthday, type and profileCreated fall back to defaults instead, so a partial JSON clears
     * them.
     */
    public void parseJson(JSONObject json) {
        if (json != null) {
            isOwner = json.optBoolean("is_owner", isOwner);
            profilePic = json.optString("profile_pic");
            profilePicId = json.optString("profile_pic_id");
            // The "firstname" key is read only when "first_name" is absent.
            firstName = json.optString("first_name", json.optString("firstname", ""));
            email = json.optString("email");
            gender = genderToCode(json.optString("gender"));
            birthday = json.optLong("birthday", -9_223_372_036_854_775L);
            type = json.optString("type", "");
            userPaused = json.optBoolean("user_paused", userPaused);
            schedulePaused = json.optBoolean("schedule_paused", schedulePaused);
            webScheduleStatus = json.optBoolean("web_schedule_status", webScheduleStatus);
            monitorAppsStatus = json.optBoolean("monitor_apps_status", monitorAppsStatus);
            timeSpent = json.optLong("timeSpent", timeSpent);
            // A missing creation time defaults to now. Example: 5 seconds becomes 5000 ms.
            profileCreated = json.optLong("profile_created", TimeUtils.currentTimeSeconds())
                    * TimeUnit.SECONDS.toMillis(1);

            // Only the owner's name and email are copied into the account preferences.
            if (isOwner) {
                saveAccountPrefs();
            }
        }
    }

    private void saveAccountPrefs() {
        PrefsStore prefs = PrefsStore.getInstance();
        prefs.putString("prefs.account.name", firstName);
        prefs.putString("prefs.account.email", email);
    }


    private void updateRemote(final JSONObject editData) {
        ProfileCacheManager.INSTANCE.insertProfile(editData,
                (Object result, int reqType) -> onProfileRefreshed(editData, result, reqType));
    }

    private void onProfileRefreshed(final JSONObject editData, Object result, int reqType) {
        // The edit data is parsed whatever the cache returns, so the profile shows the new values
        // even when the cache insert fails.
        parseJson(editData);
    }

    @Override
    public void bindView(TextView view, boolean isBig) {
        Resources rsc = view.getContext().getResources();
        int sizeDim = (int) rsc.getDimension(isBig ? R.dimen.profile_avatar : R.dimen.profile_avatar_small);
        ProfileManager.setDefaultDeviceImage(view, sizeDim, this);
        view.setTag(sizeDim);

        if (!TextUtils.isEmpty(profilePic)) {
            ImageLoader.load(view, profilePic, true, sizeDim, this);
        } else {
            ImageLoader.cancelLoad(view);
        }
    }

    @Override
    public boolean matchesQuery(String query) {
        // Only the title is lowercased; the query is used as given, so a query with capitals never
        // matches.
        return getTitle().toLowerCase().contains(query);
    }

    @Override
    public void attachObserver(SelectableItem.ItemObserver observer) {
    }

    @Override
    public boolean isSelectable() {
        // Selection is decided by ProfileManager from the ID alone, not by this profile's state.
        return ProfileManager.isNewProfile(profileId);
    }

    @Override
    public void onResult(Object data, int reqType) {
        Logger.logInfo(TAG, "onDataReady requestType=" + reqType + " listener=" + listeners);

        // Response to the request sent with an applyEdit result. On success the cachedJson
        // snapshot is parsed; in every case it is then cleared, which ends the busy Idle state,
        // before the manager and listeners are told.
        if (reqType == 40) {
            JSONObject successJson = null;
            NetUtils.ResponseError err = null;
            if (NetUtils.isSuccessResponse(data, false)) {
                successJson = cachedJson;
            } else {
                err = (data instanceof NetUtils.ResponseError)
                      ? (NetUtils.ResponseError) data
                      : new NetUtils.ResponseError(1, null, reqType);
            }

            if (err == null) {
                parseJson(successJson);
            }

            ProfileManager.notifyProfileChanged(this, err);
            cachedJson = null;
            notifyState(err);
        } else if (reqType == 72) {
            // This branch requires a JSONObject as well as a success response. With web schedules
            // on, a follow-up request of type 71 is sent and listeners wait for it; otherwise they
            // are told now.
            if (NetUtils.isSuccessResponse(data, true) && data instanceof JSONObject) {
                if (webScheduleStatus) {
                    NetUtils.requestData(this, "all", "com.lantavia.nccparental",
                            "profiles." + profileId + ".web.categories.list", 71);
                } else {
                    notifyState(null);
                }
            } else {
                // On failure the flag is inverted, so a value flipped before the request goes back
                // to its earlier setting.
                webScheduleStatus = !webScheduleStatus;
                NetUtils.ResponseError err = (data instanceof NetUtils.ResponseError)
                                             ? (NetUtils.ResponseError) data
                                             : new NetUtils.ResponseError(1, null, reqType);
                notifyState(err);
            }
        } else if (reqType == 65 || reqType == 78) {
            // Types 65, 78 and 66 only report to listeners: null for a JSON success, otherwise the
            // returned error or a generic code 1.
            notifyState(NetUtils.isSuccessResponse(data, false) && data instanceof JSONObject
                        ? null
                        : (data instanceof NetUtils.ResponseError)
                          ? (NetUtils.ResponseError) data
                          : new NetUtils.ResponseError(1, null, reqType));
        } else if (reqType == 66)
        {
            notifyState(NetUtils.isSuccessResponse(data, false) && data instanceof JSONObject
                        ? null
                        : (data instanceof NetUtils.ResponseError)
                          ? (NetUtils.ResponseError) data
                          : new NetUtils.ResponseError(1, null, reqType));
        } else if (reqType == 68) {
            // Cleared whatever the outcome; on failure userPaused is inverted in the same way as
            // webScheduleStatus above.
            webUpdatePending = false;

            NetUtils.ResponseError err = null;
            if (!NetUtils.isSuccessResponse(data, false) || !(data instanceof JSONObject)) {
                err = (data instanceof NetUtils.ResponseError)
                      ? (NetUtils.ResponseError) data
                      : new NetUtils.ResponseError(1, null, reqType);
                userPaused = !userPaused;
            }
            notifyState(err);
            ProfileManager.notifyProfileChanged(this, err);
        } else {
            Logger.logInfo(TAG, "unknown req=" + reqType + " received, check the code.");
        }
    }

    @Override
    public String getTitle() {
        return buildTitle(true);
    }

    /**
     * Every listener gets onImageUpdated for each state change, not only for image updates.
     */
    protected void notifyListeners(NetUtils.ResponseError err, String profileId) {
        for (ProfileManager.ProfileListener listener : listeners) {
            if (listener != null) {
                listener.onImageUpdated(err, profileId);
            }
        }
    }

    /**
     * Household and guest have their own icons; every other type uses the account icon for the
     * owner and the user icon otherwise.
     */
    int getIconRes() {
        switch (type) {
            case "household":
                return R.drawable.bdc_ic_household;
            case "guest":
                return R.drawable.bdc_ic_guest;
            default:
                return isOwner ? R.drawable.bdc_ic_account : R.drawable.bdc_ic_user;
        }
    }

    public LoadState getState() {
        // A pending edit reports Idle (busy); otherwise the stored state, including Idle while
        // load() is in progress, is reported as it is.
        return cachedJson != null ? LoadState.Idle.INSTANCE : state;
    }

    public List<DeviceItem> getDevices() {
        return DeviceManagerV2.getDevicesByProfile(profileId);
    }

    /**
     * An empty name is replaced in firstName itself by a string resource for user, guest or
     * household types, so the placeholder stays in the profile and reaches toJson. Example: a
     * child with no name and email "x@y" gets "x@y"; with no email it gets "".
     */
    public String buildTitle(boolean autofill) {
        final Context appContext = GlobalApp.getAppContext();
        if (TextUtils.isEmpty(firstName)) {
            //user has no name set
            switch (type) {
                case "user":
                    firstName = appContext.getResources().getString(R.string.despre_user_nonlinked);
                    break;
                case "guest":
                    firstName = appContext.getResources().getString(R.string.despre_user_decorator3);
                    break;
                case "household":
                    firstName = appContext.getResources().getString(R.string.despre_user_decorator2);
                    break;
            }
        }

        String itemTitle = "";
        if (!TextUtils.isEmpty(firstName)) {
            itemTitle = firstName;
            if (!autofill) {
                return itemTitle;
            }
        }

        if (TextUtils.isEmpty(itemTitle) && !TextUtils.isEmpty(email)) {
            return email;
        }

        return itemTitle;
    }

    /**
     * Only children can count. True if any device reports INSTALLED, otherwise the result of
     * hasPendingDevice.
     */
    public boolean hasInstalledApp() {
        if (!isChild()) {
            return false;
        }

        final List<DeviceItem> devices = getDevices();
        if (devices != null) {
            for (DeviceItem device : devices) {
                if (device.getParentalInstallState() == DeviceStatus.INSTALLED) {
                    return true;
                }
            }
        }

        return hasPendingDevice();
    }

    public boolean isChild() {
        return this.type.equals("child");
    }

    /**
     * Receives progress for assignDevice; the start and finish flags are both true for an unassign
     * and false for an assign.
     */
    public interface AssignListener {
        void onAssignStarted(DeviceItem device, boolean isCopy);

        void onAssignFinished(DeviceItem device, NetUtils.ResponseError err, boolean isMigration);
    }
}
