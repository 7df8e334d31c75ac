/*
 * Checks that RecordCursor steps over 12-byte records in a DataPage and keeps each record's long
 * value at offset 8.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class RecordCursorTest
{
    @Test
    public void valueSitsAtOffsetEightOfTwelveByteRecords()
    {
        DataPage page = new DataPage(64);
        RecordCursor cursor = new RecordCursor(page, 0);
        // Three records of 12 bytes, starting from 0, give offset 36.
        assertEquals(36, cursor.advance(3));
        cursor.setValue(77L);
        // The value lands at 36 + 8 = 44.
        assertEquals(77L, page.readLong(44));
        assertEquals(77L, new RecordCursor(page, 36).getValue());

        RecordCursor detached = new RecordCursor();
        // A cursor without a page still keeps its value.
        detached.setValue(5L);
        assertEquals(5L, detached.getValue());
    }
}
