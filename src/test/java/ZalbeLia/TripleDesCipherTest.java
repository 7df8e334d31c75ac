package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class TripleDesCipherTest
{
    @Test
    void encryptsWithThreeEqualKeysInCbcWithPadding() throws Exception
    {
        HexFormat hex = HexFormat.of();
        // With three equal keys, E-D-E collapses to single DES, so with a zero IV the first output
        // block matches the DES vector in SymmetricCipherTest. The 8 input bytes grow to 16
        // because padding adds a whole block.
        byte[] key = hex.parseHex("0123456789abcdef0123456789abcdef0123456789abcdef");
        byte[] out = TripleDesCipher.encryptDesEde("Now is t".getBytes(StandardCharsets.US_ASCII), key, new byte[8]);
        assertEquals("3fa40e8a984d48151efa4a588149de70", hex.formatHex(out));
    }

    @Test
    void usesASixteenByteKeyAsK1K2K1() throws Exception
    {
        HexFormat hex = HexFormat.of();
        byte[] clear = "Now is t".getBytes(StandardCharsets.US_ASCII);
        // The 24-byte key repeats the first 8 bytes of the 16-byte key as its third key, so equal
        // outputs show a 16-byte key is used as K1, K2, K1.
        byte[] out16 = TripleDesCipher.encryptDesEde(clear, hex.parseHex("0123456789abcdef23456789abcdef01"), new byte[8]);
        byte[] out24 = TripleDesCipher.encryptDesEde(clear,
            hex.parseHex("0123456789abcdef23456789abcdef010123456789abcdef"), new byte[8]);
        assertEquals(hex.formatHex(out24), hex.formatHex(out16));
    }
}
