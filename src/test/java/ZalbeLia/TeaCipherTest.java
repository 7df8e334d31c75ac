package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class TeaCipherTest
{
    private static final HexFormat HEX = HexFormat.of();

    @Test
    void encryptsAndDecryptsTeaVectors() throws Exception
    {
        String[][] vectors = {
            {"00000000000000000000000000000000", "0000000000000000", "41ea3a0a94baa940"},
            {"000102030405060708090a0b0c0d0e0f", "0123456789abcdef", "14f0c75d2bebd98d"},
        };
        for (String[] vector : vectors) {
            int[] key = new int[4];
            TeaCipher.loadKey(HEX.parseHex(vector[0]), key);
            byte[] block = HEX.parseHex(vector[1]);
            TeaCipher.encryptBlock(block, key, 32);
            assertEquals(vector[2], HEX.formatHex(block));
            TeaCipher.decryptBlock(block, key, 32);
            assertEquals(vector[1], HEX.formatHex(block));
        }
    }
}
