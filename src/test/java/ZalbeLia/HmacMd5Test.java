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
        hmac = new HmacMd5("Jefe".getBytes());
        byte[] data = "what do ya want for nothing?".getBytes();
        hmac.update(data, 0, data.length);
        assertEquals("750c783e6ab0b503eaa86e310a5db738", HexFormat.of().formatHex(hmac.digest()));
    }
}
