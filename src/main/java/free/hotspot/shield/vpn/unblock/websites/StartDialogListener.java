/*
 * Dialog button handler bound to an activity; its click calls the activity's shareApp whichever
 * dialog or button fired it.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.content.DialogInterface;

class StartDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    StartDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The share dialog's "Share" button shares the app.
     */
    @Override
    public void onClick(DialogInterface dlg, int i) {
        activity.shareApp();
    }
}
