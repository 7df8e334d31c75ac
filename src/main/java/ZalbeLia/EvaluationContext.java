package ZalbeLia;

/**
 * What the SQL engine hands a function that reads the connection's state.
 */
public interface EvaluationContext
{
    /**
     * The connection whose state the function reads.
     */
    QueryConnection getConnection();
}
