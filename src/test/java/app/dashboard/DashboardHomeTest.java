package app.dashboard;

import static org.junit.Assert.assertEquals;

import android.view.View;

import app.cards.CardsManager;
import app.common2.LoadState;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home tab: the cards CardsManager picks from the stand-in's account; the avatar opens the profile page. */
@RunWith(RobolectricTestRunner.class)
public class DashboardHomeTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    private static List<Integer> cardIds() {
        List<Integer> ids = new ArrayList<>();
        for (CardsManager.CardItem card : CardsManager.INSTANCE.getCards().getValue()) ids.add(card.getCardId());
        return ids;
    }

    private static LoadState cardState(int id) {
        for (CardsManager.CardItem card : CardsManager.INSTANCE.getCards().getValue()) {
            if (card.getCardId() == id) return card.getLoadStatus().getValue();
        }
        return null;
    }

    private static void tapAndSettle(View view) {
        TestApp.tap(view);
        TestApp.settle();
    }

    @Test
    public void homeShowsTheAccountsCardsAndTheAvatarOpensTheProfile() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        // A box, a profile but no box subscription and no trial: the box activity card, no browsing or trial card, the parental one.
        assertEquals(List.of(11, 9, 1, 3, 4, 6, 8, 7), cardIds());
        assertEquals(LoadState.Done.INSTANCE, cardState(3));
        tapAndSettle(activity.findViewById(R.id.menu_profile));
        assertEquals("ProfileDetailsFragment", activity.getCurrentFragment().getClass().getSimpleName());
    }
}
