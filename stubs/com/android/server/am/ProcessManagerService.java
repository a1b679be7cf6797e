// Stand-in for a MIUI system-server class (the "android" process the module hooks);
// it holds the state its callers read and returns the plain outcome of its inputs.
package com.android.server.am;

import android.content.Context;

import miui.process.ProcessConfig;

import java.util.ArrayList;
import java.util.List;

public class ProcessManagerService {
    /** The requests that reached the kill, with the whitelist they carried then. */
    public final List<ProcessConfig> kills = new ArrayList<>();

    public ProcessManagerService(Context context) {
    }

    public boolean kill(ProcessConfig config) {
        kills.add(config);
        return true;
    }
}
