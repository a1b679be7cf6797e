/*
 * When the linked server binder dies, readiness is cleared and attachApplication(null, null)
 * clears the binder and notifies dead listeners.
 */
package app.privilege.client;

import android.os.IBinder;

public final class BinderDeathRecipient implements IBinder.DeathRecipient {

    public static final BinderDeathRecipient instance = new BinderDeathRecipient();

    @Override
    public final void binderDied() {
        BinderBridge.binderReady = false;
        BinderBridge.attachApplication(null, null);
    }
}
