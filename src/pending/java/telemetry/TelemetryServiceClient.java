/*
 * Binds a client to the telemetry service and adapts its binder. The overrides hand the base class
 * fixed values and the config's bundle, and s turns the binder into an AppItem. The builder
 * registered in TelemetryClient is typed to produce this class, and TelemetryRequestCallback reads
 * its D() result as an AppItem.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import u5.h_2;

import v5.g_2;
import v5.w_2;

public final class TelemetryServiceClient extends g_2 {
    private final w_2 telemetryConfig;

    public TelemetryServiceClient(Context context, Looper looper, v5.d_2 settings, w_2 telemetryConfig, u5.c_2 connectionCallbacks, h_2 connectionFailedListener) {
        super(context, looper, 270, settings, connectionCallbacks, connectionFailedListener);
        this.telemetryConfig = telemetryConfig;
    }

    @Override
    protected final Bundle A() {
        // Returns the bundle from the w_2 config passed to the constructor.
        return this.telemetryConfig.b();
    }

    @Override
    protected final String E() {
        // Must equal the descriptor passed to queryLocalInterface in s.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String F() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean I() {
        return true;
    }

    @Override
    public final int h() {
        return 203400000;
    }

    @Override
    protected final IInterface s(IBinder obj) {
        // A null binder yields null; an in-process AppItem is reused as is, and any other binder
        // is wrapped in a new AppItem.
        if (obj == null) {
            return null;
        }
        IInterface iInterface = obj.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (iInterface instanceof AppItem) {
            return (AppItem) iInterface;
        }
        return new AppItem(obj);
    }

    @Override
    public final s5.d_2[] v() {
        return K5.d_2.b;
    }
}
