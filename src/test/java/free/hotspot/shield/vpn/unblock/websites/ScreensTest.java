/*
 * Drives three activities under Robolectric and reads what they hand back through shadows.
 * ConfigConverter is fed an .ovpn file through the import intent, and its saved profile is looked
 * up in ProfileManager by the UUID in its result. DisconnectVPN is answered through its latest
 * alert dialog while a MainActivity is connected. FileSelect is started on a prepared folder and
 * its first list item is clicked.
 */
package free.hotspot.shield.vpn.unblock.websites;

import static free.hotspot.shield.vpn.unblock.websites.AppHost.launch;
import static free.hotspot.shield.vpn.unblock.websites.AppHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import de.blinkt.openvpn.core.ProfileManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Importing a config, the disconnect screen and the file choosing screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Writes the text as UTF-8, then runs ConfigConverter through setup with the import action and
     * a file URI. The callers read its result code right after this returns, so the import must
     * finish within setup.
     */
    static ConfigConverter importConfig(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        Intent intent = new Intent("vpnfree.openvpn.IMPORT_PROFILE", Uri.fromFile(file));
        return Robolectric.buildActivity(ConfigConverter.class, intent).setup().get();
    }

    @Test
    public void importReadsRemotePortAndProtocolAndRefusesWhatItCannotRead() throws IOException {
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        // The profile name is expected from the file name without .ovpn, and the port from the
        // separate port line, since the remote line gives none. tcp-client must mean TCP only.
        ConfigConverter converter = importConfig(new File(folder, "office.ovpn"), "client\nremote vpn.example.invalid\nport 443\nproto tcp-client\n");
        assertEquals(Activity.RESULT_OK, shadowOf(converter).getResultCode());
        // The result intent's UUID is the key that ProfileManager.get looks up in its map.
        String uuid = shadowOf(converter).getResultIntent().getStringExtra("vpnfree.openvpn.profileUUID");
        TunnelController profile = ProfileManager.get(converter, uuid);
        assertEquals("office", profile.name);
        assertEquals("443", profile.port);
        assertTrue(profile.useTcp && !profile.useUdp);

        // Each pair holds a config and the exact toast it must raise. The first config has no
        // remote line, and that message names the file. The second gives an unknown protocol as
        // the third word of its remote line.
        String[][] broken = {
                {"client\nproto udp\n", "No remote server in broken.ovpn"},
                {"remote vpn.example.invalid 1194 icmp\n", "Unknown protocol icmp"}};
        for (String[] config : broken) {
            // Both broken configs reuse one file, which is overwritten each round.
            converter = importConfig(new File(folder, "broken.ovpn"), config[0]);
            assertEquals(Activity.RESULT_CANCELED, shadowOf(converter).getResultCode());
            assertEquals(config[1], ShadowToast.getTextOfLatestToast());
        }
        // This file is never written, so reading it fails; only the start of the toast is checked.
        Intent missing = new Intent("vpnfree.openvpn.IMPORT_PROFILE", Uri.fromFile(new File(folder, "missing.ovpn")));
        converter = Robolectric.buildActivity(ConfigConverter.class, missing).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(converter).getResultCode());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot read"));
    }

    @Test
    public void disconnectScreenStopsTheVpnOnYesOnly() {
        MainActivity activity = launch().get();
        activity.connectAdProb = 0;
        MainFlowTest.connect(activity);

        // The negative button must close the screen and leave the saved connected flag true.
        DisconnectVPN screen = Robolectric.buildActivity(DisconnectVPN.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertTrue(activity.prefs.getBoolean("connected", false));

        // A second screen is built because the first has already finished; its service field must
        // be set before the positive button is pressed.
        screen = Robolectric.buildActivity(DisconnectVPN.class).setup().get();
        assertNotNull(screen.service);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // settle is given a condition on MainActivity's button text reading Connect; after that,
        // the info text must show the idle prompt again.
        settle(activity, () -> "Connect".equals(activity.connectButton.getText().toString()));
        assertTrue(screen.isFinishing());
        assertEquals("Tap button above to connect", activity.infoText.getText().toString());
    }

    @Test
    public void fileSelectReturnsThePickedFile() throws IOException {
        // Holds a subfolder plus two empty files, written b before a. A count of 2 expects the
        // subfolder to be left out, and item 0 being a.ovpn expects sorted names rather than write
        // order.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "configs");
        new File(folder, "sub").mkdirs();
        Files.write(new File(folder, "b.ovpn").toPath(), new byte[0]);
        Files.write(new File(folder, "a.ovpn").toPath(), new byte[0]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileSelect.class)
                .putExtra(FileSelect.START_DATA, folder.getPath());
        FileSelect screen = Robolectric.buildActivity(FileSelect.class, intent).setup().get();

        // The list is a ListFragment placed in the content view while the action bar uses tab
        // navigation.
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, screen.getActionBar().getNavigationMode());
        ListFragment files = (ListFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(2, files.getListAdapter().getCount());
        // The click passes no view and position 0. Picking the file must finish the screen with
        // the file's path in RESULT_DATA.
        files.getListView().performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(new File(folder, "a.ovpn").getPath(), shadowOf(screen).getResultIntent().getStringExtra(FileSelect.RESULT_DATA));
        assertTrue(screen.isFinishing());
    }
}
