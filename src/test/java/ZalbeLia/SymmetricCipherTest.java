package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class SymmetricCipherTest
{
    private static final HexFormat HEX = HexFormat.of();

    @Test
    void aesEncryptsFips197ExampleAndDecryptsIt() throws Exception
    {
        SymmetricCipher aes = SymmetricCipher.getInstance("AES");
        aes.setKey(HEX.parseHex("000102030405060708090a0b0c0d0e0f"));
        // The IV is sixteen zero bytes, and key and IV are both set before either transform is
        // created.
        aes.setIv(new byte[16]);
        byte[] plain = HEX.parseHex("00112233445566778899aabbccddeeff");
        byte[] cipher = aes.createEncryptor().doFinal(plain, 0, 16);
        assertEquals("69c4e0d86a7b0430d8cdb78070b4c55a", HEX.formatHex(cipher));
        assertArrayEquals(plain, aes.createDecryptor().doFinal(cipher, 0, 16));
    }

    @Test
    void eachNamedEngineEncryptsItsPublishedVectorInEcbAndDecryptsIt() throws Exception
    {
        String[][] vectors = {
            {"DES", "0123456789abcdef", "4e6f772069732074", "3fa40e8a984d4815"},
            {"3DES", "0123456789abcdef23456789abcdef01456789abcdef0123",
                HEX.formatHex("The qufck brown fox jump".getBytes(StandardCharsets.US_ASCII)),
                "a826fd8ce53b855fcce21c8112256fe668d5c05dd9b6b900"},
            {"CAST5", "0123456712345678234567893456789a", "0123456789abcdef", "238b4fe5847e44b2"},
            {"BLOWFISH", "0000000000000000", "0000000000000000", "4ef997456198dd78"},
            {"TWOFISH", "00000000000000000000000000000000", "00000000000000000000000000000000",
                "9f589f5cf6122c32b6bfec2f2ae8c35a"},
            {"IDEA", "00010002000300040005000600070008", "0000000100020003", "11fbed2b01986de5"},
            {"RC4", HEX.formatHex("Key".getBytes(StandardCharsets.US_ASCII)),
                HEX.formatHex("Plaintext".getBytes(StandardCharsets.US_ASCII)), "bbf316e8d940af0ad3"},
        };
        // Each vector holds name, key, plaintext and expected ciphertext, all in hex, so one loop
        // covers both the block and the stream engines.
        for (String[] vector : vectors) {
            SymmetricCipher cipher = SymmetricCipher.getInstance(vector[0]);
            // The mode is set on each new instance before its key, in the same order for every
            // engine.
            RandomBytes.setMode(cipher, 2);
            cipher.setKey(HEX.parseHex(vector[1]));
            byte[] plain = HEX.parseHex(vector[2]);
            byte[] encrypted = cipher.createEncryptor().doFinal(plain, 0, plain.length);
            // Block vectors are whole blocks (three for 3DES), and RC4's output has the 9 bytes of
            // its input, so equal lengths show that no padding is added. The algorithm name labels
            // any failure.
            assertEquals(vector[3], HEX.formatHex(encrypted), vector[0]);
            assertArrayEquals(plain, cipher.createDecryptor().doFinal(encrypted, 0, encrypted.length), vector[0]);
        }
    }

    @Test
    void refusesUnknownNamesAndKeySizes() throws Exception
    {
        // Names are matched exactly: lower-case aes is refused although AES is accepted, and the
        // message repeats the name as given.
        assertEquals("Cryptographic algorithm aes is not supported.",
            assertThrows(CryptoException.class, () -> SymmetricCipher.getInstance("aes")).getMessage());
        assertEquals("Key size is not valid for this algorithm.", assertThrows(CryptoException.class,
            () -> SymmetricCipher.getInstance("AES").setKey(new byte[10])).getMessage());
        // DES refuses a 128-bit block size.
        assertThrows(CryptoException.class, () -> SymmetricCipher.getInstance("DES").setBlockSize(128));
        assertInstanceOf(AesCipher.class, SymmetricCipher.getDefault());
    }
}
