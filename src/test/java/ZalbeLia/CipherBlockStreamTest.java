/*
 * Encrypts 64 zero bytes with CipherBlockStream and compares the result with a published ChaCha20
 * keystream block. Because the input is all zeros, the output is the keystream itself. The bytes
 * are split between an in-place process call and a doFinal call.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class CipherBlockStreamTest
{
    private static final HexFormat HEX = HexFormat.of();

    @Test
    void xorsTheChaCha20KeystreamOverTheData() throws Exception
    {
        // ChaCha20 with an all-zero key and nonce, block 0 (RFC 7539, A.1 test vector 1)
        CipherBlockStream stream = new CipherBlockStream(new byte[32], new byte[8], 1, 1, 0);
        // Forty bytes stop partway through the 64-byte block, so the doFinal half checks that the
        // keystream position carries over mid-block.
        byte[] first = new byte[40];
        // Input and output are the same array, so processing has to work in place.
        int done = stream.process(first, 0, 40, first, 0);
        assertEquals(40, done);
        byte[] rest = stream.doFinal(new byte[24], 0, 24);
        assertEquals("76b8e0ada0f13d90405d6ae55386bd28bdd219b8a08ded1aa836efcc8b770dc7"
            + "da41597c5157488d7724e03fb8d84a376a43b8f41518a11cc387b669b2ee6586",
            HEX.formatHex(first) + HEX.formatHex(rest));
    }
}
