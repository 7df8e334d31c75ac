/*
 * Checks that DeferredSettings holds values until attach, then copies them into the ClientTarget
 * and reads and writes through it. A clone taken before attach keeps its own values.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DeferredSettingsTest
{
    @Test
    void keepsValuesUntilAttachedThenWritesThroughAndClones() throws Exception
    {
        DeferredSettings settings = new DeferredSettings();
        settings.setAlias("a");
        settings.setTimeoutSeconds(30);
        DeferredSettings copy = (DeferredSettings)settings.clone();

        ClientTarget target = new ClientTarget();
        settings.attach(target);
        assertEquals("a", target.getAlias());
        assertEquals(30, target.getTimeoutSeconds());
        settings.setRealm("R");
        assertEquals("R", target.getRealm());
        // A change made on the target is visible through settings but not through the earlier
        // copy.
        target.setAlias("b");
        assertEquals("b", settings.getAlias());
        assertEquals("a", copy.getAlias());
    }
}
