// Stand-in for the VPN core's launcher (ProGuard name t). No tunnel is opened on this host: the
// states a tunnel goes through are reported for the profile.
package de.blinkt.openvpn.core;

import android.content.Context;

import free.hotspot.shield.vpn.unblock.websites.TunnelController;

public class t {
    public static void a(TunnelController profile, Context context) {
        VpnStatus.a("CONNECTING", "Connecting to " + profile.server + ":" + profile.port, 0, w.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        VpnStatus.a("CONNECTED", "", 0, w.LEVEL_CONNECTED);
    }
}
