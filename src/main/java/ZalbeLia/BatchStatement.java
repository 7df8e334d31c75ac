package ZalbeLia;

/**
 * The statements of a text with several statements, in their order.
 */
public class BatchStatement extends BaseStatement {
    private final BaseStatement[] statements;

    public BatchStatement(Connection connection, BaseStatement[] statements) {
        // query stays unset; the array is kept as given, in the order the statements run.
        this.connection = connection;
        this.statements = statements;
    }

    public BaseStatement[] getStatements() {
        return statements;
    }
}
