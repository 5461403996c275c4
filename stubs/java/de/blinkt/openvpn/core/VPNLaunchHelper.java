// Stand-in for the VPN core's launcher. No tunnel is opened on this host: the states a tunnel goes
// through are reported for the profile.
package de.blinkt.openvpn.core;

import android.content.Context;

import free.hotspot.shield.vpn.unblock.websites.TunnelController;

public class VPNLaunchHelper {
    /**
     * Reports connecting and then connected at once, on the caller's thread, where the real helper
     * starts the VPN service.
     */
    public static void startOpenVpn(TunnelController profile, Context context) {
        VpnStatus.updateStateString("CONNECTING", "Connecting to " + profile.server + ":" + profile.port, 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        VpnStatus.updateStateString("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED);
    }
}
