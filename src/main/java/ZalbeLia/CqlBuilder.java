package ZalbeLia;

/**
 * Writes a parsed statement as CQL. Parameters stay as written (? and @name) for ParameterBinder;
 * a statement that was not parsed is its text.
 */
class CqlBuilder
{
    /**
     * A SELECT without a keyspace reads from the connection's Database keyspace.
     */
    static Statement resolve(Statement statement, ConnectionConfig properties, ColumnMetadata metadata)
    {
        // Only a SELECT with no schema is changed, and only when the connection names a keyspace.
        if (statement instanceof SelectStatement && FunctionUtils.isNullOrEmpty(((SelectStatement) statement)
                .getSchema()) && !FunctionUtils.isNullOrEmpty(properties.getKeyspace()))
        {
            SelectStatement select = (SelectStatement) statement;
            // Changes the statement in place, keeping its catalog and table; the same object is
            // returned.
            select.setTarget(new QualifiedName(select.getCatalog(), properties.getKeyspace(), select.getTableName()));
        }
        return statement;
    }

    static boolean isWildcard(ColumnFilter<? extends ColumnDefinition> columns)
    {
        // Only a column named exactly "*" counts; no columns gives false.
        for (ColumnDefinition column : columns)
        {
            if ("*".equals(column.getName()))
                return true;
        }
        return false;
    }

    /**
     * A SELECT with its items, WHERE, ORDER BY and LIMIT; an INSERT with its values. The row-key
     * column is not asked for: CQL rows have none.
     */
    static String buildQuery(Statement statement, String sql, SqlDialect dialect, boolean rowKey)
    {
        // An INSERT has its values written as literals, not as ?.
        if (statement instanceof InsertStatement)
            return buildInsertQuery(statement, sql, dialect, false, false);
        if (!(statement instanceof SelectStatement))
            return sql;
        return new QueryBuilder(false).render(statement);
    }

    static String buildWildcardQuery(Statement statement, SqlDialect dialect)
    {
        // sql is null, so a statement that is neither a SELECT nor an INSERT gives null.
        return buildQuery(statement, null, dialect, false);
    }

    /**
     * INSERT INTO [keyspace.]table (columns) VALUES (values); parameterized, each value is a ?.
     */
    static String buildInsertQuery(Statement statement, String sql, SqlDialect dialect, boolean rowKey,
            boolean parameterized)
    {
        if (!(statement instanceof InsertStatement))
            return sql;
        InsertStatement insert = (InsertStatement) statement;
        QueryBuilder builder = new QueryBuilder(false);
        QualifiedName table = insert.getTable();
        StringBuilder names = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (NamedExpr column : insert.getColumns())
        {
            // The same separator goes into both lists, so the values stay in column order.
            String separator = names.length() > 0 ? ", " : "";
            names.append(separator).append(builder.name(column.getName()));
            ColumnDefinition[] given = insert.getValues(column.getName(), null);
            // Only the first given value is used, and a column with none gets ? even when not
            // parameterized: columns (a, b) with only a = 1 give VALUES (1, ?).
            values.append(separator).append(parameterized || given.length == 0 ? "?" : builder.render(given[0]));
        }
        // The keyspace prefix is added only when the table has a schema: INSERT INTO ks.users (id,
        // name) VALUES (?, ?).
        return "INSERT INTO " + (FunctionUtils.isNullOrEmpty(table.getSchema()) ? "" : table.getSchema() + ".")
                + table.getName() + " (" + names + ") VALUES (" + values + ")";
    }

    static String toCql(Statement statement, SqlDialect dialect)
    {
        return buildQuery(statement, null, dialect, false);
    }
}
