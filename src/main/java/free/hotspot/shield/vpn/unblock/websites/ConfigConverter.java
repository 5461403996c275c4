/*
 * Imports one OpenVPN config file as a saved profile and returns to the caller that started this
 * activity for a result. onCreate names a new TunnelController after the file and fills it through
 * readConfig, which reads the directives line by line. setProtocol sets the protocol flags for
 * both "proto" and the fourth word of "remote". Any ConfigException ends the import with a toast
 * and RESULT_CANCELED. The activity always finishes at once and shows no screen of its own.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import de.blinkt.openvpn.core.ProfileManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Imports the OpenVPN config at the intent's data URI as a profile named after the file, saves it
 * and returns its UUID in the extra "vpnfree.openvpn.profileUUID".
 */
public class ConfigConverter extends Activity {
    static final String ASSET_PREFIX = "/android_asset/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String fileName = uri.getLastPathSegment();
        // Only a trailing ".ovpn" is cut: "vpnfree.ovpn" names the profile "vpnfree", while
        // "a.ovpn.txt" keeps its whole name.
        TunnelController profile = new TunnelController(fileName.replaceFirst("\\.ovpn$", ""));
        try {
            readConfig(uri, profile);
            // The profile is saved only after readConfig returned without an exception, so a
            // failed import leaves no profile behind.
            ProfileManager.getInstance(this).addProfile(profile);
            setResult(RESULT_OK, new Intent().putExtra("vpnfree.openvpn.profileUUID", profile.getUUID()));
        } catch (ConfigException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Reads the directives the profile holds: remote, port and proto; others are left to the core. */
    private void readConfig(Uri uri, TunnelController profile) throws ConfigException {
        String path = uri.getPath();
        // A path such as /android_asset/vpnfree.ovpn is opened from the APK assets as
        // vpnfree.ovpn; any other URI goes through the content resolver. An IOException from
        // opening, reading or closing becomes a ConfigException.
        try (InputStream in = path.startsWith(ASSET_PREFIX)
                ? getAssets().open(path.substring(ASSET_PREFIX.length()))
                : getContentResolver().openInputStream(uri)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            for (String line; (line = reader.readLine()) != null; ) {
                // A blank line splits to a single empty word, which matches no directive. Later
                // directives overwrite earlier ones, so with two remote lines the last one wins.
                String[] words = line.trim().split("\\s+");
                // For "remote host 443 tcp" the server, port and protocol are all set from this
                // one line, and a later "port" or "proto" line still overrides them.
                if (words[0].equals("remote") && words.length > 1) {
                    profile.server = words[1];
                    if (words.length > 2)
                        profile.port = words[2];
                    if (words.length > 3)
                        setProtocol(profile, words[3]);
                } else if (words[0].equals("port") && words.length > 1) {
                    profile.port = words[1];
                } else if (words[0].equals("proto") && words.length > 1) {
                    setProtocol(profile, words[1]);
                }
            }
        } catch (IOException e) {
            throw new ConfigException(profile, "Cannot read " + uri + ": " + e.getMessage());
        }
        // The server starts as "", so a file without a remote line that names a host fails here.
        if (profile.server.isEmpty())
            throw new ConfigException(profile, "No remote server in " + uri.getLastPathSegment());
    }

    private static void setProtocol(TunnelController profile, String protocol) throws ConfigException {
        // Only exactly "udp" selects UDP, while any value starting with "tcp", such as
        // "tcp-client", selects TCP. Anything else, "udp6" included, clears both flags and fails.
        profile.useUdp = protocol.equals("udp");
        profile.useTcp = protocol.startsWith("tcp");
        if (!profile.useUdp && !profile.useTcp)
            throw new ConfigException(profile, "Unknown protocol " + protocol);
    }
}
