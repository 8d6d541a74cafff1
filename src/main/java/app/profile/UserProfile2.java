/*
 * Holds the signed-in user's profile, fetched through UserInfoApi and edited through
 * updateProfile. A fetch result arrives in loadCallback2, which builds the organization info and
 * then calls parseJson; parseJson passes the values to applyProfileFields, which keeps non-empty
 * changes and mirrors most of them into PrefsStore. An edit sends only the changed fields as
 * request tag 11 and keeps the merged profile in cachedJson, which onResult applies only after a
 * successful reply. mLoadState starts at Loading, is Idle while a fetch is in flight, and becomes
 * Done or Error; each outcome is announced through ProfileManager and notifyListeners.
 */
package app.profile;

import app.common2.LoadState;
import app.common2.Logger;
import app.common2.NetUtils;
import app.common2.PrefsStore;

import app.connect.DataError;
import app.connect.ProfileApi;
import app.connect.ResultListener;

import app.organization.OrganizationInfo;

import androidx.lifecycle.MutableLiveData;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.main.MainActivity;

import android.text.TextUtils;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.devices.list.Profile;
import app.devices.list.ProfileManager;

public class UserProfile2 extends Profile {

    private static final String TAG2 = "a";
    /**
     * Starts as Loading, which lets the first loadProfile through. Idle marks a fetch in flight,
     * and Done or Error records the last outcome; loadProfile and updateProfile both read it to
     * refuse overlapping work.
     */
    private final MutableLiveData<LoadState> mLoadState = new MutableLiveData<>(LoadState.Loading.INSTANCE);

    public String address = "";
    public String city = "";
    public String country = "";
    private String lang = "";
    public String fingerprint = "";
    /** Shown on the activation-code summary; the profile fetch does not fill them. */
    public String boxName = "";
    public String boxPassword = "";
    private boolean forceReload = false;
    public OrganizationInfo organization;
    /**
     * providerIdPresent records whether the last fetch carried provider_id and decides whether
     * organization was built; toJson sends subsVersionFour as subs_version.
     */
    private boolean subsVersionFour, providerIdPresent;
    // -1 unset flag
    // 0 disabled
    // 1 enabled
    private int flagState = -1;
    /**
     * Held in milliseconds. Long.MIN_VALUE marks it unknown, and applyProfileFields accepts only
     * positive values.
     */
    private long createdTs = Long.MIN_VALUE;

    /**
     * The constructor argument is stored as firstName, while email stays blank until a fetch
     * supplies one. birthday starts at the Long.MIN_VALUE / 1_000 sentinel, which later checks
     * treat as unknown.
     */
    public UserProfile2(String email) {
        super(new JSONObject());
        profileId = "owner_hardcoded_profile_id";
        this.firstName = email;
        this.email = "";
        gender = 0;
        birthday = Long.MIN_VALUE / 1_000;
    }

