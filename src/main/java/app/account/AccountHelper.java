/*
 * Gives static access to the AccountPrefs singleton. clearAccount removes six stored account
 * values. getDeviceId and hasUserToken also work when AccountPrefs.init has not yet run, returning
 * null or false instead.
 */
package app.account;

public final class AccountHelper {
    /**
     * Precondition: AccountPrefs.init has run, because getInstance is used here without a null
     * check.
     */
    public static void clearAccount() {
        AccountPrefs accountPrefs = AccountPrefs.getInstance();
        accountPrefs.setDeviceId(null);
        accountPrefs.setUserToken(null);
        accountPrefs.setConnectUserMail(null);
        accountPrefs.setConnectUserName(null);
        accountPrefs.setUserFingerprint(null);
        accountPrefs.setProfileImageUrl(null);
    }

    public static String getDeviceId() {
        if (AccountPrefs.getInstance() == null) {
            return null;
        }
        return AccountPrefs.getInstance().getDeviceId();
    }

    public static boolean hasUserToken() {
        AccountPrefs accountPrefs = AccountPrefs.getInstance();
        // True only when the store exists and a user token is saved; after clearAccount this is
        // false.
        return (accountPrefs == null || accountPrefs.getUserToken() == null) ? false : true;
    }
}
