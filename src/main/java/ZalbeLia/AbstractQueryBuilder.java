/*
 * Runs the SELECT once for each getResult call. getResult opens a CassandraConnection, executes
 * the parsed expression at sequence 0 with empty parameters and the options' flags (0 when options
 * is null), and gives the rows to the subclass's buildResult. The built result is stored in the
 * result field.
 */
package ZalbeLia;

/**
 * Runs a SELECT on the Cassandra connection once and keeps what a subclass builds from its rows.
 */
public abstract class AbstractQueryBuilder
{
    private final Connection connection;
    private final String selectExpression;
    private final boolean autoClose;
    private final CommandBehavior options;
    private final boolean cache;
    private Result result;

    /**
     * autoClose closes the connection's sessions after the query; cache keeps the first result.
     */
    protected AbstractQueryBuilder(Connection connection, String selectExpression, ColumnDefinition column,
            boolean autoClose, CommandBehavior options, ConnectionConfig props, boolean cache)
    {
        this.connection = connection;
        this.selectExpression = selectExpression;
        this.autoClose = autoClose;
        this.options = options;
        this.cache = cache;
    }

    protected abstract AbstractQueryBuilder newInstance(Connection connection, String selectExpression,
            ColumnDefinition column, boolean autoClose, CommandBehavior options, ConnectionConfig props);

    protected abstract boolean checkMoreRows(DataTypeResultSet rs) throws Exception;

    protected abstract Result buildResult(DataTypeResultSet rs) throws Exception;

    protected Result getResult() throws Exception
    {
        // Without cache, every call queries again and overwrites the stored result. A null from
        // buildResult is never served from the cache, so the next call queries again.
        if (result != null && cache)
            return result;
        CassandraConnection driver = new CassandraConnection(connection);
        driver.connect();
        try
        {
            result = buildResult(driver.executeStatement(new SequencedEntry(Query.parse(selectExpression), 0),
                    new Parameters(), options == null ? 0 : options.getFlags()));
        }
        finally
        {
            // This runs in finally so the session is closed even when executeStatement or
            // buildResult throws. Without autoClose, the driver stays connected.
            if (autoClose)
                driver.disconnect();
        }
        return result;
    }
}
