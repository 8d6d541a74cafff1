/*
 * Holds one telemetry payload and, when a(client, completer) is called, sends it through the
 * service interface and then calls c(null) on the completer.
 */
package telemetry;

import V5.j_2;

import android.os.RemoteException;

import u5.i_2;

import v5.t_2;

public final class TelemetryRequestCallback implements i_2 {
    public final t_2 task;

    public TelemetryRequestCallback(t_2 task) {
        this.task = task;
    }

    @Override
    public final void a(Object client, Object completer) throws RemoteException {
        t_2 task = this.task;
        v5.c_2 telemetryClient = (TelemetryServiceClient) client;
        j_2 taskSource = (j_2) completer;
        int i = TelemetryClient.version;
        ((AppItem) telemetryClient.D()).sendTelemetryData(task);
        taskSource.c(null);
    }
}
