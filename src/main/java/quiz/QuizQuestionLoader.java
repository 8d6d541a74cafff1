package quiz;

import android.app.Application;

import java.util.Arrays;
import java.util.List;

/**
 * Builds the fixed question set from string resources. It keeps no state and is reached through
 * the single shared instance.
 */
public final class QuizQuestionLoader {

    public static final QuizQuestionLoader instance = new QuizQuestionLoader();

    private QuizQuestionLoader() {
    }

    /**
     * Each call creates fresh QuizQuestion objects. The returned list is backed by the array, so
     * set works but add and remove throw UnsupportedOperationException.
     */
    public final List<QuizQuestion> loadQuestions(Application app) {
        // The size must match the 21 entries below. A smaller array throws
        // ArrayIndexOutOfBoundsException, and a larger one leaves null slots in the list.
        QuizQuestion[] result = new QuizQuestion[21];
        // Resource ids are not in ascending order across entries, so list position, not id, fixes
        // the question order.
        String string = app.getString(2132019461);
        // Numbers follow the constructor order: cautious yes/no, online yes/no, social yes/no,
        // trusting yes/no. Yes and no need not add to one; here online is 0.9 yes and 0.5 no.
        // Every entry starts with answer false.
        result[0] = new QuizQuestion(string, 0.5d, 0.5d, 0.9d, 0.5d, 0.8d, 0.5d, 0.5d, 0.5d, false);
        String string2 = app.getString(2132019472);
        result[1] = new QuizQuestion(string2, 0.35d, 0.6d, 0.9d, 0.5d, 0.8d, 0.5d, 0.6d, 0.5d, false);
        String string3 = app.getString(2132019475);
        result[2] = new QuizQuestion(string3, 0.45d, 0.6d, 0.8d, 0.5d, 0.65d, 0.5d, 0.6d, 0.5d, false);
        String string4 = app.getString(2132019476);
        result[3] = new QuizQuestion(string4, 0.3d, 0.6d, 0.7d, 0.5d, 0.6d, 0.5d, 0.65d, 0.5d, false);
        String string5 = app.getString(2132019477);
        result[4] = new QuizQuestion(string5, 0.85d, 0.4d, 0.7d, 0.4d, 0.55d, 0.4d, 0.3d, 0.55d, false);
        String string6 = app.getString(2132019478);
        result[5] = new QuizQuestion(string6, 0.25d, 0.5d, 0.55d, 0.45d, 0.7d, 0.45d, 0.6d, 0.4d, false);
        String string7 = app.getString(2132019479);
        result[6] = new QuizQuestion(string7, 0.25d, 0.4d, 0.45d, 0.4d, 0.7d, 0.4d, 0.6d, 0.4d, false);
        String string8 = app.getString(2132019480);
        result[7] = new QuizQuestion(string8, 0.2d, 0.4d, 0.35d, 0.4d, 0.4d, 0.4d, 0.5d, 0.4d, false);
        String string9 = app.getString(2132019481);
        result[8] = new QuizQuestion(string9, 0.3d, 0.65d, 0.7d, 0.65d, 0.85d, 0.65d, 0.7d, 0.65d, false);
        String string10 = app.getString(2132019462);
        result[9] = new QuizQuestion(string10, 0.4d, 0.5d, 0.5d, 0.5d, 0.55d, 0.5d, 0.7d, 0.5d, false);
        String string11 = app.getString(2132019463);
        result[10] = new QuizQuestion(string11, 0.35d, 0.5d, 0.85d, 0.5d, 0.65d, 0.5d, 0.6d, 0.5d, false);
        String string12 = app.getString(2132019464);
        result[11] = new QuizQuestion(string12, 0.8d, 0.5d, 0.7d, 0.5d, 0.65d, 0.5d, 0.4d, 0.5d, false);
        String string13 = app.getString(2132019465);
        result[12] = new QuizQuestion(string13, 0.65d, 0.5d, 0.55d, 0.5d, 0.5d, 0.5d, 0.4d, 0.5d, false);
        String string14 = app.getString(2132019466);
        result[13] = new QuizQuestion(string14, 0.4d, 0.5d, 0.75d, 0.5d, 0.85d, 0.5d, 0.7d, 0.5d, false);
        String string15 = app.getString(2132019467);
        result[14] = new QuizQuestion(string15, 0.3d, 0.5d, 0.5d, 0.5d, 0.55d, 0.5d, 0.6d, 0.5d, false);
        String string16 = app.getString(2132019468);
        result[15] = new QuizQuestion(string16, 0.4d, 0.6d, 0.7d, 0.6d, 0.65d, 0.6d, 0.75d, 0.6d, false);
        String string17 = app.getString(2132019469);
        result[16] = new QuizQuestion(string17, 0.7d, 0.5d, 0.5d, 0.5d, 0.5d, 0.5d, 0.45d, 0.5d, false);
        String string18 = app.getString(2132019470);
        result[17] = new QuizQuestion(string18, 0.35d, 0.5d, 0.45d, 0.5d, 0.5d, 0.5d, 0.65d, 0.5d, false);
        String string19 = app.getString(2132019471);
        result[18] = new QuizQuestion(string19, 0.4d, 0.5d, 0.55d, 0.5d, 0.65d, 0.5d, 0.6d, 0.5d, false);
        String string20 = app.getString(2132019473);
        result[19] = new QuizQuestion(string20, 0.7d, 0.4d, 0.45d, 0.4d, 0.4d, 0.4d, 0.2d, 0.4d, false);
        String string21 = app.getString(2132019474);
        result[20] = new QuizQuestion(string21, 0.6d, 0.2d, 0.2d, 0.2d, 0.2d, 0.2d, 0.2d, 0.3d, false);
        return Arrays.asList(result);
    }

}
