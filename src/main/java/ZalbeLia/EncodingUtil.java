package ZalbeLia;

/**
 * ByteCodec under the name its callers use.
 */
public class EncodingUtil extends ByteCodec {
    public static boolean isEmpty(byte[] data) {
        // Null and a zero-length array both count as empty.
        return data == null || data.length == 0;
    }

    public static String toBase64(byte[] data) {
        return toText(encodeBase64(data));
    }
}
