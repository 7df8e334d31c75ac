/*
 * Wraps a heap ByteBuffer of fixed size; longs are read and written at absolute offsets, so the
 * buffer's position never moves.
 */
package ZalbeLia;

import java.nio.ByteBuffer;

/**
 * A fixed-size page of bytes holding records.
 */
public class DataPage
{
    private final ByteBuffer data;

    public DataPage(int size)
    {
        data = ByteBuffer.allocate(size);
    }

    public long readLong(int offset)
    {
        // The offset must leave eight bytes inside the page, or ByteBuffer throws
        // IndexOutOfBoundsException.
        return data.getLong(offset);
    }

    public void writeLong(int offset, long value)
    {
        data.putLong(offset, value);
    }
}
