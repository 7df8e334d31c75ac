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
        buffer.flush();
        assertEquals(2, written.size());
    }
}
