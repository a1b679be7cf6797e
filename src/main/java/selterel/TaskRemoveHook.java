/*
 * Replaces a task-removal method: it resolves the task's package to a uid and returns null instead
 * of removing the task when kill protection is on, the frozen flag is set, greezeService exists
 * and the owner reports that uid frozen. Every other path runs the original method.
 */
package selterel;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

public final class TaskRemoveHook extends XC_MethodReplacement {

    public final SelteRel owner;

    public TaskRemoveHook(SelteRel owner) {
        this.owner = owner;
    }

    @Override
    public final Object replaceHookedMethod(MethodHookParam param) throws Throwable {
        // Without windowProcessUtils or context no lookup is possible, so the original runs.
        if(owner.windowProcessUtils!=null&&owner.context != null) {
            String taskPkg = (String) XposedHelpers.callStaticMethod(owner.windowProcessUtils, "getTaskPackageNameLocked", param.args[0]);
            if(taskPkg==null) return XposedBridge.invokeOriginalMethod(param.method, param.thisObject, param.args);
            ApplicationInfo appInfo;
            try {
                appInfo = owner.context.getPackageManager().getApplicationInfo(taskPkg, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                // An uninstalled package's task is removed as usual.
                return XposedBridge.invokeOriginalMethod(param.method, param.thisObject, param.args);
            }
            int uid = appInfo.uid;
            // The remove log appears only when the protection conditions are not met; a protected
            // but unfrozen uid falls through to the original without a log.
            if(owner.disableKill&&owner.frozen.get()&&owner.greezeService!=null) {
                if(SelteRel.isUidFrozen(owner,uid)){
                    Log.d("SystemKill", "avoid remove task for frozen "+taskPkg);
                    return null;
                }
            }else {
                Log.d("SystemKill", "remove "+taskPkg);
            }
        }
        return XposedBridge.invokeOriginalMethod(param.method, param.thisObject, param.args);
    }
}
