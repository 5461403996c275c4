package free.hotspot.shield.vpn.unblock.websites;

import android.content.DialogInterface;

class StopDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    StopDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirming stops the VPN without checking the current state.
     */
    @Override
    public void onClick(DialogInterface dlg, int i) {
        activity.stopVpn();
    }
}
