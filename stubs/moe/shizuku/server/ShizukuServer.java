// Stand-in for the Shizuku server (moe.shizuku.server), a privileged host process that is not
// available here. It speaks the published IShizukuService transactions: attach application (replies
// with the permission flags), check permission, should-show-rationale, request permission, and add
// user service, which builds the service class named in the arguments with its no-arg constructor,
// as the server would in its own process, and hands its binder over through a UserServiceProcess.
// Permission starts denied; only grant() allows it.
package moe.shizuku.server;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class ShizukuServer extends Binder {
    private static final String DESCRIPTOR = "moe.shizuku.server.IShizukuService";
    public boolean granted;
    public final List<IBinder> applications = new ArrayList<>();
    public final List<Integer> permissionRequests = new ArrayList<>();
    public final List<UserServiceProcess> userServices = new ArrayList<>();

    /** Hands the server's binder to the app's provider, as the server does when the app starts. */
    public void sendBinder(Context context, String authority) {
        Bundle extras = new Bundle();
        extras.putBinder("moe.shizuku.privileged.api.intent.extra.BINDER", this);
        context.getContentResolver().call(Uri.parse("content://" + authority), "sendBinder", null, extras);
    }

    /** The user allows the app: every pending request gets an allowed reply. */
    public void grant() throws RemoteException {
        granted = true;
        Bundle reply = new Bundle();
        reply.putBoolean("shizuku:request-permission-reply-allowed", true);
        for (int requestCode : permissionRequests) {
            for (IBinder application : applications) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken("moe.shizuku.server.IShizukuApplication");
                data.writeInt(requestCode);
                data.writeInt(1);
                reply.writeToParcel(data, 0);
                application.transact(FIRST_CALL_TRANSACTION + 2, data, null, FLAG_ONEWAY);
                data.recycle();
            }
        }
        permissionRequests.clear();
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < FIRST_CALL_TRANSACTION + 11 || code > FIRST_CALL_TRANSACTION + 16) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(DESCRIPTOR);
        switch (code - FIRST_CALL_TRANSACTION) {
            case 11: {
                IBinder connection = data.readStrongBinder();
                Bundle args = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
                ComponentName component = args.getParcelable("shizuku:user-service-arg-component");
                UserServiceProcess process;
                try {
                    process = new UserServiceProcess((IBinder) Class.forName(component.getClassName()).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                userServices.add(process);
                Parcel connected = Parcel.obtain();
                connected.writeInterfaceToken("moe.shizuku.server.IShizukuServiceConnection");
                connected.writeStrongBinder(process);
                connection.transact(FIRST_CALL_TRANSACTION, connected, null, FLAG_ONEWAY);
                connected.recycle();
                reply.writeNoException();
                reply.writeInt(0);
                return true;
            }
            case 13: {
                IBinder application = data.readStrongBinder();
                applications.add(application);
                Bundle attach = new Bundle();
                // The uid and version are fixed here, where the server reports its own.
                attach.putInt("shizuku:attach-reply-uid", 2000);
                attach.putInt("shizuku:attach-reply-version", 13);
                attach.putBoolean("shizuku:attach-reply-permission-granted", granted);
                attach.putBoolean("shizuku:attach-reply-should-show-request-permission-rationale", false);
                Parcel bind = Parcel.obtain();
                bind.writeInterfaceToken("moe.shizuku.server.IShizukuApplication");
                bind.writeInt(1);
                attach.writeToParcel(bind, 0);
                application.transact(FIRST_CALL_TRANSACTION + 1, bind, null, FLAG_ONEWAY);
                bind.recycle();
                reply.writeNoException();
                return true;
            }
            case 14:
                // The request is only recorded until grant() is called, where the server asks the
                // user instead.
                permissionRequests.add(data.readInt());
                reply.writeNoException();
                return true;
            case 15:
                reply.writeNoException();
                reply.writeInt(granted ? 1 : 0);
                return true;
            case 16:
                reply.writeNoException();
                reply.writeInt(0);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    /** The user service's process: forwards transactions to the service and can die. */
    public static class UserServiceProcess extends Binder {
        public final IBinder service;
        private final List<DeathRecipient> recipients = new ArrayList<>();
        private boolean alive = true;

        public UserServiceProcess(IBinder service) {
            this.service = service;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return alive && service.transact(code, data, reply, flags);
        }

        @Override
        public boolean pingBinder() {
            return alive;
        }

        @Override
        public boolean isBinderAlive() {
            return alive;
        }

        @Override
        public void linkToDeath(DeathRecipient recipient, int flags) {
            recipients.add(recipient);
        }

        public void kill() {
            alive = false;
            for (DeathRecipient recipient : recipients) recipient.binderDied();
        }
    }
}
