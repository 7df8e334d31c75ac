/*
 * Checks IntKeyedBlockMode in ECB on one DES block: an 8-byte key, an all-zero 8-byte IV and an
 * 8-byte plaintext must encrypt to the expected block.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class IntKeyedBlockModeTest
{
    @Test
    void encryptsTheDesVectorInEcb() throws Exception
    {
        HexFormat hex = HexFormat.of();
        IntKeyedBlockMode ecb = new IntKeyedBlockMode(hex.parseHex("0123456789abcdef"), new byte[8], 2, 1, 64);
        assertEquals("3fa40e8a984d4815", hex.formatHex(ecb.doFinal(hex.parseHex("4e6f772069732074"), 0, 8)));
    }
}
