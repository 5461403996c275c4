package free.hotspot.shield.vpn.unblock.websites;

import android.view.View;

class ConnectButtonListener implements View.OnClickListener {
    final MainActivity activity;

    ConnectButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Not connected or connected (prefs "connected"), the first click goes to the ad hook when
        // the connect ad rolls and clears firstLaunch. Otherwise toggleConnection(true) runs.
        boolean connected = activity.prefs.getBoolean("connected", false);
        if (activity.firstLaunch && !connected && activity.isAdRolled(activity.connectAdProb)) {
            activity.firstLaunch = false;
            activity.onFirstConnect();
        } else if (activity.firstLaunch && connected && activity.isAdRolled(activity.connectAdProb)) {
            activity.firstLaunch = false;
            activity.onFirstDisconnect();
        } else {
            if (!activity.clickInProgress) {
                activity.clickInProgress = true;
                activity.toggleConnection(true);
            }
        }
        activity.clickInProgress = false;
    }
}
