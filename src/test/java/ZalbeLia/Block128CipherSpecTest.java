/*
 * Checks Block128CipherSpec against CAST-128 vectors with a 16-byte and a 10-byte key, decrypting
 * each ciphertext back. It also checks that a block size other than 64 bits is refused.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class Block128CipherSpecTest
{
    private static final HexFormat HEX = HexFormat.of();

    @Test
    void encryptsCast128VectorsOfRfc2144AndDecryptsThem() throws Exception
    {
        String[][] vectors = {
            {"0123456712345678234567893456789a", "238b4fe5847e44b2"},
            {"01234567123456782345", "eb6a711a2c02271b"},
        };
        byte[] plain = HEX.parseHex("0123456789abcdef");
        for (String[] vector : vectors) {
            Block128CipherSpec spec = new Block128CipherSpec();
            spec.setKey(HEX.parseHex(vector[0]));
            // The 8-byte zero IV matches the 64-bit block, and doFinal on exactly 8 bytes
            // processes one block.
            spec.setIv(new byte[8]);
            byte[] cipher = spec.createEncryptor().doFinal(plain, 0, 8);
            assertEquals(vector[1], HEX.formatHex(cipher));
            assertArrayEquals(plain, spec.createDecryptor().doFinal(cipher, 0, 8));
        }
        // the block sizes are checked against the block ranges: 64 bits only
        assertThrows(CryptoException.class, () -> new Block128CipherSpec().setBlockSize(72));
    }
}
