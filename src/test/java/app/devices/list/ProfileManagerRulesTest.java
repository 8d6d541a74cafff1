/*
 * Works on ProfileManager's static groups directly. add builds a Profile from JSON and files it in
 * the group that groupIndexOf picks for its type. The tests check the listing order across groups,
 * the owner fallback, the name rules, and the guard in Profile.applyEdit against a second edit.
 */
package app.devices.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ProfileManager's grouping, owner fallback and name rules. */
@RunWith(RobolectricTestRunner.class)
public class ProfileManagerRulesTest {
    private static Profile add(String id, String name, String type) throws Exception {
        Profile p = new Profile(new JSONObject().put("profile_id", id).put("first_name", name).put("type", type));
        // The group comes from the type string; an empty type files the profile with the members.
        ProfileManager.groups[ProfileManager.ProfileGroup.groupIndexOf(type)].profiles.add(p);
        return p;
    }

    @After
    public void clear() {
        // The groups are static and outlive each test, so every group is emptied to keep profiles
        // from leaking into the next test.
        for (ProfileManager.ProfileGroup g : ProfileManager.groups) g.profiles.clear();
    }

    @Test
    public void profilesListChildrenThenMembersThenGuestsAndHouseholds() throws Exception {
        add("g", "Gus", "guest");
        add("h", "Hal", "household");
        add("u", "Una", "");
        add("c", "Cy", "child");
        List<String> ids = new ArrayList<>();
        for (Profile p : ProfileManager.getAllProfiles()) ids.add(p.profileId);
        // The order is child, member, guest, household, although the profiles were added guest
        // first.
        assertEquals(List.of("c", "u", "g", "h"), ids);
        assertEquals(1, ProfileManager.getChildProfiles().size());
        // With no owner listed, the account store stands in for it.
        assertSame(ProfileManager.getProfileStore(), ProfileManager.getOwnerProfile());
    }

    @Test
    public void aNameMustBeShortPlainAndNotAnotherProfiles() throws Exception {
        add("p2", "Sam", "child");
        // -1 means the name is accepted. Fifty characters pass and fifty-one fail, as do an empty
        // name, a URL-like name, an underscore and a name another profile uses.
        assertEquals(-1, ProfileManager.validateProfile("p9", "x".repeat(50)));
        assertNotEquals(-1, ProfileManager.validateProfile("p9", "x".repeat(51)));
        assertNotEquals(-1, ProfileManager.validateProfile("p9", ""));
        assertNotEquals(-1, ProfileManager.validateProfile("p9", "www.example.com/"));
        assertNotEquals(-1, ProfileManager.validateProfile("p9", "Ann_Lee"));
        assertNotEquals(-1, ProfileManager.validateProfile("p9", "Sam"));
        // A profile may keep its own name: p2 already has that name and passes.
        assertEquals(-1, ProfileManager.validateProfile("p2", "Sam"));
    }

    @Test
    public void aSecondEditIsRefusedWhileTheFirstIsPending() throws Exception {
        add("p1", "Ann", "child");
        ProfileManager.ProfileDraft draft = new ProfileManager.ProfileDraft("Bea", "", -9_223_372_036_854_775L, null, -1, false, "p1", "child");
        // The first edit returns 0 and stays pending, and a second edit of the same profile
        // returns -2 until the first one finishes.
        assertEquals(0, Profile.applyEdit(draft, new JSONObject()));
        assertEquals(-2, Profile.applyEdit(draft, new JSONObject()));
    }

    @Test
    public void aSavedRenameKeepsTheRoleAndCreationTime() throws Exception {
        Profile p = add("p1", "Ann", "child");
        p.gender = 2;
        p.profileCreated = 1_600_000_000_000L;
        ProfileManager.ProfileDraft draft = new ProfileManager.ProfileDraft("Bea", "", p.birthday, null, 2, false, "p1", "child");
        assertEquals(0, Profile.applyEdit(draft, new JSONObject()));
        // Once the result arrives, the first name comes from the draft, gender stays 2, and
        // profileCreated is left untouched.
        p.onResult(new JSONObject(), 40); // the update request succeeded
        assertEquals("Bea", p.firstName);
        assertEquals(2, p.gender);
        assertEquals(1_600_000_000_000L, p.profileCreated);
    }
}
