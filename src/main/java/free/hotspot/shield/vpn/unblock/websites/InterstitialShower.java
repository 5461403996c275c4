/*
 * Runs on the UI thread using the retry count carried by its UiThreadPoster. A loaded launchAd is
 * shown; one still loading gets another check with one fewer try; anything else ends the wait
 * through hideLoadingWhenReady.
 */
package free.hotspot.shield.vpn.unblock.websites;

class InterstitialShower implements Runnable {
    final UiThreadPoster parent;

    InterstitialShower(UiThreadPoster parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.activity.launchAd != null && parent.activity.launchAd.isLoaded()) {
            parent.activity.launchAd.show();
        } else if (parent.triesLeft != 0 && parent.activity.launchAd != null && parent.activity.launchAd.isLoading()) {
            parent.activity.scheduleLaunchAdCheck(parent.triesLeft - 1);
        } else {
            parent.activity.hideLoadingWhenReady();
        }
    }
}
