/*
 * Builds the navigation action from the quiz questions screen to the assessment screen, carrying
 * the user type as a string argument. Callers obtain it through instance.create. The returned
 * directions give the NavController the action id and a new Bundle on each getArguments call.
 */
package com.lantavia.centralmgmt.fragments.quiz;

import androidx.navigation.NavDirections;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Bundle;

import com.lantavia.centralmgmt.R;

import java.util.Objects;

public final class QuizQuestionsDirections {

    /**
     * Holds the shared factory instance. The null marker only selects the public constructor.
     */
    public static final QuizQuestionsDirectionsFactory instance = new QuizQuestionsDirectionsFactory((DefaultConstructorMarker) null);

    private static final class ActionQuizQuestionsToQuizQuestionAssess implements NavDirections {
        private final String userType;
        private final int actionId;

        @Override
        public Bundle getArguments() {
            Bundle result = new Bundle();
            // The receiving screen must read the same "userType" key; with a different key it
            // would not get the value.
            result.putString("userType", this.userType);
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
            } else if (!(other instanceof ActionQuizQuestionsToQuizQuestionAssess)) {
                return false;
            } else {
                ActionQuizQuestionsToQuizQuestionAssess action = (ActionQuizQuestionsToQuizQuestionAssess) other;
                // Equality rests on userType alone, since actionId never differs between
                // instances.
                if (!Objects.equals(this.userType, action.userType)) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        @Override
        public int hashCode() {
            // This throws NullPointerException for a null userType, although equals handles null
            // through Objects.equals.
            return this.userType.hashCode();
        }

        @Override
        public String toString() {
            return "ActionQuizQuestionsToQuizQuestionAssess(userType=" + this.userType + ")";
        }

        public ActionQuizQuestionsToQuizQuestionAssess(String userType) {
            super();
            this.userType = userType;
            // Every instance uses this one action id.
            this.actionId = R.id.action_quizQuestions_to_quizQuestionAssess;
        }
    }

    public static final class QuizQuestionsDirectionsFactory {
        private QuizQuestionsDirectionsFactory() {
        }

        public final NavDirections create(String userType) {
            return new ActionQuizQuestionsToQuizQuestionAssess(userType);
        }

        public QuizQuestionsDirectionsFactory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
