/*
 * Dialog button handler whose click takes no action of its own; it only holds a reference to the
 * activity.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.content.DialogInterface;

class NeutralDialogListener implements DialogInterface.OnClickListener{
    final MainActivity activity;

    NeutralDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dlg, int i) {
    }
}
