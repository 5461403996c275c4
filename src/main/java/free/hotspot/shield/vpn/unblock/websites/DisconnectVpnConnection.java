/*
 * Keeps DisconnectVPN.service in step with the OpenVPNService binding, setting it on connect and
 * clearing it to null on disconnect, so any reader must check for null.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import de.blinkt.openvpn.core.OpenVPNService;

class DisconnectVpnConnection implements ServiceConnection
{
    final DisconnectVPN vpn;

    DisconnectVpnConnection(DisconnectVPN vpn)
    {
        this.vpn = vpn;
    }

    public void onServiceConnected(ComponentName className, IBinder service)
    {
        // The cast only holds for a binder from OpenVPNService in this process; any other binder
        // throws ClassCastException.
        OpenVPNService.LocalBinder binder = (OpenVPNService.LocalBinder) service;
        this.vpn.service = binder.getService();
    }

    public void onServiceDisconnected(ComponentName className)
    {
        this.vpn.service = null;
    }
        
}
