/*
 * Runnable that can be started from any thread; it hands an InterstitialShower to the activity's
 * UI thread and passes along triesLeft.
 */
package free.hotspot.shield.vpn.unblock.websites;

class UiThreadPoster implements Runnable {
    final MainActivity activity;
    /**
     * Number of checks remaining; InterstitialShower reschedules with this value minus one and
     * stops at zero.
     */
    final int triesLeft;

    UiThreadPoster(MainActivity activity, int triesLeft) {
        this.activity = activity;
        this.triesLeft = triesLeft;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new InterstitialShower(this));
    }
}
