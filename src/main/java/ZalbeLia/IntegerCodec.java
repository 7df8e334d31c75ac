package ZalbeLia;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A byte buffer of SSH-style values: big-endian 4-byte ints and strings prefixed by their length.
 * Writes append; reads take from the front. Reading past the end throws StoreException 271.
 */
class IntegerCodec {
    private byte[] buffer;
    private int count;
    private int position;

    IntegerCodec() {
        this(new byte[0]);
    }

    IntegerCodec(byte[] data) {
        // Copied, so later changes to data do not reach this buffer.
        buffer = data.clone();
        count = data.length;
    }

    public int available() {
        return count - position;
    }

    public int readInt() {
        byte[] b = readRaw(4);
        // Big-endian: the bytes 00 00 01 02 give 258.
        return (b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | b[3] & 0xFF;
    }

    public byte[] readBytes() {
        // The 4-byte prefix is consumed first. A negative or too-large length then throws 271.
        return readRaw(readInt());
    }

    public String readString() {
        return new String(readBytes(), StandardCharsets.ISO_8859_1);
    }

    // The text up to the next zero byte, which is read too.
    public String readCString() {
        int start = position;
        // With no zero byte before the end this throws 271. The zero is consumed but left out of
        // the string, hence the -1.
        while (readRaw(1)[0] != 0) {
        }
        return new String(buffer, start, position - start - 1, StandardCharsets.ISO_8859_1);
    }

    public byte[] readRaw(int length) {
        // The position only moves when all length bytes are there.
        if (length < 0 || length > available()) {
            throw new StoreException(271, "Cannot open certificate store: unexpected end of key data.");
        }
        position += length;
        return Arrays.copyOfRange(buffer, position - length, position);
    }

    public void clear() {
        // The array is kept, and later writes overwrite it from the start.
        count = 0;
        position = 0;
    }

    public void write(byte[] data, int offset, int length) {
        if (count + length > buffer.length) {
            // Grows to at least double the size, so many small writes copy few times.
            buffer = Arrays.copyOf(buffer, Math.max(2 * buffer.length, count + length));
        }
        System.arraycopy(data, offset, buffer, count, length);
        count += length;
    }

    public void writeInt(int value) {
        write(new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value}, 0, 4);
    }

    public void writeBytes(byte[] data) {
        writeInt(data.length);
        write(data, 0, data.length);
    }

    // The bytes not read yet.
    public byte[] toBytes() {
        return Arrays.copyOfRange(buffer, position, count);
    }

    /**
     * Same as toBytes: only the unread part, not everything written.
     */
    public byte[] toByteArray() {
        return toBytes();
    }
}
