package ZalbeLia;

import java.util.Arrays;

/**
 * One DER element (tag, length, contents): the base of every element of the DER files. The files
 * call it in several dialects; each dialect's entry, hook, finisher and writer is a member here,
 * and all of them run the one decode and the one encode below.
 */
abstract class AsnElement {
    int tag;
    // contents length, header length and whether the length was indefinite (ended by 00 00)
    int length;
    int headerLength;
    boolean indefinite;
    // contents of the decoded element; contents is the same array
    byte[] content;
    byte[] contents;
    int contentLength;
    // where the contents start in the decoded array, and their length
    int encodedOffset;
    int encodedLength;
    // one state under the names the dialects read
    boolean decoded;
    boolean valid;
    boolean complete;
    boolean found;
    boolean present = true;
    // the offset after the contents while decoding, -1 when not known
    private int end = -1;
    // the encode overload reached while looking for the one a subclass wrote
    private int step = -1;

    public boolean isPresent() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * All four flags always change together.
     */
    public void setComplete(boolean done) {
        decoded = done;
        valid = done;
        complete = done;
        found = done;
    }

    // Takes the tag and contents of another element, as a field built from it.
    void copyFrom(AsnElement element) {
        // Shares the other element's content array instead of copying it; header, length and
        // offset fields are not taken.
        tag = element.tag;
        content = element.content;
        contents = content;
        contentLength = element.contentLength;
    }

    public void finish() {
        setComplete(true);
    }

    /**
     * Decodes the element at offset and returns the offset after it. Input that ends inside the
     * element leaves it not decoded and returns offset.
     */
    public int decode(byte[] data, int offset) {
        // Cleared first, so a failed decode never leaves an earlier success visible.
        setComplete(false);
        end = -1;
        int at = offset;
        // Fewer than two bytes left means no tag and first length byte; the element stays not
        // decoded.
        if (at + 1 >= data.length) {
            return offset;
        }
        int readTag = data[at++] & 0xFF;
        int first = data[at++] & 0xFF;
        int size = first;
        // Long form: the low 7 bits count the length bytes, big-endian, so 82 01 00 gives 256.
        // 0x80 itself is the indefinite form, which the next lines give length 0.
        if (first > 0x80) {
            // Too few bytes for the length bytes: return offset undecoded.
            if (at + (first & 0x7F) > data.length) {
                return offset;
            }
            size = 0;
            for (int i = first & 0x7F; i > 0; i--) {
                size = (size << 8) | (data[at++] & 0xFF);
            }
        }
        // Fields are set only once the header is read, so a short header leaves the previous tag
        // in place.
        tag = readTag;
        indefinite = first == 0x80;
        length = indefinite ? 0 : size;
        headerLength = at - offset;
        encodedOffset = at;
        encodedLength = length;
        contentLength = length;
        content = null;
        // Definite length: the contents must fit in data, or offset comes back with nothing kept.
        if (!indefinite) {
            end = at + length;
            if (end > data.length) {
                return offset;
            }
            keep(data, at, length);
            // Empty contents count as complete already.
            complete = length == 0;
        }
        // The hooks run for both forms; for an indefinite one the default skips the body.
        int next = decodeContents(data, at);
        // Any one flag set by a hook marks all four, so each dialect sees the same state.
        if (decoded || valid || complete || found) {
            finish();
        }
        return next;
    }

    public int read(byte[] data, int offset) {
        return decode(data, offset);
    }

    public int decodeHeader(byte[] data, int offset) {
        return decode(data, offset);
    }

    // The contents hooks, in the order a subclass may override one of them.
    protected int decodeContents(byte[] data, int offset) {
        return parse(data, offset);
    }

    protected int parse(byte[] data, int offset) {
        return decodeElements(data, offset);
    }

    protected int decodeElements(byte[] data, int offset) {
        return decodeContent(data, offset);
    }

