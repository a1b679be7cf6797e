/*
 * Shows a fixed version string and follows the service bridge's connection state while its view
 * exists. Each onCreateView registers a fresh StatusListener with MitliteServiceBridge, and
 * onDestroyView takes that same listener out of pendingCallbacks. The listener's callbacks only
 * post work to a main-looper handler: delayed 10 s on failure, immediate on ready.
 */
package app.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.binding.TextItemBinding;
import app.freeze.MitliteServiceBridge;
import app.ui.InitTask;
import app.ui.TaskRunnable;

public class AboutFragment extends Fragment {

    public TextItemBinding binding;
    /**
     * Bound to the main looper, so the listener's posted work runs on the UI thread whatever
     * thread the bridge calls back on.
     */
    public Handler handler;
    public StatusListener listener;

    public AboutFragment() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        binding = TextItemBinding.inflate(inflater, parent, false);
        binding.moduleVersionText.setText("1.1.1(c6987bc)");
        // A new listener is added every time the view is created, and removed with the view.
        listener = new StatusListener();
        MitliteServiceBridge.addCallback(listener);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MitliteServiceBridge.pendingCallbacks.remove(listener);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    public final class StatusListener implements MitliteServiceBridge.ConnectionCallback {
        /**
         * Exposes the enclosing fragment as a public field of the listener.
         */
        public final AboutFragment outer = AboutFragment.this;

        @Override
        public void onFailed() {
            // Runs RESET_STATE 10000 ms (10 s) after the connection stops.
            handler.postDelayed(InitTask.RESET_STATE, 10000);
        }

        @Override
        public void onReady() {
            handler.post(new TaskRunnable(this, 2));
        }
    }
}
