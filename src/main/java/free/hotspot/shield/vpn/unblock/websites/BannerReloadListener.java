/*
 * Ad listener whose close event calls hideLoadingWhenReady and then requests a fresh ad into
 * resumeAd, so another one is loading for the next show. Load events are ignored.
 */
package free.hotspot.shield.vpn.unblock.websites;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class BannerReloadListener extends AdListener {
    final MainActivity activity;

    BannerReloadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdClosed() {
        activity.hideLoadingWhenReady();
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.resumeAd.loadAd(adRequest);
    }

}
