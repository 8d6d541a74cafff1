/*
 * Runs a yes/no quiz that scores four traits (cautious, social, online and trusting) and picks the
 * strongest as the result. Each answer updates every trait weight with computeWeight, a
 * Bayes-style ratio that uses the question's yes and no probabilities for that trait.
 * questionIndex decides which question is current, and when it reaches the list size, resultType
 * is set. The UI observes read-only StateFlow views of the mutable flows, and reset returns
 * everything to the start.
 */
package app.quiz;

import quiz.QuizQuestion;
import quiz.QuizQuestionLoader;
import quiz.TrustType;

import com.lantavia.centralmgmt.R;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import kotlin.comparisons.ComparisonsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.util.List;

public final class QuizAssessViewModel extends AndroidViewModel {
    public static final Companion Companion = new Companion();
    public static final int QUESTION_COUNT;

    private MutableStateFlow<QuizQuestion> currentQuestion;
    private MutableStateFlow<Integer> questionIndex = StateFlowKt.MutableStateFlow(0);
    private MutableStateFlow<TrustType> resultType;
    private MutableStateFlow<Boolean> showingPrompt;

    /**
     * Posterior weight for each trait, set from 1.0 at construction and at reset.
     */
    private double cautiousWeight;
    private double socialWeight;
    private double onlineWeight;
    private double trustingWeight;
    private final List<QuizQuestion> questions;

    /**
     * Synthetic questions used only by setInitialAnswer: answeredProfile when an answer was given,
     * defaultProfile when the answer is null.
     */
    private final QuizQuestion answeredProfile;
    private final QuizQuestion defaultProfile;
    private boolean initialized;

    private final StateFlow<QuizQuestion> currentQuestionState;
    private final StateFlow<Integer> questionIndexState;
    private final StateFlow<Boolean> showingPromptState;
    private final StateFlow<TrustType> resultTypeState;

    public QuizAssessViewModel(Application app) {
        super(app);

        this.questions = QuizQuestionLoader.instance.loadQuestions(app);

        // Needs at least one loaded question, since index 0 is read here.
        this.currentQuestion = StateFlowKt.MutableStateFlow(this.questions.get(((Number) this.questionIndex.getValue()).intValue()));
        this.resultType = StateFlowKt.MutableStateFlow(TrustType.NONE);
        this.showingPrompt = StateFlowKt.MutableStateFlow(false);

        this.cautiousWeight = 1.0;
        this.socialWeight = 1.0;
        this.onlineWeight = 1.0;
        this.trustingWeight = 1.0;

        this.answeredProfile = new QuizQuestion(app.getString(R.string.not_saying_button),0.1, 0.25,0.25,
                0.25, 0.3, 0.25, 0.4, 0.25, false);

        this.defaultProfile = new QuizQuestion(app.getString(R.string.not_saying_button), 0.25, 0.5, 0.5, 0.5, 0.5, 0.5, 0.6, 0.5,  false);

        // Read-only views of the same flows, so observers see every update but cannot set values.
        this.currentQuestionState = this.currentQuestion;
        this.questionIndexState = this.questionIndex;
        this.resultTypeState = this.resultType;
        this.showingPromptState = this.showingPrompt;
    }

    /**
     * Share of the weighted yes term. With yes 0.6, no 0.2 and weight 0.5, this is 0.3 / (0.3 +
     * 0.1), giving 0.75.
     */
    private final double computeWeight(double yesProbability, double noProbability, double weight) {
        double weightedYes = yesProbability * weight;
        double weightedNo = noProbability * (1.0 - weight);

        return weightedYes / (weightedYes + weightedNo);
    }

