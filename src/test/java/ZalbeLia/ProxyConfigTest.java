/*
 * Checks ProxyConfig's bypass-list matching for hosts, ports and schemes, and its backtracking
 * over wildcards. It also checks reading the Windows proxy settings from the registry while
 * os.name is faked.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ProxyConfigTest
{
    /**
     * The registry key that the proxy values are written under.
     */
    private static final String KEY = "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings";

    @Test
    void matchesHostsPortsAndSchemesOfTheBypassList()
    {
        // Entries are split on ';' with surrounding spaces ignored. An entry can be a host
        // pattern, a port, or a scheme ending in '://'.
        String list = "*.local; 10.*;8080;http://";
        // Host patterns match regardless of case.
        assertTrue(ProxyConfig.matchesBypassList(list, "Server.LOCAL", 0, null));
        assertTrue(ProxyConfig.matchesBypassList(list, "10.0.0.5", 0, null));
        assertTrue(ProxyConfig.matchesBypassList(list, "example.com", 8080, null));
        // Schemes also match regardless of case, and https does not count as http.
        assertTrue(ProxyConfig.matchesBypassList(list, "example.com", 443, "HTTP"));
        assertFalse(ProxyConfig.matchesBypassList(list, "example.com", 443, "https"));
        // A null list matches nothing.
        assertFalse(ProxyConfig.matchesBypassList(null, "example.com", 0, null));
    }

    @Test
    void wildcardsTryLaterOccurrences()
    {
        // Matching at the first 'c' in abcbc leaves 'bc' unmatched, so the star has to extend to
        // the last 'c'.
        assertTrue(ProxyConfig.matchesBypassList("a*c", "abcbc", 0, null));
        assertTrue(ProxyConfig.matchesBypassList("*.foo.com", "x.foo.com.y.foo.com", 0, null));
        // A star may match nothing at all.
        assertTrue(ProxyConfig.matchesBypassList("server*", "server", 0, null));
        assertFalse(ProxyConfig.matchesBypassList("a*c", "abcb", 0, null));
    }

    @Test
    void readsTheInternetSettingsOfTheRegistryOnWindows()
    {
        String os = System.getProperty("os.name");
        try
        {
            // os.name is switched so the Windows branch runs; the finally block restores it for
            // later tests, even if an assert fails.
            System.setProperty("os.name", "Windows 11");
            WindowsRegistry.putValue(KEY, "ProxyEnable", "1");
            WindowsRegistry.putValue(KEY, "ProxyServer", "http=proxy:3128");
            WindowsRegistry.putValue(KEY, "ProxyOverride", "*.corp;<local>");
            assertTrue(ProxyConfig.isWindowsProxyEnabled(true));
            assertEquals("http=proxy:3128", ProxyConfig.getWindowsProxyServer(true));
            // db.corp matches the *.corp entry of ProxyOverride.
            assertTrue(ProxyConfig.isProxyBypassed("db.corp", 0, null));
            assertFalse(ProxyConfig.isProxyBypassed("db.example", 0, null));
        }
        finally
        {
            System.setProperty("os.name", os);
        }
        // With the real os.name back, the asserts expect the non-Windows answers: proxy disabled
        // and an empty server string.
        assertFalse(ProxyConfig.isWindowsProxyEnabled(true));
        assertEquals("", ProxyConfig.getWindowsProxyServer(true));
    }
}
