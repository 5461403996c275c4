/*
 * Drives MainActivity through Robolectric for the start run and for the tests. open wires a real
 * OpenVPNService binder into the shadow application and builds the activity through setup. launch
 * then waits with settle until the app is ready. settle is the one waiting loop every caller uses:
 * it runs the main looper and answers each activity the app starts for a result. The static opened
 * field lets a later open detach the previous activity from VpnStatus.
 */
package free.hotspot.shield.vpn.unblock.websites;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: opens MainActivity under Robolectric as a user opens the app, against the stub API
 * server, and prints what the screen shows. The host does only what Android would do here: it
 * hands out OpenVPNService's binder, runs the profile import that the app starts for a result and
 * grants the VPN permission that the app asks for.
 * The tests open the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /**
     * The activity from the last open, kept so the next open can remove it as a VpnStatus state
     * listener.
     */
    private static MainActivity opened;

    @Test
    public void start() {
        MainActivity activity = launch().get();
        System.out.println("After sign-up and log-in:\n" + screen(activity));
        activity.connectButton.performClick();
        // The click starts the connect, and settle keeps answering the permission request until
        // the stored connected flag turns true.
        settle(activity, () -> activity.prefs.getBoolean("connected", false));
        System.out.println("After a tap on the button:\n" + screen(activity));
    }

    /** Opens the app and waits until it is signed up, logged in and has its profile. */
    static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = open();
        MainActivity activity = controller.get();
        // The profile named vpnfree only exists once the import that settle runs has returned its
        // result.
        settle(activity, () -> activity.uiReady && ProfileManager.getInstance(activity).getProfileByName("vpnfree") != null);
        return controller;
    }

    /** Opens the app as the launcher does, with the VPN service bindable. */
    static ActivityController<MainActivity> open() {
        // A new process: the VPN core no longer reports to the app that an earlier start opened.
        if (opened != null)
            VpnStatus.removeStateListener(opened);
        Application app = RuntimeEnvironment.getApplication();
        // create runs the service's onCreate, and the binder it returns for the START_SERVICE
        // action is what any bindService to that component receives.
        OpenVPNService service = Robolectric.buildService(OpenVPNService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVPNService.class),
                service.onBind(new Intent("de.blinkt.openvpn.START_SERVICE")));
        // setup takes the activity through create, start and resume, so it has already asked to
        // bind by the time open returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened = controller.get();
        return controller;
    }

    /**
     * Runs the main thread and the screens the app starts for a result until done holds; fails
     * after 20 seconds.
     */
    static void settle(MainActivity activity, BooleanSupplier done) {
        // 20_000_000_000 ns is 20 seconds.
        long end = System.nanoTime() + 20_000_000_000L;
        ShadowActivity shadow = shadowOf(activity);
        while (true) {
            // idle runs every task posted to the main looper, including results that background
            // work has posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            // Pending requests are answered before the timeout check, and continue skips the
            // sleep, so a chain of requests is served at once.
            if (shadow.peekNextStartedActivityForResult() != null) {
                Intent request = shadow.getNextStartedActivityForResult().intent;
                // The import is a real ConfigConverter run with the app's own intent, and its
                // result code and intent, OK or CANCELED, go back to the app unchanged.
                if (request.getComponent() != null) { // the profile import
                    Activity converter = Robolectric.buildActivity(ConfigConverter.class, request).setup().get();
                    shadow.receiveResult(request, shadowOf(converter).getResultCode(), shadowOf(converter).getResultIntent());
                } else { // the VPN permission dialog, where the user grants the permission
                    shadow.receiveResult(request, Activity.RESULT_OK, null);
                }
                continue;
            }
            if (System.nanoTime() > end)
                throw new AssertionError("the app did not settle");
            try {
                // The short sleep lets work on other threads, such as API calls, move on before
                // the looper runs again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String screen(MainActivity activity) {
        // Reads the button, status, share text and loading screen, the values the start run
        // prints.
        return "  button: " + activity.connectButton.getText()
                + "\n  status: " + activity.infoText.getText()
                + "\n  share: " + ((TextView) activity.findViewById(R.id.shareText)).getText()
                + "\n  loading screen: " + (activity.findViewById(R.id.loadingScreen).getVisibility() == View.VISIBLE ? "shown" : "hidden");
    }
}
