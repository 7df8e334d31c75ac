package ZalbeLia;

/**
 * The DER writer under the name some files use, and a reader of the elements of one array.
 */
class DerInputStream extends DerOutputStream {
    private byte[] data = new byte[0];
    private int position;
    private int lastTag;

    DerInputStream() {
    }

    DerInputStream(byte[] data) {
        this.data = data;
    }

    // Steps into the element at the current position: the next read gives its first element.
    public void readHeader() {
        // Skips the header but not the contents, so the next read decodes the first inner element.
        position += next().headerLength;
    }

    public byte[] readFirst() {
        return readContents();
    }

    // The contents of the next element.
    public byte[] readContents() {
        ContextElement element = next();
        // Skips the whole element: a 2-byte header with 5 content bytes moves 7.
        position += element.headerLength + element.contentLength;
        return element.content;
    }

    public void skipElement() {
        readContents();
    }

    public int lastTag() {
        return lastTag;
    }

    public boolean hasMore() {
        // Compares with the end of all the data, not the end of the element last stepped into.
        return position < data.length;
    }

    private ContextElement next() {
        ContextElement element = new ContextElement();
        element.decode(data, position);
        if (!element.decoded) {
            // The position and lastTag stay as they were when decoding fails.
            throw new FileException(446, "Error decoding.");
        }
        lastTag = element.tag;
        return element;
    }
}
