package ZalbeLia;

/**
 * The outcome of a statement that returns no rows: its update count and, for an INSERT, the
 * row's table columns and the identity value given (null when none).
 */
public class UpdateResult implements StatementResult
{
    private final int count;
    private final RowData row;
    private final String lastInsertedId;

    public UpdateResult(int count)
    {
        // This is the count-only form, with no row and no identity value.
        this(count, null, null, null);
    }

    public UpdateResult(int count, RowData row, String lastInsertedId, ValueFormatter formatter)
    {
        this.count = count;
        this.row = row;
        this.lastInsertedId = lastInsertedId;
    }

    @Override
    public int getUpdateCount()
    {
        return count;
    }

    public String getLastInsertedId()
    {
        return lastInsertedId;
    }

    @Override
    public boolean next()
    {
        // There are never rows to move to: next and absolute always return false, and getObject
        // returns null for any column.
        return false;
    }

    @Override
    public boolean absolute(int row)
    {
        return false;
    }

    @Override
    public void close()
    {
    }

    @Override
    public ColumnInfo[] getColumns()
    {
        // Without a row this returns an empty array rather than null.
        return row == null ? new ColumnInfo[0] : row.getColumns();
    }

    @Override
    public Object getObject(int column)
    {
        return null;
    }

    @Override
    public Object getObject(int column, int sqlType)
    {
        return null;
    }
}
