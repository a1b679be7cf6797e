package app.boost;

import android.os.Handler;
import android.util.Log;

import app.apps.UidProcessInfo;
import app.freeze.FreezeManager;
import app.monitor.SocketListener;
import app.monitor.SocketMonitor;
import app.ui.InitTask;

import java.util.HashSet;

import miui.process.ProcessManager;

/**
 * Keeps processes boosted once a freeze attempt on their uid is reported; on thaw the uid is
 * dropped only after a 2 s delay.
 */
public final class BoostController implements SocketListener {
    public boolean enabled = true;

    public HashSet activeUids = new HashSet();
    public Handler handler = FreezeManager.mainHandler;

    @Override
    public final void onFreezeChanged(int uid, boolean frozen, SocketMonitor socketMonitor, boolean forceFrozen) {
        if (enabled) {
            postBoost(UidProcessInfo.forUid(uid, FreezeManager.context));
        }
    }

    @Override
    public final void onThawed(int uid) {
        if (enabled) {
            postDelayedBoost(UidProcessInfo.forUid(uid, FreezeManager.context));
        }
    }

    public final void postBoost(UidProcessInfo entry) {
        if (!enabled) return;
        synchronized (activeUids) {
            activeUids.add(entry.uid);
            // With boosted set, no new BoostTask is posted, but the uid is still marked active.
            if (entry.boosted) return;

            // A uid not yet in UidProcessInfo.uids triggers a status refresh before the boost.
            if (!UidProcessInfo.uids.contains(entry.uid)) {
                handler.post(InitTask.REFRESH_STATUS);
            }

            activeUids.add(entry.uid);
        }

        // Posted outside the lock; the boost itself runs on the handler thread.
        handler.post(new BoostTask(entry));
    }

    public final class BoostTask implements Runnable {
        public BoostTask(UidProcessInfo entry) {
            this.entry = entry;
        }

        public UidProcessInfo entry;

        @Override
        public final void run() {
            synchronized (activeUids) {
                // The cycle ends and boosted is cleared once the controller is disabled or
                // the uid has left activeUids.
                if (!enabled) {
                    entry.setBoosted(false);
                    return;
                }
                if (!activeUids.contains(entry.uid)) {
                    entry.setBoosted(false);
                    return;
                }

                // the main process gets a stronger boost than the other processes of the uid
                for (final String process : entry.getProcessNames()) {
                    if (process.equals(entry.packageName)) {
                        Log.d("MitliteService", "DoAdjBoost for " + process);
                        ProcessManager.adjBoost(process, 400, 295_000L, 0);
                        Log.d("MitliteService", "DoAdjBoost done ");
                    } else {
                        ProcessManager.adjBoost(process, 600, 295_000L, 0);
                    }
                }

                entry.setBoosted(true);
                // Reposts every 300_000 ms; the 295_000 passed to adjBoost is 5 s less than that
                // period.
                handler.postDelayed(this, 300_000L);
            }
        }
    }

    public final void postDelayedBoost(UidProcessInfo entry) {
        if (!enabled) return;

        // Kind 0 removes the uid 2_000 ms later unless it is frozen.
        handler.postDelayed(new DispatchTask(this, entry, 0), 2_000L);
    }

    @Override
    public final void disable() {
        this.enabled = false;
    }

    @Override
    public final void onInteractive(boolean open) {

    }

    @Override
    public final void enable() {
        this.enabled = true;
    }
}
