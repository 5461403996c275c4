package free.hotspot.shield.vpn.unblock.websites;

class UiThreadPoster implements Runnable {
    final MainActivity activity;
    final int index;

    UiThreadPoster(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        // Callable from any thread; the ad check runs on the UI thread.
        activity.runOnUiThread(new InterstitialShower(this));
    }
}
