/*
 * Keeps push registration records as JSON strings in a private SharedPreferences file, one record
 * per caller-chosen key, behind a lazily created process-wide instance. Each getter reads the
 * string under a key, parses it into a PushRecord and returns one field. The alarm-flag setters
 * read, change and write back a record only when one already exists. saveRegistration and
 * saveTokenEntry each replace the whole record under a key, so fields written by the other, and
 * any alarm flags, are dropped. Every write goes through apply, so memory updates at once and the
 * disk write is asynchronous.
 */
package com.bd.android.connect.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to hold storage of push project {@link SharedPreferences}
 */

class PushPreferences {

    /**
     * Built on the first getInstance call; contexts passed to later calls are ignored.
     */
    private static PushPreferences instance = null;
    private SharedPreferences prefs = null;

    /* Constructs a new Preference store. */
    private PushPreferences(Context context) {
        prefs = context.getSharedPreferences("PREF_CONNECT_GCM_SETTINGS", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls still build a single instance.
     */
    static synchronized PushPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PushPreferences(context);
        }

        return instance;
    }

    public void clearAll() {
        // Removes every record and the dispatch webhook together, since all share this one file.
        prefs.edit().clear().apply();
    }

    void removeKey(String key) {
        prefs.edit().remove(key).apply();
    }

    Set<String> getAllKeys() {
        // Holds record keys and the webhook key alike, so callers iterating it cannot assume every
        // key parses as a record.
        return prefs.getAll().keySet();
    }

    /**
     * @return the stored dispatch webhook or empty String
     */
    String getDispatchWebhook() {
        return prefs.getString("connect.pref.key.dispatch.meta.webhook", "");
    }

    boolean isAlarmSend(String key) {
        // A missing key yields null, which PushRecord turns into an empty object, so the flag
        // reads false; unparseable text also ends in false.
        String data = prefs.getString(key, null);
        PushRecord record = new PushRecord(data);
        return record.isAlarmSend();
    }

    boolean isAlarmDelayUnregister(String key) {
        String data = prefs.getString(key, null);
        PushRecord record = new PushRecord(data);
        return record.isAlarmDelayUnregister();
    }
    
    /**
     * Returns "" when the record lacks the field, but null when the stored text cannot be parsed.
     */
    String getAppVersion(String key) {
        String data = prefs.getString(key, null);
        PushRecord record = new PushRecord(data);
        return record.getAppVersion();
    }

    String getPushId(String key) {
        String data = prefs.getString(key, null);
        PushRecord record = new PushRecord(data);
        return record.getPushId();
    }

    /**
     * @return the stored alarm register flag, false if it is not set
     */
    boolean isAlarmRegistered(String key) {
        String data = prefs.getString(key, null);
        PushRecord record = new PushRecord(data);
        return record.isAlarmRegistered();
    }

    /**
     * @return the stored token or an empty String if it is not found
     */
    String getToken(String key) {
        // A record written by saveRegistration has no token field, so this returns "" for it.
        String data = prefs.getString(key, null);
        PushRecord record = new PushRecord(data);
        return record.getToken();
    }

    /**
     * saveRegistration stores its connectKey argument under the status field, so that value comes
     * back here. A token entry has no status, so this returns "". Unparseable text gives
     * "unknown".
     */
    String getStatus(String key) {
        String data = prefs.getString(key, null);
        PushRecord record = new PushRecord(data);
        return record.getStatus();
    }

    /**
     * The stored JSON text, unparsed; null when the key is absent.
     */
    public String getRaw(String key) {
        return prefs.getString(key, null);
    }

    /**
     * Saves sender id, app id, topic, status, push id and connect destination to preferences.
     */
    void saveRegistration(String key, final String senderId, final String appId, final String pushTopic, final String connectKey, final String pushId, final String connectDestination) {
        // pushTopic lands in the "topic" field and connectKey in "status", following the
        // constructor's parameter order. A null connectDestination is left out.
        PushRecord storeRecord = new PushRecord(senderId, appId, pushTopic, connectKey, pushId, connectDestination);
        prefs.edit().putString(key, storeRecord.toJsonString()).apply();
    }

    public void saveTokenEntry(String key, final String token, final String appVers) {
        // The status is passed as null, which org.json's put treats as removing the key, so the
        // entry holds only token and app version.
        PushRecord storeRecord = new PushRecord(token, appVers, null);
        prefs.edit().putString(key, storeRecord.toJsonString()).apply();
    }

    void setAlarmRegistered(String key, final boolean registered) {
         // A flag is only written onto an existing record; for an absent key this does nothing, so
         // a record must be saved before its alarm flags can be set.
         String raw = prefs.getString(key, null);
        if (raw != null) {
            PushRecord record = new PushRecord(raw);
            record.setAlarmRegistered(registered);
            prefs.edit().putString(key, record.toJsonString()).apply();
        }
    }

    void setAlarmSend(String key, final boolean sendAlarm) {
        String raw = prefs.getString(key, null);
        if (raw != null) {
            PushRecord record = new PushRecord(raw);
            record.setAlarmSend(sendAlarm);
            prefs.edit().putString(key, record.toJsonString()).apply();
        }
    }

