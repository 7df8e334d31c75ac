package ZalbeLia;

/**
 * The context a condition is evaluated in.
 */
public interface EvalContext {
    /**
     * The statement whose items and table the condition refers to.
     */
    SelectStatement getSelect();

    ColumnFilter<NamedExpr> getColumns();

    TableRef getTable();
}
