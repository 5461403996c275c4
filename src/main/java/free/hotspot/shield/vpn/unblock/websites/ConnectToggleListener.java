package free.hotspot.shield.vpn.unblock.websites;

import android.view.View;

class ConnectToggleListener implements View.OnClickListener {
    final MainActivity activity;

    ConnectToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // State 0 starts the VPN; any other state stops it.
        if (activity.state == 0) {
            activity.startVpn();
        } else {
            activity.stopVpn();
        }
    }
}
