// Stand-in for the VPN core's service: a plain bound service whose management stops the
// stand-in tunnel. The real one runs a device-level tunnel, which is not rebuilt here.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OpenVPNService extends Service {
    private final Management management = new Management();

    @Override
    public IBinder onBind(Intent intent) {
        return new l(this);
    }

    public Management e() {
        return management;
    }

    public static class Management {
        public void c() {
            VpnStatus.a("NOPROCESS", "", 0, w.LEVEL_NOTCONNECTED);
        }
    }
}
