/*
 * Tests BatchBuffer, which gathers key/value pairs and hands them to a writer callback on flush.
 * Pairs go out in insertion order and a flush empties the buffer. A pair added while a flush runs
 * is held back for the next flush.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

public class BatchBufferTest
{
    @Test
    public void flushWritesPairsInOrderAndEmpties()
    {
        List<String> written = new ArrayList<>();
        BatchBuffer buffer = new BatchBuffer((key, value) -> written.add(key + "=" + value), new Object());
        buffer.add("a", "1");
        buffer.add("b", "2");
        assertFalse(buffer.isEmpty());
        buffer.flush();
        assertEquals(List.of("a=1", "b=2"), written);
        assertTrue(buffer.isEmpty());
        // A flush on an empty buffer writes nothing, so the count stays at two.
        buffer.flush();
        assertEquals(2, written.size());
    }

    @Test
    public void aPairAddedDuringAFlushWaitsForTheNextOne() throws Exception
    {
        List<String> written = new ArrayList<>();
        BatchBuffer[] buffer = new BatchBuffer[1];
        // The adder thread starts from inside the writer callback, in the middle of flushing "a".
        // The bounded join keeps the callback from waiting forever, whether add returns at once or
        // waits for the flush to end.
        Thread adder = new Thread(() -> buffer[0].add("b", "2"));
        buffer[0] = new BatchBuffer((key, value) -> {
            written.add(key + "=" + value);
            if (key.equals("a")) {
                adder.start();
                try { adder.join(200); } catch (InterruptedException e) { }
            }
        }, new Object());
        buffer[0].add("a", "1");
        buffer[0].flush();
        adder.join();
        // Only "a" was written by the first flush; "b" appears only after the second.
        assertEquals(List.of("a=1"), written);
        buffer[0].flush();
        assertEquals(List.of("a=1", "b=2"), written);
    }
}
