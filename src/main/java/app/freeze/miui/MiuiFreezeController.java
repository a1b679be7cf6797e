/*
 * Implements SocketMonitor for MIUI by forwarding socket, frozen-state and thaw requests to
 * FreezeManager.greezeService and ProcessManager. Remote failures are caught, their stack trace
 * printed, and the method reports false. Thawing takes one of two paths chosen by the uid's level
 * from FreezeManager.
 */
package app.freeze.miui;

import android.os.RemoteException;
import android.util.Log;

import app.freeze.FreezeManager;
import app.monitor.SocketListener;
import app.monitor.SocketMonitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import miui.process.ActiveUidInfo;
import miui.process.ProcessManager;
import miui.process.RunningProcessInfo;

public final class MiuiFreezeController implements SocketMonitor {

    /**
     * Raw list of SocketListener objects, appended in call order; duplicates are kept.
     */
    public ArrayList callbacks;

    public MiuiFreezeController() {
        this.callbacks = new ArrayList();
    }

    @Override
    public List<Integer> getFreezingUids() {
        return null;
    }

    @Override
    public void closeSocket(int uid) {
        try {
            // The package name only feeds the log line; the close request goes by uid in a
            // one-element array.
            String packageName = FreezeManager.getPackageNameByUid(uid);
            Log.d("MitliteService", "close socket" + packageName);
            FreezeManager.greezeService.closeSocketForAurogon(new int[]{ uid });
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        }
    }

    @Override
    public void addListener(SocketListener callback) {
        this.callbacks.add(callback);
    }

    @Override
    public boolean isUidActive(int uid) {
        // The uid counts as active when it is listed in the active uid info returned here.
        List activeUids = ProcessManager.getActiveUidInfo(3);
        // Linear scan over the returned list; the first uid match returns true.
        Iterator it = activeUids.iterator();
        while (it.hasNext()) {
            ActiveUidInfo uidInfo = (ActiveUidInfo) it.next();
            if (uidInfo.uid == uid) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isUidFrozen(int uid) {
        try {
            // A RemoteException is reported as not frozen.
            return FreezeManager.greezeService.isUidFrozen(uid);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean thawUid(int uid) {
        // Important-level uids are thawed process by process so the result can be checked per pid;
        // others use one uid-level call.
        int level = FreezeManager.getUidLevel(uid);
        if (FreezeManager.isImportantUid(level)) {
            List processInfos = ProcessManager.getRunningProcessInfoByUid(uid);
            int size = processInfos.size();
            // One slot per running process; with no processes the array is empty, the check loop
            // below never runs and the method returns true.
            int[] pids = new int[size];
            Iterator it = processInfos.iterator();
            int index = 0;
            while (it.hasNext()) {
                RunningProcessInfo info = (RunningProcessInfo) it.next();
                pids[index] = info.mPid;
                index++;
            }
            List thawPids;
            try {
                thawPids = FreezeManager.greezeService.thawPids(pids, 1, "MiT Lite user defined force freeze");
                // Resets the counter left at size by the fill loop; without it the check loop
                // would be skipped and every call would return true.
                index = 0;
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
                return false;
            }
            // Succeeds only if every process of the uid was thawed
            for (; index < size; index++) {
                // Example: pids {1200, 1201} with thawPids returning [1200] fails at 1201 and
                // returns false.
                if (!thawPids.contains(pids[index])) {
                    return false;
                }
            }
            return true;
        }
        try {
            List thawUids = FreezeManager.greezeService.thawUids(new int[]{ uid }, 1, "MiT Lite user defined thaw");
            // Any non-empty result counts as thawed; an empty list or a RemoteException ends in
            // false.
            if (thawUids.size() > 0) {
                return true;
            }
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        }
        return false;
    }
}
