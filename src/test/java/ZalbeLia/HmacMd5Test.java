/*
 * Checks HmacMd5 on one fixed example: a 16-byte key of 0x0b bytes and the 8-byte message "Hi
 * There" must give the expected 16-byte digest.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class HmacMd5Test
{
    @Test
    void authenticatesRfc2202Examples() throws Exception
    {
        byte[] key = new byte[16];
        Arrays.fill(key, (byte) 0x0b);
        HmacMd5 hmac = new HmacMd5(key);
        hmac.update("Hi There".getBytes(), 0, 8);
        assertEquals("9294727a3638bb1c13f48ef8158bfc9d", HexFormat.of().formatHex(hmac.digest()));
    }
}
