package ZalbeLia;

/**
 * The root byte helper.
 */
public class ByteCodec {
    // A copy of the bytes, so later changes to either array do not reach the other.
    public static byte[] transform(byte[] data) {
        return data == null ? null : data.clone();
    }

    // A copy of length bytes from offset.
    public static byte[] copyRange(byte[] data, int offset, int length) {
        return java.util.Arrays.copyOfRange(data, offset, offset + length);
    }

    // The text in the named charset; an unknown charset throws the unchecked
    // UnsupportedCharsetException.
    public static byte[] toBytes(String text, String charset) {
        return text.getBytes(java.nio.charset.Charset.forName(charset));
    }
}
