/*
 * Decodes DER-encoded object identifiers to dotted text. It checks that the whole input is
 * consumed and that re-encoding gives back the same bytes.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class ObjectIdentifierTest {
    private static String decode(String hex) {
        ObjectIdentifier oid = new ObjectIdentifier();
        byte[] der = HexFormat.of().parseHex(hex);
        // The value returned by decode must equal the input length, so the whole element has been
        // read.
        assertEquals(der.length, oid.decode(der, 0));
        assertArrayEquals(der, oid.toByteArray());
        return oid.identifier;
    }

    @Test
    void decodesToDottedTextAndEncodesBack() {
        assertEquals("2.5.29.17", decode("0603551d11"));
        assertEquals("1.2.840.113549.1.1.1", decode("06092a864886f70d010101"));
    }

    @Test
    void firstArcTwoTakesEveryValueFromEighty() {
        // The contents 88 37 form one base-128 number: 0x88 carries 8 with the continuation bit
        // and 0x37 gives 55, so 8*128+55 = 1079. From 80 upward the first arc is 2, and the second
        // arc is 1079-80 = 999.
        assertEquals("2.999", decode("06028837"));
    }

    @Test
    void emptyContentsFail() {
        // A tag followed by length 0 has no subidentifiers and must be rejected.
        FileException e = assertThrows(FileException.class, () -> new ObjectIdentifier().decode(new byte[] {6, 0}, 0));
        assertEquals(446, e.getErrorCode());
    }
}
