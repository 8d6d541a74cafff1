/*
 * Tracks one box's connection state in static fields and publishes it to observers through
 * LiveData. A check starts at connect(): SetupUtils.checkConnection reports a raw response,
 * handleConnectionResponse turns it into a BoxConnectionResponse, and onConnectionStatus chooses
 * which ConnectionResult to post to boxResults and which device id to keep in boxDeviceId. Every
 * branch of onConnectionStatus ends in startConnectMgmt, which sets statusLiveData to Idle and
 * sends a privacy-mode request for that id. ConnectionCallback later moves statusLiveData to Done
 * or Error and fills timeLeftData. The connected flag and boxDeviceId are shared by every caller
 * through the INSTANCE singleton and these static fields.
 */
package app.box;

import kotlin.collections.CollectionsKt;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.cards.CardsManager;
import app.common2.LoadState;
import app.connect.DeviceApi;
import app.device2.DeviceManagerV2;
import app.device3.BoxDeviceInfo;
import app.device3.DeviceItem;
import app.setupbox.SetupUtils;
import app.subscription.SubscriptionManager;

import com.lantavia.centralmgmt.GlobalApp;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;

/**
 * Holds the box connection state and the connection results that the UI observes.
 */
public final class BoxConnectionManager {
    /**
     * Written first by handleConnectionResponse from the raw success flag, then overwritten by
     * onConnectionStatus with the parsed response's flag; read through isConnected().
     */
    private static boolean connected;

    public static final BoxConnectionManager INSTANCE = new BoxConnectionManager();

    /**
     * Progress of the privacy-mode request started in startConnectMgmt; ConnectionCallback reaches
     * it through the static getter and observers through getStatusLive().
     */
    private static MutableLiveData<LoadState> statusLiveData = new MutableLiveData<>(LoadState.Loading.INSTANCE);
    /**
     * Set to Idle when connect() starts a check and to Done once onConnectionStatus receives the
     * response.
     */
    private static final MutableLiveData<LoadState> statusState = new MutableLiveData<>(LoadState.Loading.INSTANCE);

    /**
     * Latest ConnectionResult; background paths post with postValue and refreshResults sets it
     * directly. If postValue is called several times before the main thread runs, only the last
     * value is delivered.
     */
    private static final MutableLiveData<ConnectionResult> boxResults = new MutableLiveData<>();
    private static final MutableLiveData<Long> timeLeftData = new MutableLiveData<>();
    /**
     * Read-only view of boxResults handed out by getResults, so observers cannot write to it.
     */
    private static final LiveData<ConnectionResult> boxResultsLive = boxResults;

    /**
     * Id of the box the manager works with; empty until a response arrives or after resetBoxId,
     * and passed both to getBoxById and to the privacy-mode request.
     */
    private static String boxDeviceId = "";

    private BoxConnectionManager() {

    }


    public static MutableLiveData<LoadState> getStatusLiveData() {
        return statusLiveData;
    }

    private final DeviceItem findCurrentBox() {
        // First entry of the online device list, or null when the list is empty.
        return CollectionsKt.firstOrNull(DeviceManagerV2.getOnlineDevices());
    }

    private final DeviceItem findDefaultBox() {
        return DeviceManagerV2.findFirstNonBoxDevice();
    }

    /**
     * A missing profile or payload becomes an empty JSONArray because the ConnectionResult
     * constructors reject null traffic.
     */
    private final void postBoxResult(DeviceItem box) {
        MutableLiveData<ConnectionResult> results = boxResults;
        JSONArray payload;
        BoxDeviceInfo profile = box.getProfile();
        if (profile == null || (payload = profile.getJsonPayload()) == null) {
            payload = new JSONArray();
        }
        results.postValue(new ConnectionResult.BoxResult(box, payload));
    }

