package free.hotspot.shield.vpn.unblock.websites;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Mirrors the bound service into DisconnectVPN.service and clears it to null on disconnect, so
 * readers must null-check it.
 */
class DisconnectVpnConnection implements ServiceConnection
{
    final DisconnectVPN vpn;

    DisconnectVpnConnection(DisconnectVPN vpn)
    {
        this.vpn = vpn;
    }

    public void onServiceConnected(ComponentName className, IBinder service)
    {
        de.blinkt.openvpn.core.l binder = (de.blinkt.openvpn.core.l)service;
        this.vpn.service = binder.a();
    }

    public void onServiceDisconnected(ComponentName className)
    {
        this.vpn.service = null;
    }
        
}
