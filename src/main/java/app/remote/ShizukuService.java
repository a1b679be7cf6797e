/*
 * Client-side binder interface to a remote service, reached through Stub.asInterface and its
 * Proxy. Each Proxy method writes the interface token and any arguments, makes a blocking transact
 * with a fixed code, and rethrows a remote error through readException. It then reads the result
 * and recycles both parcels in finally. The codes are not consecutive (+11, +14, +15 and +16 from
 * FIRST_CALL_TRANSACTION), and they must match the remote side's numbering.
 */
package app.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ShizukuService extends IInterface {

    int attachListener(UserServiceCallbacks callback, Bundle args) throws RemoteException;

    boolean hasPermission() throws RemoteException;

    boolean isPrivileged() throws RemoteException;

    void requestPermission() throws RemoteException;

    abstract class Stub extends Binder implements ShizukuService {
        private static final String DESCRIPTOR = "moe.shizuku.server.IShizukuService";
        static final int TRANSACTION_attachListener = FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_isPrivileged = FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_requestPermission = FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_hasPermission = FIRST_CALL_TRANSACTION + 15;
        public static ShizukuService asInterface(IBinder binder) {
            // Any non-null binder is wrapped in a new Proxy on every call; null gives null, so
            // callers must check the result before using it.
            return binder == null ? null : new Proxy(binder);
        }

        public static final class Proxy implements ShizukuService {
            public IBinder remote;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public final int attachListener(UserServiceCallbacks callback, Bundle args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The cast needs a non-null callback to be a UserServiceCallbackStub; any
                    // other type throws ClassCastException before anything is sent.
                    data.writeStrongBinder((UserServiceCallbacks.UserServiceCallbackStub) callback);
                    // Writes 1 as a presence marker before the Bundle, so args must not be null,
                    // because writeToParcel on a null args throws NullPointerException.
                    data.writeInt(1);
                    args.writeToParcel(data, 0);

                    remote.transact(ShizukuService.Stub.TRANSACTION_attachListener, data, reply, 0);
                    reply.readException();

                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public final boolean hasPermission() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    remote.transact(ShizukuService.Stub.TRANSACTION_hasPermission, data, reply, 0);
                    reply.readException();
                    // Any nonzero reply int counts as true, so both 1 and -1 give true.
                    boolean _result = reply.readInt() != 0;

                    // A return inside try still runs finally, so both parcels are recycled after
                    // the value has been read.
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean isPrivileged() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    remote.transact(ShizukuService.Stub.TRANSACTION_isPrivileged, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void requestPermission() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes a single int 0 after the token as the only argument, and the remote
                    // side reads it as part of this request.
                    data.writeInt(0);

                    remote.transact(ShizukuService.Stub.TRANSACTION_requestPermission, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }
        }
    }
}
