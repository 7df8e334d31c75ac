/*
 * Round-trips a SafeContents holding one certificate bag. Decode must consume every byte and yield
 * a single SafeBagElement wrapping a CertBag, and re-encoding must give the input back.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SafeContentsElementTest {
    @Test
    void decodesTheCertificateBagAndEncodesItBack() throws Exception {
        byte[] der = Pkcs12SafeBagCodecTest.safeContents(1);
        SafeContentsElement contents = new SafeContentsElement();
        assertEquals(der.length, contents.decode(der, 0));
        assertEquals(1, contents.elements.size());
        SafeBagElement bag = (SafeBagElement) contents.elements.get(0);
        assertEquals("1.2.840.113549.1.12.10.1.3", bag.contentType.oid);
        assertTrue(bag.content.inner instanceof CertBag);
        assertArrayEquals(der, contents.toByteArray());
        // Adding a ContextElement child after decoding makes toByteArray fail with DecodeException
        // code 222 instead of encoding it.
        contents.addChild(new ContextElement());
        assertEquals(222, assertThrows(DecodeException.class, () -> contents.toByteArray()).getErrorCode());
    }
}
