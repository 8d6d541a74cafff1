/*
 * Reads the first article from the cloud's articles list and checks that the news card's title
 * shows it. A tap on the card must make the web page screen current, pass it the article's url as
 * its url argument, and load that url in its WebView.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** News card: the stand-in's first article, a tap opens it in the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsCardTest {
    @After
    public void tearDown() {
        TestApp.stop();
    }

    private static void tapAndSettle(View view) {
        TestApp.tap(view);
        TestApp.settle();
    }

    @Test
    public void newsCardShowsTheStandInsArticleAndOpensIt() throws Exception {
        MainActivity activity = TestApp.startSignedIn();
        // The card is expected to show the first article in the list, so index 0 is the reference.
        JSONObject article = TestApp.cloud.state.getJSONArray("articles").getJSONObject(0);
        TextView title = activity.findViewById(R.id.title);
        assertEquals(article.getString("title"), title.getText().toString());
        tapAndSettle(activity.findViewById(R.id.card));
        Fragment page = activity.getCurrentFragment();
        assertEquals("WebPageFragment", page.getClass().getSimpleName());
        assertEquals(article.getString("url"), page.getArguments().getString("url"));
        // Robolectric's WebView shadow records the last url loaded. This checks that the page
        // actually loaded the url, not only that it received it as an argument.
        assertEquals(article.getString("url"), shadowOf((WebView) page.requireView().findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
