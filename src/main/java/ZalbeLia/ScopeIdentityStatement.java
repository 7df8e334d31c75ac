package ZalbeLia;

/**
 * SELECT SCOPE_IDENTITY(): one row, the identity value of the connection's last insert.
 */
public class ScopeIdentityStatement extends BaseStatement {
    @Override
    protected StatementResult execute() throws Exception {
        // The function gets this statement and its query as its two arguments.
        return selectRow(new ScopeIdentityFunction().evaluate(new Object[] { this, query }));
    }
}
