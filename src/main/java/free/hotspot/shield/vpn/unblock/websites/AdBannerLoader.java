/*
 * Builds the banner ad and loads it into the activity's adView layout. It runs only when the
 * banner roll succeeds and activity.bannerView is still null, so once a banner is stored later
 * runs do nothing. Any exception is swallowed, leaving whatever was already added in place.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

class AdBannerLoader implements Runnable {
    final MainActivity activity;

    AdBannerLoader(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // isAdRolled is evaluated before the null check, so the roll happens on every run,
            // even when a banner already exists.
            if (activity.isAdRolled(activity.bannerProb) && activity.bannerView == null) {
                activity.findViewById(R.id.adView).setVisibility(View.VISIBLE);
                LinearLayout mAdView = activity.findViewById(R.id.adView);
                activity.bannerView = new AdView(activity.getApplicationContext());
                activity.bannerView.setAdUnitId(activity.bannerAdId);
                activity.bannerView.setAdSize(AdSize.BANNER);
                // Index 0 puts the banner ahead of any children the layout already holds.
                mAdView.addView(activity.bannerView, 0);
                AdRequest adRequest = new AdRequest.Builder().build();
                activity.bannerView.loadAd(adRequest);
            }
        } catch (Exception e) {

        }
    }
}
