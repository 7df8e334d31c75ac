package ZalbeLia;

/**
 * A statement that reads rows from a table.
 */
public abstract class TableMetadata extends Statement implements TableReference {
    private MetadataTableSource source;

    public abstract int getLimit();

    public abstract Expression getWhere();

    public TableReference getTableReference() {
        // The statement is its own table reference.
        return this;
    }

    public MetadataTableSource getSource() {
        return source;
    }

    public void setSource(MetadataTableSource source) {
        this.source = source;
    }

    public String getName() {
        return getTableName();
    }

    /**
     * The select item of that name (ignoring case), when table is null or names this table.
     */
    public ColumnDefinition findColumn(String table, String column) {
        // A null table matches any table, and names are compared ignoring case.
        if (table != null && !table.equalsIgnoreCase(getTableName()))
            return null;
        // Unnamed items are skipped, and the first item whose name matches wins.
        for (NamedExpr item : getColumns()) {
            if (item.getName() != null && item.getName().equalsIgnoreCase(column))
                return item;
        }
        return null;
    }

    public abstract ColumnFilter<NamedExpr> getDistinct();

    public abstract ColumnFilter<SqlNode> getGroupBy();

    public abstract RowSource getRowSource();

    public abstract Iterable<NamedExpr> getSelectItems();
}
