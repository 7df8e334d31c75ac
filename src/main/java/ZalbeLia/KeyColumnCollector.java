/*
 * Walks a SELECT statement and adds to a shared result filter each ColumnDefinition node whose
 * name matches, ignoring case, a key column of the statement's table. setProperties must be called
 * before collect, which looks up the table's columns through it. Results accumulate across calls,
 * since the filter is never cleared.
 */
package ZalbeLia;

/**
 * Gathers the key columns of its table that a statement names.
 */
class KeyColumnCollector
{
    private ConnectionConfig properties;
    private final ColumnFilter<SqlNode> results = new ColumnFilter<SqlNode>();

    void setProperties(ConnectionConfig properties)
    {
        this.properties = properties;
    }

    void collect(SequencedEntry entry) throws Exception
    {
        Statement statement = entry.getOwner().getStatement();
        // Any other statement kind leaves the results untouched.
        if (!(statement instanceof SelectStatement))
            return;
        SelectStatement select = (SelectStatement) statement;
        ColumnInfo[] columns = properties.getColumns(select.getCatalog(), select.getSchema(), select.getTableName());
        statement.accept(new NodeCollector(results, node -> node instanceof ColumnDefinition
                && isKey(columns, ((ColumnDefinition) node).getName())));
    }

    private static boolean isKey(ColumnInfo[] columns, String name)
    {
        for (ColumnInfo column : columns)
        {
            if (column.isKey() && column.getName().equalsIgnoreCase(name))
                return true;
        }
        return false;
    }

    ColumnFilter<SqlNode> getResults()
    {
        return results;
    }
}
