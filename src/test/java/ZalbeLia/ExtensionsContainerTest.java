/*
 * Checks how ExtensionsContainer decodes and encodes DER. decode returns the number of bytes it
 * consumed and sets flags that tell whether the input was complete. A round trip must give back
 * the same bytes, and encoding refuses a child that is not an Extension.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class ExtensionsContainerTest {
    // subjectAltName dNSName "ab", then keyUsage
    private static final byte[] EXTENSIONS = HexFormat.of().parseHex(
        "301a300d0603551d110406300482026162" + "30090603551d0f04020500");

    @Test
    void decodesEachExtensionAndEncodesBack() {
        ExtensionsContainer list = new ExtensionsContainer();
        // Consuming the whole array means decode stopped exactly at the end of the outer sequence.
        assertEquals(EXTENSIONS.length, list.decode(EXTENSIONS, 0));
        assertTrue(list.complete);
        assertEquals(2, list.childCount());
        assertTrue(list.getChild(1) instanceof Extension);
        // Re-encoding must reproduce the input byte for byte.
        assertArrayEquals(EXTENSIONS, list.toByteArray());
    }

    @Test
    void readsIndefiniteLengthToItsEndMarkerAndWaitsOnShortInput() {
        ExtensionsContainer list = new ExtensionsContainer();
        // The input is 8 bytes, but decode reports 7, so the byte after the end marker is left
        // unread.
        assertEquals(7, list.decode(HexFormat.of().parseHex("3080020105000002"), 0));
        assertEquals(1, list.childCount());
        assertTrue(list.decoded);
        ExtensionsContainer partial = new ExtensionsContainer();
        // This input stops before its end marker; decode returns without throwing, and decoded
        // stays false.
        partial.decode(HexFormat.of().parseHex("30800201050201"), 0);
        assertFalse(partial.decoded);
    }

    @Test
    void refusesAChildThatIsNotAnExtension() {
        ExtensionsContainer list = new ExtensionsContainer();
        // addChild accepts a child that is not an Extension; the check only happens when encoding,
        // which throws FileException with code 222.
        list.addChild(new IntegerField());
        FileException e = assertThrows(FileException.class, () -> list.toByteArray());
        assertEquals(222, e.getErrorCode());
    }
}
