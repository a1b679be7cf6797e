/*
 * Sweeps every known uid on the main handler while enabled. Each pass refreshes the uid list. It
 * asks the foreground checker to look again at uids that are visible or important but neither in
 * the foreground nor active, and it thaws frozen uids whose level is exactly 2. It then reposts
 * itself after 20 s.
 */
package app.boost;

import android.os.Handler;

import app.apps.UidProcessInfo;
import app.freeze.FreezeManager;
import app.handler.HandlerMessenger;
import app.monitor.Toggleable;

import java.util.Iterator;

/**
 * While enabled, rescans all uids every 20 s and sends a command for each visible or important uid
 * that is neither in the foreground nor active.
 */
public final class IdleBoost implements Toggleable {
    public Handler handler;
    public boolean enabled;
    public boolean scheduled = false;

    public IdleBoost() {
        this.handler = FreezeManager.mainHandler;
    }

    @Override
    public final void enable() {
        // scheduled stays true while a pass is pending, so an enable that comes after a disable
        // but before that pass runs lets the pending pass continue and starts no second loop.
        if (!scheduled) {
            handler.post(new IdleTask());
        }
        this.enabled = true;
    }

    @Override
    public final void disable() {
        this.enabled = false;
    }

    public final class IdleTask implements Runnable {
        @Override
        public final void run() {
            // A disable only takes effect at the next run, which ends the chain here and clears
            // scheduled so a later enable starts a new one.
            if (!enabled) {
                scheduled = false;
                return;
            }

            UidProcessInfo.refresh(FreezeManager.context);
            Iterator<Integer> localIterator = UidProcessInfo.uids.iterator();

            while (localIterator.hasNext()) {
                final int uid = localIterator.next();
                final int level = FreezeManager.getUidLevel(uid);

                if (!FreezeManager.isForeground(uid) && !FreezeManager.freezer.isUidActive(uid) && (FreezeManager.isVisibleUid(level) || FreezeManager.isImportantUid(level)))
                    ((HandlerMessenger) FreezeManager.foregroundChecker).sendCommand(uid);
                if (level == 2 && FreezeManager.freezer.isUidFrozen(uid)) {
                    FreezeManager.freezer.thawUid(uid);
                }
            }

            // rescan periodically while enabled
            handler.postDelayed(this, 20_000L);
            scheduled = true;
        }
    }


}