    /**
     * Fallback when local mode finds no default box: adopts the first online device's id and posts
     * it as a ConnectedResult. With no online device nothing is posted and boxDeviceId keeps the
     * value the response set.
     */
    private final void postCachedResult() {
        DeviceItem cachedBox = findCurrentBox();
        if (cachedBox == null) {
            return;
        }
        boxDeviceId = cachedBox.getDeviceId();
        MutableLiveData<ConnectionResult> results = boxResults;
        JSONArray payload;
        BoxDeviceInfo profile = cachedBox.getProfile();
        if (profile == null || (payload = profile.getJsonPayload()) == null) {
            payload = new JSONArray();
        }
        results.postValue(new ConnectionResult.ConnectedResult(cachedBox, payload));
    }

    private final boolean isLocalMode() {
        return SubscriptionManager.hasBoxSecureEdition();
    }

    /**
     * Adapts the SetupUtils.checkConnection callback. A non-String response yields an empty-id,
     * not-connected response with a null status; a String is parsed for the device id and status,
     * and isConnectionOk is true only when the status maps to the key "ok". Both checkNotNull
     * calls throw NullPointerException if SetupUtils returns null, which aborts before the
     * callback runs.
     */
    private static final void handleConnectionResponse(Function1<? super BoxConnectionResponse, Unit> callback, Object resp, boolean success) {
        // Stored before the type check, so even a non-String response records the raw success flag
        // here until onConnectionStatus overwrites it.
        connected = success;
        if (!(resp instanceof String)) {
            callback.invoke(new BoxConnectionResponse("", false, false, null, ""));
            return;
        }

        String rawData = (String) resp;
        String extractedDeviceId = SetupUtils.parseDeviceId(rawData);
        SetupUtils.BoxStatus status = SetupUtils.parseDetailedState(rawData);
        String offlineStatusString = SetupUtils.getConnectionErrorKey(status);

        Intrinsics.checkNotNull(extractedDeviceId);
        // areEqual accepts a null key and yields false; the check that follows then throws for
        // that null.
        boolean isConnectionOk = Intrinsics.areEqual(offlineStatusString, "ok");

        Intrinsics.checkNotNull(offlineStatusString);

        callback.invoke(new BoxConnectionResponse(extractedDeviceId, success, isConnectionOk, status, offlineStatusString));
    }


    /**
     * Chooses the result to publish. Connected: postResponse posts a ConnectedResult or
     * ErrorResult and the card list is rebuilt. Not connected outside local mode: an EmptyResult
     * with the box looked up by id, possibly null. Local mode: the default box as a BoxResult,
     * else postCachedResult. Example: a non-String response with success true leaves connected
     * true after handleConnectionResponse; this method then sets it false and takes a
     * not-connected branch.
     */
    private static final Unit onConnectionStatus(BoxConnectionManager.BoxConnectionResponse response) {
        Intrinsics.checkNotNullParameter(response, "it");

        boxDeviceId = response.getBoxDeviceId();
        statusState.postValue(LoadState.Done.INSTANCE);
        connected = response.isConnected();

        // --- CONNECTED ---
        if (response.isConnected()) {

            INSTANCE.postResponse(response);
            CardsManager.INSTANCE.buildCardList();

            Context appContext = GlobalApp.getAppContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "getAppContext(...)");
            // Each branch starts connection management with the boxDeviceId it has just left, so
            // any id assignment must come before this call.
            INSTANCE.startConnectMgmt(appContext);
            return Unit.INSTANCE;
        }

