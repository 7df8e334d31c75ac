package ZalbeLia;

import java.sql.Types;

/**
 * The rows of a CQL query, read page by page. Unless streaming, reading on past a page fetches
 * the next one.
 */
public class ResultSetReader extends AbstractPagedResult implements RowReader
{
    public ResultSetReader(ConnectionInfo connection, String cql, boolean streaming) throws Exception
    {
        this(connection, cql, null, streaming);
    }

    protected ResultSetReader(ConnectionInfo connection, String cql, String pageState, boolean streaming)
            throws Exception
    {
        // Fetching of further pages is on exactly when not streaming.
        super(connection, cql, pageState, !streaming, true);
    }

    @Override
    public boolean next() throws Exception
    {
        return nextRow();
    }

    @Override
    public boolean absolute(int row)
    {
        return moveToRow(row);
    }

    @Override
    public void close() throws Exception
    {
        closePages();
    }

    @Override
    public ColumnInfo[] getColumns() throws Exception
    {
        return getColumnMetadata();
    }

    @Override
    public Object getValue(int column) throws Exception
    {
        return getValueByIndex(column);
    }

    public Object getValue(String column) throws Exception
    {
        return getValueByName(column);
    }

    @Override
    public Object getObject(int column) throws Exception
    {
        // getObject(int, int) calls this, so subclasses overriding it change which values get
        // converted.
        return getValue(column);
    }

    /**
     * As text for the string types (nested values as JSON), else as read.
     */
    @Override
    public Object getObject(int column, int sqlType) throws Exception
    {
        Object value = getObject(column);
        // Null stays null for every type, and non-text types get the value as read.
        if (value == null || (sqlType != Types.VARCHAR && sqlType != Types.CHAR && sqlType != Types.LONGVARCHAR))
            return value;
        // Lists and maps become JSON such as [1,"a"]; scalars give their toString().
        return ResultFlattener.isFlattened(value) ? ResultFlattener.toText(value, false, true) : value.toString();
    }
}
