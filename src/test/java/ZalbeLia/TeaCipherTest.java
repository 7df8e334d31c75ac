package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class TeaCipherTest
{
    private static final HexFormat HEX = HexFormat.of();

    @Test
    void encryptsAndDecryptsATeaVector() throws Exception
    {
        int[] key = new int[4];
        // Fills the four ints from the 16 key bytes.
        TeaCipher.loadKey(HEX.parseHex("000102030405060708090a0b0c0d0e0f"), key);
        byte[] block = HEX.parseHex("0123456789abcdef");
        // The block is changed in place. Decryption needs the same third argument, 32.
        TeaCipher.encryptBlock(block, key, 32);
        assertEquals("14f0c75d2bebd98d", HEX.formatHex(block));
        TeaCipher.decryptBlock(block, key, 32);
        assertEquals("0123456789abcdef", HEX.formatHex(block));
    }
}
