/*
 * Decodes a small DER set of certificate entries, checks that it encodes back to the same bytes,
 * then checks that adding a child that is not a certificate makes encoding fail with error code
 * 222.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class CertificateListSequenceTest {
    @Test
    void keepsEachCertificateAndRefusesOtherElements() {
        byte[] der = HexFormat.of().parseHex("3106300205003000");
        CertificateListSequence list = new CertificateListSequence();
        // Decoding from offset 0 is expected to return the full input length.
        assertEquals(der.length, list.decode(der, 0));
        assertTrue(list.elements.get(1) instanceof CertificateEntry);
        // Without changes, encoding must reproduce the input byte for byte.
        assertArrayEquals(der, list.toByteArray());
        list.addChild(new ContextElement());
        // The new ContextElement is refused only at encoding time, not when addChild is called.
        assertEquals(222, assertThrows(DecodeException.class, () -> list.toByteArray()).getErrorCode());
    }
}
