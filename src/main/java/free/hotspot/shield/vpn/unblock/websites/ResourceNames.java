/*
 * Declares an empty final class with no members.
 */
package free.hotspot.shield.vpn.unblock.websites;

public final class ResourceNames {
}
