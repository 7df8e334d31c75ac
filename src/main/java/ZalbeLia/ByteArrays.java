package ZalbeLia;

/**
 * ByteCodec under the name its callers use.
 */
public class ByteArrays extends ByteCodec {
    /**
     * Arguments follow System.arraycopy's order; overlapping ranges of one array copy correctly.
     */
    public static void copy(byte[] source, int sourceOffset, byte[] target, int targetOffset, int length) {
        System.arraycopy(source, sourceOffset, target, targetOffset, length);
    }
}
