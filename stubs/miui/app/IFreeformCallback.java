// Stand-in for MIUI's miui.app.IFreeformCallback, not served by any registry.
package miui.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IFreeformCallback extends IInterface {
    void dispatchFreeFormStackModeChanged(int mode, MiuiFreeFormManager.MiuiFreeFormStackInfo stackInfo);

    /**
     * Unlike an AIDL-generated Stub, it attaches no interface and dispatches no transactions.
     */
    abstract class Stub extends Binder implements IFreeformCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
