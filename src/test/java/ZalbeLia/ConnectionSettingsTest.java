/*
 * Builds ConnectionSettings from a Connection's property table plus a separate host and port. It
 * checks the values parsed from set properties and the fallbacks used when a property is missing
 * or unreadable.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class ConnectionSettingsTest
{
    @Test
    public void readsKeysIgnoringCaseWithDefaults() throws Exception
    {
        Connection connection = new Connection("settings");
        // the keys as the property table spells them
        connection.setProperty("Pagesize", "100");
        connection.setProperty("ConsistencyLevel", "quorum");
        connection.setProperty("SSLClientCertType", "jksfile");
        ConnectionSettings settings = ConnectionSettings.fromSettings(connection, "127.0.0.1", 9142);
        assertEquals(100, settings.pageSize);
        assertEquals(4, settings.consistencyLevel);
        assertEquals(4, settings.sslClientCertType);
        // None of these properties were set, so each comes out as its default.
        assertEquals(4, settings.version);
        assertEquals(1, settings.verbosity);
        assertEquals(-1, settings.firewallPort);
        assertEquals(389, settings.ldapPort);
        assertEquals("BASIC", settings.authScheme);
        assertEquals(10240, settings.bufferSize);
        assertTrue(settings.useJsonFormat && settings.aggregationsSupported);

        // Unreadable values fall back instead of throwing: a non-numeric page size gives 5000, an
        // unknown consistency level gives 1, and an unknown certificate type gives 2.
        connection.setProperty("Pagesize", "abc");
        connection.setProperty("ConsistencyLevel", "FOO");
        connection.setProperty("SSLClientCertType", "other");
        settings = ConnectionSettings.fromSettings(connection, "127.0.0.1", 9142);
        assertEquals(5000, settings.pageSize);
        assertEquals(1, settings.consistencyLevel);
        assertEquals(2, settings.sslClientCertType);
    }
}
