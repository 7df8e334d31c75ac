/*
 * Checks that ContextTaggedField decodes the element wrapped inside its tag, either into a new
 * element or into one the caller supplies, and that it encodes the element back.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class ContextTaggedFieldTest {
    @Test
    void decodesTheInnerElementAndEncodesBack() {
        byte[] der = HexFormat.of().parseHex("a003020102ff");
        ContextTaggedField field = new ContextTaggedField();
        // decode returns the 5 bytes consumed and stops before the trailing byte, which the
        // re-encoding also lacks.
        assertEquals(5, field.decode(der, 0));
        assertEquals(2, field.innerElement.tag);
        assertArrayEquals(new byte[] {2}, field.innerElement.contents);
        assertArrayEquals(HexFormat.of().parseHex("a003020102"), field.toByteArray());
    }

    @Test
    void decodesIntoTheGivenElement() {
        IntegerField inner = new IntegerField();
        new ContextTaggedField().decodeWith(HexFormat.of().parseHex("a003020107"), 0, inner);
        assertEquals(7, inner.value);
    }
}
