package com.lantavia.centralmgmt.fragments.quiz;

import B0.a_2;
import B0.d0_2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.lantavia.centralmgmt.R;

public final class UserProfileDirections {

    public static final UserProfileDirectionsFactory instance = new UserProfileDirectionsFactory((DefaultConstructorMarker) null);

    public static final class UserProfileDirectionsFactory {
        private UserProfileDirectionsFactory() {
        }

        public final d0_2 create() {
            // This takes no input: the quiz article is reached by action id alone, with nothing
            // from the profile passed along.
            return new a_2(R.id.action_userProfile_to_quizArticle);
        }

        public UserProfileDirectionsFactory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
