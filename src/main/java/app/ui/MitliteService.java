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
    List getFrozenAppList(boolean forceRefresh) throws RemoteException;

    void applyConfig(Map config) throws RemoteException;

    void saveConfig(Map config) throws RemoteException;

    int getMode() throws RemoteException;

    Map getStatus() throws RemoteException;

    abstract class MitliteServiceStub extends Binder implements MitliteService {

        // Lets checked exceptions from the service calls leave onTransact unchanged.
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public MitliteServiceStub() {
            attachInterface(this, "com.ff19.mitlite.IMitliteService");
        }

        @Override
        public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) {
            try {
                String str;
                if (i == INTERFACE_TRANSACTION) {
                    parcel2.writeString("com.ff19.mitlite.IMitliteService");
                    return true;
                }
                switch (i) {
                    case 1:
                        parcel.enforceInterface("com.ff19.mitlite.IMitliteService");
                        IBinder service = ServiceManager.getService("greezer");
                        if (service == null) {
                            str = "binder is null";
                        } else {
                            FreezeManager.greezeService = IGreezeManager.Stub.asInterface(service);
                            StringBuilder sb = new StringBuilder();
                            for (int i4 : FreezeManager.greezeService.getFrozenUids(1)) {
                                sb.append(i4).append(" ");
                            }
                            str = sb.toString();
                        }
                        parcel2.writeNoException();
                        parcel2.writeString(str);
                        return true;
                    case 2:
                        parcel.enforceInterface("com.ff19.mitlite.IMitliteService");
                        List frozenAppList = getFrozenAppList(parcel.readInt() != 0);
                        parcel2.writeNoException();
                        parcel2.writeList(frozenAppList);
                        return true;
                    case 3:
                        parcel.enforceInterface("com.ff19.mitlite.IMitliteService");
                        saveConfig(parcel.readHashMap(getClass().getClassLoader()));
                        parcel2.writeNoException();
                        return true;
                    case 4:
                        parcel.enforceInterface("com.ff19.mitlite.IMitliteService");
                        Map status = getStatus();
                        parcel2.writeNoException();
                        parcel2.writeMap(status);
                        return true;
                    case 5:
                        parcel.enforceInterface("com.ff19.mitlite.IMitliteService");
                        int mode = getMode();
                        parcel2.writeNoException();
                        parcel2.writeInt(mode);
                        return true;
                    case 6:
                        parcel.enforceInterface("com.ff19.mitlite.IMitliteService");
                        applyConfig(parcel.readHashMap(getClass().getClassLoader()));
                        parcel2.writeNoException();
                        return true;
                    default:
                        return super.onTransact(i, parcel, parcel2, i2);
                }
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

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
            public final List getFrozenAppList(boolean z) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.ff19.mitlite.IMitliteService");
                    obtain.writeInt(z ? 1 : 0);
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readArrayList(Proxy.class.getClassLoader());
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void applyConfig(Map map) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.ff19.mitlite.IMitliteService");
                    obtain.writeMap(map);
                    this.remote.transact(6, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void saveConfig(Map map) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.ff19.mitlite.IMitliteService");
                    obtain.writeMap(map);
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final int getMode() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.ff19.mitlite.IMitliteService");
                    this.remote.transact(5, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final Map getStatus() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.ff19.mitlite.IMitliteService");
                    this.remote.transact(4, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readHashMap(Proxy.class.getClassLoader());
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
