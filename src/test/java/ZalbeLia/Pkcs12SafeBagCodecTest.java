/*
 * Checks Pkcs12SafeBagCodec against a key bag read from a sample PKCS#12 file, a bag of unknown
 * type and a truncated bag. The safeContents helper walks the PFX with DerInputStream: it skips
 * the version and unwraps the data ContentInfo to reach the AuthenticatedSafe. It then skips to
 * the wanted item and unwraps that ContentInfo as well, so tests get the raw SafeContents bytes.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class Pkcs12SafeBagCodecTest {
    // The SafeContents of item index of the AuthenticatedSafe of ks.p12.
    static byte[] safeContents(int index) throws Exception {
        DerInputStream pfx = new DerInputStream(Samples.read("ks.p12"));
        pfx.readHeader();
        // A PFX starts with its version, which is skipped to reach the authSafe ContentInfo.
        pfx.skipElement();
        DerInputStream items = new DerInputStream(dataOf(pfx.readContents()));
        items.readHeader();
        for (int i = 0; i < index; i++) {
            items.skipElement();
        }
        return dataOf(items.readContents());
    }

    // The octets of a ContentInfo {data, [0] OCTET STRING}.
    private static byte[] dataOf(byte[] contentInfo) {
        DerInputStream in = new DerInputStream(contentInfo);
        in.skipElement();
        // Two layers are stripped here: first the [0] wrapper, then the OCTET STRING inside it.
        return new DerInputStream(in.readContents()).readContents();
    }

    @Test
    void decodesTheKeyBagAndEncodesItBack() throws Exception {
        byte[] contents = safeContents(0);
        Pkcs12SafeBagCodec bag = new Pkcs12SafeBagCodec();
        // decode begins after the SafeContents SEQUENCE header. A length byte of 0x82 means two
        // length octets follow, which makes a four-byte header; otherwise the short form gives two
        // bytes.
        int start = contents[1] == (byte) 0x82 ? 4 : 2;
        // decode returns the end offset, and that offset must reach the end of the SafeContents,
        // so this single bag fills it.
        assertEquals(contents.length, bag.decode(contents, start));
        assertTrue(bag.content.inner instanceof ShroudedKeyBag);
        assertTrue(bag.attributes.isPresent());
        DerInputStream out = new DerInputStream();
        // encode writes the bag alone, and wrap rebuilds the outer SafeContents SEQUENCE that
        // decode was started past, so the output can be compared with the whole input.
        bag.encode(out);
        out.wrap(0x30);
        assertArrayEquals(contents, out.toByteArray());
    }

    @Test
    void refusesAnUnknownBagType() throws Exception {
        byte[] der = {0x30, 5, 6, 3, 0x2A, 3, 4};
        // For an unrecognised bag type the error code is expected to be 224.
        assertEquals(224, assertThrows(FileException.class, () -> new Pkcs12SafeBagCodec().decode(der, 0)).getErrorCode());
    }

    @Test
    void leavesABagWhoseContentIsCutUndecoded() {
        // a key bag whose EncryptedPrivateKeyInfo claims 5 bytes that are not there
        byte[] cut = HexFormat.of().parseHex("3011060b2a864886f70d010c0a0102a0023005");
        Pkcs12SafeBagCodec bag = new Pkcs12SafeBagCodec();
        // No exception is expected here; the cut content only leaves decoded false.
        bag.decode(cut, 0);
        assertFalse(bag.decoded);
    }
}
