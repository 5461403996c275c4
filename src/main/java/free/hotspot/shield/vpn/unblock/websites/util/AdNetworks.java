/*
 * Caches the ad-network weights in static fields so that choose never touches prefs. reload must
 * run after prefs is assigned and after any change to the stored weights, or choose keeps using
 * the old values. Both methods are synchronized on the class.
 */
package free.hotspot.shield.vpn.unblock.websites.util;

import android.content.SharedPreferences;

/**
 * The ad networks the app has, and which of them the weights stored in prefs "MyPrefs" choose:
 * "adWeight<i>" per network (a weight of 0 takes the network out, none stored keeps it in) and
 * "firstAdNetwork", the network tried first.
 */
public final class AdNetworks {
    /** Network 0 is the one ad SDK the app uses. */
    public static final int count = 1;

    static SharedPreferences prefs;
    private static final int[] weights = new int[count];
    private static int firstAdNetwork;

    private AdNetworks() {
    }

    /** Reads the weights stored in prefs again. */
    public static synchronized void reload() {
        // prefs must already be set, as AdManager's constructor does, or this read fails.
        for (int i = 0; i < count; i++)
            weights[i] = prefs.getInt("adWeight" + i, 1);
        firstAdNetwork = prefs.getInt("firstAdNetwork", 0);
    }

    /** The network to load on: the first one from firstAdNetwork on with a weight, else -1. */
    static synchronized int choose() {
        for (int i = 0; i < count; i++) {
            // floorMod keeps the index in range even for a negative firstAdNetwork. With three
            // networks and firstAdNetwork 2, the order tried would be 2, 0, 1.
            int network = Math.floorMod(firstAdNetwork + i, count);
            if (weights[network] > 0)
                return network;
        }
        return -1;
    }
}
