/*
 * Connects the app process to the FreezeManager service and keeps the resulting MitliteService in
 * a static field. connect() takes one of two routes: in passive mode it checks or requests
 * permission and binds a user service; otherwise it broadcasts a request and waits for a reply
 * broadcast carrying the binder. Both routes end in connection.onServiceConnected, which pushes
 * the stored config, copies device status into ConfigStore and posts a start notice; binder death
 * or disconnect clears service and posts a stop notice. A delayed message 0 on the callback
 * handler marks an attempt as pending and bounds the broadcast retries.
 */
package app.freeze;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.widget.Toast;

import app.apps.ConfigStore;
import app.privilege.client.BinderBridge;
import app.ui.InitTask;
import app.ui.MitliteService;
import app.ui.TaskRunnable;

import java.util.ArrayList;
import java.util.Map;

public final class MitliteServiceBridge {
    public interface ConnectionCallback {
        void onReady();
        void onFailed();
    }

    public static MitliteService service;
    /**
     * Created on the first connect(); it also carries message 0, the pending-connection marker.
     */
    public static Handler handler;

    /**
     * Starts at 0 (MODE_EMBED) unless config forces passive; after connecting it takes the
     * service's own mode.
     */
    public static int mode;
    public static BinderBridge.UserServiceArgs serviceConfig = new BinderBridge.UserServiceArgs(new ComponentName("com.ff19.mitlite", FreezeManager.class.getName()));
    static {
        serviceConfig.daemon = true;
        serviceConfig.processNameSuffix = "service";
        serviceConfig.debuggable = false;
        serviceConfig.versionCode = 54;
    }
    public static ArrayList pendingCallbacks = new ArrayList();
    public static boolean receiverRegistered = false;

    /**
     * Keeps the callback and, if a service is already held, also posts it right away on the
     * callback thread.
     */
    public static void addCallback(ConnectionCallback callback) {
        pendingCallbacks.add(callback);
        if (isConnected())
            handler.post(new TaskRunnable(callback, 1));
    }

    public static boolean isConnected() {
        return service != null;
    }

