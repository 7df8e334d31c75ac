/*
 * Holds a parsed SELECT: the FROM target, select items, WHERE filter, GROUP BY, ORDER BY, LIMIT,
 * an optional join, a nested subquery and a derived-table statement. The TableMetadata views all
 * read these same fields: getWhere returns the filter, getTable the bare name, and getRowSource
 * builds a RowSource from the target, the join and the derived statement. Parsing code fills the
 * fields through the constructors and setters.
 */
package ZalbeLia;

import java.util.function.Consumer;

/**
 * SELECT [DISTINCT] items [FROM target] [WHERE filter] [GROUP BY ...] [ORDER BY ...] [LIMIT n].
 */
public class SelectStatement extends TableMetadata {
    private QualifiedName target;
    private ColumnFilter<NamedExpr> columns = new ColumnFilter<NamedExpr>();
    private boolean distinct;
    private Filter filter;
    private ColumnFilter<SqlNode> groupBy = new ColumnFilter<SqlNode>();
    private ColumnFilter<OrderByItem> orderBy;
    /**
     * -1 marks a statement without LIMIT.
     */
    private int limit = -1;
    private JoinClause join;
    private SelectStatement subquery;
    private TableMetadata tableMetadata;

    public SelectStatement(QualifiedName target) {
        this.target = target;
    }

    /**
     * The arguments come as schema then catalog, while QualifiedName takes catalog, schema, table,
     * so the order is swapped on the way through.
     */
    public SelectStatement(String schema, String catalog, String table) {
        this(new QualifiedName(catalog, schema, table));
    }

    /**
     * tableMetadata is the statement of a derived table read instead of a table; subquery a
     * nested SELECT.
     */
    public SelectStatement(String schema, String catalog, String table, Filter filter, JoinClause join,
            SelectStatement subquery, TableMetadata tableMetadata, ColumnFilter<OrderByItem> orderBy, int limit) {
        this(new QualifiedName(catalog, schema, table));
        this.filter = filter;
        this.join = join;
        this.subquery = subquery;
        this.tableMetadata = tableMetadata;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    @Override
    public Expression getWhere() {
        return getFilter();
    }

    public QualifiedName getTarget() {
        return target;
    }

    public void setTarget(QualifiedName target) {
        this.target = target;
    }

    void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    void setFilter(Filter filter) {
        this.filter = filter;
    }

    public String getSchema() {
        return target == null ? null : target.getSchema();
    }

    public String getCatalog() {
        return target == null ? null : target.getCatalog();
    }

    /**
     * The bare table name; "" without FROM.
     */
    public String getTableName() {
        // Also empty when a target exists but carries no name.
        return target == null || target.getName() == null ? "" : target.getName();
    }

    @Override
    public String getTable() {
        return getTableName();
    }

    @Override
    public ColumnFilter<NamedExpr> getColumns() {
        return columns;
    }

    public ColumnFilter<NamedExpr> getTargets() {
        return columns;
    }

    public void setColumns(ColumnFilter<NamedExpr> columns) {
        this.columns = columns;
    }

    public Filter getFilter() {
        return filter;
    }

    public JoinClause getJoin() {
        return join;
    }

    public SelectStatement getSubquery() {
        return subquery;
    }

    public TableMetadata getTableMetadata() {
        return tableMetadata;
    }

    @Override
    public RowSource getRowSource() {
        // A new RowSource on each call; with no target and no derived statement it reports
        // isNullRow, the constant-row case.
        return new RowSource(target, join, tableMetadata);
    }

    /**
     * The items of SELECT DISTINCT; empty without DISTINCT.
     */
    @Override
    public ColumnFilter<NamedExpr> getDistinct() {
        // With DISTINCT, this is the same list object getColumns returns, so a change through
        // either is seen by both; otherwise a new empty list on each call.
        return distinct ? columns : new ColumnFilter<NamedExpr>();
    }

    @Override
    public Iterable<NamedExpr> getSelectItems() {
        return columns;
    }

    @Override
    public ColumnFilter<SqlNode> getGroupBy() {
        return groupBy;
    }

    /**
     * The ORDER BY items, or null without ORDER BY.
     */
    public ColumnFilter<OrderByItem> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(ColumnFilter<OrderByItem> orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * The LIMIT, or -1 without one.
     */
    public int getLimit() {
        return limit;
    }

    public void setLimit(LiteralExpression limit) {
        // Integer.parseInt throws NumberFormatException unless the literal's text is an integer:
        // "10" gives 10, while "ten" throws.
        this.limit = Integer.parseInt(limit.evaluate().asString("-1"));
    }

    /**
     * True for SELECT @@IDENTITY alone.
     */
    public boolean isIdentitySelect() {
        // Matches only when there is exactly one select item, a ParameterExpression named
        // @@IDENTITY in any case, so SELECT @@IDENTITY, 1 does not match.
        return columns.size() == 1 && columns.get(0) instanceof ParameterExpression
                && "@@IDENTITY".equalsIgnoreCase(columns.get(0).getName());
    }

    @Override
    public void accept(Consumer<SqlNode> visitor) {
        // Visits the select items, then the WHERE filter (visit ignores a null one), then the
        // GROUP BY entries; ORDER BY, the join and the subquery are never handed to the visitor.
        for (NamedExpr column : columns)
            visit(column, visitor);
        visit(filter, visitor);
        for (SqlNode group : groupBy)
            visit(group, visitor);
    }
}
