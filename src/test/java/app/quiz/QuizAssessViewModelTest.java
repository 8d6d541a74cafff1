/*
 * Checks how QuizAssessViewModel turns 21 yes/no answers plus one prompt answer into a TrustType.
 * run feeds one answer per character, 'Y' meaning yes, and requires the result to stay NONE until
 * every answer is in. The prompt must be showing after the tenth answer. The same view model is
 * reused, so reset has to bring it back to question 0 with no prompt between runs.
 */
package app.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quiz.TrustType;

@RunWith(RobolectricTestRunner.class)
public class QuizAssessViewModelTest {
    /** Answers all 21 questions; the prompt raised at question 10 is answered with {@code prompt}. */
    private static TrustType run(QuizAssessViewModel vm, String answers, Boolean prompt) {
        for (int i = 0; i < answers.length(); i++) {
            assertEquals(TrustType.NONE, vm.getResultType().getValue());
            vm.answerQuestion(answers.charAt(i) == 'Y');
            // Index 9 is the tenth answer, the point where the prompt must appear.
            if (i == 9) {
                assertTrue(vm.getShowingPrompt().getValue());
                vm.setInitialAnswer(prompt);
                vm.setInitialAnswer(!prompt); // only the first prompt answer counts
            }
        }
        return vm.getResultType().getValue();
    }

    @Test
    public void answersDecideTheTrustType() {
        QuizAssessViewModel vm = new QuizAssessViewModel(RuntimeEnvironment.getApplication());
        // Twenty-one yes answers with the prompt answered yes give SOCIAL.
        assertEquals(TrustType.SOCIAL, run(vm, "YYYYYYYYYYYYYYYYYYYYY", true));
        vm.reset();
        assertFalse(vm.getShowingPrompt().getValue());
        assertEquals(0, (int) vm.getQuestionIndex().getValue());
        // the same answers with the prompt answered no tip the result to online
        assertEquals(TrustType.ONLINE, run(vm, "YYYYYYYYYYYYYYYYYYYYY", false));
        vm.reset();
        assertEquals(TrustType.CAUTIOUS, run(vm, "NNNNNNNNNNNNNNNNNNNNN", true));
        vm.reset();
        // This mixed pattern of yes and no answers gives TRUSTING.
        assertEquals(TrustType.TRUSTING, run(vm, "YYNNNYNNYNNNNNYYNYYNN", true));
    }
}
