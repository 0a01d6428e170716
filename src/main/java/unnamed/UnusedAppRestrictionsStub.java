/*
 * Binder stub for the unused-app-restrictions service that registers itself under DESCRIPTOR and
 * answers interface-descriptor queries. For transaction 1 it reads a callback binder, turns it
 * into an IRemoteCallback directly or through a proxy, and then calls the backport service. Other
 * codes go to Binder's default handling.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.core.content.UnusedAppRestrictionsBackportService;

public final class UnusedAppRestrictionsStub extends Binder implements IUnusedAppRestrictionsService {
    public final UnusedAppRestrictionsBackportService service;

    public UnusedAppRestrictionsStub(UnusedAppRestrictionsBackportService unusedAppRestrictionsBackportService) {
        this.service = unusedAppRestrictionsBackportService;
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = DESCRIPTOR;
        // Only user transaction codes, 1 through 0xFFFFFF, carry the interface token that
        // enforceInterface checks.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(descriptor);
        }
        // 1598968902 is Binder's interface transaction code, which is answered with just the
        // descriptor.
        if (code == 1598968902) {
            reply.writeString(descriptor);
            return true;
        } else if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        } else {
            IBinder binder = data.readStrongBinder();
            IRemoteCallback callback = null;
            if (binder != null) {
                IInterface localInterface = binder.queryLocalInterface(IRemoteCallback.DESCRIPTOR);
                // A binder from another process, or one exposing a different interface, is wrapped
                // in a proxy that holds the raw binder.
                if (localInterface == null || !(localInterface instanceof IRemoteCallback)) {
                    RemoteCallbackProxy proxy = new RemoteCallbackProxy();
                    proxy.remote = binder;
                    callback = proxy;
                } else {
                    callback = (IRemoteCallback) localInterface;
                }
            }
            // A null binder ends the call without reaching the service, yet still reports the
            // transaction as handled.
            if (callback == null) {
                return true;
            }
            this.service.a();
            return true;
        }
    }
}
