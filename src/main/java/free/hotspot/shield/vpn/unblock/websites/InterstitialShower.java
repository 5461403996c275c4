package free.hotspot.shield.vpn.unblock.websites;

class InterstitialShower implements Runnable {
    final UiThreadPoster parent;

    InterstitialShower(UiThreadPoster parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.activity.interstitial != null && parent.activity.interstitial.isLoaded()) {
            parent.activity.interstitial.show();
        } else if (parent.index != 0 && parent.activity.interstitial != null && parent.activity.interstitial.isLoading()) {
            parent.activity.showInterstitial(parent.index - 1);
        } else {
            parent.activity.continueAfterAd();
        }
    }
}
