/*
 * Wraps one private SharedPreferences file, "bd.connect", in a process-wide singleton: init must
 * run with a Context before getInstance returns anything but null. Each setter writes through
 * edit().apply(), so the in-memory value is visible to the getters at once while the disk write
 * happens in the background. Many setters remove their key when given null or a blank string, so
 * the getters fall back to their defaults. Other setters pass the value straight to putString.
 * getDeviceName also writes, storing the name it returns.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import org.joda.time.DateTimeUtils;

import utils.SdkUtils;

class AccountPrefs {
    private static final String PREF_CONNECT_ACCOUNT_TYPE = "PREF_CONNECT_ACCOUNT_TYPE";
    private static final String PREF_CONNECT_DEVICE_NAME = "PREF_CONNECT_DEVICE_NAME";
    /**
     * The stored key differs from the constant's name; renaming it would leave values already
     * saved under the old key unread.
     */
    private static final String PREF_CONNECT_EXT_ID = "PREF_CONNECT_EXT_ID_2";
    private static final String PREF_CONNECT_USER_MAIL = "PREF_CONNECT_USER_MAIL";
    private static final String PREF_CONNECT_USER_NAME = "PREF_CONNECT_USER_NAME";
    private static final String PREF_ORGANIZATION_LEVEL = "PREF_ORGANIZATION_LEVEL";
    private static final String PREF_ORGANIZATION_NAME = "PREF_ORGANIZATION_NAME";

    private static final String PREF_COMMERCIAL_CONTRACT_EMAIL = "PREF_COMMERCIAL_CONTRACT_EMAIL";
    private static final String PREF_COMMERCIAL_CONTRACT_PHONE = "PREF_COMMERCIAL_CONTRACT_PHONE";
    private static final String PREF_COMMERCIAL_CONTRACT_WEBSITE = "PREF_COMMERCIAL_CONTRACT_WEBSITE";

    private static final String PREF_LAST_GET_ACCOUNT_INFO_TIMESTAMP = "PREF_LAST_GET_ACCOUNT_INFO_TIMESTAMP";

    private static final String PREF_PROFILE_IMAGE_URL = "PREF_PROFILE_IMAGE_URL";

    private static final String PREF_NEWSLETTER_NEWS_ENABLED = "PREF_NEWSLETTER_NEWS_ENABLED";
    private static final String PREF_NEWSLETTER_OFFERS_ENABLED = "PREF_NEWSLETTER_OFFERS_ENABLED";
    private static final String PREF_NEWSLETTER_THREATS_INSIGHTS_ENABLED = "PREF_NEWSLETTER_THREATS_INSIGHTS_ENABLED";

    private static final String REFFERAL_TOKEN = "PREF_REFERRAL_TOKEN";
    private static final String USER_FINGERPRINT = "PREF_USER_FINGERPRINT";

    private static final String PREF_USER_TRAITS = "PREF_USER_TRAITS";

    private static final String PREF_PROVIDER_ID = "PREF_PROVIDER_ID";
    /**
     * Assigned once by init and null until then; getInstance hands it out as is.
     */
    private static AccountPrefs instance;
    private Context context;
    private SharedPreferences prefs;

    private AccountPrefs(Context context) {
        this.context = context;
        // MODE_PRIVATE makes the file accessible only to this app; every key in this class lives
        // in this one file.
        this.prefs = context.getSharedPreferences("bd.connect", Context.MODE_PRIVATE);
    }

    /**
     * Returns null until init has run, which is why AccountHelper's readers check for null.
     */
    static synchronized AccountPrefs getInstance() {
        AccountPrefs accountPrefs;
        synchronized (AccountPrefs.class) {
            accountPrefs = instance;
        }
        return accountPrefs;
    }

    /**
     * The first call wins: later calls, even with another Context, keep the original instance and
     * its Context.
     */
    static void init(Context context) {
        if (instance == null) {
            instance = new AccountPrefs(context);
        }
    }

    void setReferralToken(String referralToken) {
        this.prefs.edit().putString(REFFERAL_TOKEN, referralToken).apply();
    }

    void setUserFingerprint(String fingerprint) {
        // Null removes the key, so getUserFingerprint returns its null default afterwards.
        if (fingerprint == null) {
            this.prefs.edit().remove(USER_FINGERPRINT).apply();
        } else {
            this.prefs.edit().putString(USER_FINGERPRINT, fingerprint).apply();
        }
    }

    void setConnectUserMail(String email) {
        if (email == null) {
            this.prefs.edit().remove(PREF_CONNECT_USER_MAIL).apply();
        } else {
            this.prefs.edit().putString(PREF_CONNECT_USER_MAIL, email).apply();
        }
    }

    void setConnectUserName(String name) {
        // A blank name such as "  " is removed rather than stored, so getConnectUserName returns
        // null for it; a non-blank name is stored untrimmed.
        if (name == null || TextUtils.isEmpty(name.trim())) {
            this.prefs.edit().remove(PREF_CONNECT_USER_NAME).apply();
        } else {
            this.prefs.edit().putString(PREF_CONNECT_USER_NAME, name).apply();
        }
    }

    void setUserTraits(String traits) {
        if (traits == null) {
            this.prefs.edit().remove(PREF_USER_TRAITS).apply();
        } else {
            this.prefs.edit().putString(PREF_USER_TRAITS, traits).apply();
        }
    }

    /**
     * Hands out the token once: the setReferralToken(null) call that follows clears it, so a
     * second call returns null.
     */
    String consumeReferralToken() {
        String referralToken = this.prefs.getString(REFFERAL_TOKEN, null);
        setReferralToken(null);
        return referralToken;
    }

    String getDeviceId() {
        // With no stored id, the fallback comes from SdkUtils.getDeviceIDmd5, upper-cased with the
        // English locale so the result does not change with the device language. The fallback is
        // not saved, and Java computes it on every call, even when an id is stored.
        return this.prefs.getString("user.device.id", SdkUtils.getDeviceIDmd5(this.context, false).toUpperCase(Locale.ENGLISH));
    }

    String getUserToken() {
        return this.prefs.getString("user.token", null);
    }

    String getDeviceName() {
        String deviceName = this.prefs.getString(PREF_CONNECT_DEVICE_NAME, null);
        // A missing or empty name falls back to the device model, so the first read stores
        // Build.MODEL. The stored copy is trimmed but the returned one is not: " Pixel " is
        // returned as is and stored as "Pixel".
        if (deviceName == null || deviceName.length() == 0) {
            deviceName = Build.MODEL;
        }
        setDeviceName(deviceName);
        return deviceName;
    }

    String getProfileImageUrl() {
        return this.prefs.getString(PREF_PROFILE_IMAGE_URL, null);
    }

    String getUserFingerprint() {
        return this.prefs.getString(USER_FINGERPRINT, null);
    }

    public String getConnectUserMail() {
        // Unlike the other getters, this one defaults to an empty string, so callers get "" rather
        // than null after clearAccount.
        return this.prefs.getString(PREF_CONNECT_USER_MAIL, "");
    }

    String getConnectUserName() {
        return this.prefs.getString(PREF_CONNECT_USER_NAME, null);
    }

    boolean hasReferralToken() {
        // Checks only whether the key is present, not its value.
        return this.prefs.contains(REFFERAL_TOKEN);
    }

    void setAccountType(String accountType) {
        // Same blank rule as setConnectUserName: null or whitespace-only removes the key.
        if (accountType == null || TextUtils.isEmpty(accountType.trim())) {
            this.prefs.edit().remove(PREF_CONNECT_ACCOUNT_TYPE).apply();
        } else {
            this.prefs.edit().putString(PREF_CONNECT_ACCOUNT_TYPE, accountType).apply();
        }
    }

    void setCommercialContractEmail(String email) {
        // Stored as given, with no null check, like the phone and website setters below.
        this.prefs.edit().putString(PREF_COMMERCIAL_CONTRACT_EMAIL, email).apply();
    }

    void setCommercialContractPhone(String phone) {
        this.prefs.edit().putString(PREF_COMMERCIAL_CONTRACT_PHONE, phone).apply();
    }

    void setCommercialContractWebsite(String website) {
        this.prefs.edit().putString(PREF_COMMERCIAL_CONTRACT_WEBSITE, website).apply();
    }

    void setDeviceId(String deviceId) {
        // Removing the id makes getDeviceId fall back to the SdkUtils value on later reads.
        if (deviceId == null) {
            this.prefs.edit().remove("user.device.id").apply();
        } else {
            this.prefs.edit().putString("user.device.id", deviceId).apply();
        }
    }

    void setUserToken(String token) {
        if (token == null) {
            this.prefs.edit().remove("user.token").apply();
        } else {
            this.prefs.edit().putString("user.token", token).apply();
        }
    }

    void setDeviceName(String deviceName) {
        // Trims surrounding whitespace before storing; null is passed to putString unchanged.
        if (deviceName != null) {
            deviceName = deviceName.trim();
        }
        this.prefs.edit().putString(PREF_CONNECT_DEVICE_NAME, deviceName).apply();
    }

    void setConnectExtId(String extId) {
        this.prefs.edit().putString(PREF_CONNECT_EXT_ID, extId).apply();
    }

    void setLastAccountInfoTimestamp() {
        // Stores epoch milliseconds from Joda's DateTimeUtils clock, which tests can fix to a
        // chosen instant.
        this.prefs.edit().putLong(PREF_LAST_GET_ACCOUNT_INFO_TIMESTAMP, DateTimeUtils.currentTimeMillis()).apply();
    }

    void setNewsletterNewsEnabled(boolean enabled) {
        this.prefs.edit().putBoolean(PREF_NEWSLETTER_NEWS_ENABLED, enabled).apply();
    }

    void setNewsletterOffersEnabled(boolean enabled) {
        this.prefs.edit().putBoolean(PREF_NEWSLETTER_OFFERS_ENABLED, enabled).apply();
    }

    void setNewsletterThreatsInsightsEnabled(boolean enabled) {
        this.prefs.edit().putBoolean(PREF_NEWSLETTER_THREATS_INSIGHTS_ENABLED, enabled).apply();
    }

    void setOrganizationLevel(int organizationLevel) {
        // Setting a level drops any stored provider id first; the removal and the new level are
        // written by two separate apply calls, not one edit.
        if (this.prefs.contains(PREF_PROVIDER_ID)) {
            this.prefs.edit().remove(PREF_PROVIDER_ID).apply();
        }
        this.prefs.edit().putInt(PREF_ORGANIZATION_LEVEL, organizationLevel).apply();
    }

    void setOrganizationName(String organizationName) {
        this.prefs.edit().putString(PREF_ORGANIZATION_NAME, organizationName).apply();
    }

    public void setProfileImageUrl(String profile_image_url) {
        // Null removes the key, so getProfileImageUrl returns null afterwards.
        if (profile_image_url == null) {
            this.prefs.edit().remove(PREF_PROFILE_IMAGE_URL).apply();
        } else {
            this.prefs.edit().putString(PREF_PROFILE_IMAGE_URL, profile_image_url).apply();
        }
    }
}
