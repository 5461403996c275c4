package free.hotspot.shield.vpn.unblock.websites;

import de.blinkt.openvpn.core.t;

/**
 * Runs the call on its own thread, passing the application context.
 */
class VpnStartThread extends Thread {

    final MainActivity activity;
    VpnStartThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        t.a(activity.activeProfile, activity.getApplicationContext());
    }
}
