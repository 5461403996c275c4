// Stand-in for the VPN core's status hub: keeps the listeners and tells each of them every state
// that the stand-in tunnel reports.
package de.blinkt.openvpn.core;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {
    private static final CopyOnWriteArrayList<StateListener> listeners = new CopyOnWriteArrayList<>();

    /** The status listener, which MainActivity implements. */
    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);
    }

    /**
     * A new listener hears nothing until the next update, whereas the real hub replays the last
     * state to a listener when it is added.
     */
    public static void addStateListener(StateListener listener) {
        listeners.addIfAbsent(listener);
    }

    public static void removeStateListener(StateListener listener) {
        listeners.remove(listener);
    }

    public static void updateStateString(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        for (StateListener listener : listeners)
            listener.updateState(state, logmessage, localizedResId, level);
    }

    public static void logError(int resId) {
        Log.e("VpnStatus", "error, resource id " + resId);
    }
}