    protected int decodeContent(byte[] data, int offset) {
        // An indefinite length gives no end, so the default returns the contents start; a subclass
        // reads the contents and calls decodeTail.
        if (indefinite) {
            return offset;
        }
        decode();
        // Continues at end, the offset after the contents.
        return decodeTail(data, end);
    }

    // Called on a decoded element's contents.
    protected void decode() {
    }

    /**
     * Marks the element decoded and returns the offset after it: after the end of its contents
     * (past 00 00 for an indefinite length), or offset where the header was not read here.
     */
    protected int decodeTail(byte[] data, int offset) {
        // Only an indefinite element followed by 00 00 keeps its contents here, from encodedOffset
        // up to the terminator.
        if (indefinite && offset + 1 < data.length && data[offset] == 0 && data[offset + 1] == 0) {
            keep(data, encodedOffset, offset - encodedOffset);
            offset += 2;
        }
        finish();
        // end is -1 for an indefinite form, so offset wins; for a definite form, a subclass that
        // stopped early still moves past the whole element.
        return Math.max(offset, end);
    }

    protected int completeDecode(byte[] data, int offset) {
        return decodeTail(data, offset);
    }

    protected int finishRead(byte[] data, int offset) {
        return decodeTail(data, offset);
    }

    protected int finishDecode(byte[] data, int offset) {
        return decodeTail(data, offset);
    }

    protected int parseEnd(byte[] data, int offset) {
        return decodeTail(data, offset);
    }

    private void keep(byte[] data, int offset, int count) {
        // A copy, so later changes to data do not reach content.
        content = Arrays.copyOfRange(data, offset, offset + count);
        contents = content;
        contentLength = count;
    }

    // The tag at offset, -1 past the end.
    protected int peekTag(byte[] data, int offset) {
        // -1 past the end lets callers test for more elements without a bounds check.
        return offset < data.length ? byteAt(data, offset) : -1;
    }

    protected int readTag(byte[] data, int offset) {
        return peekTag(data, offset);
    }

    protected int byteAt(byte[] data, int offset) {
        return data[offset] & 0xFF;
    }

    /*
     * The encode and writeTo overloads of the dialects. A subclass overrides one of them; each
     * overload it leaves alone passes the writer's buffer on to the next, and the last writes the
     * element as it was decoded.
     */
    public void encode(DerOutputStream out) {
        route(out);
    }

    public void writeTo(DerOutputStream out) {
        route(out);
    }

    public void encode(DerInputStream out) {
        route(out);
    }

    public void writeTo(DerInputStream out) {
        route(out);
    }

    public void encode(DerWriter out) {
        route(out);
    }

    public void encode(SequenceWriter out) {
        route(out);
    }

    public void writeTo(SequenceWriter out) {
        route(out);
    }

    public void encode(EncodeBuffer out) {
        route(out);
    }

    private void route(DerOutputStream out) {
        // Only the outermost call resets step, so nested calls continue the count and the next
        // encode starts at 0 again.
        boolean first = step < 0;
        step++;
        try {
            // Step 0 calls encode again: an override runs it, otherwise it comes back here as step
            // 1, and so on through step 7.
            switch (step) {
                case 0: encode(out); break;
                case 1: writeTo(out); break;
                case 2: encode(out.share(new DerInputStream())); break;
                case 3: writeTo(out.share(new DerInputStream())); break;
                case 4: encode(out.share(new DerWriter())); break;
                case 5: encode(out.share(new SequenceWriter())); break;
                case 6: writeTo(out.share(new SequenceWriter())); break;
                case 7: encode(out.share(new EncodeBuffer())); break;
                // An element never decoded writes its tag with empty contents.
                default: out.writeElement(content == null ? new byte[0] : content, tag);
            }
        } finally {
            if (first) {
                step = -1;
            }
        }
    }

    // The element's DER encoding.
    byte[] toByteArray() {
        DerOutputStream out = new DerOutputStream();
        encode(out);
        return out.toByteArray();
    }
}
