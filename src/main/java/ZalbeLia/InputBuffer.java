package ZalbeLia;

import java.io.IOException;

/**
 * A readable byte buffer with a read position that can be marked, moved and skipped.
 */
public abstract class InputBuffer
{
    /**
     * reset() returns the read position to the one saved here.
     */
    public abstract void mark() throws IOException;

    public abstract void reset() throws IOException;

    /**
     * seek takes a position; skip moves by a length from the current position.
     */
    public abstract void seek(int position) throws IOException;

    public abstract int available() throws IOException;

    public abstract boolean hasRemaining() throws IOException;

    public abstract void skip(int length) throws IOException;

    public abstract int read(byte[] buffer, int offset, int length) throws IOException;
}
