/*
 * Checks that PreEncodedValue keeps the content bytes of a decoded element and writes the element
 * back byte for byte.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class PreEncodedValueTest {
    @Test
    void writesTheDecodedBytesBackUnchanged() {
        byte[] der = HexFormat.of().parseHex("0c026869");
        PreEncodedValue value = new PreEncodedValue();
        assertEquals(4, value.decode(der, 0));
        // rawBytes holds only the two content bytes, without the tag or the length.
        assertArrayEquals(new byte[] {0x68, 0x69}, value.rawBytes);
        assertArrayEquals(der, value.toByteArray());
    }
}
