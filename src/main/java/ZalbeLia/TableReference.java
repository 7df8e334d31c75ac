package ZalbeLia;

/**
 * A table as a statement names it.
 */
public interface TableReference
{
    String getCatalog();

    String getSchema();

    String getTable();

    String getTableName();

    ColumnFilter<NamedExpr> getColumns();
}
