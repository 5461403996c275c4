/*
 * Holds one VPN profile as public mutable fields that ConfigConverter and the app fill in.
 * checkError validates the fields, and launch hands the profile to VPNLaunchHelper. It starts with
 * no server, port 1194 and UDP, so a server must be set before checkError passes.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.content.Context;

import de.blinkt.openvpn.core.VPNLaunchHelper;

import java.util.UUID;

/**
 * A VPN profile: where and how to connect, and the credentials sent with the connection.
 */
public class TunnelController {
    public final String name;
    /**
     * A fresh random UUID for each instance, which ConfigConverter returns as the saved profile's
     * id.
     */
    private final String uuid = UUID.randomUUID().toString();
    public String server = "";
    public String port = "1194";
    public boolean useUdp = true;
    public boolean useTcp = false;
    public String authInfo = "";
    public String authPassword = "";

    public TunnelController(String name) {
        this.name = name;
    }

    public String getUUID() {
        return uuid;
    }

    /** R.string.no_error_found, or the string id of what makes the profile unusable. */
    public int checkError(Context context) {
        if (server == null || server.isEmpty())
            return R.string.no_server_defined;
        try {
            // Port "0", "65536" or "80a" all give invalid_port, while "443" passes.
            int number = Integer.parseInt(port);
            if (number < 1 || number > 65535)
                return R.string.invalid_port;
        } catch (NumberFormatException e) {
            return R.string.invalid_port;
        }
        return R.string.no_error_found;
    }

    /** Starts the tunnel for this profile through the VPN core. */
    void launch(Context context) {
        VPNLaunchHelper.startOpenVpn(this, context);
    }
}