    private final void updateWeights(boolean answer, QuizQuestion question) {
        // While the index is 0 the prior is fixed at 0.5 instead of the stored weight; later
        // answers build on the previous posterior.
        if (answer) {
            this.cautiousWeight = computeWeight(question.getCautiousYesProbability(), question.getCautiousNoProbability(),
                    ((Number) this.questionIndexState.getValue()).intValue() == 0 ? 0.5 : this.cautiousWeight);
        } else {
            // A no answer uses the complements, so yes 0.6 and no 0.2 become 0.4 and 0.8, and
            // weight 0.5 drops to 0.2 / (0.2 + 0.4), about 0.33.
            this.cautiousWeight = computeWeight(1.0 - question.getCautiousYesProbability(), 1.0 - question.getCautiousNoProbability(),
                    ((Number) this.questionIndexState.getValue()).intValue() == 0 ? 0.5 : this.cautiousWeight);
        }
        if (answer) {
            this.trustingWeight = computeWeight(question.getTrustingYesProbability(), question.getTrustingNoProbability(),
                    ((Number) this.questionIndexState.getValue()).intValue() == 0 ? 0.5 : this.trustingWeight);
        } else {
            this.trustingWeight = computeWeight(1.0 - question.getTrustingYesProbability(), 1.0 - question.getTrustingNoProbability(),
                    ((Number) this.questionIndexState.getValue()).intValue() == 0 ? 0.5 : this.trustingWeight);
        }
        if (answer) {
            this.socialWeight = computeWeight(question.getSocialYesProbability(), question.getSocialNoProbability(),
                    ((Number) this.questionIndexState.getValue()).intValue() == 0 ? 0.5 : this.socialWeight);
        } else {
            this.socialWeight = computeWeight(1.0 - question.getSocialYesProbability(), 1.0 - question.getSocialNoProbability(),
                    ((Number) this.questionIndexState.getValue()).intValue() == 0 ? 0.5 : this.socialWeight);
        }
        if (answer) {
            this.onlineWeight = computeWeight(question.getOnlineYesProbability(), question.getOnlineNoProbability(),
                    ((Number) this.questionIndexState.getValue()).intValue() == 0 ? 0.5 : this.onlineWeight);
        } else {
            this.onlineWeight = computeWeight(1.0 - question.getOnlineYesProbability(), 1.0 - question.getOnlineNoProbability(),
                    ((Number) this.questionIndexState.getValue()).intValue() == 0 ? 0.5 : this.onlineWeight);
        }
    }

    /**
     * Applies once per reset; a null answer applies defaultProfile as if the answer were yes.
     */
    public final void setInitialAnswer(Boolean answer) {
        if (!this.initialized) {
            if (answer != null) {
                updateWeights(answer, this.answeredProfile);
            } else {
                updateWeights(true, this.defaultProfile);
            }
            this.initialized = true;
        }
    }

    public final void answerQuestion(boolean answer) {
        if (((Number) this.questionIndex.getValue()).intValue() < this.questions.size()) {
            // The first answer at index 9 only raises the prompt and leaves the weights unchanged.
            // The index still advances, so the question at index 9 is not scored in that run.
            if (((Number) this.questionIndex.getValue()).intValue() == 9 && !((Boolean) this.showingPrompt.getValue()).booleanValue()) {
                this.showingPrompt.setValue(true);
            } else {
                updateWeights(answer, this.currentQuestion.getValue());
            }
            this.questionIndex.setValue(this.questionIndex.getValue() + 1);
            // Guarded so that the last answer does not read past the end of the list.
            if (((Number) this.questionIndex.getValue()).intValue() < this.questions.size()) {
                this.currentQuestion.setValue(this.questions.get(((Number) this.questionIndex.getValue()).intValue()));
            }
        }
        // Sits outside the bound check, so calls after the last question recompute the same
        // result.
        if (((Number) this.questionIndex.getValue()).intValue() == this.questions.size()) {
            MutableStateFlow mutableStateFlow = this.resultType;
            double max = ComparisonsKt.maxOf(this.cautiousWeight, new double[]{this.socialWeight, this.onlineWeight, this.trustingWeight});
            // Ties go to the first match in the order cautious, online, trusting, social; NONE is
            // reached only if no weight equals the maximum.
            mutableStateFlow.setValue(max == this.cautiousWeight ? TrustType.CAUTIOUS :
                    max == this.onlineWeight ? TrustType.ONLINE :
                            max == this.trustingWeight ? TrustType.TRUSTING :
                                    max == this.socialWeight ? TrustType.SOCIAL : TrustType.NONE);
        }
    }

    public final StateFlow<QuizQuestion> getCurrentQuestion() {
        return this.currentQuestionState;
    }

    public final StateFlow<Integer> getQuestionIndex() {
        return this.questionIndexState;
    }

    public final StateFlow<Boolean> getShowingPrompt() {
        return this.showingPromptState;
    }

    public final StateFlow<TrustType> getResultType() {
        return this.resultTypeState;
    }

    /**
     * Restores the start state, including the prompt flag and initialized, so setInitialAnswer and
     * the index-9 prompt work again.
     */
    public final void reset() {
        this.questionIndex.setValue(0);
        this.currentQuestion.setValue(this.questions.get(((Number) this.questionIndex.getValue()).intValue()));
        this.resultType.setValue(TrustType.NONE);
        this.showingPrompt.setValue(false);
        this.cautiousWeight = 1.0;
        this.socialWeight = 1.0;
        this.onlineWeight = 1.0;
        this.trustingWeight = 1.0;
        this.initialized = false;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    static {
        QUESTION_COUNT = 8;
    }
}
