package free.hotspot.shield.vpn.unblock.websites;

import android.content.DialogInterface;

class StartDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    StartDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirming starts the VPN without checking the current state.
     */
    @Override
    public void onClick(DialogInterface dlg, int i) {
        activity.startVpn();
    }
}
