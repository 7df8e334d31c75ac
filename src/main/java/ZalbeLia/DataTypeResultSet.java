package ZalbeLia;

/**
 * A result of rows and columns read forward, by column number.
 */
public interface DataTypeResultSet
{
    boolean next() throws Exception;

    boolean absolute(int row) throws Exception;

    void close() throws Exception;

    ColumnInfo[] getColumns() throws Exception;

    Object getObject(int column) throws Exception;

    /** The value as the given java.sql.Types type. */
    Object getObject(int column, int sqlType) throws Exception;

    /**
     * A forward-only result cannot step back, so the default always refuses.
     */
    default boolean previous() throws Exception
    {
        return false;
    }

    default boolean first() throws Exception
    {
        // Rows are numbered from 0 here, so the first row is 0.
        return absolute(0);
    }

    default boolean last() throws Exception
    {
        // With the default row count of -1 this asks for row -2. A result that supports last must
        // report its row count.
        return absolute(getRowCount() - 1);
    }

    default int getColumnCount()
    {
        try
        {
            // A null column array and a failing getColumns both count as no columns.
            ColumnInfo[] columns = getColumns();
            return columns == null ? 0 : columns.length;
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    /** -1 when the result is not an update count. */
    default int getUpdateCount() throws Exception
    {
        return -1;
    }

    /** -1 when the count is not known. */
    default int getRowCount() throws Exception
    {
        return -1;
    }

    default int getFetchSize()
    {
        return 0;
    }

    default void setResultListener(ResultListener listener)
    {
    }

    default void setEngine(Engine engine)
    {
    }

    default boolean isStreaming()
    {
        return false;
    }
}
