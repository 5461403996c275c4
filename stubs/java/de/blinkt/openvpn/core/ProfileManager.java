// Stand-in for the VPN core's profile store: keeps the app's profiles for the
// running application, by name and by UUID.
package de.blinkt.openvpn.core;

import android.content.Context;

import free.hotspot.shield.vpn.unblock.websites.TunnelController;

import java.util.HashMap;
import java.util.Map;

public class ProfileManager {
    private static ProfileManager instance;
    private final Context context;
    private final Map<String, TunnelController> profiles = new HashMap<>();

    private ProfileManager(Context context) {
        this.context = context;
    }

    public static synchronized ProfileManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Profiles live only in this in-memory map, tied to one application object; a new
        // application context starts an empty store. The real profile manager persists profiles on
        // the device.
        if (instance == null || instance.context != app)
            instance = new ProfileManager(app);
        return instance;
    }

    /** Saves the profile under its UUID. */
    public synchronized void addProfile(TunnelController profile) {
        profiles.put(profile.getUUID(), profile);
    }

    public synchronized TunnelController getProfileByName(String name) {
        for (TunnelController profile : profiles.values())
            if (profile.name.equals(name))
                return profile;
        return null;
    }

    public static TunnelController get(Context context, String uuid) {
        ProfileManager store = getInstance(context);
        synchronized (store) {
            return store.profiles.get(uuid);
        }
    }

    /** Marks the connected profile disconnected: the stand-in keeps no tunnel state to clear. */
    public static void setConnectedVpnProfileDisconnected(Context context) {
    }
}
