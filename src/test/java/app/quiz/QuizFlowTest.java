/*
 * Runs the quiz end to end through real activities. MainActivity starts with a deep link carrying
 * the share_apps campaign, and tapping its retry button starts QuizQuestionScreenActivity. The
 * test answers every question yes, including the dialog after the tenth answer, then expects the
 * social profile page, the stored profile preference and a way on to the article page. TestApp
 * starts the cloud and supplies the tap and wait helpers; tearDown calls its stop after each test.
 */
package app.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.binding.ToolbarCardBinding;
import app.common2.PrefsStore;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.fragments.quiz.QuizArticleFragment;
import com.lantavia.centralmgmt.fragments.quiz.QuizQuestionScreenActivity;
import com.lantavia.centralmgmt.fragments.quiz.QuizQuestionsFragment;
import com.lantavia.centralmgmt.fragments.quiz.UserProfileFragment;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The share-campaign link opens the quiz; the answers decide the trust type shown. */
@RunWith(RobolectricTestRunner.class)
public class QuizFlowTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    private static Fragment page(QuizQuestionScreenActivity quiz) {
        // The current page is the primary navigation fragment of the nav host's child manager.
        FragmentManager host = quiz.getSupportFragmentManager().findFragmentById(R.id.quiz_nav_host).getChildFragmentManager();
        return host.getPrimaryNavigationFragment();
    }

    /** Taps the view once its page has drawn it, as a user does. */
    private static void tap(View view) {
        // Waits up to 5000 ms until the view is shown and laid out with a nonzero width.
        TestApp.until(() -> view.isShown() && view.getWidth() > 0, 5000);
        TestApp.tap(view);
    }

    @Test
    public void allYesAnswersLeadToTheSocialProfileAndItsArticle() throws Exception {
        // the quiz's sounds: Robolectric's player needs to be told each sound's length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        TestApp.startCloud();
        MainActivity main = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse("https://example.invalid/install?campaign=share_apps")));
        tap(main.getCurrentFragment().requireView().findViewById(R.id.retry_button));
        // Robolectric records the started intent instead of launching it, so the quiz activity is
        // built here from that intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        QuizQuestionScreenActivity quiz = Robolectric.buildActivity(QuizQuestionScreenActivity.class, started).setup().get();
        assertTrue(TestApp.until(() -> page(quiz) instanceof QuizQuestionsFragment, 10000));
        for (int i = 0; i < 21; i++) {
            tap(page(quiz).requireView().findViewById(R.id.yes_button));
            TestApp.step();
            if (i == 9) {
                // the flash question after the tenth answer: answered yes in its dialog
                Fragment flash = page(quiz).getParentFragmentManager().findFragmentByTag(QuizTimeoutDialog.class.getSimpleName());
                tap(((QuizTimeoutDialog) flash).getDialog().findViewById(R.id.yes_button));
                TestApp.step();
            }
        }
        // The page must also have its view, since the next lines read from it.
        assertTrue(TestApp.until(() -> page(quiz) instanceof UserProfileFragment && page(quiz).getView() != null, 10000));
        // The toolbar card's subtitle must match the social title string.
        assertEquals(quiz.getString(R.string.quiz_social_title), ToolbarCardBinding.bind(page(quiz).requireView()).subtitleText.getText().toString());
        // The result is also saved under pref.key.share.quiz_profile as "social".
        assertEquals("social", PrefsStore.getInstance().getString("pref.key.share.quiz_profile"));
        // The toolbar card button is the way from the profile page to its article.
        tap(page(quiz).requireView().findViewById(R.id.toolbar_card_button));
        assertTrue(TestApp.until(() -> page(quiz) instanceof QuizArticleFragment, 5000));
    }
}
