package api;

import app.quatador.KarmaConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the Karma service. Each call names its full URL (k_Url of the
 * config), and every request carries the config's API key (k_xApiKey).
 */
public class ApiBuilder {
    public Retrofit build() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("x-api-key", KarmaConfig.companion.getApiKey())
                        .build()))
                .build();
        return new Retrofit.Builder()
                .baseUrl("http://127.0.0.1/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
