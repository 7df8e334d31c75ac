package ZalbeLia;

/**
 * The root byte helper.
 */
public class ByteCodec {
    // A copy of the bytes, so later changes to either array do not reach the other.
    public static byte[] transform(byte[] data) {
        return data == null ? null : data.clone();
    }
}
