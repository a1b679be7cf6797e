// Stand-in for a class of MIUI's power keeper (com.miui.powerkeeper), the host the module hooks;
// it holds the state its callers read and returns the plain outcome of its inputs.
package com.miui.powerkeeper.utils;

import android.content.Context;

import com.miui.powerkeeper.event.EventsAggregator;

import java.util.HashSet;
import java.util.Set;

public class ProcessObserver {
    public final Set<Integer> foregroundUids = new HashSet<>();

    public ProcessObserver(Context context, EventsAggregator aggregator) {
    }

    public boolean isUidForeground(int uid) {
        return foregroundUids.contains(uid);
    }
}
