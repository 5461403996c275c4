package free.hotspot.shield.vpn.unblock.websites;

import android.view.View;

class ConnectButtonListener implements View.OnClickListener {
    final MainActivity activity;

    ConnectButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // In state 0 or 1, the first click goes to the ad hook when that option is enabled and
        // clears firstClick. Otherwise onClick(true) runs.
        if (activity.firstClick && activity.state == 0 && activity.isEnabled(activity.connectAdOption)) {
            activity.firstClick = false;
            activity.onFirstConnect();
        } else if (activity.firstClick && activity.state == 1 && activity.isEnabled(activity.disconnectAdOption)) {
            activity.firstClick = false;
            activity.onFirstDisconnect();
        } else {
            if (!activity.clickInProgress) {
                activity.clickInProgress = true;
                activity.onClick(true);
            }
        }
        activity.clickInProgress = false;
    }
}
