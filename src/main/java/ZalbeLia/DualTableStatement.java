package ZalbeLia;

/**
 * A SELECT FROM dual: one row of the select items' folded values.
 */
public class DualTableStatement extends BaseStatement {
    @Override
    protected StatementResult execute() throws Exception {
        ColumnFilter<NamedExpr> items = query.getSelect().getColumns();
        Object[] values = new Object[items.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = items.get(i).getValue().asString(null);
        return selectRow(values);
    }
}
