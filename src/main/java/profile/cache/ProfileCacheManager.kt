/*
 * ProfileCacheManager turns profile JSON into CachedProfile rows and back, and runs each DAO
 * operation in a coroutine on the default dispatcher. Results go back on the main dispatcher
 * through ResultCallback as a status code: 0 for success, 2 when nothing could be read, 3 when an
 * insert failed, 4 when nothing was deleted and 5 when nothing was updated. Bad input is rejected
 * through reportInvalidInput before any coroutine is launched. All calls share one scope and are
 * launched independently, so their callbacks may arrive in any order.
 */
package profile.cache

import app.common2.Logger as AppLog
import com.lantavia.centralmgmt.data.cache.CacheDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Provides a caching mechanism for Profile data using a local database.
 *
 * This class allows performing database operations asynchronously and in background for profile-related data.
 */
object ProfileCacheManager {

    /**
     * In getProfile, parentalStatus is an empty JSONObject when the stored status string is empty
     * or fails to parse.
     */
    data class ProfileCacheResponse(val content: JSONObject, val parentalStatus: JSONObject, val timestamp: Long)
    /**
     * As built in getAllProfiles, timestamps[i] belongs to content entry i, because both come from
     * the same filtered row list.
     */
    data class ProfileListCacheResponse(val content: JSONArray, val timestamps: List<Long>)

    private val TAG: String = ProfileCacheManager::class.java.simpleName

    /**
     * With a SupervisorJob, a failing coroutine does not cancel its siblings or the scope; nothing
     * shown ever cancels it, so the scope lives as long as the object.
     */
    private val job = SupervisorJob() // Manages coroutines lifecycle
    private val scope = CoroutineScope(Dispatchers.Default + job)

    /**
     * Rows whose content does not parse are skipped, so the array can be shorter than the input:
     * three rows with one bad row give two entries.
     */
    fun toJsonArray(profileList: List<app.cache.CachedProfile>): JSONArray {

        val ret = JSONArray()

        profileList.forEach { profile ->

            try {
                ret.put(JSONObject(profile.content))
            } catch(ex: JSONException) {
                ex.printStackTrace()
            }

        }
        return ret
    }

    /*
     * Delete profile
     */
    fun deleteProfile(profileId: String?, callback : CacheDatabase.ResultCallback?) {

        if (profileId.isNullOrEmpty()) {
            CacheDatabase.getDatabase().reportInvalidInput(callback)
            return
        }

        scope.launch {

            // Only profileId comes from the caller; the other fields are empty strings and the
            // current time, and this object is what deleteProfile receives.
            val profile = app.cache.CachedProfile(profileId, "", "", System.currentTimeMillis())
            val rowCount = CacheDatabase.getDatabase().getScreenTimeDao().deleteProfile(profile)

            withContext(Dispatchers.Main) {
                // A count of 0 means no row matched, which is reported as code 4 with an empty
                // payload.
                if (rowCount > 0) {
                    callback?.onResult(rowCount, 0)
                } else {
                    callback?.onResult("", 4)
                }
            }
        }
    }

    /*
     * Retrieves all profile content.
     */
    fun getAllProfiles(callback : CacheDatabase.ResultCallback?) {

        scope.launch {

            // Only IllegalStateException is caught here, and it ends up like a null DAO result:
            // both become code 2.
            val result = try {

                val queryResult = CacheDatabase.getDatabase().getScreenTimeDao().getAllProfiles()
                    ?.let { nonNullResult ->

                        // Rows whose content is not a JSON object are left out before both lists
                        // are built, so content and timestamps keep the same length and order.
                        val validRows = nonNullResult.filter { row ->
                            try {
                                JSONObject(row.content)
                                true
                            } catch (ex: JSONException) {
                                false
                            }
                        }
                        // The rows were already filtered above, so toJsonArray drops nothing here.
                        val content = toJsonArray(validRows)
                        val timestamps = validRows.map { it.timestamp }

                        ProfileListCacheResponse(content, timestamps)

                    }

                queryResult

            } catch(ex: IllegalStateException) {
                AppLog.logInfo(TAG, "Databse exception:${ex.message}")
                null
            }

            withContext(Dispatchers.Main) {

                // An empty row list is still non-null, so an empty cache is reported as success
                // (code 0) with an empty array.
                if (result != null) {
                    callback?.onResult(result, 0)
                } else {
                    callback?.onResult("", 2)
                }

            }
        }
    }

