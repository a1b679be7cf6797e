// Stand-in for a class of MIUI's power keeper (com.miui.powerkeeper), the host the module hooks;
// it holds the state its callers read and returns the plain outcome of its inputs.
package com.miui.powerkeeper.millet;

import android.content.Context;

import miui.process.ProcessManager;
import miui.process.RunningProcessInfo;

public class MilletUtils {
    /** The pids of the uid's running processes, as ProcessManager lists them. */
    public static int[] getPidsForUid(int uid, Context context) {
        return ProcessManager.getRunningProcessInfoByUid(uid).stream().mapToInt(info -> info.mPid).toArray();
    }
}
