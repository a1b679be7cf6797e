/*
 * Closes a uid's sockets when a freeze event reports it frozen and its level is 1024 or more with
 * bit 16 set. Thaw and interactive events are ignored, and the enabled flag gates everything.
 */
package app.boost;

import android.util.Log;

import app.freeze.FreezeManager;
import app.monitor.SocketListener;
import app.monitor.SocketMonitor;

public final class SocketCloser implements SocketListener {

    public boolean enabled = true;

    @Override
    public final void onInteractive(boolean open) {
    }

    @Override
    public final void onFreezeChanged(int uid, boolean frozen, SocketMonitor socketMonitor, boolean forceFrozen) {
        if (!enabled) return;

        // Events of a uid that did not freeze are ignored.
        if (frozen) {
            final int uidByte = FreezeManager.getUidLevel(uid);
            // For example, level 1040 (1024 + 16) closes the sockets, while 1024 alone (bit 16
            // clear) or 16 alone (below 1024) does not.
            boolean flag = uidByte >= 1024 && (uidByte &16) > 0;

            if (flag) {
                socketMonitor.closeSocket(uid);
                Log.d("MiTLite", uid + " close socket");
            }
        }
    }

    @Override
    public final void onThawed(int uid) {
    }

    @Override
    public final void disable() {
        this.enabled = false;
    }

    @Override
    public final void enable() {
        this.enabled = true;
    }
}
