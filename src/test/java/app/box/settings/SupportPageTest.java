/*
 * Reaches Support through SettingsPageTest's helpers by tapping row 3 of the settings list. The
 * test then checks that the community card and the contact card each start an activity whose data
 * string equals its site string resource, and that the first FAQ topic opens
 * SupportAreaDetailsFragment with a caption that is not empty.
 */
package app.box.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.SupportAreaDetailsFragment;
import app.support.SupportAreaListFragment;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Support from Settings: the FAQ topics and a topic's details; the community and contact links. */
@RunWith(RobolectricTestRunner.class)
public class SupportPageTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void supportListsTheTopicsOpensOneAndItsLinks() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        SettingsPageTest.openSettings(activity);
        SettingsPageTest.tap(SettingsPageTest.row(activity, 3));
        // The view is captured once and used both for the two link cards and for the topic list
        // that follows them.
        View page = activity.getCurrentFragment().requireView();
        assertTrue(activity.getCurrentFragment() instanceof SupportAreaListFragment);

        TestApp.tap(page.findViewById(R.id.support_ask_community_card));
        // The shadow records the intent in place of opening it, and its data string is compared
        // with the string resource.
        assertEquals(activity.getString(R.string.support_community_site), shadowOf(activity).getNextStartedActivity().getDataString());
        TestApp.tap(page.findViewById(R.id.support_contact_card));
        assertEquals(activity.getString(R.string.support_site), shadowOf(activity).getNextStartedActivity().getDataString());

        RecyclerView topics = page.findViewById(R.id.support_list_items);
        // Topic 0 must already be laid out, because findViewHolderForAdapterPosition returns null
        // for rows without a bound holder.
        SettingsPageTest.tap(topics.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(activity.getCurrentFragment() instanceof SupportAreaDetailsFragment);
        TextView caption = activity.getCurrentFragment().requireView().findViewById(R.id.support_details_caption);
        // Only the caption's presence is checked, not its wording.
        assertTrue(caption.getText().length() > 0);
    }
}
