/*
 * Creates the promo WebView, stores it in activity.webView, adds it to the webView layout, loads
 * the promo page and installs PromoWebViewClient. Any exception is swallowed.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.webkit.WebView;
import android.widget.RelativeLayout;

class WebViewLoader implements Runnable {
    final MainActivity activity;

    WebViewLoader(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.webView = new WebView(activity.getApplicationContext());
            RelativeLayout webViewLayout = activity.findViewById(R.id.webView);
            webViewLayout.addView(activity.webView);
            activity.webView.loadUrl("https://cdn.promohub.example/content.php?v=vpnfree");
            // The client is set after loadUrl is called; it is the client that hides the view on
            // errors and routes links.
            activity.webView.setWebViewClient(new PromoWebViewClient(this));
        } catch (Exception e) {

        }
    }
}
