package ZalbeLia;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/**
 * The DER writer: a byte buffer with the element writes of the DER files. DerInputStream,
 * DerWriter, SequenceWriter and EncodeBuffer are this writer under the names the files use.
 */
class DerOutputStream {
    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private int pendingTag;

    // The view hands its writes to this writer's buffer.
    <T extends DerOutputStream> T share(T view) {
        ((DerOutputStream) view).buffer = buffer;
        return view;
    }

    public void write(byte[] data) {
        buffer.write(data, 0, data.length);
    }

    // An OBJECT IDENTIFIER given as dotted text.
    public void write(String oid, int tag) {
        String[] arcs = oid.split("\\.");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 1; i < arcs.length; i++) {
            // The first two arcs share one value: in 1.2.840 the first value is 1 × 40 + 2 = 42,
            // and 840 follows.
            long arc = Long.parseLong(arcs[i]) + (i == 1 ? 40 * Long.parseLong(arcs[0]) : 0);
            // Starts at the highest 7-bit group; arc | 1 lets 0 still take one byte. For 840 (10
            // bits) the shift starts at 7, which gives 0x86 0x48.
            for (int shift = (63 - Long.numberOfLeadingZeros(arc | 1)) / 7 * 7; shift > 0; shift -= 7) {
                body.write((int) (arc >> shift) & 0x7F | 0x80);
            }
            body.write((int) arc & 0x7F);
        }
        writeElement(body.toByteArray(), tag);
    }

    public void writeInt(int value, int tag) {
        // The shortest two's-complement form: 128 gives 00 80 and -1 gives FF.
        writeElement(BigInteger.valueOf(value).toByteArray(), tag);
    }

    public void writeElement(String text, int tag) {
        writeElement(text.getBytes(StandardCharsets.UTF_8), tag);
    }

    public void writeElement(byte[] data, int tag) {
        // The tag is written as one byte, its low 8 bits.
        buffer.write(tag);
        writeLength(buffer, data.length);
        write(data);
    }

    public void setTag(int tag) {
        pendingTag = tag;
    }

    // Writes the data as one element with the tag given to setTag.
    public void writeBytes(byte[] data) {
        writeElement(data, pendingTag);
    }

    // Makes the bytes written so far the contents of one element with this tag.
    public void wrap(int tag) {
        byte[] body = buffer.toByteArray();
        buffer.reset();
        // Everything written so far is wrapped, including what shared views wrote.
        writeElement(body, tag);
    }

    public void writeTag(int tag) {
        wrap(tag);
    }

    public void finish(int tag) {
        wrap(tag);
    }

    public byte[] toByteArray() {
        return buffer.toByteArray();
    }

    public byte[] getBytes() {
        return toByteArray();
    }

    private static void writeLength(ByteArrayOutputStream out, int length) {
        if (length < 0x80) {
            out.write(length);
            return;
        }
        // The long form counts the length's bytes: 200 gives 0x81 0xC8 and 300 gives 0x82 0x01
        // 0x2C.
        int count = (39 - Integer.numberOfLeadingZeros(length)) / 8;
        out.write(0x80 | count);
        for (int i = count - 1; i >= 0; i--) {
            // ByteArrayOutputStream.write keeps only the low 8 bits of each shifted value.
            out.write(length >> (8 * i));
        }
    }
}
