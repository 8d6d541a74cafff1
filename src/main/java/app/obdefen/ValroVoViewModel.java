/*
 * A process-wide singleton holding industry-news state in two LiveData values, the load state and
 * the current article. refresh starts a load unless the state is Idle, which requestArticles sets
 * while a request is running. loadValroVo reads two config flags; when requests are allowed it
 * fetches the articles URL, otherwise it posts Done and an empty placeholder article. A response
 * is cached raw in preferences, and a null response falls back to that cache. All updates go
 * through postValue.
 */
package app.obdefen;

import config.AppConfig;

import app.common2.LoadState;
import app.common2.Logger;
import app.common2.PrefsStore;

import app.network.state.NetworkState;

import kotlin.Unit;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;
import com.google.gson.Gson;

import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ValroVoViewModel {
    /**
     * Static, so every observer sees the same values. The state starts as Loading.
     */
    private static final MutableLiveData<ValroVoArticle> articleData;
    private static final MutableLiveData<LoadState> stateData;
    private static boolean allowArticleRequests;
    public static final ValroVoViewModel INSTANCE;
    private static boolean localeIsEnglish;
    private static boolean valroVoActive;
    static {
        INSTANCE = new ValroVoViewModel();
        articleData = new MutableLiveData<>();
        // Computed once at class initialization, so a later change of the default locale is not
        // reflected.
        localeIsEnglish = Objects.equals(Locale.getDefault().getLanguage(), Locale.ENGLISH.getLanguage());
        stateData = new MutableLiveData<>(LoadState.Loading.INSTANCE);
    }

    private ValroVoViewModel() {
    }

    public final LiveData<LoadState> getState() {
        return stateData;
    }

    public final LiveData<ValroVoArticle> getArticle() {
        return articleData;
    }

    public final boolean isLocaleEnglish() {
        return localeIsEnglish;
    }

    /**
     * Stays false until loadValroVo has read the flag.
     */
    public final boolean isValroVoActive() {
        return valroVoActive;
    }

    public final void refresh() {
        ValroVoViewModel model = INSTANCE;

        LiveData<LoadState> value = model.getState();
        LoadState status = value.getValue();
        // Loading and Done both allow a new load; only Idle, the marker for a request in progress,
        // blocks it.
        boolean readFested = status instanceof LoadState.Idle;
        if (!readFested) {
            model.loadValroVo();
        }
    }

    private final void loadValroVo() {

        // Only recorded for isValroVoActive; it does not decide whether articles are requested.
        boolean state = AppConfig.getBoolean("industry_news_active");
        valroVoActive = state;

        boolean allowId = AppConfig.getBoolean("android_allow_request_for_articles");
        allowArticleRequests = allowId;
        if (allowId) {
            ValroVoViewModel.INSTANCE.requestArticles();
            return;
        }

        // Placeholder: empty title, 0 minutes, null picture and empty URL.
        LoadState status = LoadState.Done.INSTANCE;
        stateData.postValue(status);

        String emptyTitle = "";
        int minsToReadCheck = 0;
        String imageCheck = null;
        String linkToCheck = "";
        ValroVoArticle article = new ValroVoArticle(emptyTitle, minsToReadCheck, imageCheck, linkToCheck);
        articleData.postValue(article);

    }

    private final void requestArticles() {

        // Skips a second request while the state is still Idle.
        LoadState typeCheck = stateData.getValue();
        boolean state = typeCheck instanceof LoadState.Idle;
        if (!state) {
            LoadState status = LoadState.Idle.INSTANCE;
            stateData.postValue(status);

            String url = GlobalApp.getAppContext().getString(R.string.industry_news_articles_url);
            // onArticlesLoaded treats a null response as failure and falls back to the cache.
            NetworkState.INSTANCE.request(url, (response) -> onArticlesLoaded(response));
        }
    }

    /**
     * Returns Unit because the network callback is a Kotlin function type.
     */
    private static final Unit onArticlesLoaded(JSONObject response) {

        // The raw JSON is cached before parsing. A null response falls back to the last cached
        // one, and only the state is set to Done if there is none.
        if (response != null) {

            String message = "industry news is " + response;
            ValroVoViewModel model = ValroVoViewModel.INSTANCE;
            Logger.logInfo("ValroVoViewModel", message);
            // Cached before parsing, so a payload without usable data still replaces the earlier
            // cached copy.
            model.cacheArticle(response);
            model.storeArticle(response);
        } else {

            String message = "industry news is null. Get cached data";
            ValroVoViewModel model = ValroVoViewModel.INSTANCE;
            Logger.logInfo("ValroVoViewModel", message);

            JSONObject cached = model.readCachedArticle();
            if (cached != null) {
                model.storeArticle(cached);
            } else {
                stateData.postValue(LoadState.Done.INSTANCE);
            }
        }
        return Unit.INSTANCE;
    }

    private final void cacheArticle(Object article) {

        String value = String.valueOf(article);
        PrefsStore.getInstance().putString("pref.last.industrt_news_article_cached", value);
    }

    private final JSONObject readCachedArticle() {
        try {
            JSONObject result = null;
            String value = PrefsStore.getInstance().getString("pref.last.industrt_news_article_cached");
            // A null or empty stored string means no cache, and null is returned.
            if (value != null && value.length() != 0) {
                // Malformed cached text throws JSONException, which rethrow passes on unchecked
                // and out of the callback.
                result = new JSONObject(value);
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private final void storeArticle(JSONObject response) {

        // Only the first element of "data" is used. If the array is missing or empty, the article
        // is left as it was and the state is set to Done.
        JSONArray arr = response.optJSONArray("data");
        JSONObject data = null;
        if (arr != null) {
            // optJSONObject returns null both for an empty array and for a first element that is
            // not an object.
            data = arr.optJSONObject(0);
        }

        if (data != null) {
            ValroVoArticle article = new Gson().fromJson(data.toString(), ValroVoArticle.class);
            articleData.postValue(article);
        }
        // Posted even when no article was found, so observers never stay stuck on Idle.
        stateData.postValue(LoadState.Done.INSTANCE);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed. The
        // cast is erased, so the original checked exception propagates unchanged. The declared
        // return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
