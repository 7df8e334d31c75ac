/*
 * Builds a ColumnNameList from rows carrying ColumnName, NAME and VALUE. It checks lookup by
 * column name, lookup by position and the comparator.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ColumnNameListTest
{
    private static Result row(String column, String name, String value) throws Exception
    {
        Result row = new ResultItem(new ParamSet());
        row.set("ColumnName", column);
        row.set("NAME", name);
        row.set("VALUE", value);
        return row;
    }

    @Test
    void rowsKeyedAndSortedByColumnName() throws Exception
    {
        // This row has no ColumnName, yet getValue with the empty name still finds it.
        Result noKey = new ResultItem(new ParamSet());
        noKey.set("NAME", "none");
        noKey.set("VALUE", "0");
        ColumnNameList list = new ColumnNameList(new Result[] { row("b", "B", "2"), row("a", "A", "1"), noKey });
        assertEquals("1", list.getValue("a"));
        assertEquals("B", list.getName("b"));
        assertEquals("0", list.getValue(""));
        // Although b was given first, position 0 holds a and position 1 holds b.
        assertEquals("A", list.getNameAt(0));
        assertEquals("2", list.getValueAt(1));
        // compare treats a null item and the row without a key as equal.
        assertEquals(0, list.compare(null, noKey));
    }
}
