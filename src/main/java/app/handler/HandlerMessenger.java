package app.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.monitor.Checker;

/** Sends messages of several kinds to a specified handler; the kind is carried in {@code what}.
 *
 */
public abstract class HandlerMessenger implements Checker {
    /**
     * Every send method posts here. The receiver tells kinds apart by what: 1 pair, 2 flag, 4
     * uid, 5 thawed, 6 flush, 7 reset, 10 frozen, 11 command.
     */
    public final Handler handler;

    public HandlerMessenger(final Handler handler) {
        this.handler = handler;
        // Starts a thread named "FastThread" that is not kept
        HandlerThread handlerThread = new HandlerThread("FastThread");
        handlerThread.start();
    }

    public final void sendPair(final int lastForegroundUid, final int foregroundUid) {
        Message message = new Message();
        message.what = 1;
        message.arg1 = lastForegroundUid;
        message.arg2 = foregroundUid;
        handler.sendMessage(message);
    }

    /** Uids of 1000 or less are not sent. */
    public final void sendDelayed(final int uid) {
        // Uid 1000 itself is dropped too. The uid travels in arg1, and an accepted message is sent
        // at once.
        if (uid <= 1000) return;
        Message message = new Message();
        message.what = 4;
        message.arg1 = uid;
        handler.sendMessage(message);
    }

    public final void sendThawed(final int uid, final String reason) {
        Message message = new Message();
        message.what = 5;
        message.arg1 = uid;
        message.obj = reason;
        handler.sendMessage(message);
    }

    /**
     * Unlike the other senders this one is not final, so a subclass may change how a flush is
     * sent.
     */
    public void sendFlush() {
        Message message = new Message();
        message.what = 6;
        handler.sendMessage(message);
    }

    public final void sendFrozen(final int uid) {
        Message message = new Message();
        message.what = 10;
        message.arg1 = uid;
        handler.sendMessage(message);
    }

    public final void sendReset() {
        Message message = new Message();
        message.what = 7;
        handler.sendMessage(message);
    }

    /** Sends a flag to the handler as 1 or 0.
     */
    public final void sendFlag(boolean bool) {
        Message message = new Message();
        message.what = 2;
        // true is sent as 1, false as 0.
        message.arg1 = bool ? 1 : 0;
        handler.sendMessage(message);
    }

    public final void sendCommand(final int uid) {
        Message message = new Message();
        message.what = 11;
        message.arg1 = uid;
        handler.sendMessage(message);
    }
}