        // --- NOT CONNECTED (Non-Local Mode) ---
        if (!INSTANCE.isLocalMode()) {
            DeviceItem box = INSTANCE.getBoxById(boxDeviceId);
            boxResults.postValue(new ConnectionResult.EmptyResult(box));
            Context appContext = GlobalApp.getAppContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "getAppContext(...)");
            INSTANCE.startConnectMgmt(appContext);
            return Unit.INSTANCE;
        }

        // --- NOT CONNECTED (LOCAL MODE) ---
        DeviceItem localBox = INSTANCE.findDefaultBox();
        if (localBox != null) {
            // Replaces the id from the response so that the later privacy-mode request targets
            // this device.
            boxDeviceId = localBox.getDeviceId();
            INSTANCE.postBoxResult(localBox);
            Context appContext = GlobalApp.getAppContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "getAppContext(...)");
            INSTANCE.startConnectMgmt(appContext);
            return Unit.INSTANCE;
        }

        INSTANCE.postCachedResult();
        Context appContext = GlobalApp.getAppContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "getAppContext(...)");
        INSTANCE.startConnectMgmt(appContext);
        return Unit.INSTANCE;
    }

    public final void resetBoxId() {
        boxDeviceId = "";
    }

    /**
     * Delegates to DeviceManagerV2; callers in this class treat a null return as no matching box.
     */
    public final DeviceItem getBoxById(String boxDeviceId) {
        Intrinsics.checkNotNullParameter(boxDeviceId, "boxDeviceId");
        return DeviceManagerV2.INSTANCE.findDeviceByBoxId(boxDeviceId);
    }

    public final LiveData<ConnectionResult> getResults() {
        return boxResultsLive;
    }

    public final DeviceItem getCurrentBox() {
        return getBoxById(boxDeviceId);
    }

    public final String getBoxDeviceId() {
        return boxDeviceId;
    }

    public final LiveData<Long> getTimeLeftLive() {
        return timeLeftData;
    }

    public final LiveData<LoadState> getStatusLive() {
        return statusLiveData;
    }

    /**
     * Traffic of the box named by boxDeviceId; an unknown box, a missing profile or a missing
     * payload each yield a new empty JSONArray.
     */
    public final JSONArray getCurrentTraffic() {
        DeviceItem box = getCurrentBox();
        if (box == null) {
            return new JSONArray();
        }
        BoxDeviceInfo profile = box.getProfile();
        JSONArray jsonPayload = profile != null ? profile.getJsonPayload() : null;
        return jsonPayload == null ? new JSONArray() : jsonPayload;
    }

    /**
     * Posts nothing when the response's id matches no known device, so observers keep the previous
     * result. Otherwise isConnectionOk decides between a ConnectedResult and an ErrorResult
     * carrying the offline key and parsed status.
     */
    public final void postResponse(BoxConnectionResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");
        DeviceItem box = getBoxById(response.getBoxDeviceId());
        if (box == null) {
            return;
        }
        if (response.isConnectionOk()) {
            MutableLiveData<ConnectionResult> results = boxResults;
            JSONArray payload;
            BoxDeviceInfo profile = box.getProfile();
            if (profile == null || (payload = profile.getJsonPayload()) == null) {
                payload = new JSONArray();
            }
            results.postValue(new ConnectionResult.ConnectedResult(box, payload));
            return;
        }
        MutableLiveData<ConnectionResult> errorResults = boxResults;
        String offlineStatus = response.getOfflineStatus();
        SetupUtils.BoxStatus apiStatus = response.getApiStatus();
        JSONArray payload;
        BoxDeviceInfo profile = box.getProfile();
        if (profile == null || (payload = profile.getJsonPayload()) == null) {
            payload = new JSONArray();
        }
        errorResults.postValue(new ConnectionResult.ErrorResult(box, offlineStatus, apiStatus, payload));
    }

    /**
     * Starts a check through SetupUtils and routes its report through handleConnectionResponse,
     * which updates connected before invoking connectionStatus.
     */
    public final void observeConnection(Function1<? super BoxConnectionResponse, Unit> connectionStatus) {
        Intrinsics.checkNotNullParameter(connectionStatus, "connectionStatus");
        SetupUtils.checkConnection((resp, connState) -> handleConnectionResponse(connectionStatus, resp, connState));
    }

    public final boolean isConnected() {
        return connected;
    }

    public final void connect() {
        // Idle marks a check in progress; onConnectionStatus moves statusState to Done when the
        // response arrives.
        statusState.postValue(LoadState.Idle.INSTANCE);

        observeConnection(response -> onConnectionStatus(response));
    }


    /**
     * Uses setValue, which LiveData allows only on the main thread, so callers must be on it.
     * Reads boxDeviceId at call time and hands a fresh ConnectionCallback the outcome.
     */
    public final void startConnectMgmt(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        statusLiveData.setValue(LoadState.Idle.INSTANCE);
        DeviceApi.actions.getPrivacyMode(context, boxDeviceId, "com.lantavia.connect_mgmt", new ConnectionCallback());
    }

    /**
     * Synchronous setValue, so main thread only; republishes the current box as connected with its
     * present traffic and does nothing when the box cannot be found.
     */
    public final void refreshResults() {
        DeviceItem box = getCurrentBox();
        if (box != null) {
            boxResults.setValue(new ConnectionResult.ConnectedResult(box, getCurrentTraffic()));
        }
    }

    public final void setTimeLeft(long timeLeft) {
        timeLeftData.setValue(timeLeft);
    }

    /**
     * Immutable value type holding one parsed connection check; equals and hashCode cover all five
     * fields.
     */
    public static final class BoxConnectionResponse {
        /**
         * May be null: the non-String path passes null and the parsed path passes the status
         * unchecked.
         */
        private final SetupUtils.BoxStatus apiStatus;
        private final String boxDeviceId;
        private final boolean connected;
        private final boolean connectionOk;
        private final String offlineStatus;

        public BoxConnectionResponse(String boxDeviceId, boolean isConnected, boolean isConnectionOk, SetupUtils.BoxStatus apiStatusResponse, String offlineStatus) {
            Intrinsics.checkNotNullParameter(boxDeviceId, "boxDeviceId");
            Intrinsics.checkNotNullParameter(offlineStatus, "offlineStatus");
            this.boxDeviceId = boxDeviceId;
            this.connected = isConnected;
            this.connectionOk = isConnectionOk;
            this.apiStatus = apiStatusResponse;
            this.offlineStatus = offlineStatus;
        }

        public final SetupUtils.BoxStatus getApiStatus() {
            return this.apiStatus;
        }

        public final String getBoxDeviceId() {
            return this.boxDeviceId;
        }

        public final String getOfflineStatus() {
            return this.offlineStatus;
        }

        public final boolean isConnected() {
            return this.connected;
        }

        public final boolean isConnectionOk() {
            return this.connectionOk;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof BoxConnectionResponse)) {
                return false;
            }
            BoxConnectionResponse that = (BoxConnectionResponse) other;
            if (!Intrinsics.areEqual(this.boxDeviceId, that.boxDeviceId)) {
                return false;
            }
            if (this.connected != that.connected) {
                return false;
            }
            if (this.connectionOk != that.connectionOk) {
                return false;
            }
            if (!Intrinsics.areEqual(this.apiStatus, that.apiStatus)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.offlineStatus, that.offlineStatus)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int boxDeviceIdHash = this.boxDeviceId.hashCode();
            int connectedHash = Boolean.hashCode(this.connected);
            int connectionOkHash = Boolean.hashCode(this.connectionOk);
            // Standard 31-multiplier chain over the fields in constructor order; a null apiStatus
            // contributes 0.
            int result = ((((boxDeviceIdHash * 31) + connectedHash) * 31) + connectionOkHash) * 31;
            SetupUtils.BoxStatus apiStatusResponse = this.apiStatus;
            return (result + (apiStatusResponse == null ? 0 : apiStatusResponse.hashCode())) * 31 + this.offlineStatus.hashCode();
        }

        @Override
        public String toString() {
            String deviceId = this.boxDeviceId;
            boolean isConnected = this.connected;
            boolean isConnectionOk = this.connectionOk;
            SetupUtils.BoxStatus statusResponse = this.apiStatus;
            String status = this.offlineStatus;
            return "BoxConnectionResponse(boxDeviceId=" + deviceId + ", isConnected=" + isConnected + ", isConnectionOk=" + isConnectionOk + ", apiStatusResponse=" + statusResponse + ", offlineStatus=" + status + ")";
        }
    }
}
