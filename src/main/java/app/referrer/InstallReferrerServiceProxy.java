package app.referrer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The {@link IInterface} implementation that allows communication with
 * the install referrer service
 *
 */
public class InstallReferrerServiceProxy implements IInterface {

    private final IBinder binder;

    private final String descriptor;

    protected InstallReferrerServiceProxy(IBinder binder) {
        this.binder = binder;

        // Written as the interface token of every request and must match the remote service's
        // descriptor.
        this.descriptor =
                "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }

    protected final Parcel obtainRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * method to transact data to the server.
     *
     * @param data data to be sent
     * @return reply if needed.
     * @throws RemoteException if remote process dies.
     */
    protected final Parcel transactAndRead(Parcel data) throws RemoteException {
        Parcel localParcel = Parcel.obtain();
        try {
            // Flags 0 make this a blocking call that waits for the reply.
            this.binder.transact(1, data, localParcel, 0);
            // Rethrows an exception the service wrote into the reply.
            localParcel.readException();
        } catch (RuntimeException localRuntimeException) {
            // On a runtime exception the reply is recycled here; otherwise the caller owns it and
            // must recycle it.
            localParcel.recycle();
            throw localRuntimeException;
        } finally {
            // The request is always recycled, so callers must not reuse it.
            data.recycle();
        }
        return localParcel;
    }
}
