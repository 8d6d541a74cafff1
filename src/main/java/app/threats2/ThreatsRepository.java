package app.threats2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.common2.LoadState;
import app.common2.Logger;
import app.common2.Result;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.data.cache.CacheDatabase;

import org.json.JSONArray;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threats of the last seven days for the Threats card: fetched page by page through
 * ThreatFetcher (connect/seccenter get_threats_v2), kept in Room (cached_threats_v2).
 */
public final class ThreatsRepository {
    public static final ThreatsRepository INSTANCE = new ThreatsRepository();

    private static final String TAG = "ThreatsRepository";
    private static final long WEEK_MS = 7L * 24 * 60 * 60 * 1000;
    /** A fetch is due again once the last one is this old. */
    private static final long REFRESH_INTERVAL_MS = 15L * 60 * 1000;
    /** ThreatFetcher's page size: a shorter page is the last one. */
    private static final int PAGE_SIZE = 100;

    private final MutableLiveData<LoadState> state = new MutableLiveData<>(LoadState.Loading.INSTANCE);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile long lastLoadTime;

    private ThreatsRepository() {
    }

    private ThreatDao dao() {
        return CacheDatabase.getDatabase().getSyncDao();
    }

    public LiveData<LoadState> getStateLiveData() {
        return state;
    }

    public LoadState getCurrentState() {
        LoadState current = state.getValue();
        return current != null ? current : LoadState.Loading.INSTANCE;
    }

    /** The cached threats of the last seven days, newest data as it is stored. */
    public LiveData<List<CachedThreat>> getRecentThreats() {
        return dao().observeThreatsSince(System.currentTimeMillis() - WEEK_MS);
    }

    public void recordLoadTime() {
        lastLoadTime = System.currentTimeMillis();
    }

    public boolean shouldRefresh() {
        return System.currentTimeMillis() - lastLoadTime > REFRESH_INTERVAL_MS;
    }

    /**
     * Fetches what is newer than the newest cached threat (at most seven days back), stores it and
     * drops what is older than seven days. The state is Idle while the fetch runs.
     */
    public void fetchThreats() {
        state.postValue(LoadState.Idle.INSTANCE);
        executor.execute(() -> {
            ThreatDao dao = dao();
            long now = System.currentTimeMillis();
            long since = Math.max(dao.getLatestTimestamp() + 1, now - WEEK_MS);
            ThreatFetcher fetcher = ThreatFetcher.Companion.getInstance(GlobalApp.getAppContext());
            for (int page = 0; ; page++) {
                Result<JSONArray> result = fetcher.fetchThreats(since, page);
                if (result instanceof Result.Error) {
                    Logger.logError(TAG, "threats fetch failed: " + ((Result.Error) result).getError());
                    state.postValue(new LoadState.Error(((Result.Error) result).getError()));
                    return;
                }
                JSONArray threats = ((Result.Data<JSONArray>) result).getResponse();
                dao.insertThreats(ThreatJsonParser.INSTANCE.parseThreats(threats));
                if (threats.length() < PAGE_SIZE) {
                    break;
                }
            }
            dao.deleteOlderThan(now - WEEK_MS);
            recordLoadTime();
            state.postValue(LoadState.Done.INSTANCE);
        });
    }
}
