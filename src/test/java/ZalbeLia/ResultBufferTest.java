/*
 * Checks that fetchRow on a ResultBuffer hands on only the chosen row and clears the buffer.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

public class ResultBufferTest
{
    @Test
    public void fetchRowPassesOnTheChosenRowAndClears() throws Exception
    {
        ResultBuffer buffer = new ResultBuffer();
        buffer.addRow(new ResultRow("r0"));
        buffer.addRow(new ResultRow("r1"));
        buffer.fetchRow(1);
        // After fetchRow(1) the buffer reports empty, while getRows yields just r1.
        assertTrue(buffer.isEmpty());
        assertEquals(List.of("r1"), buffer.getRows());
    }
}