    public static void connect() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("callbacks");
            thread.start();
            // This subclass has no handleMessage, so message 0 does nothing when delivered; only
            // its presence in the queue matters.
            handler = new Handler(thread.getLooper()) {
            };
        }
        // Only an explicit Boolean.TRUE for this key forces passive; otherwise the mode left by
        // the last connection stays.
        if (Boolean.TRUE.equals(ConfigStore.loadConfig().getOrDefault("shizuku_mode", false)))
            mode = FreezeManager.MODE_PASSIVE;

        if (mode == FreezeManager.MODE_PASSIVE) {
            BinderBridge.addRequestPermissionResultListener(ShizukuPermissionListener.INSTANCE);
            boolean result = true;
            // If attaching failed, no bind is attempted and the pending marker simply runs out.
            if (!BinderBridge.attachFailed) {
                try {
                    int permission;
                    // A cached grant skips the remote query; otherwise the answer is cached in
                    // permissionGranted.
                    if (!BinderBridge.permissionGranted) {
                        boolean granted;
                        try {
                            granted = BinderBridge.permissionGranted = BinderBridge.getService().hasPermission();
                        } catch (RemoteException e) {
                            throw new RuntimeException(e);
                        }
                        permission = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                    } else {
                        permission = PackageManager.PERMISSION_GRANTED;
                    }
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        boolean showRationale = true;
                        if (BinderBridge.permissionGranted) {
                            showRationale = false;
                        } else if (!BinderBridge.rationaleShown) {
                            try {
                                showRationale = BinderBridge.getService().isPrivileged();
                                BinderBridge.rationaleShown = showRationale;
                            } catch (RemoteException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        if (!showRationale) {
                            try {
                                BinderBridge.getService().requestPermission();
                            } catch (RemoteException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        // Without a grant nothing is bound here; ShizukuPermissionListener binds
                        // once the grant arrives.
                        result = false;
                    }
                } catch (Throwable t) {
                    // Any failure, including the RemoteExceptions rethrown above, counts as not
                    // ready.
                    result = false;
                }
            } else {
                result = false;
            }
            if (result) {
                // Binding completes asynchronously through connection.
                BinderBridge.bindUserService(serviceConfig, connection);
            }
            // message 0 marks a pending connection; it is removed once the service connects
            handler.sendEmptyMessageDelayed(0, 10000);
            return;
        }
        // The request carries this process's uid; the reply is expected as a BRD_SRV_RES_Lite
        // broadcast.
        Intent intent = new Intent("BRD_GET_SRV_Lite");
        intent.putExtra("uid", android.os.Process.myUid());
        ConfigStore.appContext.sendBroadcast(intent);
        // Rebroadcasts every second while message 0 is still queued; that ends when
        // onServiceConnected removes it or when its 10 s delay elapses, so there are roughly nine
        // repeats at most.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (handler.hasMessages(0)) {
                    ConfigStore.appContext.sendBroadcast(intent);
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
        // Registered once per process; the permission argument limits senders to apps holding it.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("BRD_SRV_RES_Lite");
            ConfigStore.appContext.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    IBinder binder = intent.getBundleExtra("bundle").getBinder("binder");
                    try {
                        // The death link makes a later crash of the service clear service the same
                        // way a disconnect does.
                        binder.linkToDeath(new ServiceDeathWatcher(), 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // Passes a null component, since this route has none.
                    connection.onServiceConnected(null, binder);
                }
            }, filter, "com.ff19.mitlite.permission.SERVICE", null, Context.RECEIVER_EXPORTED);
            receiverRegistered = true;
        }
        // message 0 marks a pending connection; it is removed once the service connects
        handler.sendEmptyMessageDelayed(0, 10000);

    }

    public static ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Null or dead binders are ignored, leaving message 0 queued so retries continue.
            if (iBinder == null || !iBinder.pingBinder())
                return;
            IInterface iin = iBinder.queryLocalInterface("com.ff19.mitlite.IMitliteService");
            // Uses the object directly when the binder lives in this process, otherwise wraps it
            // in a proxy.
            service = iin != null && iin instanceof MitliteService ? (MitliteService) iin : new MitliteService.MitliteServiceStub.Proxy(iBinder);
            // Removing message 0 ends the broadcast retry loop.
            handler.removeMessages(0);
            try {
                // Policy levels are sent before the general config, and status is read only after
                // both.
                service.saveConfig(ConfigStore.policyMap);
                service.applyConfig(ConfigStore.loadConfig());
                Map map = service.getStatus();
                ConfigStore.product = (String) map.get("product");
                ConfigStore.powerKeeperVersion = (String) map.get("powerkeeper_version");
                ConfigStore.miuiVersion = (String) map.get("miui_version");
                ConfigStore.greezerEnabled = Boolean.parseBoolean((String) map.get("greezerenable"));
                ConfigStore.milletKernel = Boolean.parseBoolean((String) map.get("millet_kernel"));
                ConfigStore.cgroupV1 = Boolean.parseBoolean((String) map.get("cgroupv1"));
                ConfigStore.cgroupRight = Boolean.parseBoolean((String) map.get("cgroupright"));
                ConfigStore.ver2Enabled = Boolean.parseBoolean((String) map.get("ver2"));
                // The service's mode replaces the local one, so the next connect() follows it.
                mode = service.getMode();
                ConfigStore.sharedAccess = mode == FreezeManager.MODE_EMBED;
                if (handler != null) {
                    handler.post(InitTask.NOTIFY_STARTED);
                }
            } catch (Throwable ex) {
                // A failure here leaves service set but skips the status copy and the start
                // notice.
                ex.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Toast.makeText(ConfigStore.appContext, "onServiceDisconnected", Toast.LENGTH_SHORT).show();
            // Reuses the death path so a disconnect and a binder death have the same effect.
            new ServiceDeathWatcher().binderDied();

        }
    };

    public static final class ServiceDeathWatcher implements IBinder.DeathRecipient {
        @Override
        public void binderDied() {
            // Clearing service makes isConnected() false, so addCallback stops posting
            // immediately.
            service = null;
            if (handler != null) {
                handler.post(InitTask.NOTIFY_STOPPED);
            }
        }
    }
}
