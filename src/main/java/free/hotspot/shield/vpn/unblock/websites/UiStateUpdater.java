/*
 * Redraws the connect button and info text from the connected and connecting preference flags, and
 * posts a notification in the connected and idle states. When neither flag is set, the idle
 * Connect state is shown. Since it changes views, callers must run it on the UI thread. Any
 * exception is swallowed, which can leave the display partly updated.
 */
package free.hotspot.shield.vpn.unblock.websites;

class UiStateUpdater implements Runnable {
    final MainActivity activity;

    UiStateUpdater(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // While tunBlocked is set, nothing here changes the display.
            if (!activity.tunBlocked) {
                // connected is checked first, so if both flags are true the connected state wins.
                if (activity.prefs.getBoolean("connected", false)) {
                    activity.connectButton.setText("Disconnect");
                    activity.connectButton.setBackgroundResource(R.drawable.button_green);
                    activity.connectButton.setTextColor(activity.getResources().getColor(R.color.button_green_color));
                    activity.infoText.setText("VPN connection established.");
                    // showNotification is called on every run while connected, not only when the
                    // state changes.
                    activity.showNotification(activity.getString(R.string.app_name),
                            "Tap to disconnect.");

                } else if (activity.prefs.getBoolean("connecting", false)) {
                    activity.connectButton.setText("Connecting");
                    activity.connectButton.setBackgroundResource(R.drawable.button_orange);
                    activity.connectButton.setTextColor(activity.getResources().getColor(R.color.button_orange_color));
                    activity.infoText.setText("Waiting for VPN connection.");
                } else {
                    activity.connectButton.setText("Connect");
                    activity.connectButton.setBackgroundResource(R.drawable.button_default);
                    activity.connectButton.setTextColor(activity.getResources().getColor(R.color.button_default_color));
                    activity.infoText.setText("Tap button above to connect");
                    activity.showNotification(activity.getString(R.string.app_name),
                            "Tap to connect.");
                }
            }
        } catch (Exception e) {

        }
    }
}
