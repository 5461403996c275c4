package free.hotspot.shield.vpn.unblock.websites;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import de.blinkt.openvpn.core.OpenVPNService;

/**
 * Mirrors the bound service into MainActivity.vpnService and clears it to null on disconnect, so
 * readers must null-check it.
 */
class MainVpnConnection implements ServiceConnection
{
    final MainActivity activity;

    MainVpnConnection(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onServiceConnected(ComponentName className, IBinder service)
    {
        OpenVPNService.LocalBinder binder = (OpenVPNService.LocalBinder) service;
        this.activity.vpnService = binder.getService();
    }

    public void onServiceDisconnected(ComponentName className)
    {
        this.activity.vpnService = null;
    }
        
}
