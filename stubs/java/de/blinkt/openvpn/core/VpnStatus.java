// Stand-in for the VPN core's status hub: keeps the listeners and tells each of them every state
// that the stand-in tunnel reports.
package de.blinkt.openvpn.core;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {
    private static final CopyOnWriteArrayList<aa> listeners = new CopyOnWriteArrayList<>();

    public static void a(aa listener) {
        listeners.addIfAbsent(listener);
    }

    public static void b(aa listener) {
        listeners.remove(listener);
    }

    public static void a(String state, String logmessage, int localizedResId, w level) {
        for (aa listener : listeners)
            listener.a(state, logmessage, localizedResId, level);
    }

    public static void a(int resId) {
        Log.e("VpnStatus", "error, resource id " + resId);
    }
}
