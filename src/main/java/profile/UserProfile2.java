/*
 * Holds one user profile mapped from JSON, each field bound to a key by its serialized name. It
 * compares, hashes and prints profiles by all twelve fields; only the picture URL and the owner
 * flag have getters.
 */
package profile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class UserProfile2 {
    /**
     * Has no nullability annotation, but equals, hashCode and toString all handle it being null.
     */
    @SerializedName("first_name")
    private String firstName;
    @Nullable
    @SerializedName("birthday")
    private String birthday;
    @Nullable
    @SerializedName("gender")
    private String gender;
    /**
     * Stays false when the value is never set.
     */
    @SerializedName("is_owner")
    private boolean isOwner;
    /**
     * Boxed, so an absent value stays null rather than 0, and equals compares the values rather
     * than references.
     */
    @Nullable
    @SerializedName("profile_created")
    private Integer profileCreated;
    @Nullable
    @SerializedName("profile_id")
    private String profileId;
    @Nullable
    @SerializedName("profile_modified")
    private Integer profileModified;
    @Nullable
    @SerializedName("profile_pic")
    private String profilePictureUrl;
    @Nullable
    @SerializedName("profile_pic_id")
    private String profilePictureId;
    @Nullable
    @SerializedName("type")
    private String type;
    @Nullable
    @SerializedName("email")
    private String email;
    @Nullable
    @SerializedName("phone")
    private String phone;

    /**
     * Each object field is compared in a way that accepts nulls, so two profiles with every such
     * field null and the same owner flag are equal.
     */
    public final boolean equals(@Nullable Object other) {
        if ((this) == (other)) {
            return true;
        }
        if ((other instanceof UserProfile2) == false) {
            return false;
        }
        UserProfile2 that;
        that = (UserProfile2)other;
        if (Intrinsics.areEqual(profileId, (that.profileId)) == false) {
            return false;
        }
        if (Intrinsics.areEqual(firstName, that.firstName) == false) {
            return false;
        }
        if (Intrinsics.areEqual(email, that.email) == false) {
            return false;
        }
        if (Intrinsics.areEqual(phone, that.phone) == false) {
            return false;
        }
        if (Intrinsics.areEqual(birthday, that.birthday) == false) {
            return false;
        }
        if (Intrinsics.areEqual(gender, that.gender) == false) {
            return false;
        }
        if (Intrinsics.areEqual(profilePictureUrl, that.profilePictureUrl) == false) {
            return false;
        }
        if (Intrinsics.areEqual(profilePictureId, that.profilePictureId) == false) {
            return false;
        }
        if (Intrinsics.areEqual(type, that.type) == false) {
            return false;
        }
        if (Intrinsics.areEqual(profileCreated, that.profileCreated) == false) {
            return false;
        }
        if (Intrinsics.areEqual(profileModified, that.profileModified) == false) {
            return false;
        }
        if (isOwner != that.isOwner) {
            return false;
        }
        return true;
    }
    
    public final int hashCode() {
        // Folds the same fields in the same order as equals, multiplying by 31 and letting the int
        // wrap, with null counting as 0, so equal profiles get the same hash. For example, with
        // only profileId set (hash h) and isOwner false, the result is h times 31 to the 11th,
        // plus 1237 from Boolean.hashCode(false).
        return 31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (profileId == null ? 0 : profileId.hashCode()) + (firstName == null ? 0 : firstName.hashCode())) + (email == null ? 0 : email.hashCode())) + (phone == null ? 0 : phone.hashCode())) + (birthday == null ? 0 : birthday.hashCode())) + (gender == null ? 0 : gender.hashCode())) + (profilePictureUrl == null ? 0 : profilePictureUrl.hashCode())) + (profilePictureId == null ? 0 : profilePictureId.hashCode())) + (type == null ? 0 : type.hashCode())) + (profileCreated == null ? 0 : profileCreated.hashCode())) + (profileModified == null ? 0 : profileModified.hashCode())) + Boolean.hashCode(isOwner);
    }
    
    @Nullable
    public final String getProfilePictureUrl() {
        return profilePictureUrl;
    }
    
    public final boolean isOwner() {
        return isOwner;
    }
    
    @NonNull
    public final String toString() {
        // Prints every field, email and phone included, under the label UserProfile.
        return new StringBuilder("UserProfile(id=").append(profileId).append(", firstName=").append(firstName).append(", email=").append(email).append(", phone=").append(phone).append(", birthday=").append(birthday).append(", gender=").append(gender).append(", profilePictureUrl=").append(profilePictureUrl).append(", profilePictureId=").append(profilePictureId).append(", type=").append(type).append(", profileCreated=").append(profileCreated).append(", profileModified=").append(profileModified).append(", isOwner=").append(isOwner).append(')').toString();
    }
}
