package app.api;

import com.lantavia.karma.http.response.KarmaResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import subscriptions.bridge.RequestBody;

/** The Karma event service: one JSON-RPC call that adds a batch of events. */
public interface KarmaApi {
    @POST
    Call<KarmaResponse> sendEvents(@Url String url, @Body RequestBody body);
}
