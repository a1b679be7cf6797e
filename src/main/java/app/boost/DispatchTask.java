/*
 * Runs one of three deferred actions chosen by kind, with first and second as untyped arguments
 * that each case casts to its own types, so callers must pair each kind with matching objects.
 * Kind 0 handles BoostController's delayed thaw step, kind 1 applies a list to a
 * FrozenListFragment, and any other kind passes a binder to every ServiceConnection held by a
 * UserServiceConnection.
 */
package app.boost;

import android.content.ServiceConnection;
import android.os.IBinder;

import app.apps.UidProcessInfo;
import app.freeze.FreezeManager;
import app.privilege.client.UserServiceConnection;
import app.settings.FrozenListFragment;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BoostController controller = (BoostController) first;
                UidProcessInfo item = (UidProcessInfo) second;
                Objects.requireNonNull(controller);
                // Frozen uids stay in activeUids, so their BoostTask keeps repeating after
                // the socket closes.
                if (!FreezeManager.freezer.isUidFrozen(item.uid)) {
                    controller.activeUids.remove(item.uid);
                }
                return;
            case 1:
                FrozenListFragment.applyFrozenListTo((FrozenListFragment) first, (List) second);
                return;
            default:
                // Every kind other than 0 and 1 lands here, so kind 2 and kind -1 behave alike.
                UserServiceConnection conn = (UserServiceConnection) first;
                IBinder binder = (IBinder) second;
                Iterator<ServiceConnection> iter = conn.connections.iterator();
                while (iter.hasNext()) {
                    ServiceConnection callback = iter.next();
                    callback.onServiceConnected(conn.componentName, binder);
                }
        }
    }
}
