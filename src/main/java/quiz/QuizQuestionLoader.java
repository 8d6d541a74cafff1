/*
 * Builds a fixed list of 21 quiz questions, taking each question's text from the app's string
 * resources and pairing it with hard-coded yes and no values per profile. One shared instance is
 * reachable through the static field, and the private constructor stops any other from being made.
 * Each call creates new QuizQuestion objects, so lists from separate calls share no question
 * objects.
 */
package quiz;

import android.app.Application;

import java.util.Arrays;
import java.util.List;

public final class QuizQuestionLoader {

    public static final QuizQuestionLoader instance = new QuizQuestionLoader();

    private QuizQuestionLoader() {
    }

    /**
     * Needs an Application whose resources hold every id used below; getString throws
     * Resources.NotFoundException for an id it cannot find.
     */
    public final List<QuizQuestion> loadQuestions(Application app) {
        // The size must match the entries below: writing index 21 would throw
        // ArrayIndexOutOfBoundsException, and a skipped index would leave a null in the returned
        // list.
        QuizQuestion[] result = new QuizQuestion[21];
        // Resource ids are not in ascending order across entries, so list position, not id, fixes
        // the question order.
        // Numbers follow the constructor order: cautious yes/no, online yes/no, social yes/no,
        // trusting yes/no. Yes and no need not add to one; here online is 0.9 yes and 0.5 no.
        // Every entry starts with answer false.
        result[0] = new QuizQuestion(app.getString(2132019461), 0.5d, 0.5d, 0.9d, 0.5d, 0.8d, 0.5d, 0.5d, 0.5d, false);
        result[1] = new QuizQuestion(app.getString(2132019472), 0.35d, 0.6d, 0.9d, 0.5d, 0.8d, 0.5d, 0.6d, 0.5d, false);
        result[2] = new QuizQuestion(app.getString(2132019475), 0.45d, 0.6d, 0.8d, 0.5d, 0.65d, 0.5d, 0.6d, 0.5d, false);
        result[3] = new QuizQuestion(app.getString(2132019476), 0.3d, 0.6d, 0.7d, 0.5d, 0.6d, 0.5d, 0.65d, 0.5d, false);
        // The no values here differ by profile: trusting no is 0.55 while the other three are 0.4.
        result[4] = new QuizQuestion(app.getString(2132019477), 0.85d, 0.4d, 0.7d, 0.4d, 0.55d, 0.4d, 0.3d, 0.55d, false);
        result[5] = new QuizQuestion(app.getString(2132019478), 0.25d, 0.5d, 0.55d, 0.45d, 0.7d, 0.45d, 0.6d, 0.4d, false);
        result[6] = new QuizQuestion(app.getString(2132019479), 0.25d, 0.4d, 0.45d, 0.4d, 0.7d, 0.4d, 0.6d, 0.4d, false);
        result[7] = new QuizQuestion(app.getString(2132019480), 0.2d, 0.4d, 0.35d, 0.4d, 0.4d, 0.4d, 0.5d, 0.4d, false);
        // The yes values run from 0.3 (cautious) to 0.85 (social), while every no value is 0.65.
        result[8] = new QuizQuestion(app.getString(2132019481), 0.3d, 0.65d, 0.7d, 0.65d, 0.85d, 0.65d, 0.7d, 0.65d, false);
        result[9] = new QuizQuestion(app.getString(2132019462), 0.4d, 0.5d, 0.5d, 0.5d, 0.55d, 0.5d, 0.7d, 0.5d, false);
        result[10] = new QuizQuestion(app.getString(2132019463), 0.35d, 0.5d, 0.85d, 0.5d, 0.65d, 0.5d, 0.6d, 0.5d, false);
        result[11] = new QuizQuestion(app.getString(2132019464), 0.8d, 0.5d, 0.7d, 0.5d, 0.65d, 0.5d, 0.4d, 0.5d, false);
        result[12] = new QuizQuestion(app.getString(2132019465), 0.65d, 0.5d, 0.55d, 0.5d, 0.5d, 0.5d, 0.4d, 0.5d, false);
        result[13] = new QuizQuestion(app.getString(2132019466), 0.4d, 0.5d, 0.75d, 0.5d, 0.85d, 0.5d, 0.7d, 0.5d, false);
        result[14] = new QuizQuestion(app.getString(2132019467), 0.3d, 0.5d, 0.5d, 0.5d, 0.55d, 0.5d, 0.6d, 0.5d, false);
        result[15] = new QuizQuestion(app.getString(2132019468), 0.4d, 0.6d, 0.7d, 0.6d, 0.65d, 0.6d, 0.75d, 0.6d, false);
        result[16] = new QuizQuestion(app.getString(2132019469), 0.7d, 0.5d, 0.5d, 0.5d, 0.5d, 0.5d, 0.45d, 0.5d, false);
        result[17] = new QuizQuestion(app.getString(2132019470), 0.35d, 0.5d, 0.45d, 0.5d, 0.5d, 0.5d, 0.65d, 0.5d, false);
        result[18] = new QuizQuestion(app.getString(2132019471), 0.4d, 0.5d, 0.55d, 0.5d, 0.65d, 0.5d, 0.6d, 0.5d, false);
        result[19] = new QuizQuestion(app.getString(2132019473), 0.7d, 0.4d, 0.45d, 0.4d, 0.4d, 0.4d, 0.2d, 0.4d, false);
        // Cautious yes is the highest value here at 0.6, and trusting no (0.3) is the only no
        // value that is not 0.2.
        result[20] = new QuizQuestion(app.getString(2132019474), 0.6d, 0.2d, 0.2d, 0.2d, 0.2d, 0.2d, 0.2d, 0.3d, false);
        // Arrays.asList returns a fixed-size list backed by the array: set works, but add and
        // remove throw UnsupportedOperationException.
        return Arrays.asList(result);
    }

}
