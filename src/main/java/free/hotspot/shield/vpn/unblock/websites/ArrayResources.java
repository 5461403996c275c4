/*
 * Holds the integer identifiers of ten array resources as constants with consecutive values, used
 * to look the arrays up through the Android resource system.
 */
package free.hotspot.shield.vpn.unblock.websites;

public final class ArrayResources {
    public static final int connection_gws = 2131427328;

    public static final int connection_ports = 2131427329;

    public static final int connection_protocols = 2131427330;

    public static final int connection_types = 2131427331;

    public static final int crm_entries = 2131427332;

    public static final int crm_values = 2131427333;

    public static final int nav_drawer_items = 2131427334;

    public static final int tls_directions_entries = 2131427335;

    public static final int tls_directions_values = 2131427336;

    public static final int vpn_types = 2131427337;
}
