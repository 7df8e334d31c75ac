/*
 * Checks that ProtocolVersion stores a major and a minor number and treats the minor number as a
 * set of flag bits.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ProtocolVersionTest
{
    @Test
    void flagsAreBitsOfTheMinorNumberIncludingTheTopBit()
    {
        ProtocolVersion version = new ProtocolVersion();
        assertEquals(0, version.setVersion((short)3, (short)5));
        // Minor 5 is binary 101, so flag 4 is set and flag 2 is not.
        assertTrue(version.hasFlag((short)4));
        assertFalse(version.hasFlag((short)2));
        version.setVersion((short)3, (short)0x8000);
        // (short)0x8000 is negative as a short, yet its bit still counts as a flag.
        assertTrue(version.hasFlag((short)0x8000));
    }
}
