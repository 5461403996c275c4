/*
 * Keeps the one connect interstitial from the Google Mobile Ads SDK for MainActivity. reload picks
 * a network through AdNetworks and starts loading, and isReady decides whether show may be called.
 * The close listener clears the showing flag and then calls back into the activity. The shared
 * state is MainActivity's prefs, which AdNetworks reads its weights from and show writes the
 * last-show time into. The showing flag is the other shared piece, read on a back press.
 */
package free.hotspot.shield.vpn.unblock.websites.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import free.hotspot.shield.vpn.unblock.websites.MainActivity;

/**
 * The connect interstitial: loaded on the ad network that the stored weights choose, shown when
 * the activity asks, and reloaded after each close.
 */
public class AdManager {
    private final MainActivity activity;
    private final SharedPreferences prefs;
    private InterstitialAd interstitial;
    private int network = -1;
    private boolean showing;

    public AdManager(MainActivity activity) {
        this.activity = activity;
        prefs = activity.getApplicationContext().getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
        // AdNetworks reads its static prefs in reload, so the field is assigned before that first
        // reload.
        AdNetworks.prefs = prefs;
        AdNetworks.reload();
    }

    /** Whether a loaded ad waits on the network that the weights still choose. */
    public boolean isReady() {
        // If the weights change after a load, for example to a stored 0, the loaded ad stops
        // counting as ready.
        return interstitial != null && interstitial.isLoaded() && network == AdNetworks.choose();
    }

    /** Shows the loaded ad and records when, on the clock that MainActivity.tryShowInterstitial reads. */
    public void show() {
        showing = true;
        Time now = new Time();
        now.setToNow();
        // commit writes synchronously, so the time is stored before the ad appears.
        prefs.edit().putLong("interstitialLastShow", now.toMillis(true)).commit();
        interstitial.show();
    }

    /** Loads the next ad, unless the weights leave no network. */
    public void reload() {
        network = AdNetworks.choose();
        // -1 means every weight is 0. Dropping the ad makes isReady false and lets the next start
        // try again.
        if (network < 0) {
            interstitial = null;
            return;
        }
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.connectAdId);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The flag is cleared before the activity's callback, so a back press handled from
                // there is no longer taken by the ad.
                showing = false;
                activity.onAdClosed();
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /** Takes the back press while an ad is showing. */
    public boolean handleBackPress() {
        return showing;
    }

    public void start() {
        // Loads only when there is no ad, so a loaded ad is kept across starts, and after destroy
        // the next start loads a new one.
        if (interstitial == null)
            reload();
    }

    public void stop() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        interstitial = null;
    }
}
