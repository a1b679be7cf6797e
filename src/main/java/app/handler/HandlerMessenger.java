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
     * delay, 5 named, 6 flush, 7 reset, 10 retry, 11 command.
     */
    public final Handler handler;

    public HandlerMessenger(final Handler handler) {
        this.handler = handler;
        // Starts a thread named "FastThread" that is not kept
        HandlerThread handlerThread = new HandlerThread("FastThread");
        handlerThread.start();
    }

    public final void sendPair(final int position, final int section) {
        Message message = new Message();
        message.what = 1;
        message.arg1 = position;
        message.arg2 = section;
        handler.sendMessage(message);
    }

    /** Delays of 1000 or less are not sent. */
    public final void sendDelayed(final int delay) {
        // A delay of exactly 1000 is dropped too. The delay travels in arg1, not as a send delay,
        // so an accepted message is sent at once.
        if (delay <= 1000) return;
        Message message = new Message();
        message.what = 4;
        message.arg1 = delay;
        handler.sendMessage(message);
    }

    public final void sendNamed(final int position, final String packageName) {
        Message message = new Message();
        message.what = 5;
        message.arg1 = position;
        message.obj = packageName;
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

    public final void sendRetry(final int position) {
        Message message = new Message();
        message.what = 10;
        message.arg1 = position;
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

    public final void sendCommand(final int section) {
        Message message = new Message();
        message.what = 11;
        message.arg1 = section;
        handler.sendMessage(message);
    }
}
