package free.hotspot.shield.vpn.unblock.websites;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
    final MainActivity activity;

    InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.hideLoadingWhenReady();
    }

    @Override
    public void onAdLoaded() {
        // Shows a late-loaded ad only while the activity is resumed and canShowAd is set.
        if (activity.resumed && activity.canShowAd) {
            activity.launchAd.show();
        }
    }
}
