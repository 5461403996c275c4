/*
 * Starts a profile import for a Uri by launching ConfigConverter with the import action and the
 * Uri as its data, using REQUEST_IMPORT_PROFILE as the result code. The launch is made from
 * doInBackground, and any exception is swallowed; the task always returns null.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

class ImportProfileTask extends AsyncTask<Uri, Void, Void> {
    final MainActivity activity;

    ImportProfileTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    protected Void importProfile(Uri... params) {
        try {
            // Only the first Uri is used; an empty array throws here, and the catch absorbs it.
            Uri data = params[0];
            Intent startImport = new Intent(activity.getApplicationContext(), ConfigConverter.class);
            startImport.setAction("vpnfree.openvpn.IMPORT_PROFILE");
            startImport.setData(data);
            // REQUEST_IMPORT_PROFILE identifies this import's result when it comes back to the activity.
            activity.startActivityForResult(startImport, MainActivity.REQUEST_IMPORT_PROFILE);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    protected Void doInBackground(Uri... params) {
        return importProfile(params);
    }
}
