/*
 * Round-trips an AttributeValueSet through DER encoding, and checks that encoding fails for a
 * child that is not a tag value.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class AttributeValueSetTest {
    @Test
    void keepsEachValueAndEncodesBack() {
        // friendlyName "test" as a BMPString
        byte[] der = HexFormat.of().parseHex("310a1e080074006500730074");
        AttributeValueSet set = new AttributeValueSet();
        // decode returns the count of bytes consumed, here the whole buffer, and yields one item;
        // encoding again gives back identical bytes.
        assertEquals(der.length, set.decode(der, 0));
        assertEquals(1, set.items.size());
        assertArrayEquals(der, set.toByteArray());
    }

    @Test
    void refusesAnItemThatIsNotATagValue() {
        AttributeValueSet set = new AttributeValueSet();
        set.addChild(new ObjectIdentifier());
        // The failure comes as an EncodingException whose error code is checked rather than its
        // message.
        assertEquals(222, assertThrows(EncodingException.class, () -> set.toByteArray()).getErrorCode());
    }
}
