/*
 * Sends the "signup" request off the UI thread and passes the reply string to SignupResultRunnable
 * through runOnUiThread.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.os.AsyncTask;

class SignupTask extends AsyncTask {
    final MainActivity activity;

    SignupTask(MainActivity activity) {
        this.activity = activity;
    }

    protected String doSignup(String... args) {
        String response = "";
        try {
            // A failed request leaves the response empty, which SignupResultRunnable reports as an
            // error without retrying.
            response = activity.settings.request(new String[]{"signup"});
        } catch (Exception e) { }
        return response;
    }

    protected void postResult(String response) {
        activity.runOnUiThread(new SignupResultRunnable(this, response));
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return doSignup((String[]) args);
    }

    @Override
    protected void onPostExecute(Object arg) {
        postResult((String) arg);
    }
}
