// Stand-in for the binder that OpenVPNService hands to bound clients (ProGuard name l).
package de.blinkt.openvpn.core;

import android.os.Binder;

public class l extends Binder {
    private final OpenVPNService service;

    l(OpenVPNService service) {
        this.service = service;
    }

    public OpenVPNService a() {
        return service;
    }
}
