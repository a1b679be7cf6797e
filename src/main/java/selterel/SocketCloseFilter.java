/*
 * Narrows the uid array of FreezeBinder.closeSocket before it runs, keeping only uids whose level
 * FreezeManager marks as closable, and passes the shortened array on.
 */
package selterel;

import app.freeze.FreezeManager;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;

public final class SocketCloseFilter extends XC_MethodHook {

    @Override
    public final void beforeHookedMethod(MethodHookParam param) {
        super.beforeHookedMethod(param);
        int[] uids = (int[]) param.args[0];
        ArrayList<Integer> filteredUids = new ArrayList<>();
        // only non-perceptible uids with level 0, or level >= 1024 with bit 0x10 set, get their sockets closed
        for(int uid:uids) {
            // With a non-perceptible level, 0x410 (1040) passes, while 0x400 (1024) does not
            // because bit 0x10 is clear.
            int uidLevel = FreezeManager.getUidLevel(uid);
            if (!FreezeManager.isPerceptibleUid(uidLevel)) {
                if(uidLevel == 0){
                    filteredUids.add(uid);
                }else if(uidLevel>=1024&&(uidLevel&0x10)>0){
                    filteredUids.add(uid);
                }
            }
        }
        // An empty filter sets a null result, which skips the original call; the argument is still
        // replaced by an empty array.
        if(filteredUids.size() == 0) param.setResult(null);
        int[] frozenUids = new int[filteredUids.size()];
        int size = 0;
        for (int fid:filteredUids) {
            frozenUids[size] = fid;
            size++;
        }
        param.args[0] = frozenUids;
    }
}
