/*
 * Walks the mini-survey card on Home through its steps: the intro, a question, a follow-up, its
 * details and a thank-you, all shown in the same count_text view. It then closes the card and
 * checks that card 9 has left the card manager. The tap helper runs one main-looper step after
 * each tap, so the next text can be read at once.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cards.CardsManager;
import app.zalnoren.ZalnoRenCardFragment;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mini-survey card: the intro, three answers, the thank-you; closing it takes the card off Home. */
@RunWith(RobolectricTestRunner.class)
public class MiniSurveyCardTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    private static void tap(View card, int id) {
        TestApp.tap(card.findViewById(id));
        TestApp.step();
    }

    @Test
    public void surveyRunsThroughItsQuestionsAndLeavesHomeWhenClosed() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        View card = null;
        // Scans the Home fragment's child fragments for the survey card. If none is there, card
        // stays null and the next findViewById fails.
        for (Fragment f : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof ZalnoRenCardFragment) card = f.requireView();
        }
        TextView step = card.findViewById(R.id.count_text);
        assertTrue(step.getText().toString().endsWith(activity.getString(R.string.mini_survey_intro)));
        // The same two views, date_text and zalnoren_card_cta, serve as the answers, and the text
        // that follows a tap depends on the current step. Because of that, the order of the taps
        // matters.
        tap(card, R.id.date_text);
        assertEquals(activity.getString(R.string.mini_survey_question), step.getText().toString());
        tap(card, R.id.zalnoren_card_cta);
        assertEquals(activity.getString(R.string.mini_survey_more_question), step.getText().toString());
        tap(card, R.id.date_text);
        assertEquals(activity.getString(R.string.mini_survey_more_question_details), step.getText().toString());
        tap(card, R.id.zalnoren_card_cta);
        assertEquals(activity.getString(R.string.thankyou), step.getText().toString());
        // avatar_image closes the card. settle lets the removal reach CardsManager before hasCard
        // is read.
        tap(card, R.id.avatar_image);
        TestApp.settle();
        assertFalse(CardsManager.INSTANCE.hasCard(9));
    }
}
