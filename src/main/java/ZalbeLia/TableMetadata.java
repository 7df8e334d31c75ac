package ZalbeLia;

/**
 * A statement that reads rows from a table.
 */
public abstract class TableMetadata extends Statement implements TableReference {
    public abstract int getLimit();

    public String getName() {
        return getTableName();
    }

    /**
     * The select item of that name (ignoring case), when table is null or names this table.
     */
    public ColumnDefinition findColumn(String table, String column) {
        if (table != null && !table.equalsIgnoreCase(getTableName()))
            return null;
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
