/*
 * Puts the connect button back to its default Connect look and writes a red error about opening
 * the TUN interface, with suggested remedies, into infoText. Because it changes views, it has to
 * run on the UI thread.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.graphics.Color;

class TunErrorRunnable implements Runnable {
    final MainActivity activity;

    TunErrorRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.connectButton.setText("Connect");
        activity.connectButton.setBackgroundResource(R.drawable.button_default);
        activity.connectButton.setTextColor(activity.getResources().getColor(R.color.button_default_color));
        activity.infoText.setTextColor(Color.RED);
        activity.infoText.setText("Error: Cannot Open TUN. Possible solutions:\n" +
                "1. You device maybe not supported tun interface.\n" +
                "2. Android bug, re-start device and try again. Re-install the application if its not working continuously.");
    }
}
