package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SubjectPublicKeyInfoParserTest {
    @Test
    void readsTheKeyOfEachAlgorithmAndEncodesBack() throws Exception {
        byte[] dsa = SubjectPublicKeyInfoTest.encodedKey("DSA");
        SubjectPublicKeyInfoParser parser = new SubjectPublicKeyInfoParser();
        // decodeHeader returns the offset past the structure, so a full read from 0 equals the
        // array length.
        assertEquals(dsa.length, parser.decodeHeader(dsa, 0));
        assertEquals("1.2.840.10040.4.1", parser.algorithmId.oid.identifier);
        assertTrue(parser.publicKey instanceof DsaPublicKey && parser.publicKey.decoded);
        assertArrayEquals(dsa, parser.toByteArray());

        parser = new SubjectPublicKeyInfoParser();
        parser.decodeHeader(SubjectPublicKeyInfoTest.encodedKey("RSA"), 0);
        assertTrue(parser.publicKey instanceof RsaPublicKey && parser.publicKey.decoded);
    }

    @Test
    void refusesOtherKeys() throws Exception {
        byte[] pss = SubjectPublicKeyInfoTest.encodedKey("RSA");
        // This is the same one-byte edit as in SubjectPublicKeyInfoTest; this parser reports it as
        // a DecodeException with code 225.
        pss[14] = 10;
        DecodeException e = assertThrows(DecodeException.class, () -> new SubjectPublicKeyInfoParser().decodeHeader(pss, 0));
        assertEquals(225, e.getErrorCode());
    }
}
