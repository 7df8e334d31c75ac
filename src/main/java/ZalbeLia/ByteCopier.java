package ZalbeLia;

/**
 * ByteCodec under the name its callers use.
 */
public class ByteCopier extends ByteCodec {
    public static byte[] copy(byte[] data, int offset, int length) {
        // Past the end, the result is zero-padded as in copyRange.
        return copyRange(data, offset, length);
    }
}
