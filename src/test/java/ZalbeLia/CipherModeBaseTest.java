/*
 * Tests the block-mode layer of SymmetricCipher with AES in three ways: against the NIST SP
 * 800-38A vectors, against the JDK's ciphertext-stealing cipher, and across its padding settings.
 * Every case is built by aes(), which sets key, IV, mode, padding and feedback size. It then goes
 * through roundTrip(), which encrypts with one transform and requires a second transform to
 * decrypt back to the input before the ciphertext is compared.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

class CipherModeBaseTest
{
    private static final HexFormat HEX = HexFormat.of();
    // NIST SP 800-38A, appendix F
    private static final byte[] KEY = HEX.parseHex("2b7e151628aed2a6abf7158809cf4f3c");
    private static final byte[] IV = HEX.parseHex("000102030405060708090a0b0c0d0e0f");
    private static final byte[] PLAIN = HEX.parseHex(
        "6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e51");

    /**
     * The mode is set through RandomBytes.setMode while padding is a plain field. The tests pass 0
     * feedback bits wherever they do not vary the feedback size.
     */
    private static SymmetricCipher aes(int mode, int padding, int feedbackBits) throws Exception
    {
        SymmetricCipher aes = SymmetricCipher.getInstance("AES");
        aes.setKey(KEY);
        aes.setIv(IV);
        RandomBytes.setMode(aes, mode);
        aes.padding = padding;
        aes.setFeedbackBits(feedbackBits);
        return aes;
    }

    /**
     * Returns the ciphertext only after the decryption check has passed, so callers compare output
     * known to decrypt correctly.
     */
    private static byte[] roundTrip(SymmetricCipher cipher, byte[] plain) throws Exception
    {
        byte[] encrypted = cipher.createEncryptor().doFinal(plain, 0, plain.length);
        assertArrayEquals(plain, cipher.createDecryptor().doFinal(encrypted, 0, encrypted.length));
        return encrypted;
    }

    @Test
    void modesGiveTheSp80038aVectors() throws Exception
    {
        assertEquals("7649abac8119b246cee98e9b12e9197d5086cb9b507219ee95db113a917678b2",
            HEX.formatHex(roundTrip(aes(1, 1, 0), PLAIN)));
        assertEquals("3ad77bb40d7a3660a89ecaf32466ef97f5d3d58503b9699de785895a96fdbaaf",
            HEX.formatHex(roundTrip(aes(2, 1, 0), PLAIN)));
        // Modes 3 and 4 share their first ciphertext block and part ways from the second block on,
        // as these two vectors show.
        assertEquals("3b3fd92eb72dad20333449f8e83cfb4a7789508d16918f03f53c52dac54ed825",
            HEX.formatHex(roundTrip(aes(3, 1, 0), PLAIN)));
        assertEquals("3b3fd92eb72dad20333449f8e83cfb4ac8a64537a0b3a93fcde3cdad9f1ce58b",
            HEX.formatHex(roundTrip(aes(4, 1, 0), PLAIN)));
        // With 8 feedback bits, 18 bytes encrypt to 18 bytes even though padding 1 is the
        // no-padding setting. So in this configuration the mode does not demand whole blocks.
        assertEquals("3b79424c9c0dd436bace9e0ed4586a4f32b9",
            HEX.formatHex(roundTrip(aes(4, 1, 8), Arrays.copyOf(PLAIN, 18))));
    }

    @Test
    void ciphertextStealingMatchesTheJdk() throws Exception
    {
        // Twenty bytes leave a partial final block, which mode 5 must handle without padding. Its
        // output has to match the JDK's ciphertext stealing byte for byte.
        byte[] plain = Arrays.copyOf(PLAIN, 20);
        Cipher jdk = Cipher.getInstance("AES/CTS/NoPadding");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        assertArrayEquals(jdk.doFinal(plain), roundTrip(aes(5, 1, 0), plain));
    }

    @Test
    void paddingsFillTheLastBlockAndAreRemovedOnDecryption() throws Exception
    {
        byte[] plain = HEX.parseHex("616263");
        for (int padding = 2; padding <= 5; padding++) {
            byte[] encrypted = roundTrip(aes(1, padding, 0), plain);
            // Decrypting with padding 1 leaves the filler in place, which exposes the whole
            // 16-byte block: 3 data bytes and 13 filler bytes.
            byte[] padded = aes(1, 1, 0).createDecryptor().doFinal(encrypted, 0, encrypted.length);
            assertEquals(16, padded.length);
            // Padding 3 leaves 0 in both checked bytes, while the other three end in 13, the
            // filler count. Padding 2 also has 13 just before it, and padding 4 has 0 there.
            assertEquals(padding == 3 ? 0 : 13, padded[15], "padding " + padding);
            // For padding 5 only the last byte is checked.
            if (padding != 5) {
                assertEquals(padding == 2 ? 13 : 0, padded[14], "padding " + padding);
            }
        }
    }

    @Test
    void refusesPartialBlocksWithoutPadding() throws Exception
    {
        // Padding 1 with 20 bytes, which is not a multiple of 16, must throw at doFinal with this
        // exact message.
        assertEquals("Length is not a multiple of InputBlockSize and Padding is set to None.",
            assertThrows(Exception.class,
                () -> aes(1, 1, 0).createEncryptor().doFinal(new byte[20], 0, 20)).getMessage());
    }
}
