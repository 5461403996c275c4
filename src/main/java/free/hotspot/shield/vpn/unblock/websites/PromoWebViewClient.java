/*
 * WebView client for the promo page. A load error hides the view, and each link navigation is
 * handled in one of three ways depending on the URL text.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PromoWebViewClient extends WebViewClient {
    final WebViewLoader parent;

    PromoWebViewClient(WebViewLoader parent) {
        super();
        this.parent = parent;
    }


    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        webView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean retVal = true;
        // Foreign links open externally; the promo host's own "close" link hides the view
        if (!url.contains("promohub")) {
            // Both checks are substring matches anywhere in the URL, the query included.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            parent.activity.startActivity(intent);
        } else if (url.contains("close")) {
            view.setVisibility(View.GONE);
        } else {
            // Returning false lets the WebView load other promohub URLs itself; true tells it the
            // navigation was already handled here.
            retVal = false;
        }
        return retVal;
    }
}
