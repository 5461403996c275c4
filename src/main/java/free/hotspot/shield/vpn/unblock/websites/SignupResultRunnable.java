/*
 * Handles the signup reply on the UI thread. It parses the JSON and requires status OK and a
 * 32-character username. On success it stores the username in settings and calls initMainView. An
 * empty reply, a bad status, a parse error or a wrong length all show the same error and call
 * resetConnection, with no retry.
 */
package free.hotspot.shield.vpn.unblock.websites;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

class SignupResultRunnable implements Runnable {
    final SignupTask signupTask;
    final String response;

    SignupResultRunnable(SignupTask signupTask, String response) {
        this.signupTask = signupTask;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            if (!response.isEmpty()) {
                try {
                    JSONObject resp = (JSONObject) new JSONParser().parse(response);
                    if (((String) resp.get("status")).equals("OK")) {
                        JSONObject info = (JSONObject) resp.get("info");

                        // The username is assigned to the activity before it is validated, so a
                        // rejected value stays on that field.
                        signupTask.activity.username = (String) info.get("username");

                        // A missing username is null here; the NullPointerException is caught
                        // below and takes the same error path.
                        if (signupTask.activity.username.length() == 32) {

                            signupTask.activity.settings.putValue("username", signupTask.activity.username);
                            signupTask.activity.initMainView();

                        } else {

                            signupTask.activity.showErrorMessage("VPN Server connection failed!");
                            signupTask.activity.resetConnection();
                        }
                    } else {

                        signupTask.activity.showErrorMessage("VPN Server connection failed!");
                        signupTask.activity.resetConnection();
                    }
                } catch (Exception e) {

                    signupTask.activity.showErrorMessage("VPN Server connection failed!");
                    signupTask.activity.resetConnection();
                }

            } else {

                signupTask.activity.showErrorMessage("VPN Server connection failed!");
                signupTask.activity.resetConnection();
            }
        } catch (Exception e) { }
    }
}
