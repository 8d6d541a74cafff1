/*
 * Requests one page of threats from the report API and wraps the reply as a Result. fetchThreats
 * builds a JSON body with a date range and paging fields, then calls ReportApi.getThreatsV2. A
 * JSONArray reply becomes Result.Data; any other reply becomes Result.Error. One shared instance
 * is kept in a volatile static field and created lazily by Companion.getInstance, which is
 * synchronized.
 */
package app.threats2;

import app.common2.Result;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.connect.DataError;
import app.connect.ReportApi;

import com.lantavia.centralmgmt.GlobalApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThreatFetcher {

    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;
    /**
     * This is the page size and also the step for the offset: page 0 starts at offset 0 and page 2
     * at offset 200.
     */
    private static final int DEFAULT_PAGE_COUNT = 100;

    private final Context context;
    /**
     * Declared volatile so that unsynchronized reads through getInstance see an instance that has
     * been fully constructed.
     */
    private static volatile ThreatFetcher instance;

    public ThreatFetcher(final Context context, final DefaultConstructorMarker marker) {
        this(context);
    }

    private ThreatFetcher(final Context context) {
        this.context = context;
    }

    public static final ThreatFetcher getInstance() {
        return instance;
    }

    public static final void setInstance(final ThreatFetcher threatFetcher) {
        instance = threatFetcher;
    }

    public final Result<JSONArray> fetchThreats(final long fromDate, final int page) {
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("from_date", fromDate);
            // to_date is taken fresh on every call, so each page request is bounded by the time of
            // its own call.
            requestBody.put("to_date", System.currentTimeMillis());
            requestBody.put("count", DEFAULT_PAGE_COUNT);
            // page is multiplied without a bounds check, so the caller must pass a page number of
            // 0 or more.
            requestBody.put("offset", DEFAULT_PAGE_COUNT * page);

            ReportApi.ReportApiImpl reportApi = ReportApi.INSTANCE;
            Context appContext = GlobalApp.getAppContext();

            final Object response = reportApi.getThreatsV2(appContext, requestBody);

            if (response instanceof JSONArray) {
                return new Result.Data(response);
            } else if (response instanceof DataError) {
                return new Result.Error((DataError) response);
            } else {
                return new Result.Error(DataError.genericError());
            }
        } catch (JSONException e) {
            // A JSONException raised while building the body escapes fetchThreats as it is, rather
            // than being turned into a Result.Error.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {

        public Companion(final DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Synchronized, so two concurrent first calls still create only one instance. The context
         * of the first call is the one kept, and later contexts are ignored.
         */
        public final synchronized ThreatFetcher getInstance(final Context context) {
            Intrinsics.checkNotNullParameter(context, "ctx");
            ThreatFetcher i = ThreatFetcher.getInstance();
            if (i == null) {
                i = new ThreatFetcher(context, null);
                ThreatFetcher.setInstance(i);
            }

            return i;
        }
    }
}
