// Stand-in for MIUI's greezer service interface (miui.greeze.IGreezeManager), not served by any
// registry. Stub is an in-process greezer that keeps a real set of frozen uids and pids.
package miui.greeze;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public interface IGreezeManager extends IInterface {
    int[] getFrozenUids(int module) throws RemoteException;

    boolean isUidFrozen(int uid) throws RemoteException;

    List<Integer> thawUids(int[] uids, int fromWho, String reason) throws RemoteException;

    List<Integer> thawPids(int[] pids, int fromWho, String reason) throws RemoteException;

    void closeSocketForAurogon(int[] uids) throws RemoteException;

    class Stub extends Binder implements IGreezeManager {
        public static final String DESCRIPTOR = "miui.greeze.IGreezeManager";
        public final Set<Integer> frozenUids = new LinkedHashSet<>();
        public final Set<Integer> frozenPids = new LinkedHashSet<>();
        public final List<int[]> closedSockets = new ArrayList<>();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGreezeManager asInterface(IBinder binder) {
            // A binder from another process gives null here, where AIDL-generated asInterface
            // wraps it in a Proxy.
            return binder == null ? null : (IGreezeManager) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static int[] toArray(Set<Integer> set) {
            return set.stream().mapToInt(Integer::intValue).toArray();
        }

        private static List<Integer> change(Set<Integer> set, int[] ids, boolean add) {
            List<Integer> done = new ArrayList<>();
            synchronized (set) {
                for (int id : ids) {
                    if (add) set.add(id);
                    else if (!set.remove(id)) continue;
                    done.add(id);
                }
            }
            return done;
        }

        @Override
        public int[] getFrozenUids(int module) {
            synchronized (frozenUids) {
                return toArray(frozenUids);
            }
        }

        @Override
        public boolean isUidFrozen(int uid) {
            synchronized (frozenUids) {
                return frozenUids.contains(uid);
            }
        }

        @Override
        public List<Integer> thawUids(int[] uids, int fromWho, String reason) {
            return change(frozenUids, uids, false);
        }

        @Override
        public List<Integer> thawPids(int[] pids, int fromWho, String reason) {
            return change(frozenPids, pids, false);
        }

        @Override
        public void closeSocketForAurogon(int[] uids) {
            closedSockets.add(uids);
        }
    }
}
