/*
 * Builds a DataTypeResultSet from one ten-value row using the DATA_TYPE_COLUMNS layout. It checks
 * the column metadata and the row cursor.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class DataTypeInfoTest
{
    @Test
    void oneRowOfTenValues() throws Exception
    {
        Vector rows = new Vector();
        rows.add(new Vector(Arrays.asList("text", 12, 2000, "TEXT", "", "System.String", false, false, 0, 0)));
        DataTypeResultSet result = DataTypeInfo.buildDataTypes(DataTypeInfo.DATA_TYPE_COLUMNS, rows);
        assertEquals(10, result.getColumns().length);
        assertEquals(1, result.getRowCount());
        ColumnInfo size = result.getColumns()[2];
        assertEquals("ColumnSize", size.getName());
        assertEquals("INTEGER", size.getProperty("SystemDataType"));
        // The cursor starts before the row: the first next() succeeds, getObject indexes from 0,
        // and a second next() reports the end.
        assertTrue(result.next());
        assertEquals("text", result.getObject(0));
        assertEquals(2000, result.getObject(2));
        assertFalse(result.next());
    }
}
