/*
 * Exercises AesCipherConfig encryption and decryption in three ways. A known-answer check uses a
 * 256-bit key and an all-zero IV. Round trips cover two block sizes and five mode numbers with
 * generated keys and IVs. A final check covers the error for a bad key length.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class AesCipherConfigTest
{
    private static final HexFormat HEX = HexFormat.of();

    @Test
    void encryptsFips197ExampleWithA256BitKey() throws Exception
    {
        AesCipherConfig config = new AesCipherConfig();
        byte[] key = HEX.parseHex("000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f");
        byte[] plain = HEX.parseHex("00112233445566778899aabbccddeeff");
        // This uses the overload taking an explicit key and IV, and finish handles the whole
        // 16-byte block in one call.
        byte[] cipher = config.createEncryptor(key, new byte[16]).finish(plain, 0, 16);
        assertEquals("8ea2b7ca516745bfeafc49904b496089", HEX.formatHex(cipher));
        assertArrayEquals(plain, config.createDecryptor(key, new byte[16]).finish(cipher, 0, 16));
    }

    @Test
    void wideBlocksAndFeedbackModesDecryptWhatTheyEncrypt() throws Exception
    {
        byte[] plain = new byte[96];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) i;
        }
        // blockBits takes only 128 and 256. Each pair of block size and mode gets a fresh config,
        // so no key or IV carries over between cases.
        for (int blockBits = 128; blockBits <= 256; blockBits += 128) {
            for (int mode = 1; mode <= 5; mode++) {
                AesCipherConfig config = new AesCipherConfig();
                config.setBlockSize(blockBits);
                config.setMode(mode);
                // The key and IV are generated on the config itself, so the no-argument
                // createEncryptor() and createDecryptor() share them. The 96 bytes fill whole
                // blocks at both sizes: six of 16 bytes or three of 32.
                config.generateKey();
                config.generateIv();
                byte[] cipher = config.createEncryptor().finish(plain, 0, plain.length);
                assertArrayEquals(plain, config.createDecryptor().finish(cipher, 0, cipher.length),
                    "block " + blockBits + ", mode " + mode);
            }
        }
    }

    @Test
    void refusesAnInvalidKeySize()
    {
        // setKey refuses a 10-byte key with a CryptoException carrying exactly this message.
        assertEquals("Key size is not valid for this algorithm.",
            assertThrows(CryptoException.class, () -> new AesCipherConfig().setKey(new byte[10])).getMessage());
    }
}
