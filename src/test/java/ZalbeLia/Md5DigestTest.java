/*
 * Feeds the three bytes of "abc" into the MD5 digest and compares the result, written as lowercase
 * hex, with the known digest of that input.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class Md5DigestTest
{
    @Test
    void digestsRfc1321Examples() throws Exception
    {
        Md5Digest md5 = new Md5Digest();
        md5.update("abc".getBytes(), 0, 3);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HexFormat.of().formatHex(md5.digest()));
    }
}
