/*
 * Sends the login request off the UI thread. doLogin reads the stored username, sets a timeout
 * that grows with connectAttempts, and sends "login" with the package name. onPostExecute passes
 * the reply to LoginResultRunnable. Any exception yields an empty string, which counts as a
 * retryable failure.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.os.AsyncTask;

class LoginTask extends AsyncTask {
    final MainActivity activity;

    LoginTask(MainActivity activity) {
        this.activity = activity;
    }

    protected String doLogin(String... args) {
        String response = "";
        try {
            String username = activity.settings.getValue("username");
            // The timeout grows by 30 per attempt, so 0 attempts gives 30 and 2 attempts give 90.
            activity.settings.timeout = (activity.connectAttempts + 1) * 30;
            response = activity.settings.request(new String[]{"login", username, activity.getPackageName()});
        } catch (Exception e) { }
        return response;
    }

    protected void postResult(String response) {
        activity.runOnUiThread(new LoginResultRunnable(this, response));
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return doLogin((String[]) args);
    }

    @Override
    protected void onPostExecute(Object arg) {
        postResult((String) arg);
    }
}
