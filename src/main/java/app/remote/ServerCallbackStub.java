/*
 * A Binder that decodes two incoming transactions and hands them to abstract callbacks that a
 * subclass implements. Each transaction checks the interface token and then reads a presence flag:
 * nonzero means a Bundle follows, and zero gives an empty Bundle, so the callbacks never receive
 * null.
 */
package app.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The application callback the server talks to (moe.shizuku.server.IShizukuApplication): the
 * attach reply is FIRST_CALL_TRANSACTION + 1, the permission reply FIRST_CALL_TRANSACTION + 2.
 */
public abstract class ServerCallbackStub extends Binder {
    private static final String DESCRIPTOR = "moe.shizuku.server.IShizukuApplication";

    public ServerCallbackStub() {
        // With a null owner, queryLocalInterface returns no local object, so callers reach this
        // class only through onTransact.
        attachInterface(null, DESCRIPTOR);
    }

    public abstract void onAttachReply(Bundle bundle);

    public abstract void onPermissionReply(int requestCode, Bundle data);

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == FIRST_CALL_TRANSACTION + 1) {
            data.enforceInterface(DESCRIPTOR);
            onAttachReply(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle());
            return true;
        }
        if (code == FIRST_CALL_TRANSACTION + 2) {
            data.enforceInterface(DESCRIPTOR);
            // The request code comes before the Bundle flag in the parcel, so these two reads must
            // stay in this order.
            int requestCode = data.readInt();
            onPermissionReply(requestCode, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle());
            return true;
        }
        // Any other code, including the framework's own, goes to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
