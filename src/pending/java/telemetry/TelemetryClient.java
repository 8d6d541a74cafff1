/*
 * Sends telemetry data through a shared API client. a(t_2) wraps the data in a
 * TelemetryRequestCallback, submits it through the inherited d call and returns the resulting
 * i_2<Void>. The API descriptor is built once in the static block from a name, a
 * TelemetryClientBuilder and a key.
 */
package telemetry;

import V5.i_2;

import android.content.Context;

import v5.t_2;
import v5.v_2;
import v5.w_2;

public final class TelemetryClient extends t5.e_2<w_2> implements v_2 {
    public static final int version;
    private static final t5.a_2.a_3<TelemetryServiceClient, w_2> clientBuilder;
    private static final t5.a_2.g_2<TelemetryServiceClient> clientKey;
    private static final t5.a_2<w_2> api;

    public TelemetryClient(Context applicationContext, w_2 options) {
        super(applicationContext, api, options, t5.e_2.a_2.c);
    }

    @Override
    public final i_2<Void> a(t_2 telemetryData) {
        com.google.android.gms.common.api.internal.d_2.a_2 builder = com.google.android.gms.common.api.internal.d_2.a();
        builder.d(K5.d_2.a);
        builder.c(false);
        builder.b(new TelemetryRequestCallback(telemetryData));
        return d(builder.a());
    }

    static {
        // The key and builder are assigned before the api constructor receives them; reordering
        // these lines would pass nulls.
        version = 0;
        clientKey = new t5.a_2.g_2<>();
        clientBuilder = new TelemetryClientBuilder();
        api = new t5.a_2<>("ClientTelemetry.API", clientBuilder, clientKey);
    }
}
