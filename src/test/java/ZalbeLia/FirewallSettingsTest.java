/*
 * Checks FirewallSettings. A port of 0 is replaced by a default chosen from the type, and an
 * explicit port is kept. The authorization is built from the user and password. Setters guarded by
 * the connected flag throw while that flag is set.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class FirewallSettingsTest
{
    @Test
    void defaultsThePortByTypeAndBuildsTheBasicAuthorization()
    {
        // With port 0, type 2 gets 1080 and type 1 gets 80; an explicit 8080 is kept. The expected
        // authorization is the value for user bob and password pw.
        FirewallSettings socks = new FirewallSettings("proxy", "pw", 0, 2, "bob");
        assertEquals(1080, socks.getPort());
        assertEquals("Ym9iOnB3", socks.getAuthorization());
        assertEquals(80, new FirewallSettings("proxy", "", 0, 1, "").getPort());
        assertEquals(8080, new FirewallSettings("proxy", "", 8080, 1, "").getPort());
    }

    @Test
    void guardedSettersRefuseChangesWhileConnected()
    {
        FirewallSettings settings = new FirewallSettings();
        // While connected, setHost fails with ComponentException code 211; once the flag is
        // cleared, the same call succeeds.
        settings.setConnected(true);
        ComponentException e = assertThrows(ComponentException.class, () -> settings.setHost("other"));
        assertEquals(211, e.getErrorCode());
        assertEquals("Cannot change Firewall Host while connected.", e.getMessage());
        settings.setConnected(false);
        settings.setHost("other");
        assertEquals("other", settings.getHost());
    }
}
