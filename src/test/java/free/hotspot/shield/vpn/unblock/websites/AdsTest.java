/*
 * Checks MainActivity's launch, resume and connect interstitials, and AdManager's rules for the
 * connect ad, all opened through AppHost. storeBeforeLaunch writes to the app's prefs before an
 * activity is opened, so the activity reads the value when it starts. Fields such as connectAdProb
 * are set on the live activity instead when they only matter for a later tap. Time moves with
 * ShadowSystemClock, and the spacing of the connect ad is checked against the interstitialLastShow
 * value that AdManager.show stores.
 */
package free.hotspot.shield.vpn.unblock.websites;

import static free.hotspot.shield.vpn.unblock.websites.AppHost.launch;
import static free.hotspot.shield.vpn.unblock.websites.AppHost.open;
import static free.hotspot.shield.vpn.unblock.websites.AppHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

/** The launch, resume and connect interstitials, and the rules of the connect ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    static void storeBeforeLaunch(String name, int value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(name, value).commit();
    }

    @Test
    public void launchAdShowsWhenLoadedAndItsCloseContinues() {
        // A first launch signs up and imports the profile, so the open below starts from an app
        // that is already set up.
        launch();
        storeBeforeLaunch("launchAdProb", 101);
        // 101 is stored only after the first launch, so only this second open runs with it.
        MainActivity activity = open().get();
        // Loaded while the activity is resumed: shown at once, and its close moves on.
        assertFalse(activity.launchAd.isLoaded());
        assertFalse(activity.canShowAd);
        settle(activity, () -> activity.uiReady);
        assertEquals(View.GONE, activity.findViewById(R.id.loadingScreen).getVisibility());
    }

    @Test
    public void resumeAdLoadsOnPauseAndShowsOnStart() {
        storeBeforeLaunch("launchAdProb", 0);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        activity.resumeAdProb = 101;
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.resumeAd.isLoaded());
        assertTrue(activity.canShowAd);

        controller.stop().start();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.canShowAd);
        assertTrue(activity.resumeAd.isLoaded());
    }

    @Test
    public void connectAdShowsOnTheFirstTapAndItsCloseConnects() {
        MainActivity activity = launch().get();
        activity.connectAdProb = 101;
        // 181 seconds is just over the 180 that the API server sends as adInterval.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(181));
        activity.connectButton.performClick();
        // The stored show time is in milliseconds on the shadow clock, so dividing by 1000 gives
        // the 181 seconds just advanced.
        assertEquals(181, activity.prefs.getLong("interstitialLastShow", 0) / 1000);
        // While the ad shows, handleBackPress takes the press and the activity stays open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        settle(activity, () -> activity.prefs.getBoolean("connected", false));
        // Right after a show, tryShowInterstitial refuses; 181 seconds later it shows again.
        assertFalse(activity.tryShowInterstitial(0));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(181));
        assertTrue(activity.tryShowInterstitial(0));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper has run, the press is no longer taken, so it finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aZeroWeightTakesTheAdNetworkOut() {
        MainActivity activity = launch().get();
        assertTrue(activity.adManager.isReady());
        // A login reply with "ad0" of "0" stores a zero weight, so the loaded ad stops counting as
        // ready. A reply without ad0 keeps that zero, and "3" brings the network back.
        new LoginResultRunnable(new LoginTask(activity), "{\"status\":\"OK\",\"info\":{\"ip\":\"127.0.0.1\",\"ads\":\"0\",\"ad0\":\"0\"}}").run();
        assertFalse(activity.adManager.isReady());
        new LoginResultRunnable(new LoginTask(activity), "{\"status\":\"OK\",\"info\":{\"ip\":\"127.0.0.1\",\"ads\":\"0\"}}").run();
        assertFalse(activity.adManager.isReady());
        new LoginResultRunnable(new LoginTask(activity), "{\"status\":\"OK\",\"info\":{\"ip\":\"127.0.0.1\",\"ads\":\"0\",\"ad0\":\"3\"}}").run();
        assertTrue(activity.adManager.isReady());
    }
}
