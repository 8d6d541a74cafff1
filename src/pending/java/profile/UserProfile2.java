package profile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import X7.r_2;

import o7.c_2;

/**
 * Field-by-field value type. equals, hashCode and toString each list every field, so a new field
 * has to be added to all three. Otherwise equal profiles may hash differently or print
 * incompletely.
 */
public final class UserProfile2 {
    @c_2("first_name")
    private String firstName;
    @Nullable
    @c_2("birthday")
    private String birthday;
    @Nullable
    @c_2("gender")
    private String gender;
    @c_2("is_owner")
    private boolean isOwner;
    @Nullable
    @c_2("profile_created")
    private Integer profileCreated;
    @Nullable
    @c_2("profile_id")
    private String profileId;
    @Nullable
    @c_2("profile_modified")
    private Integer profileModified;
    @Nullable
    @c_2("profile_pic")
    private String profilePictureUrl;
    @Nullable
    @c_2("profile_pic_id")
    private String profilePictureId;
    @Nullable
    @c_2("type")
    private String type;
    @Nullable
    @c_2("email")
    private String email;
    @Nullable
    @c_2("phone")
    private String phone;

    public final boolean equals(@Nullable Object other) {
        if ((this) == (other)) {
            return true;
        }
        if ((other instanceof UserProfile2) == false) {
            return false;
        }
        UserProfile2 that;
        that = (UserProfile2)other;
        if (r_2.b(profileId, (that.profileId)) == false) {
            return false;
        }
        if (r_2.b(firstName, that.firstName) == false) {
            return false;
        }
        if (r_2.b(email, that.email) == false) {
            return false;
        }
        if (r_2.b(phone, that.phone) == false) {
            return false;
        }
        if (r_2.b(birthday, that.birthday) == false) {
            return false;
        }
        if (r_2.b(gender, that.gender) == false) {
            return false;
        }
        if (r_2.b(profilePictureUrl, that.profilePictureUrl) == false) {
            return false;
        }
        if (r_2.b(profilePictureId, that.profilePictureId) == false) {
            return false;
        }
        if (r_2.b(type, that.type) == false) {
            return false;
        }
        if (r_2.b(profileCreated, that.profileCreated) == false) {
            return false;
        }
        if (r_2.b(profileModified, that.profileModified) == false) {
            return false;
        }
        // isOwner is compared last, after every nullable field. Any one differing field makes two
        // profiles unequal.
        if (isOwner != that.isOwner) {
            return false;
        }
        return true;
    }
    
    public final int hashCode() {
        // Uses the same field order as equals, folding each field in with multiplier 31, with null
        // counting as 0. Int overflow just wraps. With every field null, only
        // Boolean.hashCode(isOwner) remains: 1231 for true, 1237 for false.
        return 31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (profileId == null ? 0 : profileId.hashCode()) + (firstName == null ? 0 : firstName.hashCode())) + (email == null ? 0 : email.hashCode())) + (phone == null ? 0 : phone.hashCode())) + (birthday == null ? 0 : birthday.hashCode())) + (gender == null ? 0 : gender.hashCode())) + (profilePictureUrl == null ? 0 : profilePictureUrl.hashCode())) + (profilePictureId == null ? 0 : profilePictureId.hashCode())) + (type == null ? 0 : type.hashCode())) + (profileCreated == null ? 0 : profileCreated.hashCode())) + (profileModified == null ? 0 : profileModified.hashCode())) + Boolean.hashCode(isOwner);
    }
    
    @Nullable
    public final String getProfilePictureUrl() {
        return profilePictureUrl;
    }
    
    public final boolean isOwner() {
        return isOwner;
    }
    
    /**
     * Null fields print as the text null.
     */
    @NonNull
    public final String toString() {
        return new StringBuilder("UserProfile(id=").append(profileId).append(", firstName=").append(firstName).append(", email=").append(email).append(", phone=").append(phone).append(", birthday=").append(birthday).append(", gender=").append(gender).append(", profilePictureUrl=").append(profilePictureUrl).append(", profilePictureId=").append(profilePictureId).append(", type=").append(type).append(", profileCreated=").append(profileCreated).append(", profileModified=").append(profileModified).append(", isOwner=").append(isOwner).append(')').toString();
    }
}
