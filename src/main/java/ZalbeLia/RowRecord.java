/*
 * Holds the IndexedRow it is given and returns it from getRow.
 */
package ZalbeLia;

/**
 * A named row.
 */
public class RowRecord
{
    private final IndexedRow row;

    public RowRecord(String name, IndexedRow row)
    {
        this.row = row;
    }

    public IndexedRow getRow()
    {
        return row;
    }
}
