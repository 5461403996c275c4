/*
 * Asks the user whether to disconnect, while an OpenVPNService binding is made alongside. onCreate
 * starts the bind and shows the dialog, and yes, no or cancel all finish the activity. A yes that
 * comes before the service field is set still marks the profile disconnected but skips stopVPN.
 * onDestroy releases the binding that onCreate made.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;

/**
 * Asks whether to disconnect the VPN and, on yes, stops it through the bound service.
 */
public class DisconnectVPN extends Activity implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    protected OpenVPNService service;
    private final DisconnectVpnConnection connection = new DisconnectVpnConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, OpenVPNService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");
        // BIND_AUTO_CREATE creates the service for the binding if it is not already running, and
        // the unbind in onDestroy matches this bind.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.disconnect_question);
        builder.setPositiveButton(android.R.string.yes, this);
        builder.setNegativeButton(android.R.string.no, this);
        builder.setOnCancelListener(this);
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(connection);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The stored connected profile is cleared first, even when no service is bound yet.
            ProfileManager.setConnectedVpnProfileDisconnected(this);
            if (service != null)
                service.getManagement().stopVPN();
        }
        finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }
}
