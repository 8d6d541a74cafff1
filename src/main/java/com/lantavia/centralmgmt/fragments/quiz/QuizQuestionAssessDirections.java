/*
 * Builds the navigation action from the assessment screen to the user profile, carrying one string
 * argument. QuizQuestionAssessFragment calls instance.create with the user type from its own
 * arguments. The resulting object hands the NavController the action id and a fresh Bundle.
 */
package com.lantavia.centralmgmt.fragments.quiz;

import androidx.navigation.NavDirections;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Bundle;

import com.lantavia.centralmgmt.R;

import java.util.Objects;

public final class QuizQuestionAssessDirections {

    /**
     * Holds the single shared factory. The null marker argument is unused and only selects the
     * public constructor.
     */
    public static final QuizQuestionAssessDirectionsFactory instance = new QuizQuestionAssessDirectionsFactory((DefaultConstructorMarker) null);

    private static final class ActionQuizQuestionAssessToUserProfile implements NavDirections {
        private final String type;
        private final int actionId;

        @Override
        public Bundle getArguments() {
            Bundle result = new Bundle();
            // The destination reads this value under the key "type", so renaming the key here
            // breaks that lookup.
            result.putString("type", this.type);
            return result;
        }

        @Override
        public int getActionId() {
            return this.actionId;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ActionQuizQuestionAssessToUserProfile)) {
                return false;
            } else {
                ActionQuizQuestionAssessToUserProfile action = (ActionQuizQuestionAssessToUserProfile) other;
                // Only type is compared, because actionId is the same constant for every instance.
                if (!Objects.equals(this.type, action.type)) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        @Override
        public int hashCode() {
            // Unlike equals, which accepts a null type through Objects.equals, this line throws
            // NullPointerException when type is null.
            return this.type.hashCode();
        }

        @Override
        public String toString() {
            return "ActionQuizQuestionAssessToUserProfile(type=" + this.type + ")";
        }

        public ActionQuizQuestionAssessToUserProfile(String type) {
            super();
            this.type = type;
            // The action id is fixed, so every instance targets the same graph action.
            this.actionId = R.id.action_quiz_question_assess_to_user_profile;
        }
    }

    public static final class QuizQuestionAssessDirectionsFactory {
        private QuizQuestionAssessDirectionsFactory() {
        }

        public final NavDirections create(String type) {
            return new ActionQuizQuestionAssessToUserProfile(type);
        }

        public QuizQuestionAssessDirectionsFactory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
