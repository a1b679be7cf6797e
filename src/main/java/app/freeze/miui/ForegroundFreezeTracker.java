/*
 * Tracks which uids are on screen: the current foreground uid and the uids of apps shown in
 * freeform windows. The constructor registers two MIUI listeners; the foreground listener
 * overwrites foregroundUid and the freeform listener adds or removes uids in freeformUids.
 * check(uid) reads both fields and answers true when either matches.
 */
package app.freeze.miui;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import app.freeze.FreezeManager;
import app.handler.HandlerMessenger;

import java.util.HashSet;

import miui.app.IFreeformCallback;
import miui.app.MiuiFreeFormManager;
import miui.process.ForegroundInfo;
import miui.process.IForegroundInfoListener;
import miui.process.ProcessManager;

public final class ForegroundFreezeTracker extends HandlerMessenger {

    /**
     * Stays 0, the int default, until the first foreground change arrives, so check(0) is true
     * before then.
     */
    public int foregroundUid;
    /**
     * Raw set of boxed Integer uids; add, remove and contains all autobox the int, so equality
     * matches by value.
     */
    public HashSet freeformUids;

    public ForegroundFreezeTracker(Handler handler) {
        super(handler);
        // Created before the listeners are registered, so a freeform callback that arrives at once
        // finds a non-null set.
        this.freeformUids = new HashSet();
        ProcessManager.registerForegroundInfoListener(new ForegroundInfoListener());
        MiuiFreeFormManager.registerFreeformCallback(new FreeformStackListener());
    }

    public final class ForegroundInfoListener extends IForegroundInfoListener.Stub {

        @Override
        public final void onForegroundInfoChanged(ForegroundInfo foregroundInfo) {
            // Sends the last and new foreground uids first, then records the new one for
            // check.
            ForegroundFreezeTracker.this.sendPair(foregroundInfo.mLastForegroundUid, foregroundInfo.mForegroundUid);
            ForegroundFreezeTracker.this.foregroundUid = foregroundInfo.mForegroundUid;
        }
    }

    public final class FreeformStackListener extends IFreeformCallback.Stub {

        @Override
        public final void dispatchFreeFormStackModeChanged(int mode, MiuiFreeFormManager.MiuiFreeFormStackInfo miuiFreeFormStackInfo) {
            Log.d("MitliteService", "freeform" + " " + mode + " pkg " + miuiFreeFormStackInfo.packageName);
            int packageUid;
            try {
                // Resolves the package to its uid; if the package is not found, the stack trace is
                // printed and the set stays unchanged.
                packageUid = FreezeManager.context.getPackageManager().getPackageUid(miuiFreeFormStackInfo.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return;
            }
            // Modes 3 and 5 end the freeform window; any other mode keeps the app visible
            if (mode != 5 && mode != 3) {
                // HashSet ignores a repeated add, so one remove drops the uid however many times
                // it was added.
                ForegroundFreezeTracker.this.freeformUids.add(packageUid);
            } else {
                ForegroundFreezeTracker.this.freeformUids.remove(packageUid);
            }
        }
    }

    @Override
    public final boolean check(int uid) {
        // Foreground is tested first; freeform membership is only consulted for other uids.
        if (uid == this.foregroundUid) {
            return true;
        }
        return this.freeformUids.contains(uid);
    }
}
