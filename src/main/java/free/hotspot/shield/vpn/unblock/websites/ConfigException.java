/*
 * Checked exception that carries a message together with a reference to a TunnelController.
 */
package free.hotspot.shield.vpn.unblock.websites;

class ConfigException extends Exception {

    final TunnelController controller;

    public ConfigException(TunnelController controller, String s) {
        super(s);
        this.controller = controller;
    }
}
