/*
 * Static client bridge to a Shizuku server binder. attachApplication takes a new binder or null;
 * for a new one it links the shared death recipient and sends a transaction that passes
 * attachCallback to the server. Server replies arrive in attachCallback, which stores permission
 * flags and fans out to listener lists. Every listener notification runs on the main thread:
 * dispatch methods call directly on the main looper and otherwise post to mainHandler. binderReady
 * drives sticky receipt listeners, and getService throws until a binder has been attached.
 */
package app.privilege.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import app.remote.ServerCallbackStub;
import app.remote.ShizukuService;
import app.ui.InitTask;
import app.ui.TaskRunnable;

import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BinderBridge {

    /**
     * binder and service are always set or cleared together in attachApplication.
     */
    public static IBinder binder;
    public static ShizukuService service;

    /**
     * Set from the attach reply bundle, defaulting to false when the key is absent.
     */
    public static boolean permissionGranted;
    public static boolean rationaleShown;
    /**
     * True when transact returned false for the attach transaction.
     */
    public static boolean attachFailed;
    /**
     * Set after receipt listeners run, or directly when the attach transaction fails; cleared by
     * BinderDeathRecipient.
     */
    public static boolean binderReady;

    public static final ServerCallbackStub attachCallback = new ServerCallbackStub() {

        @Override
        public void onAttachReply(Bundle bundle) {
            int uid = bundle.getInt("shizuku:attach-reply-uid", -1);
            IBinder currentBinder = binder;
            int version = bundle.getInt("shizuku:attach-reply-version", -1);
            int patchVersion = bundle.getInt("shizuku:attach-reply-patch-version", -1);
            String seContext = bundle.getString("shizuku:attach-reply-secontext");
            // After the flags are stored, receipt listeners are notified on the main thread.
            permissionGranted = bundle.getBoolean("shizuku:attach-reply-permission-granted", false);
            rationaleShown = bundle.getBoolean("shizuku:attach-reply-should-show-request-permission-rationale", false);
            dispatchBinderReceived();
        }

        @Override
        public void onPermissionReply(int requestCode, Bundle data) {
            // Maps the allowed flag to 0 when granted and -1 when denied, the PackageManager grant
            // codes.
            int grantResult = !data.getBoolean("shizuku:request-permission-reply-allowed", false) ? -1 : 0;
            dispatchPermissionResult(requestCode, grantResult);
        }
    };

    public static final BinderDeathRecipient deathRecipient;
    /**
     * Copy-on-write lists let notify methods iterate a snapshot while other threads add listeners.
     */
    public static final CopyOnWriteArrayList binderReceivedListeners;
    public static final CopyOnWriteArrayList binderDeadListeners;
    public static final CopyOnWriteArrayList permissionListeners;
    public static final Handler mainHandler;

    static {
        // One shared recipient, so unlinkToDeath on the old binder removes exactly what
        // linkToDeath added.
        deathRecipient = BinderDeathRecipient.instance;
        binderReceivedListeners = new CopyOnWriteArrayList();
        binderDeadListeners = new CopyOnWriteArrayList();
        permissionListeners = new CopyOnWriteArrayList();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void addReceivedListener(@NonNull BinderReceivedListener listener, boolean sticky) {
        // A sticky listener added after receipt fires now, inline on the main thread or posted
        // otherwise, and is still added below for later receipts.
        if (sticky && binderReady) {
            boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());
            if (isMainThread) {
                listener.onBinderReceived();
            } else {
                mainHandler.post(new TaskRunnable(listener, 5));
            }
        }
        binderReceivedListeners.add(listener);
    }

    public static void bindUserService(@NonNull UserServiceArgs args, @NonNull ServiceConnection serviceConnection) {
        // Connections are shared per component class name, so repeated binds collect their
        // ServiceConnections in one set; a null connection is not added.
        UserServiceConnection conn = UserServiceRegistry.getOrCreate(args);
        if (serviceConnection != null) {
            conn.connections.add(serviceConnection);
        }
        try {
            // Throws IllegalStateException before a binder is attached; a RemoteException is
            // rethrown wrapped in a RuntimeException.
            ShizukuService service = getService();
            Bundle bundle = args.toBundle();
            service.attachListener(conn, bundle);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public static void notifyBinderDead() {
        Iterator it = binderDeadListeners.iterator();
        while (it.hasNext()) {
            BinderDeadListener listener = (BinderDeadListener) it.next();
            listener.onBinderDead();
        }
    }

    public static void notifyBinderReceived() {
        Iterator it = binderReceivedListeners.iterator();
        while (it.hasNext()) {
            BinderReceivedListener listener = (BinderReceivedListener) it.next();
            listener.onBinderReceived();
        }
        // Marked ready only after every current listener has run.
        binderReady = true;
    }

    public static void notifyPermissionResult(int requestCode, int grantResult) {
        Iterator it = permissionListeners.iterator();
        while (it.hasNext()) {
            PermissionResultListener listener = (PermissionResultListener) it.next();
            // requestCode is not passed on, so every listener receives every result.
            listener.onPermissionResult(grantResult);
        }
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    public static void attachApplication(@Nullable IBinder appBinder, String processName) {
        // The same binder, null included, returns early, so there is no relinking and no repeated
        // notification.
        if (binder == appBinder) {
            return;
        }
        if (appBinder == null) {
            // A null binder clears both references and notifies dead listeners.
            binder = null;
            service = null;
            dispatchBinderDead();
        } else {
            if (binder != null) {
                // Unlinks the old binder first so its later death cannot clear the new one.
                binder.unlinkToDeath(deathRecipient, 0);
            }
            binder = appBinder;
            service = ShizukuService.Stub.asInterface(binder);
            try {
                // linkToDeath throws if the binder is already dead; that is only logged here.
                binder.linkToDeath(deathRecipient, 0);
            } catch (Throwable tr) {
                Log.i("ShizukuApplication", "attachApplication");
            }
            try {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Transaction 14 registers this application's callback with the server
                    parcel.writeInterfaceToken("moe.shizuku.server.IShizukuService");
                    ServerCallbackStub callbackStub = BinderBridge.attachCallback;
                    Objects.requireNonNull(callbackStub);
                    parcel.writeStrongBinder(callbackStub);
                    parcel.writeString(processName);
                    // readException rethrows an exception written by the server, which the outer
                    // catch logs.
                    attachFailed = !binder.transact(14, parcel, reply, 0);
                    reply.readException();
                } finally {
                    // Parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    parcel.recycle();
                }
                Log.i("ShizukuApplication", "attachApplication");
            } catch (Throwable tr) {
                Log.w("ShizukuApplication", Log.getStackTraceString(tr));
            }
            // When the transaction went unhandled, readiness is set and listeners are notified
            // here instead of through onAttachReply.
            if (attachFailed) {
                binderReady = true;
                dispatchBinderReceived();
            }
        }
    }

    @NonNull
    public static ShizukuService getService() {
        ShizukuService service = BinderBridge.service;
        if (service != null) {
            return service;
        }
        throw new IllegalStateException("binder haven't been received");
    }

    public static void dispatchBinderDead() {
        boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());
        if (isMainThread) {
            notifyBinderDead();
        } else {
            mainHandler.post(InitTask.NOTIFY_BINDER_DEAD);
        }
    }

    public static void dispatchBinderReceived() {
        boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());
        if (isMainThread) {
            notifyBinderReceived();
        } else {
            mainHandler.post(InitTask.NOTIFY_BINDER_RECEIVED);
        }
    }

    public static void dispatchPermissionResult(int requestCode, int grantResult) {
        boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());
        if (isMainThread) {
            notifyPermissionResult(requestCode, grantResult);
        } else {
            // The lambda captures both values so the posted call sees the same result.
            mainHandler.post(() -> BinderBridge.notifyPermissionResult(requestCode, grantResult));
        }
    }

    public static void addBinderDeadListener(@NonNull BinderDeadListener listener) {
        binderDeadListeners.add(listener);
    }

    public static void addBinderReceivedListener(@NonNull BinderReceivedListener listener) {
        Objects.requireNonNull(listener);
        addReceivedListener(listener, false);
    }

    public static void addBinderReceivedListenerSticky(@NonNull BinderReceivedListener listener) {
        Objects.requireNonNull(listener);
        addReceivedListener(listener, true);
    }

    public static void addRequestPermissionResultListener(@NonNull PermissionResultListener listener) {
        permissionListeners.add(listener);
    }

    public interface BinderDeadListener {
        void onBinderDead();
    }

    public interface BinderReceivedListener {
        void onBinderReceived();
    }

    public interface PermissionResultListener {
        void onPermissionResult(int grantResult);
    }

    /**
     * Defaults are version code 1, not debuggable, daemon on; processNameSuffix must be set before
     * toBundle.
     */
    public static final class UserServiceArgs {

        public final ComponentName componentName;
        public boolean daemon;
        public boolean debuggable;
        public String processNameSuffix;
        public int versionCode;

        public UserServiceArgs(@NonNull ComponentName component) {
            this.versionCode = 1;
            this.debuggable = false;
            this.daemon = true;
            this.componentName = component;
        }

        public final Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putParcelable("shizuku:user-service-arg-component", this.componentName);
            bundle.putBoolean("shizuku:user-service-arg-debuggable", this.debuggable);
            bundle.putInt("shizuku:user-service-arg-version-code", this.versionCode);
            bundle.putBoolean("shizuku:user-service-arg-daemon", this.daemon);
            bundle.putBoolean("shizuku:user-service-arg-use-32-bit-app-process", false);
            String processName = this.processNameSuffix;
            // A null suffix throws NullPointerException with this message.
            Objects.requireNonNull(processName, "process name suffix must not be null");
            bundle.putString("shizuku:user-service-arg-process-name", processName);
            return bundle;
        }
    }
}
