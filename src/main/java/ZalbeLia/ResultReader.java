package ZalbeLia;

/**
 * The rows of a SELECT as its statement describes them. Given columns replace the server's; a
 * given column that the server result lacks is a flattened one, read along its period path from
 * its root column.
 */
public class ResultReader extends ResultSetReader implements StatementResult
{
    private ColumnInfo[] columns;
    private ValueFormatter formatter = ValueFormatter.DEFAULT;
    private ColumnMetadata metadata;
    /**
     * No flags by default, so next() reads every row.
     */
    private CommandBehavior behavior = CommandBehavior.fromFlags(0);
    /**
     * Rows returned so far; SINGLE_ROW stops after the first.
     */
    private int rowsRead;

    public ResultReader(ConnectionInfo connection, String cql, CommandBehavior behavior) throws Exception
    {
        // Not streaming, so reading past a page fetches the next one.
        super(connection, cql, false);
        this.behavior = behavior;
    }

    public ResultReader(ConnectionInfo connection, String cql, ColumnFilter<NamedExpr> items,
            ColumnResolver resolver, ValueFormatter formatter, CommandBehavior behavior) throws Exception
    {
        this(connection, cql, behavior);
        // Resolved columns replace the server's in getColumns.
        this.columns = resolver.resolveColumns(items);
        this.formatter = formatter;
    }

    /** A SELECT * with its resolved columns. */
    public ResultReader(ConnectionInfo connection, String cql, ColumnInfo[] columns) throws Exception
    {
        super(connection, cql, false);
        this.columns = columns;
    }

    /** A SELECT with flattened columns. */
    public ResultReader(ConnectionInfo connection, String cql, ColumnInfo[] columns, ValueFormatter formatter,
            ColumnMetadata metadata, CommandBehavior behavior) throws Exception
    {
        this(connection, cql, behavior);
        this.columns = columns;
        this.formatter = formatter;
        this.metadata = metadata;
    }

    /** A streaming SELECT that resumes at the page state, one page at a time. */
    protected ResultReader(ConnectionInfo connection, String cql, ValueFormatter formatter, String pageState)
            throws Exception
    {
        // Streaming: resumes at pageState and reads no further than the page.
        super(connection, cql, pageState, true);
        this.formatter = formatter;
    }

    @Override
    public boolean next() throws Exception
    {
        // SCHEMA_ONLY gives no rows at all, and SINGLE_ROW gives at most one even if the server
        // sent more.
        if (behavior.has(CommandBehavior.SCHEMA_ONLY) || (behavior.has(CommandBehavior.SINGLE_ROW) && rowsRead > 0))
            return false;
        boolean found = super.next();
        if (found)
            rowsRead++;
        return found;
    }

    @Override
    public ColumnInfo[] getColumns() throws Exception
    {
        // An empty given array counts as none, so the server's columns show.
        return columns == null || columns.length == 0 ? super.getColumns() : columns;
    }

    @Override
    public Object getObject(int column) throws Exception
    {
        // Without metadata, values are read by position, so the given columns must be in the
        // server's order.
        if (columns == null || columns.length == 0 || metadata == null)
            return super.getObject(column);
        String name = columns[column].getName();
        // Read by name first, so a server column whose name has a period wins over a flattened
        // path.
        Object value = getValueByName(name);
        // Only a null value with a period in its name is tried as a path; m.k reads key k of
        // column m.
        if (value == null && name.contains("."))
        {
            Object[] path = metadata.parsePath(name);
            value = ResultFlattener.rebuild(path, getValueByName(path[0].toString()));
        }
        return value;
    }

    /**
     * Timestamps as the formatter writes them, and text as ResultSetReader gives it.
     */
    @Override
    public Object getObject(int column, int sqlType) throws Exception
    {
        Object value = getObject(column);
        // Nested values skip the formatter; ResultSetReader turns them into JSON text.
        if (sqlType == java.sql.Types.VARCHAR && !ResultFlattener.isFlattened(value))
            return formatter.format(value);
        // ResultSetReader calls back into getObject(column) here, so flattened values are
        // converted too.
        return super.getObject(column, sqlType);
    }
}
