/*
 * Holds one device account whose fields Gson maps from snake_case keys, with every field kept as a
 * raw string. The getters turn null into an empty string, except getName, and the boolean checks
 * compare those strings to fixed codes. equals, hashCode and toString cover all seven fields using
 * their raw values.
 */
package app.device2;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Representation of a device account.
 */
final public class DeviceAccount {
    public static final Companion EMPTY = new Companion(null);

    @SerializedName("is_enabled")
    private String isEnabled;
    @SerializedName("name")
    private String name;
    @SerializedName("privileges")
    private String privileges;
    @SerializedName("user_pass")
    private String userPass;
    @SerializedName("internet_name")
    private String internetName;
    @SerializedName("internet_provider")
    private String internetProvider;
    @SerializedName("sid")
    private String sid;

    public final String getInternetProvider() {
        String internetProvider = this.internetProvider;
        if (internetProvider == null) {
            internetProvider = "";
        }
        return internetProvider;
    }

    /**
     * Unlike the other getters, this one returns the raw value and can return null.
     */
    public final String getName() {
        return name;
    }

    public final String getPrivileges() {
        String privileges = this.privileges;
        if (privileges == null) {
            privileges = "";
        }
        return privileges;
    }

    public final String getSid() {
        String sid = this.sid;
        if (sid == null) {
            sid = "";
        }
        return sid;
    }

    public final String getUserPass() {
        String userPass = this.userPass;
        if (userPass == null) {
            userPass = "";
        }
        return userPass;
    }

    /**
     * Compares raw fields, so an account with a null sid differs from one with an empty sid, even
     * though getSid returns an empty string for both.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof DeviceAccount)) return false;
        DeviceAccount that = (DeviceAccount) other;
        if (!Intrinsics.areEqual(isEnabled, that.isEnabled))
            return false;
        if (!Intrinsics.areEqual(name, that.name))
            return false;
        if (!Intrinsics.areEqual(privileges, that.privileges))
            return false;
        if (!Intrinsics.areEqual(userPass, that.userPass))
            return false;
        if (!Intrinsics.areEqual(internetName, that.internetName))
            return false;
        if (!Intrinsics.areEqual(internetProvider, that.internetProvider))
            return false;
        if (!Intrinsics.areEqual(sid, that.sid))
            return false;
        return true;
    }

    /**
     * Example: privileges "2" counts as admin; a missing privileges field reads as an empty string
     * and does not.
     */
    public final boolean isAdminPrivileged() {
        return Intrinsics.areEqual(getPrivileges(), "2");
    }

    /**
     * An exact, case-sensitive match on the provider string.
     */
    public final boolean isMicrosoftAccount() {
        return Intrinsics.areEqual(getInternetProvider(), "MicrosoftAccount");
    }

    /**
     * True only for the string 1; an absent value reads as empty and gives false.
     */
    public final boolean isUserPassEnabled() {
        return Intrinsics.areEqual(getUserPass(), "1");
    }

    /**
     * Every field hashes null as 0.
     */
    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, in the same order, so equal accounts hash equally;
        // with all fields null the result is 0, and larger sums wrap on int overflow.
        int result = isEnabled == null ? 0 : isEnabled.hashCode();
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + (privileges == null ? 0 : privileges.hashCode());
        result = 31 * result + (userPass == null ? 0 : userPass.hashCode());
        result = 31 * result + (internetName == null ? 0 : internetName.hashCode());
        result = 31 * result + (internetProvider == null ? 0 : internetProvider.hashCode());
        result = 31 * result + (sid == null ? 0 : sid.hashCode());
        return result;
    }

    /**
     * Reads the raw field directly; null or any value other than 1 gives false.
     */
    public final boolean isEnabled() {
        return Intrinsics.areEqual(isEnabled, "1");
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DeviceAccount(");
        sb.append("isEnabled=").append(isEnabled).append(", ");
        sb.append("name=").append(name).append(", ");
        // Labels after name carry a leading underscore, and the printed values are raw, so nulls
        // appear as null.
        sb.append("_privileges=").append(privileges).append(", ");
        sb.append("_userPass=").append(userPass).append(", ");
        sb.append("_internetName=").append(internetName).append(", ");
        sb.append("_internetProvider=").append(internetProvider).append(", ");
        sb.append("_sid=").append(sid).append(")");
        return sb.toString();
    }

    public enum LockPolicy {
        WITHOUT_PASSWORD,
        MS_ACCOUNT_ENABLED,
        ADMIN_ACCOUNTS_WITH_PASS,
        CUSTOM_LOCK_CODE;

        /**
         * Lists the four constants in declaration order, built from values().
         */
        private static final EnumEntries<LockPolicy> entries = EnumEntriesKt.enumEntries(values());
    }

    public static final class Companion {
        /**
         * The marker argument is ignored; this just delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
