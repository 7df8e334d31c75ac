/*
 * Collects the parts of a SELECT in fields, and getQuery assembles CQL text from them.
 * render(Statement) and setSelect fill the parts from a SelectStatement, while the setters set
 * parts one at a time; a field that no call sets keeps its value from earlier calls.
 * render(Expression) turns expressions into text recursively, name quotes identifiers, and literal
 * formats constant values.
 */
package ZalbeLia;

/**
 * Writes a SELECT as CQL text: SELECT items FROM [keyspace.]table [WHERE ...] [ORDER BY ...]
 * [LIMIT n]. Case-sensitive identifiers are double-quoted.
 */
public class QueryBuilder
{
    private final boolean caseSensitive;
    private String schema;
    private String table;
    private ColumnFilter<? extends Expression> columns;
    private Expression where;
    private ColumnFilter<OrderByItem> orderBy;
    private String limit;
    /**
     * When this is null, name falls back to double quotes and doubles any embedded quote.
     */
    private SqlDialect dialect;

    public QueryBuilder(boolean caseSensitive)
    {
        this.caseSensitive = caseSensitive;
    }

    /** A builder of SQL whose identifiers are quoted. */
    public static QueryBuilder create(DataTypeMapper mapper)
    {
        // The mapper is not consulted; the builder always quotes identifiers.
        return new QueryBuilder(true);
    }

    /** Identifiers are quoted as the dialect quotes them. */
    public void setOptions(SqlDialect dialect)
    {
        this.dialect = dialect;
    }

    /** The SELECT's table, items, WHERE, ORDER BY and LIMIT. */
    public String render(Statement statement)
    {
        setSelect((SelectStatement) statement);
        return getQuery();
    }

    /** The table and its select items. */
    public void setTable(TableReference table)
    {
        this.schema = table.getSchema();
        this.table = table.getTableName();
        // Unlike setTable(TableRef), this overload also replaces the select items.
        this.columns = table.getColumns();
    }

    /** The table, items, WHERE, ORDER BY and LIMIT of the source's SELECT. */
    public void setSource(EvalContext source)
    {
        setSelect(source.getSelect());
    }

    public void setSelect(SelectStatement select)
    {
        setTable(select);
        setWhere(select.getFilter());
        setOrderBy(select.getOrderBy());
        // A negative limit leaves the limit field as it was rather than clearing it; a limit of 10
        // becomes the literal text "10".
        if (select.getLimit() >= 0)
            setLimit(new LiteralExpression(DataType.NUMBER, Integer.toString(select.getLimit())), null);
    }

    public void setTable(TableRef table)
    {
        this.schema = table.getSchema();
        this.table = table.getTableName();
    }

    public void setColumns(ColumnFilter<? extends Expression> columns)
    {
        this.columns = columns;
    }

    public void setWhere(Expression where)
    {
        this.where = where;
    }

    public void setOrderBy(ColumnFilter<OrderByItem> orderBy)
    {
        this.orderBy = orderBy;
    }

    /** The offset is not written: CQL has none. */
    public void setLimit(LiteralExpression limit, Object offset)
    {
        // A null limit clears the field; otherwise the literal's evaluated text is stored, and
        // getQuery skips the text "-1".
        this.limit = limit == null ? null : limit.evaluate().asString(null);
    }

    public String getQuery()
    {
        StringBuilder cql = new StringBuilder("SELECT ");
        // A missing or empty item list selects every column with *.
        cql.append(columns == null || columns.isEmpty() ? "*" : list(columns));
        // The schema prefix is left out when the schema is null or empty, so schema ks and table
        // t, when quoted, give "ks"."t".
        cql.append(" FROM ").append(FunctionUtils.isNullOrEmpty(schema) ? "" : name(schema) + ".").append(name(table));
        if (where != null)
            cql.append(" WHERE ").append(render(where));
        // Each ORDER BY item writes its column name and, when set, its order after a space; the
        // first item opens the clause and the rest are separated by commas.
        for (int i = 0; orderBy != null && i < orderBy.size(); i++)
            cql.append(i == 0 ? " ORDER BY " : ", ").append(name(orderBy.get(i).getColumn().getName()))
                    .append(orderBy.get(i).getOrder() == null ? "" : " " + orderBy.get(i).getOrder());
        if (limit != null && !limit.equals("-1"))
            cql.append(" LIMIT ").append(limit);
        return cql.toString();
    }

    public String build()
    {
        return getQuery();
    }

    String name(String identifier)
    {
        // The * wildcard is never quoted, and a builder that is not case-sensitive writes every
        // identifier as given.
        if (!caseSensitive || "*".equals(identifier))
            return identifier;
        // Without a dialect, a"b becomes "a""b".
        return dialect != null ? dialect.quote(identifier) : "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    String list(java.util.List<? extends Expression> items)
    {
        StringBuilder text = new StringBuilder();
        for (Expression item : items)
            text.append(text.length() > 0 ? ", " : "").append(render(item));
        return text.toString();
    }

    /**
     * A node as CQL: columns by name (with AS alias in the select list), literals with strings
     * quoted, parameters as written (?, @name), calls, comparisons, AND/OR, arithmetic, IN lists.
     */
    String render(Expression node)
    {
        // The checks run in order and the first matching type wins; AliasedColumn must come before
        // ColumnDefinition, or function calls would be written as plain names.
        if (node instanceof ParameterExpression)
            return ((ParameterExpression) node).getName();
        if (node instanceof LiteralExpression)
            return literal(((LiteralExpression) node).evaluate());
        // A wrapper is written as its inner expression, and alias skips wrappers, so no AS is
        // added for them.
        if (node instanceof WrapperNode)
            return render(((WrapperNode) node).getExpression());
        if (node instanceof AliasedColumn)
        {
            AliasedColumn call = (AliasedColumn) node;
            return call.getFunctionName() + "(" + list(call.getArguments()) + ")" + alias(call);
        }
        if (node instanceof ColumnDefinition)
            return name(((ColumnDefinition) node).getName()) + alias((ColumnDefinition) node);
        if (node instanceof Comparison)
        {
            Comparison comparison = (Comparison) node;
            // The operator is upper-cased, so like is written as LIKE.
            return render(comparison.getLeft()) + " " + comparison.getOperator().toUpperCase() + " "
                    + render(comparison.getRight());
        }
        if (node instanceof CompoundPredicate)
        {
            CompoundPredicate compound = (CompoundPredicate) node;
            return render(compound.getLeft()) + " " + compound.getOperator().name().toUpperCase() + " " + render(compound.getRight());
        }
        if (node instanceof BinaryExpression)
        {
            BinaryExpression binary = (BinaryExpression) node;
            return render(binary.getLeft()) + " " + binary.getSymbol() + " " + render(binary.getRight());
        }
        // An IN list is written as (a, b, c), each item rendered in turn.
        if (node instanceof ArrayValue)
            return "(" + list(java.util.Arrays.asList(((ArrayValue) node).getItems())) + ")";
        // Any other node is written as its constant value.
        return literal(node.getConstantValue());
    }

    private String alias(ColumnDefinition column)
    {
        return column.hasAlias() && !(column instanceof WrapperNode) ? " AS " + name(column.getAlias()) : "";
    }

    static String literal(ConstantValue value)
    {
        String text = value.asString(null);
        if (text == null)
            return "null";
        // Only string and datetime values are quoted, with inner single quotes doubled, so O'Brien
        // becomes 'O''Brien'; other values are written as their text.
        if (value.getType() == DataType.STRING || value.getType() == DataType.DATETIME)
            return "'" + text.replace("'", "''") + "'";
        return text;
    }
}
