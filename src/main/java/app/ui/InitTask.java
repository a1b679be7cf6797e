/*
 * Packs eight fixed actions for startup and service connection into Runnable constants, and run()
 * picks one by the step number given at construction. The steps read and write shared static state
 * in FreezeManager, MitliteServiceBridge and BinderBridge. The two notify steps walk the pending
 * callback list in order.
 */
package app.ui;

import com.ff19.mitlite.MiTApplication;

import de.robv.android.xposed.XposedHelpers;

import app.apps.UidProcessInfo;
import app.freeze.FreezeManager;
import app.freeze.MitliteServiceBridge;
import app.privilege.client.BinderBridge;
import selterel.MiTLiteModule;

public final class InitTask implements Runnable {
    public static final InitTask INIT_APP = new InitTask(0);
    public static final InitTask LOAD_XPOSED_FLAG = new InitTask(1);
    public static final InitTask REFRESH_STATUS = new InitTask(2);
    public static final InitTask NOTIFY_STARTED = new InitTask(3);
    public static final InitTask NOTIFY_STOPPED = new InitTask(4);
    public static final InitTask RESET_STATE = new InitTask(5);
    public static final InitTask NOTIFY_BINDER_RECEIVED = new InitTask(6);
    public static final InitTask NOTIFY_BINDER_DEAD = new InitTask(7);
    /**
     * Selects the branch in run(); any value outside 0 to 6 falls to the default branch, which is
     * how NOTIFY_BINDER_DEAD (7) is reached.
     */
    public final int step;

    public InitTask(int i) {
        step = i;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0:
                MiTApplication.runDeferredInit();
                break;
            case 1:
                // ver2Enabled is true only when the static VERSION_TWO flag is true and
                // mCurFreezeCondition equals 40; the && skips the second reflective read when the
                // first is false.
                FreezeManager.ver2Enabled = XposedHelpers.getStaticBooleanField(MiTLiteModule.milletConfigClass, "VERSION_TWO") &&
                        XposedHelpers.getIntField(MiTLiteModule.frozenAppController, "mCurFreezeCondition") == 40;
                break;
            case 2:
                UidProcessInfo.refresh(FreezeManager.context);
                break;
            case 3:
                // The loop reads size() on every pass, so a callback added during the loop is also
                // notified.
                for (int i = 0; i < MitliteServiceBridge.pendingCallbacks.size(); i++) {
                    ((MitliteServiceBridge.ConnectionCallback) MitliteServiceBridge.pendingCallbacks.get(i)).onReady();
                }
                break;
            case 4:
                // Same walk as step 3, but it calls onFailed on every pending callback.
                for (int i = 0; i < MitliteServiceBridge.pendingCallbacks.size(); i++) {
                    ((MitliteServiceBridge.ConnectionCallback) MitliteServiceBridge.pendingCallbacks.get(i)).onFailed();
                }
                break;
            case 5:
                MitliteServiceBridge.connect();
                break;
            case 6:
                BinderBridge.notifyBinderReceived();
                break;
            default:
                BinderBridge.notifyBinderDead();
                break;
        }
    }
}
