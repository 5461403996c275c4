/*
 * Checks MainActivity's promo WebView client, its share area and dialogs, and its store link by
 * reading the next activity each action starts. nextStarted flattens that intent into its action
 * plus its data or shared text, looking inside a chooser first. The store tests compare the result
 * with the market link, or with the web page when only a browser can handle the link.
 */
package free.hotspot.shield.vpn.unblock.websites;

import static free.hotspot.shield.vpn.unblock.websites.AppHost.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The promo web view, sharing and rating. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndPromoTest {
    /**
     * Both addresses name the app's own package. MARKET is expected under default resolution; WEB
     * is expected once activity checking is on and only a browser answers the web link.
     */
    static final String MARKET = "market://details?id=free.hotspot.shield.vpn.unblock.websites";
    static final String WEB = "https://play.google.com/store/apps/details?id=free.hotspot.shield.vpn.unblock.websites";

    /**
     * getNextStartedActivity removes the intent it returns, so each call reads one new start. If
     * nothing was started, the call fails with a null pointer.
     */
    static String nextStarted(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()))
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return intent.getAction() + " " + (intent.getData() != null ? intent.getData() : intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Idling the main looper lets the click's handler run before the caller checks what was
     * started.
     */
    static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void promoViewOpensForeignLinksOutsideAndHidesOnCloseOrError() {
        MainActivity activity = launch().get();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();

        // A true return means the client took the link. A link off the promo host must open
        // outside through a view intent; one on the host loads in place, and its close path hides
        // the view.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://elsewhere.example/offer"));
        assertEquals(Intent.ACTION_VIEW + " https://elsewhere.example/offer", nextStarted(activity));
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://cdn.promohub.example/next"));
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://cdn.promohub.example/close"));
        assertEquals(View.GONE, activity.webView.getVisibility());

        // The view is shown again so the error can be seen to hide it.
        activity.webView.setVisibility(View.VISIBLE);
        client.onReceivedError(activity.webView, -2, "host lookup failed", "https://cdn.promohub.example/");
        assertEquals(View.GONE, activity.webView.getVisibility());
    }

    @Test
    public void shareAreaAndDialogsShareOrOpenTheStorePage() {
        MainActivity activity = launch().get();
        View shareLayout = activity.findViewById(R.id.shareLayout);
        // rateMode decides what the share area does: 0 sends share text, and 1 opens the store
        // page.
        activity.rateMode = 0;
        shareLayout.performClick();
        // The share text runs on past these opening words, so only its start is checked.
        assertTrue(nextStarted(activity).startsWith(Intent.ACTION_SEND + " VPN Free unblocks websites"));
        activity.rateMode = 1;
        shareLayout.performClick();
        assertEquals(Intent.ACTION_VIEW + " " + MARKET, nextStarted(activity));

        // In both dialogs the negative button is the one that acts: the share dialog shares, and
        // the rate dialog opens the store page.
        activity.showShareDialog();
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(nextStarted(activity).startsWith(Intent.ACTION_SEND));
        activity.showRateDialog();
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Intent.ACTION_VIEW + " " + MARKET, nextStarted(activity));
        // NewVersionClick is given a null view and must still open the store page.
        activity.NewVersionClick(null);
        assertEquals(Intent.ACTION_VIEW + " " + MARKET, nextStarted(activity));
    }

    @Test
    public void storePageOpensOnTheWebWithoutAMarket() {
        MainActivity activity = launch().get();
        // With activity checking on, starting an intent that nothing resolves throws. A browser is
        // registered for the web link only, so the expected WEB result means the app falls back
        // when the market link cannot start.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);

        activity.NewVersionClick(null);
        assertEquals(Intent.ACTION_VIEW + " " + WEB, nextStarted(activity));
        // openStorePage must fall back the same way.
        activity.openStorePage();
        assertEquals(Intent.ACTION_VIEW + " " + WEB, nextStarted(activity));
    }
}
