/*
 * Validates the IP address from a login reply using string checks alone, with no name lookup.
 */
package free.hotspot.shield.vpn.unblock.websites.util;

/**
 * Checks the server address of a login reply.
 */
public final class AddressValidator {
    private AddressValidator() {
    }

    /** Whether the value is a dotted IPv4 address: four decimal parts of 0 to 255. */
    public static boolean isValid(String address) {
        if (address == null)
            return false;
        // The -1 limit keeps trailing empty parts, so "1.2.3." gives four parts with an empty last
        // one and is rejected.
        String[] parts = address.split("\\.", -1);
        if (parts.length != 4)
            return false;
        for (String part : parts) {
            // The digits-only check means "+1" and "-1" fail, and the three-digit limit keeps
            // parseInt in range. Leading zeros pass, so "010" counts as 10, while "300" fails.
            if (part.isEmpty() || part.length() > 3 || !part.chars().allMatch(c -> c >= '0' && c <= '9')
                    || Integer.parseInt(part) > 255)
                return false;
        }
        return true;
    }
}
