/*
 * Carries the required userType navigation argument, read from a Bundle and compared by value.
 */
package app.quiz;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.navigation.NavArgs;

public final class QuizQuestionAssessFragmentArgs implements NavArgs {
    public static final Companion Companion = new Companion();

    private final String userType;

    public QuizQuestionAssessFragmentArgs(String userType) {
        this.userType = userType;
    }

    public final String getUserType() {
        return this.userType;
    }

    /**
     * The hash uses only userType, matching equals below.
     */
    public int hashCode() {
        return this.userType.hashCode();
    }

    public String toString() {
        return "QuizQuestionAssessFragmentArgs(userType=" + this.userType + ")";
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QuizQuestionAssessFragmentArgs)) {
            return false;
        }
        QuizQuestionAssessFragmentArgs other = (QuizQuestionAssessFragmentArgs) obj;
        if (!Intrinsics.areEqual(this.userType, other.userType)) {
            return false;
        }
        return true;
    }

    public static final QuizQuestionAssessFragmentArgs fromBundle(Bundle bundle) {
        return Companion.createFromBundle(bundle);
    }

    public static final class Companion {
        private Companion() {
        }

        public final QuizQuestionAssessFragmentArgs createFromBundle(Bundle bundle) {
            bundle.setClassLoader(QuizQuestionAssessFragmentArgs.class.getClassLoader());
            // A missing key and a null value are both rejected with IllegalArgumentException, so
            // every instance built here has a non-null userType.
            if (!bundle.containsKey("userType")) {
                throw new IllegalArgumentException("Required argument \"userType\" is missing and does not have an android:defaultValue");
            }
            String userType = bundle.getString("userType");
            if (userType == null) {
                throw new IllegalArgumentException("Argument \"userType\" is marked as non-null but was passed a null value.");
            }
            return new QuizQuestionAssessFragmentArgs(userType);
        }
    }
}
