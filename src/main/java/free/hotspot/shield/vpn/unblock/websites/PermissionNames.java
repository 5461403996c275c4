/*
 * Holds the app's full C2D_MESSAGE permission name as a constant.
 */
package free.hotspot.shield.vpn.unblock.websites;

public final class PermissionNames {
    public static final String C2D_MESSAGE_PERMISSION = "free.hotspot.shield.vpn.unblock.websites.permission.C2D_MESSAGE";
}
