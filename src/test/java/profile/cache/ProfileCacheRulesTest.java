/*
 * Exercises ProfileCacheManager.INSTANCE through its callback API, checking each operation's
 * result code and data. Each call gets a new callback from cb, which clears the shared last slot.
 * await then polls until that callback has stored a code, asserts the code and returns the data.
 * Calls must therefore go one at a time: a second call made before await would reset the slot the
 * first one fills. The tests cover replacing a profile by id, replacing all profiles from a list,
 * and the codes for missing ids and unknown profiles.
 */
package profile.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.data.cache.CacheDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ProfileCacheManager: what the profile cache stores, returns and replaces, and its result codes. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCacheRulesTest {
    /**
     * last[0] holds the data and last[1] the result code of the latest callback. A null in last[1]
     * means no answer has arrived yet.
     */
    private final Object[] last = new Object[2];

    private CacheDatabase.ResultCallback cb() {
        last[1] = null;
        return (data, code) -> { last[0] = data; last[1] = code; };
    }

    private Object await(int code) {
        // Waits up to 10000 ms. The int code is boxed and compared with equals, so the callback
        // must pass an Integer, such as 0 for success.
        assertTrue(TestApp.until(() -> last[1] != null, 10000));
        assertEquals(code, last[1]);
        return last[0];
    }

    private static JSONObject profile(String id, String name) throws Exception {
        return new JSONObject().put("profile_id", id).put("first_name", name);
    }

    @Test
    public void aProfileIsStoredWholeAndAReinsertDropsItsParentalStatus() throws Exception {
        ProfileCacheManager.INSTANCE.insertProfile(profile("p2", "Sam"), cb());
        await(0);
        ProfileCacheManager.INSTANCE.updateProfileParentalStatus("p2", new JSONObject().put("apps", 1), cb());
        // The update answers with the data 1, as a delete of one existing profile does further
        // down.
        assertEquals(1, await(0));
        ProfileCacheManager.INSTANCE.getProfile("p2", cb());
        ProfileCacheManager.ProfileCacheResponse got = (ProfileCacheManager.ProfileCacheResponse) await(0);
        assertEquals("Sam", got.getContent().optString("first_name"));
        assertEquals("p2", got.getContent().optString("profile_id"));
        assertEquals(1, got.getParentalStatus().optInt("apps"));
        // The same id again replaces the row: new content, and the stored status is gone.
        ProfileCacheManager.INSTANCE.insertProfile(profile("p2", "Riley"), cb());
        await(0);
        ProfileCacheManager.INSTANCE.getProfile("p2", cb());
        got = (ProfileCacheManager.ProfileCacheResponse) await(0);
        assertEquals("Riley", got.getContent().optString("first_name"));
        // The dropped status comes back as a JSONObject with no keys, not as null.
        assertEquals(0, got.getParentalStatus().length());
    }

    @Test
    public void aListWithClearingReplacesAllProfiles() throws Exception {
        ProfileCacheManager.INSTANCE.insertProfile(profile("old", "Gone"), cb());
        await(0);
        // An entry that is not an object is not stored.
        ProfileCacheManager.INSTANCE.insertMultipleProfiles(new JSONArray().put(profile("a", "Ann")).put("x").put(profile("b", "Bo")), true, cb());
        // Of the three entries, "x" is skipped, so the reported list has 2 items.
        assertEquals(2, ((java.util.List<?>) await(0)).size());
        ProfileCacheManager.INSTANCE.getAllProfiles(cb());
        ProfileCacheManager.ProfileListCacheResponse all = (ProfileCacheManager.ProfileListCacheResponse) await(0);
        assertEquals(2, all.getContent().length());
        assertEquals(2, all.getTimestamps().size());
        // Passing true cleared the earlier profile, so "Gone" is absent and only Ann and Bo
        // remain.
        assertTrue(all.getContent().toString().contains("Bo") && !all.getContent().toString().contains("Gone"));
    }

    @Test
    public void badInputAndUnknownIdsAnswerWithTheirCodes() throws Exception {
        // The codes seen are 1 for a profile with no profile_id, 2 for getting an unknown id, 4
        // for deleting one and 5 for updating its parental status. 0 means success.
        ProfileCacheManager.INSTANCE.insertProfile(new JSONObject().put("first_name", "NoId"), cb());
        await(1);
        ProfileCacheManager.INSTANCE.getProfile("none", cb());
        await(2);
        ProfileCacheManager.INSTANCE.deleteProfile("none", cb());
        await(4);
        ProfileCacheManager.INSTANCE.updateProfileParentalStatus("none", new JSONObject(), cb());
        await(5);
        ProfileCacheManager.INSTANCE.insertProfile(profile("x", "Xi"), cb());
        await(0);
        ProfileCacheManager.INSTANCE.deleteProfile("x", cb());
        // Deleting an existing id answers with code 0 and data 1.
        assertEquals(1, await(0));
    }
}
