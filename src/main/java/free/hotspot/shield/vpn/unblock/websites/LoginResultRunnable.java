/*
 * Handles the login server's reply on the UI thread, after LoginTask posts it with runOnUiThread.
 * A non-empty reply is parsed as JSON; with status OK it copies ad settings into MainActivity
 * fields and SharedPreferences, and stores per-network ad weights. It then saves the server
 * address and group in settings and reveals the main screen. An empty reply triggers a delayed
 * retry through ConnectDelayRunnable until the attempt limit is reached. Each failure path shows
 * the same error message, and all but the outermost also clear the "connecting" preference.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import free.hotspot.shield.vpn.unblock.websites.util.AdNetworks;
import free.hotspot.shield.vpn.unblock.websites.util.AddressValidator;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

class LoginResultRunnable implements Runnable {
    final LoginTask loginTask;
    final String response;

    LoginResultRunnable(LoginTask loginTask, String response) {
        this.loginTask = loginTask;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // An empty string is what LoginTask.doLogin returns when the request throws, so it is
            // handled as a network failure and retried rather than parsed.
            if (!response.isEmpty()) {
                try {
                    JSONObject resp = (JSONObject) new JSONParser().parse(response);
                    // A missing "status" key gives null here, and the NullPointerException is
                    // caught below, taking the same failure path as a non-OK status.
                    if (((String) resp.get("status")).equals("OK")) {
                        JSONObject info = (JSONObject) resp.get("info");

                        String serverIp = (String) info.get("ip");

                        String launchProb = (String) info.get("adi");
                        String connectProb = (String) info.get("adil");
                        String resumeProb = (String) info.get("adir");

                        String adbValue = (String) info.get("adb");
                        String adInterval = (String) info.get("mi");
                        String timeout = (String) info.get("timeout");
                        String vpnGroup = (String) info.get("group");
                        String do_rating = (String) info.get("rate");

                        // Any missing key or non-numeric value in "data" aborts this block
                        // silently. Fields assigned before the failing line keep their new values,
                        // but nothing is committed, because commit comes last.
                        try {
                            JSONObject data = (JSONObject) info.get("data");
                            loginTask.activity.connectAdProb = Integer.parseInt((String) data.get("connectAdProb"));
                            loginTask.activity.resumeAdProb = Integer.parseInt((String) data.get("resumeAdProb"));
                            loginTask.activity.launchAdProb = Integer.parseInt((String) data.get("launchAdProb"));
                            loginTask.activity.bannerProb = Integer.parseInt((String) data.get("bannerProb"));
                            loginTask.activity.launchAdId = (String) data.get("launchIntId");
                            loginTask.activity.resumeAdId = (String) data.get("resumeIntId");
                            loginTask.activity.connectAdId = (String) data.get("connectIntId");
                            loginTask.activity.bannerAdId = (String) data.get("bannerId");
                            loginTask.activity.shareProb = Integer.parseInt((String) data.get("shareProb"));
                            loginTask.activity.rateProb = Integer.parseInt((String) data.get("rateProb"));

                            // Each value is stored under the same key name it had in the JSON
                            // "data" object.
                            SharedPreferences.Editor editor = loginTask.activity.prefs.edit();
                            editor.putInt("connectAdProb", loginTask.activity.connectAdProb);
                            editor.putInt("resumeAdProb", loginTask.activity.resumeAdProb);
                            editor.putInt("launchAdProb", loginTask.activity.launchAdProb);
                            editor.putInt("bannerProb", loginTask.activity.bannerProb);
                            editor.putString("launchIntId", loginTask.activity.launchAdId);
                            editor.putString("resumeIntId", loginTask.activity.resumeAdId);
                            editor.putString("connectIntId", loginTask.activity.connectAdId);
                            editor.putString("bannerId", loginTask.activity.bannerAdId);
                            editor.putInt("shareProb", loginTask.activity.shareProb);
                            editor.putInt("rateProb", loginTask.activity.rateProb);
                            editor.commit();
                        } catch ( Exception e ) {}

                        if (do_rating != null) {
                            if (do_rating.equals("1")) {
                                try {
                                    // The roll chance is rateProb's percentage of shareProb plus
                                    // rateProb. For example, shareProb 30 and rateProb 10 give
                                    // 10*100/40 = 25. If both are 0, the division throws, the
                                    // exception is caught, and rateMode stays unchanged.
                                    if (loginTask.activity.isAdRolled(loginTask.activity.rateProb * 100 / (loginTask.activity.shareProb + loginTask.activity.rateProb))) {
                                        loginTask.activity.rateMode = 1;
                                        ((TextView) loginTask.activity.findViewById(R.id.shareText)).setText("Rate VPN Free with a 5-star rating.");
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }

                        try {
                            // A missing or non-numeric "ads" value throws here and skips the whole
                            // block, so no firstAdNetwork or weights are saved.
                            int firstAdNetwork = Integer.valueOf((String) info.get("ads"));
                            SharedPreferences.Editor editor = loginTask.activity.prefs.edit();
                            editor.putInt("firstAdNetwork", firstAdNetwork);
                            // firstAdNetwork is only committed when adManager exists, because the
                            // single commit is inside this branch.
                            if (loginTask.activity.adManager != null) {
                                // Store a weight per ad network, 0 where missing or invalid
                                for (int i = 0; i < AdNetworks.count; i++) {
                                    // Keys run "ad0" to "ad" plus count-1. For example, with count
                                    // 3, ad0="5" and ad1="x" give adWeight0=5, adWeight1=0 and
                                    // adWeight2=0.
                                    if (info.containsKey("ad" + String.valueOf(i))) {
                                        try {
                                            int netWeight = Integer.valueOf((String) info.get("ad" + String.valueOf(i)));
                                            editor.putInt("adWeight" + String.valueOf(i), netWeight);
                                        } catch (Exception e) {
                                            editor.putInt("adWeight" + String.valueOf(i), 0);
                                        }
                                    } else {
                                        editor.putInt("adWeight" + String.valueOf(i), 0);
                                    }
                                }

                                editor.commit();
                                // reload runs only after the new weights have been committed.
                                AdNetworks.reload();
                            }
                        } catch (Exception e) { }

                        // A status OK reply still counts as a failure unless the returned server
                        // address passes validation.
                        if (AddressValidator.isValid(serverIp)) {

                            SharedPreferences.Editor editor = loginTask.activity.prefs.edit();
                            // Both values are stored as raw strings and may be null if the reply
                            // lacks them.
                            editor.putString("adInterval", adInterval);
                            editor.putString("timeout", timeout);
                            editor.commit();

                            loginTask.activity.settings.putValue("serverIp", serverIp);
                            loginTask.activity.settings.putValue("vpnGroup", vpnGroup);

                            loginTask.activity.uiReady = true;

                            // When paused, only uiReady records the success; the loading screen
                            // stays and onServerReady is not called here.
                            if (loginTask.activity.resumed) {

                                loginTask.activity.findViewById(R.id.loadingScreen).setVisibility(View.GONE);

                                loginTask.activity.onServerReady();

                            }

                        } else {

                            // Clearing "connecting" here and in the other failure paths marks that
                            // no connection attempt is in progress.
                            loginTask.activity.showErrorMessage("VPN Server connection failed!");
                            SharedPreferences.Editor editor = loginTask.activity.prefs.edit();
                            editor.putBoolean("connecting", false);
                            editor.commit();
                        }

                    } else {

                        loginTask.activity.showErrorMessage("VPN Server connection failed!");
                        SharedPreferences.Editor editor = loginTask.activity.prefs.edit();
                        editor.putBoolean("connecting", false);
                        editor.commit();
                    }
                } catch (Exception e) {

                    loginTask.activity.showErrorMessage("VPN Server connection failed!");
                    SharedPreferences.Editor editor = loginTask.activity.prefs.edit();
                    editor.putBoolean("connecting", false);
                    editor.commit();
                }

            } else {

                // If the counter starts at 0, the first empty reply makes it 1: the retry sleeps
                // 2000 ms, and LoginTask uses a 60 timeout. The second makes it 2, with 4000 ms
                // and 90. The third reaches 3 and gives up.
                loginTask.activity.connectAttempts++;
                if (loginTask.activity.connectAttempts < 3) {

                    // The sleep runs on a new thread, so the UI thread is not blocked while
                    // waiting to retry.
                    new Thread(new ConnectDelayRunnable(loginTask.activity)).start();

                } else {

                    loginTask.activity.showErrorMessage("VPN Server connection failed!");
                    SharedPreferences.Editor editor = loginTask.activity.prefs.edit();
                    editor.putBoolean("connecting", false);
                    editor.commit();
                }
            }
        } catch (Exception e) {
            // This outer handler only shows the message; the "connecting" preference is left as it
            // was.
            loginTask.activity.showErrorMessage("VPN Server connection failed!");
        }
    }
}
