/*
 * Wraps one required, non-null string that is built either directly or by fromBundle, which throws
 * IllegalArgumentException rather than returning an instance without it.
 */
package quiz;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * Navigation arguments of the quiz result (user profile) screen: the quiz profile (trust type
 * label) under the key "type".
 */
public final class IssueNotification implements NavArgs {
    private final String quizProfile;

    public IssueNotification(String quizProfile) {
        this.quizProfile = quizProfile;
    }

    public String getQuizProfile() {
        return quizProfile;
    }

    public static IssueNotification fromBundle(Bundle bundle) {
        bundle.setClassLoader(IssueNotification.class.getClassLoader());
        // An absent key is rejected here. A key present with a null value passes this check and is
        // caught below.
        if (!bundle.containsKey("type")) {
            throw new IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue");
        }
        String type = bundle.getString("type");
        // Bundle.getString also yields null when the key holds a non-String value, so that case
        // fails here too.
        if (type == null) {
            throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
        }
        return new IssueNotification(type);
    }
}
