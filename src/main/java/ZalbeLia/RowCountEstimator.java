package ZalbeLia;

/**
 * The rows a statement on a table touches: a COUNT with the statement's WHERE. Statements on no
 * table count 1.
 */
class RowCountEstimator
{
    static int count(ConnectionInfo connection, Statement statement, SqlDialect dialect, boolean rowKey)
            throws Exception
    {
        // Only SELECTs are counted; every other statement counts 1.
        if (!(statement instanceof SelectStatement))
            return 1;
        SelectStatement select = (SelectStatement) statement;
        QueryBuilder builder = new QueryBuilder(false);
        builder.setTable(select);
        ColumnFilter<Expression> count = new ColumnFilter<Expression>();
        ColumnFilter<Expression> all = new ColumnFilter<Expression>();
        all.add(new ColumnSelector("*"));
        // COUNT(*) is the only column, so the count is value 0 of the first row.
        count.add(new AliasedColumn("COUNT", all));
        builder.setColumns(count);
        builder.setWhere(select.getFilter());
        ResultPage page = connection.execute(builder.getQuery(), null);
        // No row gives 0; the count is narrowed to int.
        return page.next() ? ((Number) page.getRowValues()[0]).intValue() : 0;
    }
}
