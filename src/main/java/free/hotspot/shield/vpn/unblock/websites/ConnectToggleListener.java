package free.hotspot.shield.vpn.unblock.websites;

import android.view.View;

class ConnectToggleListener implements View.OnClickListener {
    final MainActivity activity;

    ConnectToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Rate mode 0 shares the app; any other mode opens its store page.
        if (activity.rateMode == 0) {
            activity.shareApp();
        } else {
            activity.openStorePage();
        }
    }
}
