/*
 * Before the hooked method runs, sets the owner's frozen flag from the policy of the first
 * argument and, when that policy is in SelteRel.avoidReasons, adds the package of each uid
 * greezeService reports frozen to that argument's white list.
 */
package selterel;

import android.util.Log;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

import java.util.ArrayList;
import java.util.List;

public final class WhiteListHook extends XC_MethodHook {

    public final SelteRel owner;

    public WhiteListHook(SelteRel owner){
        this.owner = owner;
    }

    @Override
    public final void beforeHookedMethod(MethodHookParam param) {
        super.beforeHookedMethod(param);
        // With disableKill off the argument is left untouched and frozen keeps its previous value.
        if(owner.disableKill) {
            int policy = (int)XposedHelpers.callMethod(param.args[0], "getPolicy");
            if(SelteRel.avoidReasons.contains(policy)){
                owner.frozen.set(true);
            }else {
                owner.frozen.set(false);
            }
            List<String> whiteList = (List<String>) XposedHelpers.callMethod(param.args[0], "getWhiteList");
            // A null list is replaced by a new one, which reaches the argument only through
            // setWhiteList.
            if (whiteList == null) {
                whiteList = new ArrayList<>();
            }
            if (owner.frozen.get()) {
                if (owner.greezeService != null && owner.context != null) {
                    // keep the packages of all currently frozen uids alive
                    for (int uid : (int[]) XposedHelpers.callMethod(owner.greezeService, "getFrozenUids", 9999)) {
                        whiteList.add(owner.context.getPackageManager().getNameForUid(uid));
                    }
                    XposedHelpers.callMethod(param.args[0], "setWhiteList", whiteList);
                }
            }
            Log.d("SystemKill", "enter stage 1");
        }
    }
}
