// Stand-in for the VPN core's status listener (ProGuard name aa), which MainActivity implements.
package de.blinkt.openvpn.core;

public interface aa {
    void a(String state, String logmessage, int localizedResId, w level);
}
