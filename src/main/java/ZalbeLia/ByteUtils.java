package ZalbeLia;

/**
 * ByteCodec under the name its callers use.
 */
public class ByteUtils extends ByteCodec {
}
