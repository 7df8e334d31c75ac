/*
 * Hashes the three bytes of "abc" and compares the hex digest with the FIPS 180 example value for
 * SHA-256.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class Sha256DigestTest
{
    @Test
    void digestsTheFips180Example() throws Exception
    {
        Sha256Digest sha256 = new Sha256Digest();
        sha256.update("abc".getBytes(), 0, 3);
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
            HexFormat.of().formatHex(sha256.digest()));
    }
}
