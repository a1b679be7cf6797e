/*
 * A callback interface with a nested Binder stub. The stub turns the first call transaction into
 * onServiceConnected, passing the binder read from the parcel, and a subclass supplies the
 * handling.
 */
package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The server's user-service connection callback (moe.shizuku.server.IShizukuServiceConnection);
 * transaction FIRST_CALL_TRANSACTION + 0 hands over the connected service's binder.
 */
public interface UserServiceCallbacks extends IInterface {

    void onServiceConnected(IBinder service);

    abstract class UserServiceCallbackStub extends Binder implements UserServiceCallbacks {
        private static final String DESCRIPTOR = "moe.shizuku.server.IShizukuServiceConnection";

        public UserServiceCallbackStub() {
            // Registering itself as the owner lets a same-process queryLocalInterface return this
            // object directly.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == FIRST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
                // The binder may be null if the sender wrote none, and it is passed on unchanged.
                onServiceConnected(data.readStrongBinder());
                return true;
            }
            // Other codes get Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
