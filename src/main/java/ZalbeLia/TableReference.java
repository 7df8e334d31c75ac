package ZalbeLia;

/**
 * A table as a statement names it.
 */
public interface TableReference
{
    String getSchema();

    String getTableName();

    ColumnFilter<NamedExpr> getColumns();
}
