/*
 * Runs the app's main path end to end through AppHost: launch, sign-up and log-in against the API
 * server, the config import, connect and disconnect, status texts and the service binding. Failure
 * replies go straight into LoginResultRunnable and SignupResultRunnable on the test thread instead
 * of over the network, so each case is checked without timing. The VPN core's state is driven with
 * VpnStatus.updateStateString, which reaches the activity as a state listener. Tests that tap
 * connect set connectAdProb to 0, the opposite of the 101 that AdsTest uses to show the connect
 * ad.
 */
package free.hotspot.shield.vpn.unblock.websites;

import static free.hotspot.shield.vpn.unblock.websites.AppHost.launch;
import static free.hotspot.shield.vpn.unblock.websites.AppHost.open;
import static free.hotspot.shield.vpn.unblock.websites.AppHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Launch, sign-up, log-in, profile import, connect, disconnect, status, binding. */
@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

    /**
     * A tap followed by a wait for the stored connected flag, with settle granting the VPN
     * permission in between.
     */
    static void connect(MainActivity activity) {
        activity.connectButton.performClick();
        settle(activity, () -> activity.prefs.getBoolean("connected", false));
    }

    /**
     * Reads the message of the newest dialog, which is where the failure paths show their text.
     */
    static String latestDialogMessage() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void launchSignsUpLogsInAndShowsTheMainScreen() {
        // Stored before launch so that the activity, which reads its prefs as it starts, shows the
        // banner checked below.
        AdsTest.storeBeforeLaunch("bannerProb", 101);
        MainActivity activity = launch().get();

        // These values come from the API server's sign-up and log-in replies: a 32-character
        // username, the server IP and group, the ad interval, the timeout and the ad settings.
        assertEquals(32, activity.settings.getValue("username").length());
        assertEquals("127.0.0.1", activity.settings.getValue("serverIp"));
        assertEquals("free", activity.settings.getValue("vpnGroup"));
        assertEquals("180", activity.prefs.getString("adInterval", null));
        assertEquals("30", activity.prefs.getString("timeout", null));
        assertEquals(30, activity.prefs.getInt("connectAdProb", -1));
        assertEquals(100, activity.prefs.getInt("adWeight0", -1));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingScreen).getVisibility());
        assertEquals("Connect", activity.connectButton.getText().toString());
        assertEquals("Tap button above to connect", activity.infoText.getText().toString());
        LinearLayout banner = activity.findViewById(R.id.adView);
        assertTrue(banner.getVisibility() == View.VISIBLE && banner.getChildAt(0) instanceof AdView);
        assertEquals("https://cdn.promohub.example/content.php?v=vpnfree", shadowOf(activity.webView).getLastLoadedUrl());

        TunnelController profile = ProfileManager.getInstance(activity).getProfileByName("vpnfree");
        // Port 1194 over UDP is what the imported profile holds, whether it came from the config
        // or from TunnelController's defaults.
        assertEquals("vpn.example.invalid", profile.server);
        assertEquals("1194", profile.port);
        assertTrue(profile.useUdp && !profile.useTcp);
    }

    @Test
    public void unreadableUsernameSignsUpAgain() {
        // An int stored under "username" makes getString throw, and the launch must still end with
        // a fresh 32-character username from a new sign-up.
        RuntimeEnvironment.getApplication().getSharedPreferences("ProfileSettings", Context.MODE_PRIVATE)
                .edit().putInt("username", 7).commit();
        assertEquals(32, launch().get().settings.getValue("username").length());
    }

    @Test
    public void failedRepliesShowTheMessageAndClearConnecting() {
        MainActivity activity = launch().get();
        // An unknown status, a reply that is not JSON, and an IP that AddressValidator rejects
        // because 300 is over 255 must all fail the same way.
        String[] badLogins = {"{\"status\":\"UNKNOWN_USER\"}", "not json",
                "{\"status\":\"OK\",\"info\":{\"ip\":\"300.1.1.1\"}}"};
        for (String reply : badLogins) {
            // connecting is set before each reply, so the assertion shows that the failure path
            // clears it.
            activity.prefs.edit().putBoolean("connecting", true).commit();
            new LoginResultRunnable(new LoginTask(activity), reply).run();
            assertEquals(reply, "VPN Server connection failed!", latestDialogMessage());
            assertFalse(reply, activity.prefs.getBoolean("connecting", true));
        }
        for (String reply : new String[] {"", "{\"status\":\"OK\",\"info\":{\"username\":\"short\"}}"}) {
            activity.prefs.edit().putBoolean("connecting", true).commit();
            // Dropping earlier dialogs ensures the message read below comes from this reply.
            ShadowDialog.reset();
            new SignupResultRunnable(new SignupTask(activity), reply).run();
            assertEquals(reply, "VPN Server connection failed!", latestDialogMessage());
            assertFalse(reply, activity.prefs.getBoolean("connecting", true));
        }
    }

    @Test
    public void emptyLoginReplyRetriesUpToThreeTimes() {
        MainActivity activity = launch().get();
        activity.uiReady = false;
        // With connectAttempts at 0, an empty login reply retries. The retry reaches uiReady and
        // leaves the count at 1.
        new LoginResultRunnable(new LoginTask(activity), "").run();
        settle(activity, () -> activity.uiReady);
        assertEquals(1, activity.connectAttempts);

        // Two earlier attempts make this the third empty reply, which gives up with the failure
        // dialog.
        activity.connectAttempts = 2;
        activity.prefs.edit().putBoolean("connecting", true).commit();
        new LoginResultRunnable(new LoginTask(activity), "").run();
        assertEquals("VPN Server connection failed!", latestDialogMessage());
        assertFalse(activity.prefs.getBoolean("connecting", true));
    }

    @Test
    public void connectThenDisconnect() {
        MainActivity activity = launch().get();
        activity.connectAdProb = 0;
        connect(activity);

        assertEquals("Disconnect", activity.connectButton.getText().toString());
        assertEquals("VPN connection established.", activity.infoText.getText().toString());
        // The connected profile uses the IP from log-in, authInfo made of the username and the
        // group "free", and port 80 for port index 0.
        assertEquals("127.0.0.1", activity.activeProfile.server);
        assertEquals(activity.settings.getValue("username") + " free", activity.activeProfile.authInfo);
        assertEquals("80", activity.activeProfile.port);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1 is the one that shows the connected state.
        assertEquals("Tap to disconnect.", shadowOf(shadowOf(notifications).getNotification(1)).getContentText());

        activity.connectButton.performClick();
        settle(activity, () -> "Connect".equals(activity.connectButton.getText().toString()));
        assertFalse(activity.prefs.getBoolean("connected", true));
        assertEquals("Tap button above to connect", activity.infoText.getText().toString());

        // An attempt that fails before it connects leaves the button to the next tap.
        activity.prefs.edit().putBoolean("connecting", true).commit();
        // AUTH_FAILED while connecting ends that attempt, and the connect that follows must
        // succeed from a new tap.
        VpnStatus.updateStateString("AUTH_FAILED", "", 0, ConnectionStatus.LEVEL_AUTH_FAILED);
        connect(activity);
    }

    @Test
    public void profileErrorShowsTheDialogWhoseOkClosesTheApp() {
        MainActivity activity = launch().get();
        activity.connectAdProb = 0;
        // Blanking the server of the stored profile makes checkError return no_server_defined on
        // the tap.
        ProfileManager.getInstance(activity).getProfileByName("vpnfree").server = "";
        activity.connectButton.performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_server_defined), shadowOf(dialog).getMessage().toString());
        // The dialog's OK closes the whole activity, not just the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fatalStatusMovesToTheNextPortAndConnectsAgain() {
        MainActivity activity = launch().get();
        activity.connectAdProb = 0;
        connect(activity);

        // FATAL while connected moves portIndex from 0 to 1, which is TCP port 80, and the app
        // connects again without a tap.
        VpnStatus.updateStateString("FATAL", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        settle(activity, () -> activity.prefs.getBoolean("connected", false));
        assertEquals(1, activity.prefs.getInt("portIndex", 0));
        assertTrue(activity.activeProfile.useTcp && !activity.activeProfile.useUdp);
        assertEquals("80", activity.activeProfile.port);

        activity.toggleConnection(false);
        // Port index 5 maps to TCP port 45000.
        activity.prefs.edit().putInt("portIndex", 5).commit();
        connect(activity);
        assertEquals("45000", activity.activeProfile.port);
        assertTrue(activity.activeProfile.useTcp);
    }

    @Test
    public void tunErrorShowsTheHelpInRedAndKeepsIt() {
        MainActivity activity = launch().get();
        // NOPROCESS with a TUN message makes updateStatusUi show the TUN help in red, and the help
        // is still there after that refresh.
        VpnStatus.updateStateString("NOPROCESS", "Cannot open TUN", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        activity.updateStatusUi();
        assertTrue(activity.infoText.getText().toString().startsWith("Error: Cannot Open TUN."));
        assertEquals(Color.RED, activity.infoText.getCurrentTextColor());
    }

    @Test
    public void resumeBindsTheVpnServiceAndPauseUnbindsIt() {
        ActivityController<MainActivity> controller = open();
        MainActivity activity = controller.get();
        // The binding is already in place when open returns, and pause clears the field at once.
        // After resume, the test waits for the rebind.
        assertNotNull(activity.vpnService);
        controller.pause();
        assertNull(activity.vpnService);
        controller.resume();
        settle(activity, () -> activity.vpnService != null);
    }
}
