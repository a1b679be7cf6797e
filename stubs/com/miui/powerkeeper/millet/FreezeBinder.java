// Stand-in for a class of MIUI's power keeper (com.miui.powerkeeper), the host the module hooks;
// it holds the state its callers read and returns the plain outcome of its inputs.
// Busy uids and pids (audio, GPS, a running process the kernel can't stop) are refused.
package com.miui.powerkeeper.millet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FreezeBinder {
    private static final FreezeBinder instance = new FreezeBinder();
    public final Set<Integer> frozenUids = new HashSet<>();
    public final Set<Integer> frozenPids = new HashSet<>();
    public final Set<Integer> busyUids = new HashSet<>();
    public final Set<Integer> busyPids = new HashSet<>();
    public final List<int[]> closedSockets = new ArrayList<>();

    public static FreezeBinder getInstance() {
        return instance;
    }

    private static List<Integer> apply(int[] ids, Set<Integer> target, Set<Integer> busy, boolean freeze) {
        List<Integer> done = new ArrayList<>();
        for (int id : ids) {
            if (freeze && busy.contains(id)) continue;
            if (freeze) target.add(id);
            else target.remove(id);
            done.add(id);
        }
        return done;
    }

    public List<Integer> freezeUids(int[] uids, long timeout, String reason, boolean checkAudioGps) {
        return apply(uids, frozenUids, checkAudioGps ? busyUids : new HashSet<>(), true);
    }

    public List<Integer> thawUids(int[] uids, String reason) {
        return apply(uids, frozenUids, busyUids, false);
    }

    public List<Integer> freezePids(int[] pids, int timeout, String reason) {
        return apply(pids, frozenPids, busyPids, true);
    }

    public List<Integer> thawPids(int[] pids, String reason) {
        return apply(pids, frozenPids, busyPids, false);
    }

    public void closeSocket(int[] uids) {
        closedSockets.add(uids);
    }
}
