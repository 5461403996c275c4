/*
 * Checks every half second, starting a new thread each time, whether the PROXYPORT preference is
 * set, where -1 means unset. It calls updateStatusUi once a port is present.
 */
package free.hotspot.shield.vpn.unblock.websites;

/**
 * Polls until a proxy port has been stored.
 */
public class ProxyPortWaiter implements Runnable {
    final MainActivity activity;
    public ProxyPortWaiter(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        try { Thread.sleep(500); } catch (Exception e) { }
        if (activity.prefs.getInt("PROXYPORT", -1) == -1) {
            new Thread(new ProxyPortWaiter(activity)).start();
        } else {
            activity.updateStatusUi();
        }

    }
}
