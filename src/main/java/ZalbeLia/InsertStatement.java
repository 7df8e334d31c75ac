package ZalbeLia;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * INSERT INTO table [(columns)] VALUES (values) [, (values) ...]. Each value is a WrapperNode named
 * after its column.
 */
public class InsertStatement extends Statement {
    private final QualifiedName table;
    private final ColumnFilter<NamedExpr> columns;
    private final List<ColumnFilter<NamedExpr>> rows = new ArrayList<ColumnFilter<NamedExpr>>();

    public InsertStatement(QualifiedName table, ColumnFilter<NamedExpr> columns) {
        this.table = table;
        this.columns = columns;
    }

    /**
     * Rows keep the order in which they are added.
     */
    void addRow(ColumnFilter<NamedExpr> values) {
        rows.add(values);
    }

    @Override
    public QualifiedName getTable() {
        return table;
    }

    @Override
    public ColumnFilter<NamedExpr> getColumns() {
        return columns;
    }

    /**
     * The value given to the column in each row, when tableName is null or names this table.
     */
    public ColumnDefinition[] getValues(String column, String tableName) {
        List<ColumnDefinition> values = new ArrayList<ColumnDefinition>();
        // The table name is compared ignoring case; a null tableName matches this table whatever
        // it is called.
        if (tableName == null || tableName.equalsIgnoreCase(table.getName())) {
            for (ColumnFilter<NamedExpr> row : rows) {
                for (NamedExpr value : row) {
                    // Columns also match ignoring case. A column set in several rows gives one
                    // entry per row, in row order.
                    if (value.getName().equalsIgnoreCase(column))
                        values.add(value);
                }
            }
        }
        // An empty array, not null, when nothing matches.
        return values.toArray(new ColumnDefinition[0]);
    }

    @Override
    public void accept(Consumer<SqlNode> visitor) {
        // Only the row values are visited, not the table or the column list.
        for (ColumnFilter<NamedExpr> row : rows) {
            for (NamedExpr value : row)
                visit(value, visitor);
        }
    }
}
