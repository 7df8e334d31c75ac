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

    // False where the JVM is Android's Dalvik/ART, which lacks the desktop features; true elsewhere.
    public static boolean isAvailable(String feature) {
        return !System.getProperty("java.vm.name", "").toLowerCase().contains("dalvik");
    }

    public static byte[] toBytes(String text) {
        return toBytes(text, "UTF-8");
    }

    public static byte[] toUtf8(String text) {
        return toBytes(text);
    }

    public static String fromBytes(byte[] data) {
        return new String(data, java.nio.charset.StandardCharsets.UTF_8);
    }

    // One char per byte (ISO-8859-1), so any bytes survive as text.
    public static String fromRawBytes(byte[] data) {
        return new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    // Writes the low len bytes of value into data at offset, least significant byte first.
    public static void putValue(long value, byte[] data, int offset, int length) {
        for (int i = 0; i < length; i++)
            data[offset + i] = (byte)(value >>> (8 * i));
    }

    // One char per byte (ISO-8859-1).
    public static String toText(byte[] data) {
        return fromRawBytes(data);
    }

    public static String fromBytes(byte[] data, int offset, int length) {
        return new String(data, offset, length, java.nio.charset.StandardCharsets.UTF_8);
    }

    // The parts between each occurrence of the separator, taken as plain text; trailing empty
    // parts are dropped.
    public static String[] split(String text, String separator) {
        return text.split(java.util.regex.Pattern.quote(separator));
    }
}
