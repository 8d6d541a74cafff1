/*
 * Provides the argument-free navigation action from the user profile to the quiz article, which
 * the profile screen's primary button uses.
 */
package com.lantavia.centralmgmt.fragments.quiz;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.lantavia.centralmgmt.R;

public final class UserProfileDirections {

    public static final UserProfileDirectionsFactory instance = new UserProfileDirectionsFactory((DefaultConstructorMarker) null);

    public static final class UserProfileDirectionsFactory {
        private UserProfileDirectionsFactory() {
        }

        public final NavDirections create() {
            // ActionOnlyNavDirections carries only the action id, so the article screen receives
            // no arguments.
            return new ActionOnlyNavDirections(R.id.action_userProfile_to_quizArticle);
        }

        public UserProfileDirectionsFactory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
