// Stand-in for MIUI's miui.process.IForegroundInfoListener, not served by any registry.
package miui.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IForegroundInfoListener extends IInterface {
    void onForegroundInfoChanged(ForegroundInfo foregroundInfo);

    /**
     * Unlike an AIDL-generated Stub, it attaches no interface and dispatches no transactions.
     */
    abstract class Stub extends Binder implements IForegroundInfoListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
