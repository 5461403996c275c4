/*
 * Checks the two input rules with sample inputs. AddressValidator.isValid must accept exactly four
 * dot-separated decimal parts, each from 0 to 255. TunnelController.checkError must give
 * no_error_found for a port from 1 to 65535 and invalid_port otherwise.
 */
package free.hotspot.shield.vpn.unblock.websites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import free.hotspot.shield.vpn.unblock.websites.util.AddressValidator;

import org.junit.Test;

/** The rules that log-in and connect rest on: the server address and the profile's port. */
public class RulesTest {

    @Test
    public void serverAddressMustBeDottedIPv4() {
        // Both ends of a part's range, 0 and 255, are accepted.
        for (String valid : new String[] {"10.0.0.1", "0.0.0.0", "255.255.255.255"})
            assertTrue(valid, AddressValidator.isValid(valid));
        // Rejected: null, empty, a part over 255, too few or too many parts, a host name, an empty
        // part, a sign, a trailing space, a trailing dot, and a four-digit part even though its
        // value of 4 fits.
        String[] invalid = {null, "", "256.1.1.1", "1.2.3", "1.2.3.4.5", "vpn.example.invalid", "1..2.3",
                "-1.2.3.4", "1.2.3.4 ", "1.2.3.", "1.2.3.0004"};
        for (String address : invalid)
            assertFalse(address, AddressValidator.isValid(address));
    }

    @Test
    public void profilePortMustBeFromOneTo65535() {
        // A valid server is set first, so that the result depends on the port alone.
        TunnelController profile = new TunnelController("vpnfree");
        profile.server = "127.0.0.1";
        for (String port : new String[] {"1", "65535"}) {
            profile.port = port;
            assertEquals(port, R.string.no_error_found, profile.checkError(null));
        }
        // The two neighbours of the range, a number with letters and an empty port all give
        // invalid_port.
        for (String port : new String[] {"0", "65536", "80a", ""}) {
            profile.port = port;
            assertEquals(port, R.string.invalid_port, profile.checkError(null));
        }
    }
}
