/*
 * Keeps a small JSON map from date-style page keys to JSON arrays in a single preferences string.
 * loadCache reads the whole map and saveCache rewrites it on every change. cachePageInfo adds an
 * entry, then pruneOldEntries rebuilds the map so it holds only the eight days before today.
 * getPageInfo and isPageBlocked answer lookups by first scanning the raw stored text.
 */
package app.cards;

import app.common2.PrefsStore;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockedPagesCache {

    /**
     * Reads, changes and rewrites the whole map, replacing any existing entry under the same key;
     * if put fails it returns false without saving.
     */
    private static boolean putPageInfo(String pageId, JSONArray items) {
        JSONObject json = loadCache();
        try {
            json.put(pageId, items);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        saveCache(json);
        return true;
    }

    public static void cachePageInfo(String pageId, JSONArray items) {
        final Calendar cal;
        cal = Calendar.getInstance();
        // Today's key uses the same yyyy-MM-dd pattern and Locale.US as the pruning keys, so
        // stored keys can be compared as plain strings.
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String todayDate = dateFmt.format(cal.getTime());
        if (!TextUtils.isEmpty(todayDate)) {
            if (!TextUtils.isEmpty(pageId)) {
                // An entry keyed by today itself is never stored, and pruning runs only after a
                // successful write.
                if (!todayDate.equals(pageId)) {
                    boolean ok = putPageInfo(pageId, items);
                    if (ok) {
                        pruneOldEntries();
                    }
                }
            }
        }
    }


    private static void pruneOldEntries() {

        Calendar cal = Calendar.getInstance();
        JSONObject newCache = new JSONObject();
        JSONObject cache = loadCache();
        // keep only the entries of the previous 8 days
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);


        // Steps back one day before formatting, so the kept keys run from yesterday to eight days
        // ago; entries for today, for later days or for older days are dropped.
        for(int i = 0; i < 8; i++) {
            cal.add(Calendar.DATE, -1);
            String dateString = fmt.format(cal.getTime());
            // Skips dates whose text appears nowhere in the stored string, a quick filter before
            // reading the parsed map.
            if (!isPageBlocked(dateString)) continue;
            try {
                // optJSONArray yields null when the key is absent or not an array, and putting
                // null removes the key, so such dates are not copied.
                JSONArray jsonArray = cache.optJSONArray(dateString);
                newCache.put(dateString, jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        saveCache(newCache);

    }

    private static JSONObject loadCache() {
        String content = PrefsStore.getInstance().getString("pref.cached.blocked.pages.info.v2");
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        // An empty stored string makes new JSONObject("") throw, and the exception is caught, so
        // callers get an empty map rather than null.
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONArray getPageInfo(String pageId) {
        // The substring check runs on the raw text before parsing, so a key found only inside
        // another entry's values passes it; optJSONArray then returns null.
        if (!isPageBlocked(pageId)) {
            return null;
        } else {
            JSONObject json = loadCache();
            if (json == null) {
                return null;
            }
            return json.optJSONArray(pageId);
        }
    }

    /**
     * pageId must be non-null whenever anything is stored, because it is lowercased; the match is
     * a case-insensitive substring test over the whole serialized map, keys and values alike.
     */
    public static boolean isPageBlocked(String pageId) {
        String content = PrefsStore.getInstance().getString("pref.cached.blocked.pages.info.v2");
        boolean isBlocked = !TextUtils.isEmpty(content);

        if(isBlocked) {
             String target = content.toLowerCase();

             isBlocked = target.contains(pageId.toLowerCase());
        }

        return isBlocked;

    }

    private static void saveCache(JSONObject cacheJSON) {
        // A null map leaves the stored value untouched.
        if (cacheJSON == null) {
            return;
        }

        String toStore = cacheJSON.toString();

        PrefsStore.getInstance().putString("pref.cached.blocked.pages.info.v2", toStore);
    }
}
