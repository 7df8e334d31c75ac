package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import org.junit.jupiter.api.Test;

class SubjectPublicKeyInfoTest {
    // A new key pair of the JDK: EC on secp256r1, RSA and DSA of 2048 bits.
    static KeyPair keyPair(String algorithm) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
            generator.initialize(algorithm.equals("EC") ? 256 : 2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            // Checked generator exceptions become unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    static byte[] encodedKey(String algorithm) {
        // The JDK returns a public key encoded as an X.509 SubjectPublicKeyInfo, which is the form
        // both test classes read.
        return keyPair(algorithm).getPublic().getEncoded();
    }

    @Test
    void readsTheKeyOfEachAlgorithmAndEncodesBack() throws Exception {
        byte[] rsa = encodedKey("RSA");
        SubjectPublicKeyInfo info = new SubjectPublicKeyInfo();
        assertEquals(rsa.length, info.read(rsa, 0));
        RsaPublicKey key = (RsaPublicKey) info.key;
        // Signum 1 reads the content as unsigned, so the leading zero byte of a DER integer does
        // not change the 2048-bit length.
        assertEquals(2048, new BigInteger(1, key.first.content).bitLength());
        assertEquals(65537, key.second.value);
        assertArrayEquals(rsa, info.toByteArray());

        info = new SubjectPublicKeyInfo();
        info.read(encodedKey("DSA"), 0);
        assertTrue(info.key instanceof IntegerField);
        info = new SubjectPublicKeyInfo();
        info.read(encodedKey("EC"), 0);
        // An uncompressed secp256r1 point is one prefix byte plus two 32-byte coordinates, giving
        // 65.
        assertEquals(65, ((BitString) info.key).data.length);
    }

    @Test
    void refusesOtherKeysAndUnusedBits() throws Exception {
        byte[] pss = encodedKey("RSA");
        // One byte of the encoding is overwritten; read then refuses the key with code 225.
        pss[14] = 10;
        EncodingException e = assertThrows(EncodingException.class, () -> new SubjectPublicKeyInfo().read(pss, 0));
        assertEquals(225, e.getErrorCode());
        byte[] unused = encodedKey("RSA");
        unused[23] = 1;
        assertThrows(EncodingException.class, () -> new SubjectPublicKeyInfo().read(unused, 0));
    }
}
