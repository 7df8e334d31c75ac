package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class IntKeyedBlockModeTest
{
    private static final HexFormat HEX = HexFormat.of();

    @Test
    void encryptsTheDesVectorInEcbAndCbc() throws Exception
    {
        byte[] key = HEX.parseHex("0123456789abcdef");
        byte[] plain = HEX.parseHex("4e6f772069732074");
        IntKeyedBlockMode ecb = new IntKeyedBlockMode(key, new byte[8], 2, 1, 64);
        assertEquals("3fa40e8a984d4815", HEX.formatHex(ecb.doFinal(plain, 0, 8)));
        IntKeyedBlockMode cbc = new IntKeyedBlockMode(key, HEX.parseHex("1234567890abcdef"), 1, 1, 64);
        assertEquals("e5c7cdde872bf27c", HEX.formatHex(cbc.doFinal(plain, 0, 8)));
    }
}
