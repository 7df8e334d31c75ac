package ZalbeLia;

import java.util.Base64;

/**
 * ByteCodec's Base64 encoding under the name its callers use.
 */
public class ByteEncoder extends ByteCodec {
    // Base64, in MIME lines of 76 chars when lineBreaks is set, else on one line.
    public static byte[] encode(byte[] data, boolean lineBreaks) {
        // MIME lines end in CRLF, with none after the last line.
        return (lineBreaks ? Base64.getMimeEncoder() : Base64.getEncoder()).encode(data);
    }
}
