/*
 * Checks that DigestAlgorithmList decodes a DER set of algorithm identifiers and encodes it back
 * unchanged. It also checks that the list refuses to encode an item of another type.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class DigestAlgorithmListTest {
    @Test
    void decodesEachAlgorithmAndEncodesBack() {
        byte[] der = HexFormat.of().parseHex("310f300d06096086480165030402010500");
        DigestAlgorithmList list = new DigestAlgorithmList();
        // decode returns the bytes consumed, here the whole input, and sets decoded.
        assertEquals(der.length, list.decode(der, 0));
        assertTrue(list.decoded);
        assertArrayEquals(der, list.toByteArray());
        assertEquals("2.16.840.1.101.3.4.2.1", ((DigestAlgorithmIdentifier) list.elements.get(0)).oid.value);
    }

    @Test
    void refusesAnItemOfAnotherType() {
        DigestAlgorithmList list = new DigestAlgorithmList();
        list.addChild(new IntegerField());
        // addChild accepts the wrong child; the failure, error code 222, only comes at encoding.
        assertEquals(222, assertThrows(DriverException.class, () -> list.toByteArray()).getErrorCode());
    }
}
