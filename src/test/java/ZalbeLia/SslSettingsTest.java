/*
 * SslSettings matches nothing before update, and afterwards matches only the flag and the very
 * profile object passed last. A second new SslProfile does not match.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.net.ssl.SSLSocketFactory;
import org.junit.jupiter.api.Test;

class SslSettingsTest
{
    @Test
    void matchesOnlyTheFlagAndProfileOfTheLastUpdate() throws Exception
    {
        SslSettings settings = new SslSettings();
        SslProfile profile = new SslProfile();
        assertFalse(settings.matches(true, profile));
        settings.update((SSLSocketFactory)SSLSocketFactory.getDefault(), true, profile);
        assertTrue(settings.matches(true, profile));
        assertFalse(settings.matches(false, profile));
        assertFalse(settings.matches(true, new SslProfile()));
    }
}
