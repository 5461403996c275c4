/*
 * Wraps a call to controller.launch(context) in a Runnable, so the launch happens on whichever
 * thread or handler later executes it.
 */
package free.hotspot.shield.vpn.unblock.websites;

import android.content.Context;

class ContextDispatcher implements Runnable {
    final TunnelController controller;
    final Context context;

    ContextDispatcher(TunnelController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void run() {
        controller.launch(context);
    }
}
