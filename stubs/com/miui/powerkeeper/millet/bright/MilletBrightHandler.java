// Stand-in for a class of MIUI's power keeper (com.miui.powerkeeper), the host the module hooks;
// it holds the state its callers read and returns the plain outcome of its inputs.
package com.miui.powerkeeper.millet.bright;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.miui.powerkeeper.controller.FrozenAppController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MilletBrightHandler extends Handler {
    public final Set<Integer> queryList = new HashSet<>();
    public final Set<Integer> frozenUids = new HashSet<>();
    public final List<Integer> handled = new ArrayList<>();
    public long lastDelay = -1;

    public MilletBrightHandler(Looper looper, Context context, FrozenAppController controller) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        handled.add(msg.what);
    }

    public void frozen(Set<Integer> uids, long timeout, String reason) {
        frozenUids.addAll(uids);
    }

    public void thawedAndDelay(Set<Integer> uids, long delay, String reason) {
        lastDelay = delay;
    }
}
