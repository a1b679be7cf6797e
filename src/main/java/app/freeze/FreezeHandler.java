package app.freeze;

import android.os.Looper;

import app.handler.LooperHandler;

import java.util.HashSet;

public final class FreezeHandler extends LooperHandler {
    public FreezeHandler(Looper looper) {
        super(looper);
        new HashSet<>();
        new HashSet<>();
    }
}
