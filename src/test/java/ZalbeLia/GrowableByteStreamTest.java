/*
 * Checks that a GrowableByteStream read blocks until another thread has written enough bytes, and
 * that mark and reset let bytes already read be read again.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GrowableByteStreamTest
{
    @Test
    void aReadWaitsForTheWriterAndCanBeReplayedFromTheMark() throws Exception
    {
        GrowableByteStream stream = new GrowableByteStream(null);
        stream.allocate(8);
        stream.write("ab".getBytes(), 0, 2);
        Thread writer = new Thread(() -> {
            try
            {
                Thread.sleep(100);
                stream.write("cdef".getBytes(), 0, 4);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        writer.start();
        byte[] b = new byte[4];
        stream.mark();
        // Only 2 bytes are buffered when this read of 4 starts; it returns 4 only after the writer
        // thread adds its bytes.
        assertEquals(4, stream.read(b, 0, 4));
        assertEquals("abcd", new String(b));
        assertEquals(4, stream.available());
        // reset goes back to the mark set before the read, so after skipping 2 bytes the next 4
        // are cdef.
        stream.reset();
        stream.skip(2);
        stream.read(b, 0, 4);
        assertEquals("cdef", new String(b));
        writer.join();
    }
}
