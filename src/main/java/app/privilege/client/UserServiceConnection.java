/*
 * Callback the server calls when a user service connects. It hands the service binder to work
 * posted on the main thread and watches it for death. The binderDead flag ensures at most one
 * death task is posted.
 */
package app.privilege.client;

import android.content.ComponentName;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import app.boost.DispatchTask;
import app.remote.UserServiceCallbacks;
import app.ui.TaskRunnable;

import java.util.HashSet;

public final class UserServiceConnection extends UserServiceCallbacks.UserServiceCallbackStub {

    public final ComponentName componentName;
    public final HashSet connections;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean binderDead;

    public UserServiceConnection(BinderBridge.UserServiceArgs args) {
        this.connections = new HashSet();
        this.binderDead = false;
        this.componentName = args.componentName;
    }

    @Override
    public void onServiceConnected(IBinder service) {
        // Posted before linking, so the binder is delivered even when linking fails.
        mainHandler.post(new DispatchTask(this, service, 2));
        try {
            // If the service already died, its death is handled at once.
            service.linkToDeath(this::onBinderDied, 0);
        } catch (RemoteException remoteException) {
            onBinderDied();
        }
    }

    public final void onBinderDied() {
        if (this.binderDead) {
            return;
        }
        // Set before posting, so a second death report, from the link callback or the catch, posts
        // nothing.
        this.binderDead = true;
        mainHandler.post(new TaskRunnable(this, 6));
    }
}
