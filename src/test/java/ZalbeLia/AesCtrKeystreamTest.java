/*
 * Checks AesCtrKeystream, which XORs data in place with AES output of a counter. The counter
 * carries on across calls, and input that is not made of whole 16-byte blocks is refused.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class AesCtrKeystreamTest
{
    private static final HexFormat HEX = HexFormat.of();

    @Test
    void xorsAesOfALittleEndianCounterFromOne() throws Exception
    {
        AesCtrKeystream keystream = new AesCtrKeystream(HEX.parseHex("000102030405060708090a0b0c0d0e0f"));
        byte[] block = new byte[16];
        // XOR into zeros leaves the keystream itself, so the expected hex is the raw first
        // keystream block.
        keystream.xorInPlace(block);
        assertEquals("e37cd363dd7c87a09aff0e3e60e09c82", HEX.formatHex(block));
        byte[] blocks = new byte[32];
        // The second call continues the counter rather than restarting it, so its first 16 bytes
        // differ from the first block.
        keystream.xorInPlaceAll(blocks);
        assertEquals("fb8ae31ba5db9cad97364d8722d47326", HEX.formatHex(blocks, 0, 16));
    }

    @Test
    void refusesPartialBlocks() throws Exception
    {
        AesCtrKeystream keystream = new AesCtrKeystream(new byte[16]);
        // Each method has its own message: xorInPlace rejects 15 bytes and xorRange rejects a
        // 20-byte range.
        assertEquals("Wrong data size for AES encryption.",
            assertThrows(IOException.class, () -> keystream.xorInPlace(new byte[15])).getMessage());
        assertEquals("EncryptData: Block size mismatch.",
            assertThrows(IOException.class, () -> keystream.xorRange(new byte[20], 0, 20)).getMessage());
    }
}
