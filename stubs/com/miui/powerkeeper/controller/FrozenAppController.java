// Stand-in for a class of MIUI's power keeper (com.miui.powerkeeper), the host the module hooks;
// it holds the state its callers read and returns the plain outcome of its inputs.
package com.miui.powerkeeper.controller;

import java.util.HashMap;
import java.util.Map;

public class FrozenAppController {
    public int mCurFreezeCondition;
    /** uid -> last value given to nativeSet */
    public final Map<Integer, Integer> nativeValues = new HashMap<>();

    public int nativeSet(int uid, int value) {
        nativeValues.put(uid, value);
        return 0;
    }

    public class AppStateFrozenControl {
        public int mUid;
        public int mFrozenFailedReason;
        public boolean allowed;
        public int lastEvent = -1;

        public AppStateFrozenControl(int uid, int failedReason, boolean allowed) {
            mUid = uid;
            mFrozenFailedReason = failedReason;
            this.allowed = allowed;
        }

        public boolean isAllowFrozenNow() {
            return allowed;
        }

        public boolean isAllowMilletFrozen() {
            return allowed;
        }

        public void handleEvent(int event) {
            lastEvent = event;
        }
    }
}
