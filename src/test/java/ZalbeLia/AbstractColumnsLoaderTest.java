/*
 * Checks the static helpers of AbstractColumnsLoader. One maps type names to numeric protocol
 * codes; the names can be short CQL names, a fully qualified marshal class name or parameterized
 * collection types. The others look up a column by name and check it against a filter.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class AbstractColumnsLoaderTest
{
    @Test
    public void typeNamesToProtocolCodes()
    {
        assertEquals(2, AbstractColumnsLoader.typeNameToCode("bigint"));
        assertEquals(13, AbstractColumnsLoader.typeNameToCode("org.apache.cassandra.db.marshal.UTF8Type"));
        assertEquals(33, AbstractColumnsLoader.typeNameToCode("map<text, int>"));
        assertEquals(32, AbstractColumnsLoader.typeNameToCode("list<int>"));
        assertEquals(34, AbstractColumnsLoader.typeNameToCode("set<text>"));
        // A frozen tuple gives 49 and a frozen user type name gives 48. The UTF8Type class name
        // and a vector type both give 13, and duration gives 0.
        assertEquals(49, AbstractColumnsLoader.typeNameToCode("frozen<tuple<int, text>>"));
        assertEquals(48, AbstractColumnsLoader.typeNameToCode("frozen<address>"));
        assertEquals(15, AbstractColumnsLoader.typeNameToCode("timeuuid"));
        assertEquals(18, AbstractColumnsLoader.typeNameToCode("time"));
        assertEquals(0, AbstractColumnsLoader.typeNameToCode("duration"));
        assertEquals(13, AbstractColumnsLoader.typeNameToCode("vector<float, 3>"));
    }

    @Test
    public void findColumnIgnoresCase() throws Exception
    {
        ColumnInfo[] columns = { new ResultColumn("Id", "t", 9) };
        // The lookup matches "ID" to the column named "Id", so names compare without case, and an
        // unknown name gives null rather than throwing.
        assertSame(columns[0], AbstractColumnsLoader.findColumn(columns, "ID"));
        assertNull(AbstractColumnsLoader.findColumn(columns, "c"));
        // A null filter and an empty ColumnFilter both let a dotted, flattened name through.
        assertTrue(AbstractColumnsLoader.isColumnAllowed(null, "m.k"));
        assertTrue(AbstractColumnsLoader.isColumnAllowed(new ColumnFilter<>(), "m.k"));
    }
}
