/*
 * Client-side binder interface for a remote process handle and its three streams. The Proxy turns
 * each method into a blocking transaction on the wrapped IBinder. Every call follows the same
 * order: it obtains request and reply parcels, writes the interface token, transacts with a fixed
 * code, and lets readException rethrow any error the remote side reported. It then reads the
 * result and recycles both parcels in finally, even when an exception escapes. The codes count up
 * from FIRST_CALL_TRANSACTION in the order input, output, error, pid, exitValue, destroy, and they
 * must match the remote side's numbering.
 */
package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface RemoteProcess extends IInterface {

    ParcelFileDescriptor getErrorStream() throws RemoteException;

    ParcelFileDescriptor getInputStream() throws RemoteException;

    ParcelFileDescriptor getOutputStream() throws RemoteException;

    void destroy() throws RemoteException;

    int exitValue() throws RemoteException;

    int pid() throws RemoteException;

    /**
     * Stub is an abstract Binder, and all the marshalling code lives in its nested Proxy.
     */
    abstract class Stub extends Binder implements RemoteProcess {
        /**
         * Written first in every request, so it must match the descriptor the receiving side
         * expects.
         */
        private static final String DESCRIPTOR = "moe.shizuku.server.IRemoteProcess";
        public static final class Proxy implements RemoteProcess {
            public IBinder remote;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public final ParcelFileDescriptor getInputStream() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ParcelFileDescriptor _result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking call that waits for the reply, not a one-way
                    // call.
                    remote.transact(Stub.FIRST_CALL_TRANSACTION, data, reply, 0);

                    reply.readException();
                    // An int flag comes before the descriptor: nonzero means a descriptor follows,
                    // and zero gives null without reading further.
                    _result = reply.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Recycling returns both parcels to the pool; the result has already been read
                    // into _result, so it is still valid after they are released.
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public final ParcelFileDescriptor getOutputStream() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ParcelFileDescriptor _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    remote.transact(Stub.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                    reply.readException();

                    _result = reply.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public final ParcelFileDescriptor getErrorStream() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ParcelFileDescriptor _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    remote.transact(Stub.FIRST_CALL_TRANSACTION + 2, data, reply, 0);
                    reply.readException();

                    _result = reply.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public final int pid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    remote.transact(Stub.FIRST_CALL_TRANSACTION + 3, data, reply, 0);
                    reply.readException();

                    // pid and exitValue reply with a bare int and no presence flag.
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public final int exitValue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    remote.transact(Stub.FIRST_CALL_TRANSACTION + 4, data, reply, 0);
                    reply.readException();

                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public final void destroy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // destroy reads no result, but readException still rethrows a remote failure.
                    remote.transact(Stub.FIRST_CALL_TRANSACTION + 5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final IBinder asBinder() {
                // Returns the wrapped binder, as IInterface requires, so the proxy can be written
                // into parcels.
                return remote;
            }
        }
    }
}
