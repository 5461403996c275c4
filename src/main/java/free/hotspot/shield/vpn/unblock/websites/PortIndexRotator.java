/*
 * Moves the stored port index forward by one and then calls toggleConnection(false); any failure
 * is swallowed.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.content.SharedPreferences;

class PortIndexRotator implements Runnable {
    final MainActivity activity;

    PortIndexRotator(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            SharedPreferences.Editor edit = activity.prefs.edit();
            // The index wraps at twice the port count: with 3 ports it runs 0 to 5, and 5 goes
            // back to 0.
            edit.putInt("portIndex", (activity.portIndex + 1) % (activity.ports.length * 2));
            // commit writes synchronously, so the new index is stored before toggleConnection
            // runs.
            edit.commit();
            activity.toggleConnection(false);
        } catch (Exception e) {

        }
    }
}
