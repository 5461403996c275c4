package free.hotspot.shield.vpn.unblock.websites;

/**
 * Waits longer on each attempt, then retries the login.
 */
public class ConnectDelayRunnable implements Runnable {

    final MainActivity activity;

    public ConnectDelayRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Sleep grows linearly: 2000 ms after one failed attempt, 4000 ms after two.
        try { Thread.sleep(activity.connectAttempts * 2000); } catch (Exception e) { }
        new LoginTask(activity).execute(new String[0]);
    }
}
