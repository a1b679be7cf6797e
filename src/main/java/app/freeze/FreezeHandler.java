/*
 * Handler bound to a caller-supplied Looper; FreezeManager builds one for its main thread.
 */
package app.freeze;

import android.os.Looper;

import app.handler.LooperHandler;

public final class FreezeHandler extends LooperHandler {
    public FreezeHandler(Looper looper) {
        super(looper);
    }
}
