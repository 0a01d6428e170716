/*
 * Client-side proxy that sends IResultReceiver.send over a binder as a one-way transaction.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BundleSenderProxy implements android.support.v4.os.IResultReceiver
{
    public IBinder remote;

    @Override
    public final IBinder asBinder()
    {
        return remote;
    }

    @Override
    public final void send(int resultCode, Bundle resultData) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(android.support.v4.os.IResultReceiver.DESCRIPTOR);
            data.writeInt(resultCode);
            if (resultData != null) {
                // The flag in front of the bundle tells the receiving side whether a Bundle
                // follows.
                data.writeInt(1);
                resultData.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Transaction code 1 with no reply parcel and FLAG_ONEWAY, so the call does not wait
            // for the receiver.
            remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycled in finally, so the parcel is returned to the pool even if transact throws.
            data.recycle();
        }
    }
}
