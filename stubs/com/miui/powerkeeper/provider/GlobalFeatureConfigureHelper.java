// Stand-in for a class of MIUI's power keeper (com.miui.powerkeeper), the host the module hooks;
// it holds the state its callers read and returns the plain outcome of its inputs.
package com.miui.powerkeeper.provider;

import android.content.Context;
import android.os.Bundle;

public class GlobalFeatureConfigureHelper {
    public static boolean cloudFrozen;

    public static boolean getCloudFrozenNewConfigure(Context context) {
        return cloudFrozen;
    }

    public static boolean getCloudFrozenConfigure(Bundle bundle) {
        return cloudFrozen;
    }
}
