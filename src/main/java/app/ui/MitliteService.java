/*
 * Hand-written Binder interface for the app's service under the descriptor
 * com.ff19.mitlite.IMitliteService. The Proxy writes each call into a Parcel and transacts a fixed
 * code; the abstract stub's onTransact reads the same layout and calls the subclass. Codes pair as
 * 2 getFrozenAppList, 3 saveConfig, 4 getStatus, 5 getMode and 6 applyConfig, and both sides must
 * agree on code and argument order. Code 1 has no proxy method; the stub answers it itself by
 * querying the greezer system service.
 */
package app.ui;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;

import app.freeze.FreezeManager;

import java.util.List;
import java.util.Map;

import miui.greeze.IGreezeManager;

public interface MitliteService extends IInterface {
    /**
     * forceRefresh travels as an int, 1 for true and 0 for false.
     */
    List getFrozenAppList(boolean forceRefresh) throws RemoteException;

    void applyConfig(Map config) throws RemoteException;

    void saveConfig(Map config) throws RemoteException;

    int getMode() throws RemoteException;

    Map getStatus() throws RemoteException;

    /**
     * Subclasses supply the five service methods; the stub only dispatches.
     */
    abstract class MitliteServiceStub extends Binder implements MitliteService {

        // Lets checked exceptions from the service calls leave onTransact unchanged.
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            // Nothing is ever returned: the generic cast is erased, so the original Throwable
            // itself is thrown, and the RuntimeException return type only lets callers write
            // throw.
            throw (T) thrown;
        }

        public MitliteServiceStub() {
            // Registering this object under the descriptor lets queryLocalInterface return it to
            // callers in the same process, which skips the parcel round trip.
            attachInterface(this, "com.ff19.mitlite.IMitliteService");
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            try {
                String str;
                // The descriptor query is answered before the switch, without enforceInterface.
                if (code == INTERFACE_TRANSACTION) {
                    reply.writeString("com.ff19.mitlite.IMitliteService");
                    return true;
                }
                switch (code) {
                    case 1:
                        // enforceInterface throws if the caller wrote a different token, so every
                        // case checks it before reading any argument.
                        data.enforceInterface("com.ff19.mitlite.IMitliteService");
                        IBinder service = ServiceManager.getService("greezer");
                        if (service == null) {
                            str = "binder is null";
                        } else {
                            // As a side effect, the fetched manager is stored in the shared
                            // FreezeManager.greezeService field, replacing any earlier value.
                            FreezeManager.greezeService = IGreezeManager.Stub.asInterface(service);
                            StringBuilder sb = new StringBuilder();
                            // Builds a space-separated list: uids 10123 and 10456 give "10123
                            // 10456 " with a trailing space, and an empty array gives an empty
                            // string.
                            for (int uid : FreezeManager.greezeService.getFrozenUids(1)) {
                                sb.append(uid).append(" ");
                            }
                            str = sb.toString();
                        }
                        // writeNoException must come before the result because the proxy calls
                        // readException before reading anything else.
                        reply.writeNoException();
                        reply.writeString(str);
                        return true;
                    case 2:
                        data.enforceInterface("com.ff19.mitlite.IMitliteService");
                        List frozenAppList = getFrozenAppList(data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeList(frozenAppList);
                        return true;
                    case 3:
                        data.enforceInterface("com.ff19.mitlite.IMitliteService");
                        // The map is read with this class's loader so values of app classes can be
                        // unparcelled.
                        saveConfig(data.readHashMap(getClass().getClassLoader()));
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("com.ff19.mitlite.IMitliteService");
                        Map status = getStatus();
                        reply.writeNoException();
                        reply.writeMap(status);
                        return true;
                    case 5:
                        data.enforceInterface("com.ff19.mitlite.IMitliteService");
                        int mode = getMode();
                        reply.writeNoException();
                        reply.writeInt(mode);
                        return true;
                    case 6:
                        data.enforceInterface("com.ff19.mitlite.IMitliteService");
                        applyConfig(data.readHashMap(getClass().getClassLoader()));
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes go to Binder, which handles the standard system
                        // transactions and returns false for the rest.
                        return super.onTransact(code, data, reply, flags);
                }
            } catch (Throwable thrown) {
                // Any failure, including a RemoteException from getFrozenUids, leaves onTransact
                // without anything written to reply.
                throw rethrowUnchecked(thrown);
            }
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        /**
         * Client side for a remote binder; each method obtains two pooled Parcels and recycles
         * both in finally, even when transact or readException throws.
         */
        public static final class Proxy implements MitliteService {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final List getFrozenAppList(boolean forceRefresh) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ff19.mitlite.IMitliteService");
                    data.writeInt(forceRefresh ? 1 : 0);
                    // Flags 0 makes the call synchronous, so reply is filled when transact
                    // returns.
                    this.remote.transact(2, data, reply, 0);
                    // Rethrows any exception the stub reported before the result is read.
                    reply.readException();
                    return reply.readArrayList(Proxy.class.getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void applyConfig(Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ff19.mitlite.IMitliteService");
                    // writeMap here and readHashMap in the stub must stay paired, or the parcel
                    // layout no longer matches.
                    data.writeMap(map);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void saveConfig(Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ff19.mitlite.IMitliteService");
                    data.writeMap(map);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int getMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ff19.mitlite.IMitliteService");
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final Map getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ff19.mitlite.IMitliteService");
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readHashMap(Proxy.class.getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
