package free.hotspot.shield.vpn.unblock.websites;

import android.content.DialogInterface;

class StopDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    StopDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The rate dialog's "Rate it" button opens the app's store page.
     */
    @Override
    public void onClick(DialogInterface dlg, int i) {
        activity.openStorePage();
    }
}
