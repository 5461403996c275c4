/*
 * Starts OpenVPN on a separate thread, using the activity's active profile and the application
 * context.
 */
package free.hotspot.shield.vpn.unblock.websites;

import de.blinkt.openvpn.core.VPNLaunchHelper;

class VpnStartThread extends Thread {

    final MainActivity activity;
    VpnStartThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VPNLaunchHelper.startOpenVpn(activity.activeProfile, activity.getApplicationContext());
    }
}
