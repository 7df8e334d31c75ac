/*
 * Checks that PairSection decodes a DER sequence of two integers, encodes it back unchanged, and
 * stays invalid when the input is cut short.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class PairSectionTest {
    @Test
    void decodesTwoIntegersAndEncodesThemBack() {
        byte[] der = HexFormat.of().parseHex("3006020101020102");
        PairSection pair = new PairSection();
        // decode returns the offset just past the sequence, here all 8 bytes.
        assertEquals(8, pair.decode(der, 0));
        assertEquals(1, pair.first.value);
        assertEquals(2, pair.second.value);
        assertArrayEquals(der, pair.toByteArray());
    }

    @Test
    void shortInputLeavesItUndecoded() {
        PairSection pair = new PairSection();
        // The input is the first test's bytes without the last one, and a return of 0 marks
        // failure.
        assertEquals(0, pair.decode(HexFormat.of().parseHex("30060201010201"), 0));
        assertFalse(pair.valid);
    }
}
