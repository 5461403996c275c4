// Stand-in for the VPN core's service: a plain bound service whose management stops the
// stand-in tunnel. The real one runs a device-level tunnel, which is not rebuilt here.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class OpenVPNService extends Service {
    private final Management management = new Management();

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder(this);
    }

    public Management getManagement() {
        return management;
    }

    public static class Management {
        /**
         * Only reports the not-connected level to the listeners and stops no tunnel process,
         * unlike the real management interface.
         */
        public void stopVPN() {
            VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        }
    }

    /** The binder that the service hands to bound clients. */
    public static class LocalBinder extends Binder {
        private final OpenVPNService service;

        LocalBinder(OpenVPNService service) {
            this.service = service;
        }

        public OpenVPNService getService() {
            return service;
        }
    }
}
