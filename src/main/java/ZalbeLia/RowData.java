/*
 * Wraps a table's column array and answers the column count, lookup by index and the identity
 * (auto-increment) check from it.
 */
package ZalbeLia;

/**
 * The columns of the table a row was written to.
 */
public class RowData
{
    private final ColumnInfo[] columns;

    public RowData(ColumnInfo[] columns)
    {
        // A null array becomes an empty one, so getColumnCount returns 0 rather than throwing.
        this.columns = columns == null ? new ColumnInfo[0] : columns;
    }

    public int getColumnCount()
    {
        return columns.length;
    }

    public ColumnInfo getColumn(int index)
    {
        return columns[index];
    }

    public boolean isIdentity(int index)
    {
        return columns[index].isAutoIncrement();
    }

    ColumnInfo[] getColumns()
    {
        return columns;
    }
}
