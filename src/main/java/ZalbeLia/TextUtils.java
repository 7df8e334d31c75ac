package ZalbeLia;

/**
 * ByteCodec under the name its callers use.
 */
public class TextUtils extends ByteCodec {
}
