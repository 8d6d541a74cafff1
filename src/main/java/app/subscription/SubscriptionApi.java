/*
 * Wraps the app's account and subscription download calls behind a single shared instance and
 * turns each raw response into a Result. Each request method makes one blocking call into
 * AccountApi or DownloadApi and then sorts the returned Object three ways: a DataError becomes
 * Result.Error, the expected JSON type becomes Result.Data, and anything else becomes a generic
 * error. The only state is the Context captured when the shared instance is first created.
 */
package app.subscription;

import app.common2.Result;

import app.connect.AccountApi;
import app.connect.DataError;
import app.connect.DownloadApi;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.lantavia.centralmgmt.GlobalApp;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SubscriptionApi {
    public static final Companion Companion = new Companion(null);
    public static final int LIMIT = 8;
    /**
     * Shared instance, created on the first getInstance call and readable or replaceable through
     * peekInstance and setInstance.
     */
    private static SubscriptionApi instance;
    private final Context context;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Creates the instance only when none is stored, so the Context from the first call is the
         * one kept and ctx is ignored on later calls.
         */
        public static final SubscriptionApi getInstance(Context ctx) {
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            SubscriptionApi current = SubscriptionApi.peekInstance();
            if (current == null) {
                current = new SubscriptionApi(ctx, null);
                SubscriptionApi.setInstance(current);
            }
            return current;
        }
    }

    public /* synthetic */ SubscriptionApi(Context context, DefaultConstructorMarker defaultConstructorMarker) {
        this(context);
    }

    private SubscriptionApi(Context context) {
        this.context = context;
    }

    public static final SubscriptionApi peekInstance() {
        return instance;
    }

    public static final void setInstance(SubscriptionApi subscriptionApi) {
        instance = subscriptionApi;
    }

    /**
     * Returns the login token response from AccountApi, mapped into a Result.
     */
    public final Result<JSONObject> fetchJsonObject() {
        Object accountResponse = AccountApi.accounts.getLoginToken(this.context);
        if (accountResponse instanceof DataError) {
            return new Result.Error((DataError) accountResponse);
        } else if (accountResponse instanceof JSONObject) {
            return new Result.Data((JSONObject) accountResponse);
        } else {
            // Reached when the response is neither a DataError nor a JSONObject, for example null.
            return new Result.Error(DataError.ErrorCode.fromValue(-9));
        }
    }

    /**
     * Works like fetchJsonObject, but the success case must be a JSONArray.
     */
    public final Result<JSONArray> fetchJsonArray() {
        Object subsResponse = DownloadApi.subscriptions.listSubscriptions(this.context);
        if (subsResponse instanceof DataError) {
            return new Result.Error((DataError) subsResponse);
        } else if (subsResponse instanceof JSONArray) {
            return new Result.Data((JSONArray) subsResponse);
        } else {
            return new Result.Error(DataError.ErrorCode.fromValue(-9));
        }
    }

    /**
     * The request runs synchronously and the Result is returned directly.
     */
    public final Result<JSONObject> requestJsonObject(String source, boolean force, boolean isTrial) {
        Object trialResponse;
        if (isTrial) {
            trialResponse = DownloadApi.subscriptions.redeemCode(this.context, source, force);
        } else {
            trialResponse = DownloadApi.subscriptions.redeemCode(this.context, source, force);
        }
        // The DataError check comes first, so an error response never reaches the JSON branch.
        if (trialResponse instanceof DataError) {
            return new Result.Error((DataError) trialResponse);
        } else if (trialResponse instanceof JSONObject) {
            return new Result.Data(trialResponse);
        } else {
            return new Result.Error(DataError.ErrorCode.fromValue(-9));
        }
    }

    /**
     * Unlike the other requests, this one passes GlobalApp's application context instead of the
     * stored context.
     */
    public final Result<JSONObject> fetchTrialJson(String trialId, boolean forceRefresh) {
        Intrinsics.checkNotNullParameter(trialId, "trialId");
        Object response = DownloadApi.subscriptions.requestTrial(GlobalApp.getAppContext(), trialId, forceRefresh);
        if (response instanceof JSONObject) {
            return new Result.Data((JSONObject) response);
        } else if (response instanceof DataError) {
            return new Result.Error((DataError) response);
        } else {
            // The fallback uses DataError.ErrorCode.unknownError() rather than the numeric code
            // used by the other methods.
            return new Result.Error(DataError.ErrorCode.unknownError());
        }
    }
}
