package ZalbeLia;

import java.util.List;

/**
 * What a write did: the table it named (none for a statement that is not parsed) and the rows it
 * wrote, each with its values and Success. A connection keeps it as its last insert and as the
 * table of its last batch.
 */
public class WrittenRows implements TableReference, InsertCommand
{
    private final QualifiedName table;
    private final ColumnFilter<NamedExpr> columns;
    private final List<Result> rows;

    /**
     * table may be null for a statement that is not parsed; then every name getter returns null.
     */
    public WrittenRows(QualifiedName table, ColumnFilter<NamedExpr> columns, List<Result> rows)
    {
        this.table = table;
        this.columns = columns;
        this.rows = rows;
    }

    @Override
    public String getCatalog()
    {
        return table == null ? null : table.getCatalog();
    }

    @Override
    public String getSchema()
    {
        return table == null ? null : table.getSchema();
    }

    @Override
    public String getTable()
    {
        return table == null ? null : table.getName();
    }

    @Override
    public String getTableName()
    {
        // getTableName is always the same as getTable.
        return getTable();
    }

    @Override
    public ColumnFilter<NamedExpr> getColumns()
    {
        return columns;
    }

    @Override
    public List getRows()
    {
        // The list as it was given, not copied; a change to it shows here.
        return rows;
    }
}