    /*
     * Retrieves a profile content by its id.
     */
    fun getProfile(profileId: String?, callback : CacheDatabase.ResultCallback?) {

        if (profileId.isNullOrEmpty()) {
            CacheDatabase.getDatabase().reportInvalidInput(callback)
            return
        }

        scope.launch {

            val profile = CacheDatabase.getDatabase().getScreenTimeDao().getProfileById(profileId)

            // If the content fails to parse, profileContent stays null and the caller gets code 2.
            // If the content parses but parentalStatus does not, the empty object from the earlier
            // assignment is kept and the response still succeeds.
            val profileResult = if (profile != null) {
                var profileContent: JSONObject? = null
                var parentalStatus = JSONObject()

                try {
                    profileContent = JSONObject(profile.content)
                    // The length check makes an empty stored status give an empty object instead
                    // of a JSONException.
                    parentalStatus = if (profile.parentalStatus.length > 0) {
                        JSONObject(profile.parentalStatus)
                    } else {
                        JSONObject()
                    }

                } catch (ex: JSONException) {
                    ex.printStackTrace()
                }

                profileContent?.let { ProfileCacheResponse(it, parentalStatus, profile.timestamp) }
            } else {
                null
            }

            withContext(Dispatchers.Main) {
                if (profileResult != null) {
                        callback?.onResult(profileResult, 0)
                    } else {
                        callback?.onResult("", 2)
                    }
            }
        }
    }

    fun getProfileId(profileJson: JSONObject?): String {

        // optString returns an empty string when the key is missing, and the elvis operator covers
        // a null profileJson, so the result is never null.
        return profileJson?.optString("profile_id") ?: ""

    }

    fun fromJsonArray(array: JSONArray?): List<app.cache.CachedProfile> {


        val ret = mutableListOf<app.cache.CachedProfile>()

        array?.let { nonNullJsonArray ->
            val len = nonNullJsonArray.length()
            for (count in 0 until len) {
                // Elements that are not objects are skipped: [{...}, 5] yields one row. Objects
                // without profile_id are still added, with an empty id.
                val profileJson = nonNullJsonArray.optJSONObject(count) ?: continue
                val profileId = getProfileId(profileJson)
                val profileJsonString = profileJson.toString()
                ret.add(app.cache.CachedProfile(profileId, profileJsonString, "", System.currentTimeMillis()))
            }

        }
        return ret
    }

    /*
     * Inserts multiple profiles, optionally clearing the existing ones first
     */
    fun insertMultipleProfiles(array: JSONArray?,
                               clearExisting: Boolean?,
                               callback: CacheDatabase.ResultCallback?)
    {

        // Only a null array is rejected; an empty array still reaches the DAO as an empty list,
        // and clearing still happens if requested.
        if (array == null) {
            CacheDatabase.getDatabase().reportInvalidInput(callback)
            return
        }

        scope.launch {

            val profileList = fromJsonArray(array)
            val db = CacheDatabase.getDatabase()

            // A null clearExisting is treated as false.
            if (clearExisting == true) {

                // The loop polls inTransaction and logs on each pass, and clearing starts only
                // once it returns false.
                while(db.inTransaction()) {
                    AppLog.logInfo(TAG, "Db is performing an operation. Waiting for it to finish")
                }

                db.getScreenTimeDao().clearProfiles()
            }

            val resultList = db.getScreenTimeDao().insertProfiles(profileList)


            withContext(Dispatchers.Main) {
                // A non-null list from the DAO is passed on as the payload; null becomes code 3.
                if (resultList != null) {
                    callback?.onResult(resultList, 0)
                } else {
                    callback?.onResult("", 3)
                }
            }
        }
    }

    /*
     * Inserts a profile
     */
    fun insertProfile(profileJson: JSONObject?, callback: CacheDatabase.ResultCallback?) {

        if (profileJson == null) {
            CacheDatabase.getDatabase().reportInvalidInput(callback)
            return
        }

        // The id is checked before launching, unlike insertMultipleProfiles, which accepts rows
        // with empty ids.
        val profileId = profileJson.optString("profile_id")

        if (profileId.isEmpty()) {
            CacheDatabase.getDatabase().reportInvalidInput(callback)
            return
        }

        val profileJsonString = profileJson.toString()
        // The timestamp is taken on the calling thread when the call is made, not when the
        // coroutine runs.
        val profile = app.cache.CachedProfile(profileId, profileJsonString, "", System.currentTimeMillis())

        scope.launch {

            val rowId = CacheDatabase.getDatabase().getScreenTimeDao().insertProfile(profile)

            withContext(Dispatchers.Main) {
                // A row id of 0 or below is reported as code 3.
                if (rowId > 0L) {
                    callback?.onResult(rowId, 0)
                } else {
                    callback?.onResult("", 3)
                }
            }
        }
    }

    /*
     * Updates the parental status of a profile
     */
    fun updateProfileParentalStatus(profileId: String?, parentalStatus: JSONObject?, callback: CacheDatabase.ResultCallback?) {

        if (profileId.isNullOrEmpty() || (parentalStatus == null)) {
            AppLog.logInfo(TAG, "Error input. Profile id or parental status is not valid")
            CacheDatabase.getDatabase().reportInvalidInput(callback)
            return
        }

        scope.launch {

            val dao = CacheDatabase.getDatabase().getScreenTimeDao()
            // The status is stored as its JSON string together with the current time; getProfile
            // parses it back into an object.
            val rowCount = dao.updateParentalStatus(profileId, parentalStatus.toString(), System.currentTimeMillis())

            withContext(Dispatchers.Main) {
                // A count of 0 means no profile had this id, which is reported as code 5.
                if (rowCount > 0) {
                    callback?.onResult(rowCount, 0)
                } else {
                    callback?.onResult("", 5)
                }
            }
        }
    }
}
