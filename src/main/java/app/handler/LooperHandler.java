/*
 * Abstract Handler whose messages are processed on the given looper's thread; it is also a
 * MessageTarget.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;

import app.monitor.MessageTarget;

public abstract class LooperHandler extends Handler implements MessageTarget {
    public LooperHandler(Looper looper) {
        super(looper);
    }
}
