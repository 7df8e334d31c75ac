package ZalbeLia;

/**
 * The root byte helper; its text members are those of FunctionUtils.
 */
public class ByteCodec extends FunctionUtils {
    // A copy of the bytes, so later changes to either array do not reach the other.
    public static byte[] transform(byte[] data) {
        return data == null ? null : data.clone();
    }

    // A copy of length bytes from offset.
    public static byte[] copyRange(byte[] data, int offset, int length) {
        // If offset+length passes the end, the copy is padded with zero bytes. A negative length
        // throws IllegalArgumentException.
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
        // Malformed UTF-8 becomes U+FFFD rather than throwing.
        return new String(data, java.nio.charset.StandardCharsets.UTF_8);
    }

    // One char per byte (ISO-8859-1), so any bytes survive as text.
    public static String fromRawBytes(byte[] data) {
        return new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    // Writes the low len bytes of value into data at offset, least significant byte first.
    public static void putValue(long value, byte[] data, int offset, int length) {
        // Example: putValue(0x0102, data, 0, 3) writes 02 01 00.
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

    // The non-empty parts between each occurrence of the separator, taken as plain text.
    public static String[] split(String text, String separator) {
        return split(text, false, separator);
    }

    // Null as empty text, other text without surrounding blanks.
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    public static String bytesToString(byte[] data) {
        return toText(data);
    }

    public static String asString(byte[] data) {
        return toText(data);
    }

    // One byte per char (ISO-8859-1), the reverse of toText.
    public static byte[] stringToBytes(String text) {
        // Chars above U+00FF become '?', so only text from toText survives a round trip.
        return text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    public static byte[] fromText(String text) {
        return stringToBytes(text);
    }

    // False when either is null.
    public static boolean bytesEqual(byte[] first, byte[] second) {
        // Unlike Arrays.equals, two nulls are not equal here.
        return first != null && second != null && java.util.Arrays.equals(first, second);
    }

    public static byte[] copyOf(byte[] data) {
        return transform(data);
    }

    // Base64 text; line breaks and other characters outside the alphabet are skipped.
    public static byte[] decodeBase64(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }

    public static byte[] encodeBase64(byte[] data) {
        // Standard alphabet with padding, on one line; returns ASCII bytes, not a String.
        return java.util.Base64.getEncoder().encode(data);
    }

    // The bytes of hex text; size is the count the caller expects, the whole text is decoded.
    public static byte[] decodeHex(int size, byte[] hex) {
        return fromHex(toText(hex));
    }

    // The bytes of hex text; null or "" gives none.
    public static byte[] fromHex(String hex) {
        // Upper and lower case are both accepted. An odd length or a non-hex char throws
        // IllegalArgumentException.
        return isNullOrEmpty(hex) ? new byte[0] : java.util.HexFormat.of().parseHex(hex);
    }

    // Upper-case hex.
    public static String toHex(byte[] data) {
        // Example: {0x0a, (byte) 0xff} gives "0AFF".
        return java.util.HexFormat.of().withUpperCase().formatHex(data);
    }

    public static String[] split(String text, String separator, boolean trim) {
        return split(text, trim, separator);
    }

    // The data as a PEM block with the label (CERTIFICATE, RSA PRIVATE KEY ...).
    public static byte[] toPem(byte[] data, String label) {
        // Lines of 64 chars joined by \n. Empty data leaves an empty line between the BEGIN and
        // END lines.
        String body = java.util.Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(data);
        return stringToBytes("-----BEGIN " + label + "-----\n" + body + "\n-----END " + label + "-----\n");
    }

    public static String uniqueId() {
        // Always 32 lower-case hex chars.
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }
}