    private void applyProfileFields(
            String firstName,
            long birthday,
            String email,
            String city,
            String country,
            String lang,
            String fingerprint,
            long createdTs
    ) {
        // firstName is taken even when empty, because only null is rejected. optString gives ""
        // for a missing key, so a response without firstname blanks the stored name.
        if (firstName != null && !firstName.equals(this.firstName)) {
            this.firstName = firstName;
            PrefsStore.getInstance().putString("prefs.user.profile.name", firstName);
        }
        // Email, city, country and lang are kept only when non-empty and different, so a blank
        // field in a response does not erase a known value.
        if (!TextUtils.isEmpty(email) && !email.equals(this.email)) {
            this.email = email;
        }
        // A value at or below the sentinel means the birthdate was absent.
        if (birthday > Long.MIN_VALUE / 1_000 && birthday != this.birthday) {
            this.birthday = birthday;
        }

        if (!TextUtils.isEmpty(city) && !city.equals(this.city)) {
            this.city = city;
            PrefsStore.getInstance().putString("user_city", city);
        }
        if (!TextUtils.isEmpty(country) && !country.equals(this.country)) {
            this.country = country;
            PrefsStore.getInstance().putString("user_country", country);
        }
        if (!TextUtils.isEmpty(lang) && !lang.equals(this.lang)) {
            this.lang = lang;
            PrefsStore.getInstance().putString("user_lang", lang);
        }
        // Unlike the other fields, the fingerprint is written to PrefsStore whenever it is
        // non-empty, even if it has not changed.
        if (!TextUtils.isEmpty(fingerprint)) {
            this.fingerprint = fingerprint;
            PrefsStore.getInstance().putString("user_fingerprint", fingerprint);
        }
        // Zero and negative timestamps are ignored. A missing created_ts arrives here as 0 (see
        // parseJson), so createdTs keeps its old value.
        if (createdTs != Long.MIN_VALUE && createdTs > 0L) {
            this.createdTs = createdTs;
        }
        // Called on every apply with the raw lang and email arguments, which are empty when the
        // response lacked them.
        GlobalApp globalApp = (GlobalApp) GlobalApp.getAppContext();
        if (globalApp != null) {
            globalApp.rememberAppLanguage(lang, email);
        }
    }
    @Override
    protected JSONObject toJson() {
        // Holds the current values for updateProfile to merge into; here created_ts is in
        // milliseconds and subs_version is a boolean.
        JSONObject json = new JSONObject();
        try {
            json.put("firstname", this.firstName);
            json.put("birthdate", this.birthday);
            json.put("address", this.address);
            json.put("city", this.city);
            json.put("country", this.country);
            json.put("lang", this.lang);
            json.put("subs_version", this.subsVersionFour);
            json.put("created_ts", this.createdTs);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void parseJson(JSONObject resp) {
        String newName = resp.optString("firstname");
        long newBirthday = resp.optLong("birthdate", Long.MIN_VALUE / 1_000);
        String newEmail = resp.optString("email");
        String newCity = resp.optString("city");
        String newCountry = resp.optString("country");
        String newLang = resp.optString("lang");
        String newFingerprint = resp.optString("fingerprint");
        long newCreatedTsSeconds = resp.optLong("created_ts", Long.MIN_VALUE);
        // Converts seconds to milliseconds; for example, 5 becomes 5000. When created_ts is
        // absent, the default Long.MIN_VALUE times 1000 wraps to 0 in long arithmetic, and
        // applyProfileFields rejects 0.
        long createdTsMillis = TimeUnit.SECONDS.toMillis(1) * newCreatedTsSeconds;
        applyProfileFields(
                newName,
                newBirthday,
                newEmail,
                newCity,
                newCountry,
                newLang,
                newFingerprint,
                createdTsMillis
        );
        // Address is merged here instead of in applyProfileFields, and it is not written to
        // PrefsStore.
        String newAddress = resp.optString("address");
        if (!TextUtils.isEmpty(newAddress) && !newAddress.equals(this.address)) {
            this.address = newAddress;
        }
    }

    /**
     * Resets the in-memory fields and writes the default language and onboarding status.
     * mLoadState, organization, the flag and the user_* keys are left as they are;
     * clearStoredProfile blanks those keys.
     */
    public void clearProfile() {
        profileId = "owner_hardcoded_profile_id";
        firstName = "";
        email = "";
        gender = 0;
        birthday = Long.MIN_VALUE / 1_000;
        address = "";
        city = "";
        country = "";
        lang = "";
        fingerprint = "";
        createdTs = Long.MIN_VALUE;
        forceReload = false;
        PrefsStore.getInstance().putString("langPreference", "en_US");
        PrefsStore.getInstance().putInt("onboardingStatus", -1);
    }

    public void load2()
    {
        loadProfile(false);
    }

    /**
     * Loads profile information for the main profile.
     * If data is already loaded or loading is in progress nothing happens.
     * Otherwise the profile is requested and loadCallback2 handles the result.
     */
    public void loadProfile(boolean force) {
        // A non-forced call returns when it finds Done, and any call returns while Idle. So a
        // forced refresh during a pending fetch is dropped, not queued.
        if ((!force && mLoadState.getValue() instanceof LoadState.Done) ||
                mLoadState.getValue() instanceof LoadState.Idle) {
            // already loaded or loading in progress.
            Logger.logInfo(TAG2, "ensureIsLoaded user profile already loaded or loading in progress");
            return;
        }
        // Set before the request, so a second call made before the callback sees Idle and returns.
        mLoadState.setValue(LoadState.Idle.INSTANCE);
        // go and retrieve profile data.
        app.connect.UserInfoApi.INSTANCE.getInfo(GlobalApp.getAppContext(), loadCallback2);
    }

    public void refreshProfile()
    {
        // forceReload stays true until a successful fetch resets it in loadCallback2.
        forceReload = true;
        loadProfile(true);
    }

    @Override
    public void onResult(Object response, int tag)
    {
        // Tag 11 is the update request sent by updateProfile; any other tag is only logged.
        if (tag == 11)
        {
            NetUtils.ResponseError error = null;
            // A reply counts as success only when NetUtils accepts it and it is a JSONObject. A
            // failure that is not already a ResponseError is wrapped as error id 3.
            if (!(NetUtils.isSuccessResponse(response, true) && response instanceof JSONObject))
            {
                if (response instanceof NetUtils.ResponseError)
                {
                    error = (NetUtils.ResponseError)response;
                }
                else
                {
                    error = new NetUtils.ResponseError(3, (response instanceof JSONObject) ? (JSONObject)response : null, tag);
                }
            }
            if (error == null)
            {
                mLoadState.setValue(LoadState.Done.INSTANCE);
                // On success the locally merged cachedJson is applied, not the reply body; its
                // created_ts is already in seconds, as parseJson expects.
                parseJson(cachedJson);
            }
            else
            {
                mLoadState.setValue(new LoadState.Error(DataError.ErrorCode.fromCode(error.errorId)));
            }
            ProfileManager.notifyProfileChanged(this, error);
            notifyListeners(error, profileId);
            // Cleared after success or failure, so the merged values of a failed edit are
            // discarded.
            cachedJson = null;
            return;
        }
        Logger.logInfo(TAG2, "unknown req="+tag+" received, check the code.");
    }

    public long getCreatedTs()
    {
        return createdTs;
    }

    /**
     * true reads the value persisted by applyProfileFields, which survives clearProfile; false
     * returns the in-memory copy.
     */
    public String getFingerprint(boolean read)
    {
        if (read)
        {
            return PrefsStore.getInstance().getString("user_fingerprint");
        }
        else
        {
            return this.fingerprint;
        }
    }

    /**
     * Receives the result of the UserInfoApi fetch started in loadProfile.
     */
    private final ResultListener loadCallback2 = new ResultListener() {
        @Override
        public void onSuccess(Object data) {
            // The state becomes Done before the null check, so a null payload ends the fetch
            // without parsing or notifying anyone.
            mLoadState.setValue(LoadState.Done.INSTANCE);
            JSONObject json = (JSONObject) data;

            if (json != null) {
                providerIdPresent = json.has("provider_id");
                // organization is rebuilt only when provider_id is present, with empty objects
                // standing in for missing contact blocks. Otherwise it is set to null, which
                // isProviderLinked reflects.
                if(providerIdPresent){
                    JSONObject commercialJson = json.optJSONObject("commercial_contact");
                    JSONObject customerJson = json.optJSONObject("customer_contact");
                    organization = new OrganizationInfo(
                            json.optString("organization_name"),
                            json.optInt("organization_level"),
                            Objects.nonNull(commercialJson) ? commercialJson : new JSONObject(),
                            Objects.nonNull(customerJson) ? customerJson : new JSONObject(),
                            json.optString("organization_logo"));
                } else {
                    organization = null;
                }

                if (json.names() != null) {
                    // subs_version is read only while the stored flag is false; once true is
                    // stored, later responses do not change it here. A missing subs_version
                    // defaults to -1, which does not count as version four.
                    if (!PrefsStore.getInstance().getBoolean("pref.subscription.is.version.four")) {
                        subsVersionFour = json.optInt("subs_version", -1) == 4;
                        PrefsStore.getInstance().putBoolean("pref.subscription.is.version.four", subsVersionFour);
                    }
                }

                parseJson(json);

                ProfileManager.notifyProfileChanged(UserProfile2.this, null);
                notifyListeners(null, profileId);

                // A successful fetch ends any refresh requested through refreshProfile.
                if (forceReload)
                    forceReload = false;

                // Clears the persistent error state that onError sets for unrecoverable failures.
                if (MainActivity.getActivity() != null){
                    MainActivity.getActivity().setPersistentError(false);
                }
            }
        }

        @Override
        public void onError(DataError dataError) {
            NetUtils.ResponseError error = null;
            if (dataError != null)
            {
                // Error tag 8 marks failures of this fetch. With no DataError, the state uses
                // error code -8 and listeners receive a null error.
                error = new NetUtils.ResponseError(dataError.getId(), dataError.getExtraData(), 8);
            }

            mLoadState.setValue(new LoadState.Error(DataError.ErrorCode.fromCode(dataError != null ? dataError.getId() : -8)));
            ProfileManager.notifyProfileChanged(UserProfile2.this, error);
            notifyListeners(error, profileId);
            // unrecoverable errors are logged and reported to the main activity
            if (MainActivity.getActivity() != null)
            {
                // An error is logged and sets the persistent error only when it is unrecoverable
                // and MainActivity is available; other errors only update the state and listeners.
                if(dataError != null && dataError.isUnrecoverable()){
                    Logger.logNetworkError("profile_account");
                    MainActivity.getActivity().setPersistentError(true);
                }
            }
        }
    };

    public void clearStoredProfile()
    {
        // Returns the state to Loading, so the next loadProfile call fetches again instead of
        // stopping at Done.
        mLoadState.setValue(LoadState.Loading.INSTANCE);
        PrefsStore prefsStore = PrefsStore.getInstance();
        // Blanks every key that applyProfileFields writes, then clears the account name, email and
        // picture through AccountPrefs.
        prefsStore.putString("user_fingerprint", "");
        prefsStore.putString("user_lang", "");
        prefsStore.putString("user_country", "");
        prefsStore.putString("user_city", "");
        prefsStore.putString("prefs.user.profile.name", "");
        city = "";
        country = "";
        AccountPrefs.clear();
    }

    public boolean isFlagEnabled() {
        // True only after setFlag(true); both the unset value -1 and the disabled value 0 give
        // false.
        return !isFlagUnset() && flagState == 1;
    }

    public boolean isProviderLinked(){
        return providerIdPresent;
    }

    public boolean isOrganizationAdmin(){
        // Level 2 counts as admin. Checking the link first avoids reading organization, which is
        // null when no provider_id came back.
        return isProviderLinked() && organization.getLevel() == 2;
    }

    public void setFlag(boolean value) {
        flagState = value ? 1 : 0;
    }

    public boolean isFlagUnset() {
        // return true if the flag was 'unset'
        return flagState == -1;
    }

    public NetUtils.ResponseError updateProfile(String firstName, String address, String city, String country, String lang, long birthday)
    {
        // Idle means a fetch is in flight, so the edit is refused with error -20002 and tag 40.
        if (getState() instanceof LoadState.Idle)
        {
            return new NetUtils.ResponseError(-20002, null, 40);
        }
        // Starts from the full current profile so that cachedJson carries every field, while diff
        // collects only what the caller changed.
        JSONObject profileJson = toJson();
        JSONObject diff = new JSONObject();
        try
        {
            // parseJson expects created_ts in seconds.
            profileJson.put("created_ts", TimeUnit.MILLISECONDS.toSeconds(this.createdTs));
            // firstname and city are compared even when empty, so passing "" clears them; address,
            // country and lang are sent only when non-empty.
            String value = profileJson.optString("firstname");
            if (!value.equals(firstName))
            {
                profileJson.put("firstname", firstName);
                diff.put("firstname", firstName);
            }
            value = profileJson.optString("address");
            if (!TextUtils.isEmpty(address) && !value.equals(address))
            {
                profileJson.put("address", address);
                diff.put("address", address);
            }
            value = profileJson.optString("city");
            if (!value.equals(city))
            {
                profileJson.put("city", city);
                diff.put("city", city);
            }
            if (country.length() > 0)
            {
                value = profileJson.optString("country");
                if (!value.equals(country))
                {
                    profileJson.put("country", country);
                    diff.put("country", country);
                }
            }
            if (lang.length() > 0)
            {
                value = profileJson.optString("lang");
                if (!value.equals(lang))
                {
                    profileJson.put("lang", lang);
                    diff.put("lang", lang);
                }
            }
            // A birthday at or below the sentinel means no change. Example: with a current value
            // of 0 and an argument of 86400, birthdate 86400 goes into both objects.
            if (birthday > Long.MIN_VALUE / 1_000)
            {
                long val = profileJson.optLong("birthdate");
                if (val != birthday)
                {
                    profileJson.put("birthdate", birthday);
                    diff.put("birthdate", birthday);
                }
            }
            // Stored for onResult, which parses it only after the server accepts the update.
            cachedJson = profileJson;
        }
        catch (JSONException je)
        {
            je.printStackTrace();
        }
        // Example: changing only the city sends {"info": {"city": ...}} with tag 11, and the reply
        // comes back in onResult. With no differences no request is made and listeners are told at
        // once, though cachedJson still holds the merged copy.
        if (diff.length() > 0)
        {
            JSONObject request = new JSONObject();
            try
            {
                request.put("info", diff);
            }
            catch (JSONException je)
            {
                je.printStackTrace();
            }
            NetUtils.sendRequest(11, this, request);
        }
        else
        {
            ProfileManager.notifyProfileChanged(this, null);
        }
        // null means the edit was sent or had nothing to change; server errors arrive later
        // through onResult.
        return null;
    }

    @Override
    public LoadState getState() {
        Logger.logInfo(TAG2, "getLoadState mLoadState="+ mLoadState.getValue());
        return mLoadState.getValue();
    }
}