    void setAlarmDelayUnregister(String key, final boolean delayAlarm) {
        String raw = prefs.getString(key, null);
        if (raw != null) {
            PushRecord record = new PushRecord(raw);
            record.setAlarmDelayUnregister(delayAlarm);
            prefs.edit().putString(key, record.toJsonString()).apply();
        }
    }

    /**
     * Class to hold all push information for each appId from settings
     */
    class PushRecord {
        private final String tokenKey = "token";
        private final String statusKey = "status";
        private final String appVersionKey = "app_version";
        private final String senderIdKey = "sender_id";
        private final String appIdKey = "app_id";
        private final String topicKey = "topic";
        private final String pushIdKey = "push_id";
        private final String connectDestinationKey = "connect_destination";
        private final String alarmRegisterKey = "alarm_register";
        private final String alarmSendKey = "alarm_send";
        private final String alarmDelayUnregisterKey = "alarm_delay_unregister_nimbus";
        /**
         * Stays null when the text passed in could not be parsed; every accessor checks for this
         * and returns false, null or "unknown" instead.
         */
        private JSONObject json = null;

        /**
         * Null data gives an empty object, so getters return false or "" rather than the null-json
         * fallbacks; malformed text leaves json null.
         */
        PushRecord(String data) {
            try {
            	if (data == null) {
                    json = new JSONObject();
                } else {
                    json = new JSONObject(data);
                }
            } catch (JSONException e) {
                // Nothing needs to be done here
            }
        }

        boolean isAlarmRegistered() {
            if (json != null) {
                // optBoolean returns false for an absent key.
                return json.optBoolean(alarmRegisterKey);
            }

            return false;
        }

        boolean isAlarmSend() {
            if (json != null) {
                return json.optBoolean(alarmSendKey);
            }

            return false;
        }

        boolean isAlarmDelayUnregister() {
            if (json != null) {
                return json.optBoolean(alarmDelayUnregisterKey);
            }

            return false;
        }

        String getAppId() {
            if (json != null) {
                // optString returns "" for an absent key, so null here only means the record
                // failed to parse.
                return json.optString(appIdKey);
            }

            return null;
        }

        String getConnectDestination() {
            if (json != null) {
                // Unlike its sibling getters, this passes a null fallback, so an absent
                // destination returns null rather than "".
                return json.optString(connectDestinationKey, null);
            }

            return null;
        }

        String getPushId() {
            if (json != null) {
                return json.optString(pushIdKey);
            }

            return null;
        }

        String getSenderId() {
            if (json != null) {
                return json.optString(senderIdKey);
            }

            return null;
        }

        String getStatus() {
            if (json != null) {
                return json.optString(statusKey);
            }

            // "unknown" only arises from unparseable text; a parsed record without a status yields
            // "".
            return "unknown";
        }

        String getToken() {
            if (json != null) {
                return json.optString(tokenKey);
            }

            return null;
        }

        String getTopic() {
            if (json != null) {
                return json.optString(topicKey);
            }

            return null;
        }

        String getAppVersion() {
            if (json != null) {
                return json.optString(appVersionKey);
            }

            return null;
        }

        /**
         * Null only when the source text failed to parse.
         */
        String toJsonString() {
            if (json != null) {
                return json.toString();
            }
            return null;
        }

        void setAlarmRegistered(final boolean registered) {
            if (json != null) {
                try {
                    json.put(alarmRegisterKey, registered);
                } catch (JSONException e) {
                    //Nothing to do here
                }
            }
        }

        void setAlarmSend(final boolean sendAlarm) {
            if (json != null) {
                try {
                    json.put(alarmSendKey, sendAlarm);
                } catch (JSONException e) {
                    //Nothing to do here
                }
            }
        }

        void setAlarmDelayUnregister(final boolean delayAlarm) {
            if (json != null) {
                try {
                    json.put(alarmDelayUnregisterKey, delayAlarm);
                } catch (JSONException e) {
                    //Nothing to do here
                }
            }
        }

        /**
         * Used for token entries; a null argument leaves its key out of the object.
         */
        PushRecord(String token, String appVersion, String status) {
            try {
                json = new JSONObject();
                json.put(tokenKey, token);
                json.put(appVersionKey, appVersion);
                json.put(statusKey, status);
            } catch (JSONException e) { 
                //Nothing to do here
            }
        }

        /**
         * The third parameter is stored under "topic". putOpt skips a null connectDestination, so
         * the key exists only when a destination was given.
         */
        PushRecord(String senderId, String appId, String token, String status, String pushId, String connectDestination) {
            try {
                json = new JSONObject();
                json.put(senderIdKey, senderId);
                json.put(appIdKey, appId);
                json.put(topicKey, token);
                json.put(statusKey, status);
                json.put(pushIdKey, pushId);
                json.putOpt(connectDestinationKey, connectDestination);
            } catch (JSONException e) { 
                //Nothing to do here
            }
        }
    }
}
