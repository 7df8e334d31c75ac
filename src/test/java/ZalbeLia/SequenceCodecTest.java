/*
 * Decodes fixed input with four element types, checking that each consumes every byte, marks
 * itself decoded and re-encodes the same bytes. DualDecoder gets the 8-byte input two; the others
 * get the 11-byte input three.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

// SequenceCodec, TbsSequence, ExtendedSequence and DualDecoder: fixed SEQUENCEs in three dialects.
class SequenceCodecTest {
    @Test
    void decodeEachFieldInOrderAndEncodeBack() {
        byte[] three = HexFormat.of().parseHex("3009020101020102020103");
        byte[] two = HexFormat.of().parseHex("3006020101020102");
        AsnElement[] elements = {new SequenceCodec(), new TbsSequence(), new ExtendedSequence(), new DualDecoder()};
        for (AsnElement element : elements) {
            byte[] der = element instanceof DualDecoder ? two : three;
            assertEquals(der.length, element.decode(der, 0));
            assertTrue(element.decoded);
            assertArrayEquals(der, element.toByteArray());
        }
        // Given the shorter input, TbsSequence is left undecoded as a whole while its signer field
        // still reports decoded.
        TbsSequence tbs = new TbsSequence();
        tbs.decode(two, 0);
        assertFalse(tbs.decoded);
        assertTrue(tbs.signer.decoded);
    }
}
