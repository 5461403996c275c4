/*
 * Dialog button handler that finishes the activity it holds, closing that screen when the button
 * is pressed.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dlg, int i) {
        activity.finish();
    }
}
