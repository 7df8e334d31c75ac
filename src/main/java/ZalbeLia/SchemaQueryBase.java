package ZalbeLia;

/**
 * A query on the metadata of the connection's schemas: the SELECT's TABLE_SCHEMA = and
 * TABLE_NAME = conditions filter the schemas and tables, and the rows take the result columns.
 */
public abstract class SchemaQueryBase
{
    protected final SchemaList schemas;
    protected final String schemaFilter;
    protected final String tableFilter;
    protected LogListener logger;
    /**
     * getClass gives the concrete subclass, so each query logs under its own name.
     */
    protected final String logSource = getClass().getSimpleName();
    protected final QueryContext queryContext;
    protected final ColumnInfo[] resultColumns;

    protected SchemaQueryBase(TableMetadata query, QueryContext queryContext, ColumnInfo[] resultColumns)
            throws Exception
    {
        this.queryContext = queryContext;
        this.resultColumns = resultColumns;
        // Only a SelectStatement carries a filter; any other query gets no filters and so covers
        // every schema and table.
        Expression where = query instanceof SelectStatement ? ((SelectStatement) query).getFilter() : null;
        schemaFilter = filterValue(where, "TABLE_SCHEMA");
        tableFilter = filterValue(where, "TABLE_NAME");
        // The schemas are listed once, here, so the query sees them as they were at construction.
        CassandraConnection connection = new CassandraConnection(queryContext.getProperties());
        connection.connect();
        schemas = new SchemaList(connection);
    }

    /** The value compared equal to the column in the conditions joined by AND, or null. */
    private static String filterValue(Expression condition, String column)
    {
        // Only AND is walked: under OR one equality does not restrict the rows, so none is taken.
        if (condition instanceof CompoundPredicate && ((CompoundPredicate) condition).getOperator() == LogicOp.And)
        {
            String left = filterValue(((CompoundPredicate) condition).getLeft(), column);
            // The left side wins when both compare the column, e.g. TABLE_SCHEMA = 'a' AND
            // TABLE_SCHEMA = 'b' gives a.
            return left != null ? left : filterValue(((CompoundPredicate) condition).getRight(), column);
        }
        // The column must be on the left; value = column gives null.
        if (condition instanceof Comparison && "=".equals(((Comparison) condition).getOperator())
                && column.equalsIgnoreCase(((Comparison) condition).getLeftName()))
            return ((Comparison) condition).getRight().evaluate(null);
        return null;
    }

    public abstract StatementResult executeQuery() throws Exception;
}
